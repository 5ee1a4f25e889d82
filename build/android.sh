# Android part of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks each AAR's classes onto the class path, links the app's and the AARs' resources with
# Debian's aapt into target/resources.ap_, writes R for com.priveza and for each AAR's package,
# and writes Robolectric's test config.
set -e
T=$PWD/target; X=$T/aar-x; GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$X" "$GEN"; mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
res=()
for aar in "$T"/aar/*.aar; do
  d=$X/$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
  out=$T/classes; case $d in */monitor-*) out=$T/test-classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$out" -x 'META-INF/*' 2>/dev/null; done
  [ -d "$d/res" ] || continue
  # aapt v1 reads no aapt2-only syntax: rewrite it in the copy.
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res+=(-S "$d/res")
done
app=$T/app-res; rm -rf "$app"; cp -r src/main/res "$app"
find "$app" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" -S "$app" "${res[@]}" \
  -J "$GEN" -F "$T/resources.ap_" --output-text-symbols "$T"
# An R per library package holding the symbols of its R.txt, with the ids of the linked table.
for d in "$X"/*; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  dir=$GEN/${pkg//.//}; [ -f "$dir/R.java" ] && continue; mkdir -p "$dir"
  awk -v pkg="$pkg" 'FNR == NR { want[$2 " " $3] = 1; next }
    ($2 " " $3) in want { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v)
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " v ";\n" }
    END { print "package " pkg ";\npublic final class R {"
      for (t in body) print "  public static final class " t " {\n" body[t] "  }"
      print "}" }' "$d/R.txt" "$T/R.txt" > "$dir/R.java"
done
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.priveza\n' \
  "$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"
