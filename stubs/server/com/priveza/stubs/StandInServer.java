/*
 * Stand-in for the web APIs and file hosts the app calls. It is NOT the real
 * services: every answer is generated here from the request (id, link, name).
 * Tests reach it as an HTTP proxy on 127.0.0.1: start() sets the JVM's standard
 * http(s).proxyHost/proxyPort and javax.net.ssl.trustStore* properties. HTTPS
 * arrives as CONNECT and is answered over TLS with a per-host certificate
 * signed by a local test CA kept under target/stand-in/.
 */
package com.priveza.stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.regex.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;
import okhttp3.tls.*;

public final class StandInServer {
  private static final String JSON = "application/json; charset=utf-8";
  private static final String HTML = "text/html; charset=utf-8";
  private static final String PASS = "changeit";
  private static final String MEDIA = "https://files.example/media/";
  private static final String TOOLS = "files.example/tools/raw/master/";
  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  private static final List<String> SIGNS = List.of(("白羊座 aries 金牛座 taurus 双子座 gemini 巨蟹座 cancer"
      + " 狮子座 leo 处女座 virgo 天秤座 libra 天蝎座 scorpio 射手座 sagittarius 摩羯座 capricorn"
      + " 水瓶座 aquarius 双鱼座 pisces").split(" "));
  private static StandInServer instance;
  /** Routes (host + path) a test has broken: they answer "{}", as a service whose answer changed. */
  public static final Set<String> BROKEN = java.util.concurrent.ConcurrentHashMap.newKeySet();
  /** Requests seen per route (host + path). */
  public static final Map<String, Integer> HITS = new java.util.concurrent.ConcurrentHashMap<>();

  private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
  private final HeldCertificate ca;
  private final Map<String, SSLContext> contexts = new HashMap<>();

  private record Resp(int code, String type, byte[] body) {}

  private StandInServer(HeldCertificate ca) throws IOException {
    this.ca = ca;
    daemon(() -> {
      try {
        while (true) {
          Socket s = server.accept();
          daemon(() -> serve(s));
        }
      } catch (IOException e) {
        // server socket closed
      }
    });
  }

  /** Starts the server once per class loader and points the JVM's proxy and trust store at it. */
  public static synchronized StandInServer start() {
    if (instance != null) return instance;
    try {
      Path dir = Paths.get("target", "stand-in").toAbsolutePath();
      synchronized ("com.priveza.stubs.StandInServer".intern()) { // one CA for all class loaders
        instance = new StandInServer(loadCa(dir));
      }
      String port = String.valueOf(instance.server.getLocalPort());
      for (String p : new String[] {"http", "https"}) {
        System.setProperty(p + ".proxyHost", "127.0.0.1");
        System.setProperty(p + ".proxyPort", port);
      }
      System.setProperty("javax.net.ssl.trustStore", dir.resolve("ca.p12").toString());
      System.setProperty("javax.net.ssl.trustStorePassword", PASS);
      System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
      return instance;
    } catch (Exception e) {
      throw new IllegalStateException("stand-in server did not start", e);
    }
  }

  // CA as cert + key PEM and a PKCS12 trust store; made once, reused on later runs.
  private static HeldCertificate loadCa(Path dir) throws Exception {
    Path pem = Files.createDirectories(dir).resolve("ca.pem");
    Path p12 = dir.resolve("ca.p12");
    if (Files.exists(pem) && Files.exists(p12)) return HeldCertificate.decode(Files.readString(pem));
    HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0)
        .commonName("Priveza stand-in test CA").duration(3650, TimeUnit.DAYS).build();
    KeyStore ks = KeyStore.getInstance("PKCS12");
    ks.load(null, null);
    ks.setCertificateEntry("stand-in-ca", ca.certificate());
    try (OutputStream o = Files.newOutputStream(p12)) {
      ks.store(o, PASS.toCharArray());
    }
    Files.writeString(pem, ca.certificatePem() + ca.privateKeyPkcs8Pem());
    return ca;
  }

  // Server TLS context with a leaf certificate for one host, made once per host.
  private synchronized SSLContext context(String host) throws Exception {
    if (!contexts.containsKey(host)) {
      HeldCertificate leaf = new HeldCertificate.Builder().commonName(host).addSubjectAlternativeName(host)
          .duration(365, TimeUnit.DAYS).signedBy(ca).build();
      SSLContext c = SSLContext.getInstance("TLS"); // no provider name: Robolectric installs its own
      c.init(new KeyManager[] {new HandshakeCertificates.Builder()
          .heldCertificate(leaf, ca.certificate()).build().keyManager()}, null, null);
      contexts.put(host, c);
    }
    return contexts.get(host);
  }

  private static void daemon(Runnable r) {
    Thread t = new Thread(r, "stand-in");
    t.setDaemon(true);
    t.start();
  }

  // One connection: absolute-form http requests, or CONNECT then TLS; keep-alive.
  private void serve(Socket raw) {
    try (Socket sock = raw) {
      sock.setSoTimeout(60_000);
      InputStream in = sock.getInputStream();
      OutputStream out = sock.getOutputStream();
      String tunnel = null;
      for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
        String method = line.substring(0, line.indexOf(' '));
        String target = line.substring(method.length() + 1, line.lastIndexOf(' '));
        Map<String, String> h = new HashMap<>();
        for (String l; (l = readLine(in)) != null && l.indexOf(':') > 0; ) {
          h.put(l.substring(0, l.indexOf(':')).toLowerCase(Locale.ROOT), l.substring(l.indexOf(':') + 1).trim());
        }
        if (method.equals("CONNECT")) {
          tunnel = target.replaceFirst(":\\d+$", "");
          out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
          out.flush();
          SSLSocket ssl = (SSLSocket) context(tunnel).getSocketFactory().createSocket(sock, tunnel, sock.getPort(), true);
          ssl.setUseClientMode(false); // no ALPN configured: HTTP/1.1 only
          in = ssl.getInputStream();
          out = ssl.getOutputStream();
          continue;
        }
        // Only a Content-Length body is skipped; a chunked body, which HTTP/1.1 servers accept,
        // stays in the stream and its first chunk line is then read as the next request line.
        in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0")));
        String host = tunnel != null ? tunnel : h.getOrDefault("host", "");
        Matcher abs = Pattern.compile("\\w+://([^/]*)(.*)").matcher(target);
        if (abs.matches()) { // absolute form, as sent to a proxy
          host = abs.group(1);
          target = abs.group(2).isEmpty() ? "/" : abs.group(2);
        }
        int q = target.indexOf('?');
        Resp resp = route(host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT),
            q < 0 ? target : target.substring(0, q), q < 0 ? "" : target.substring(q + 1));
        // A request line ending in /1.0 always closes the connection, even when an HTTP/1.0 client
        // sends Connection: keep-alive, which standard servers may honour.
        boolean close = "close".equalsIgnoreCase(h.get("connection")) || line.endsWith("/1.0");
        send(out, method, h.get("range"), resp, close);
        if (close) return;
      }
    } catch (Exception e) {
      // client went away or sent something unreadable
    }
  }

  private static String readLine(InputStream in) throws IOException {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    int c;
    while ((c = in.read()) != -1 && c != '\n') buf.write(c);
    return c == -1 && buf.size() == 0 ? null : buf.toString(UTF_8).replaceFirst("\r$", "");
  }

  // Writes the answer; "Range: bytes=N-[M]" on a 200 gives 206 with Content-Range.
  private static void send(OutputStream out, String method, String range, Resp r, boolean close)
      throws IOException {
    byte[] body = r.body();
    int code = r.code();
    String extra = "";
    // Only one range of the form bytes=N- or bytes=N-M is honoured; for a 4096-byte body,
    // bytes=100- gives 206 with Content-Range bytes 100-4095/4096 and 3996 bytes. A suffix range
    // such as bytes=-500, a list of ranges, or a start at or past the end gets the whole body with
    // 200, where HTTP servers serve the suffix and usually answer an unsatisfiable start with 416.
    Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
    if (code == 200 && m.matches() && Integer.parseInt(m.group(1)) < body.length) {
      int st = Integer.parseInt(m.group(1));
      int en = m.group(2).isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(m.group(2)), body.length - 1);
      extra = "Content-Range: bytes " + st + "-" + en + "/" + body.length + "\r\n";
      body = Arrays.copyOfRange(body, st, en + 1);
      code = 206;
    }
    out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : code == 206 ? " Partial Content" : " Not Found")
        + "\r\nContent-Type: " + r.type() + "\r\nContent-Length: " + body.length + "\r\n" + extra
        + "Connection: " + (close ? "close" : "keep-alive") + "\r\n\r\n").getBytes(UTF_8));
    if (!method.equals("HEAD")) out.write(body);
    out.flush();
  }

  // Picks the answer by host and path, from the parameters given.
  private static Resp route(String host, String path, String query) throws IOException {
    HITS.merge(host + path, 1, Integer::sum);
    if (BROKEN.contains(host + path)) return json(Map.of());
    Map<String, String> p = new HashMap<>();
    for (String kv : query.split("&")) {
      if (kv.indexOf('=') > 0) p.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), UTF_8));
    }
    String link = link(query);
    String id = linkId(link);
    String pid = p.getOrDefault("pid", "");
    String song = p.getOrDefault("musicId", "");
    String rid = p.getOrDefault("rid", "").replaceFirst("^MUSIC_", "");
    List<Object> l = new ArrayList<>();
    switch (host + path) {
      case "parse.example/api": return media(link, false);
      case "hhm.feeprint.com/video": return media(link, true);
      case "apis.jxcxin.cn/api/lanzou":
        return json(link.isEmpty() ? map("code", 404, "msg", "链接无效")
            : map("code", 200, "data", map("name", id + ".zip", "url", "https://files.example/lanzou/" + id + ".zip")));
      case "apis.jxcxin.cn/api/kge":
        return json(link.isEmpty() ? map("code", 404, "msg", "链接无效") : map("code", 200, "playurl", MEDIA + id + ".m4a"));
      case "api.bilibili.com/x/web-interface/view": return bili(p.getOrDefault("bvid", ""), p.getOrDefault("callback", ""));
      case "nplserver.kuwo.cn/pl.svc":
        if (!"getlistinfo".equals(p.get("op")) || pid.isEmpty()) break;
        for (int i = 1; i <= 3; i++) l.add(map("id", pid + "0" + i, "name", "歌曲 " + pid + "0" + i, "artist", "歌手 " + i));
        return json(map("title", "歌单 " + pid, "total", 3, "musiclist", l));
      case "m.kuwo.cn/newh5/singles/songinfoandlrc":
        if (song.isEmpty()) break;
        return json(map("status", 200, "data", map("songinfo", map("id", song, "songName", "歌曲 " + song,
            "artist", "歌手 " + song.charAt(song.length() - 1), "pic", "http://img.kuwo.example/" + song + ".png"))));
      case "antiserver.kuwo.cn/anti.s":
        if (rid.isEmpty()) break;
        return json(map("code", 200, "url", "http://files.example/media/" + rid + ".mp3"));
      case TOOLS + "Config.json": return json(map("解析地址", "https://parse.example/api?url="));
      case TOOLS + "Horoscope.json":
        for (int i = 0; i < 24; i += 2) l.add(map("name", SIGNS.get(i), "url", "https://m.xzw.com/fortune/" + SIGNS.get(i + 1) + "/"));
        return json(l);
      case TOOLS + "Wallpaper.json", TOOLS + "Avatar.json":
        String base = path.substring(18, path.length() - 5).toLowerCase(Locale.ROOT);
        for (int i = 1; i <= 6; i++) l.add(map("url", MEDIA + base + "_" + i + ".png"));
        return json(l);
      default:
        if (host.equals("m.xzw.com") && path.startsWith("/fortune/")) return fortune(path.substring(9).replace("/", ""));
        return file(host, path);
    }
    return notFound(host + path);
  }

  // The "url" parameter, encoded or not, reduced to the first http(s) link in it ("" if none).
  private static String link(String query) {
    int i = ("&" + query).indexOf("&url=");
    String v = i < 0 ? "" : query.substring(i + 4);
    if (!v.matches("(?s)https?:.*")) v = URLDecoder.decode(v.replaceFirst("&.*", ""), UTF_8);
    Matcher m = Pattern.compile("https?://\\S+").matcher(v);
    return m.find() ? m.group() : "";
  }

  private static String linkPath(String link) {
    return link.replaceFirst("^https?://[^/?#]*", "").replaceFirst("[?#].*", "");
  }

  // Id of a link: its last path segment, or a short hash of it.
  private static String linkId(String link) {
    String id = "";
    for (String seg : linkPath(link).split("/")) if (!seg.isEmpty()) id = seg.replaceAll("[^A-Za-z0-9_-]", "");
    return id.isEmpty() ? Integer.toHexString(link.hashCode()) : id;
  }

  private static Map<String, Object> map(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  private static Resp json(Object o) {
    return text(200, JSON, GSON.toJson(o));
  }

  private static Resp text(int code, String type, String s) {
    return new Resp(code, type, s.getBytes(UTF_8));
  }

  private static Resp notFound(String what) {
    return text(404, "text/plain; charset=utf-8", "not found: " + what);
  }

  // Share-link parsers: /video/ links give a video, /note/ links three images.
  private static Resp media(String link, boolean feeprint) {
    String path = linkPath(link);
    String id = linkId(link);
    boolean video = path.contains("/video/");
    if (link.isEmpty() || !video && !path.contains("/note/")) {
      return json(feeprint ? map("msg", "解析失败") : map("code", 404, "msg", "无法解析该链接"));
    }
    List<String> imgs = new ArrayList<>();
    for (int i = 1; i <= 3 && !video; i++) imgs.add(MEDIA + id + "_" + i + ".png");
    String title = (video ? "视频 " : "图集 ") + id;
    String cover = video ? MEDIA + id + ".png" : imgs.get(0);
    String mp4 = video ? MEDIA + id + ".mp4" : "";
    return json(feeprint ? map("data", map("text", title, "cover", cover, "video", mp4, "imgs", imgs))
        : map("code", 200, "data", map("title", title, "pic", video ? cover : imgs, "url", mp4)));
  }

  // JSONP callback(...); "stat" is the last key so the text ends in "}}})".
  private static Resp bili(String bv, String cb) {
    String body = GSON.toJson(bv.matches("BV[0-9A-Za-z]+")
        ? map("code", 0, "data", map("bvid", bv, "title", "视频 " + bv, "pic", MEDIA + bv + ".png",
            "owner", map("name", "UP主 " + bv.substring(2)), "stat", map("view", Math.floorMod(bv.hashCode(), 100000))))
        : map("code", -400, "message", "请求错误"));
    return cb.isEmpty() ? text(200, JSON, body) : text(200, "application/javascript; charset=utf-8", cb + "(" + body + ")");
  }

  // Horoscope page of the sign asked for.
  private static Resp fortune(String slug) {
    int i = SIGNS.indexOf(slug);
    if (i < 0 || i % 2 == 0) return notFound("sign " + slug);
    String n = SIGNS.get(i - 1);
    int score = 60 + Math.floorMod(slug.hashCode(), 40);
    return text(200, HTML, "<html><head><meta name=\"description\" content=\"" + n + "今日运势：综合指数" + score + "%，幸运数字" + score % 10 + "。\">\n"
        + "</head><body>\n<em><img src=\"/static/" + slug + ".png\" alt=\"" + n + "\"></em><h2>" + n + "今日运势<i></i></h2>\n"
        + "<h3><i></i>" + n + "（" + slug + "）综合运势<i></i></h3>\n</body></html>\n");
  }

  // Generated files by extension: PNG images, WAV audio, HLS playlists, HTML pages, other bytes.
  private static Resp file(String host, String path) throws IOException {
    String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
    String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
    int seed = (host + path).hashCode();
    switch (ext) {
      // Every image extension gets the same generated PNG bytes labelled image/png, so a .jpg,
      // .gif or .webp link does not return data in its own format.
      case "png", "jpg", "jpeg", "gif", "webp": return new Resp(200, "image/png", image(seed));
      // The bytes are always WAV data, also for .mp3 and .m4a, whose Content-Type here says
      // audio/mpeg or audio/mp4, so type and content do not match for those two.
      case "mp3", "m4a", "wav": return new Resp(200, "audio/" + (ext.equals("mp3") ? "mpeg" : ext.equals("m4a") ? "mp4" : "wav"), wav(seed));
      case "m3u8": // /hls/<id>/index.m3u8: master playlist; other .m3u8: VOD media playlist
        return text(200, "application/vnd.apple.mpegurl", path.matches("/hls/[^/]+/index\\.m3u8")
            ? "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\n800k/index.m3u8\n"
            : "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\nseg0.ts\n#EXTINF:4.0,\nseg1.ts\n#EXTINF:4.0,\nseg2.ts\n#EXT-X-ENDLIST\n");
      case "", "html", "htm":
        if (!name.isEmpty() && ext.isEmpty()) return notFound(host + path);
        return text(200, HTML, "<html><body>" + host + path + "</body></html>\n");
      case "json": return notFound(host + path);
      default:
        // These 4096 bytes are random, seeded from host and path, so .mp4, .ts, .zip and .apk
        // answers are not valid files of their type and code that parses them would fail where a
        // real file would not.
        byte[] b = new byte[4096];
        new Random(seed).nextBytes(b);
        return new Resp(200, switch (ext) {
          case "mp4" -> "video/mp4";
          case "ts" -> "video/mp2t";
          case "zip" -> "application/zip";
          case "apk" -> "application/vnd.android.package-archive";
          default -> "application/octet-stream";
        }, b);
    }
  }

  // 64x64 striped PNG in colours from the seed.
  private static byte[] image(int seed) throws IOException {
    BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
    for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, (i % 64 + i / 64 & 8) == 0 ? seed : ~seed);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(img, "png", out);
    return out.toByteArray();
  }

  // Half a second of 8 kHz 8-bit mono sine, pitch from the seed.
  private static byte[] wav(int seed) {
    int n = 4000;
    ByteBuffer bb = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
    bb.put("RIFF".getBytes(UTF_8)).putInt(36 + n).put("WAVEfmt ".getBytes(UTF_8)).putInt(16).putShort((short) 1)
        .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
        .put("data".getBytes(UTF_8)).putInt(n);
    double f = 300 + Math.floorMod(seed, 600);
    for (int i = 0; i < n; i++) bb.put((byte) (128 + 60 * Math.sin(2 * Math.PI * f * i / 8000)));
    return bb.array();
  }
}
