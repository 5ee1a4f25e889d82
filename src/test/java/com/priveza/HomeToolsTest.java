/*
 * Exercises the tool cards on the first home page: each test types or pastes a link into a card's
 * sheet or the parse box, confirms, and checks the dialog, screen, toast or file that results.
 * sheet, shown and has read the latest dialog; toast and saved poll through waitFor because
 * replies and downloads finish on other threads. saved fetches the expected bytes itself from the
 * same URLs and compares whole files. tuji and dsp bundle the checks for the two kinds of result,
 * an image-set screen and a video sheet, and m3u8Converters calls the two URL converters of
 * Home1Fragment directly.
 */
package com.priveza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priveza.fragment.Home1Fragment;
import com.priveza.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeToolsTest extends AppTestBase {
    /**
     * Media ids resolve under this base, so id "p5v" gives MEDIA + "p5v.png" for the cover and
     * ".mp4" for the video.
     */
    private static final String MEDIA = "https://files.example/media/";

    /** Opens a tool card's sheet, types the text and confirms. */
    private static Dialog sheet(MainActivity a, int card, String text) {
        a.findViewById(card).performClick();
        // Assumes the card shows its sheet synchronously on click, so the latest dialog is that
        // sheet.
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.textInputEditText)).setText(text);
        d.findViewById(R.id.button2).performClick();
        return d;
    }

    private static String shown(int id) {
        TextView t = latestDialog().findViewById(id);
        // Returns null when the latest dialog lacks the view, so a caller comparing with equals
        // keeps polling instead of throwing.
        return t == null ? null : t.getText().toString();
    }

    private static boolean has(String text) {
        ArrayList<View> out = new ArrayList<>();
        // Matches any view in the latest dialog whose text contains the given text, ignoring case.
        latestDialog().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return !out.isEmpty();
    }

    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until dir holds a finished file with the bytes the stand-in serves at the urls, in order. */
    private static File saved(String dir, String... urls) throws Exception {
        // Joins the bodies of all URLs in order, which for HLS segments is the content the merged
        // file must hold.
        ByteArrayOutputStream want = new ByteArrayOutputStream();
        for (String u : urls) {
            want.write(new URL(u).openStream().readAllBytes());
        }
        // A one-element array lets the polling lambda hand the found file back, since it cannot
        // assign a local.
        File[] hit = new File[1];
        waitFor(() -> {
            // Unfinished ".part" files and files of the wrong length are skipped before any read;
            // a missing folder yields null, treated as empty.
            File[] fs = new File(dir).listFiles(f -> f.isFile() && !f.getName().endsWith(".part") && f.length() == want.size());
            for (File f : fs == null ? new File[0] : fs) {
                try {
                    if (Arrays.equals(Files.readAllBytes(f.toPath()), want.toByteArray())) {
                        // If several files match, the last one listed is returned.
                        hit[0] = f;
                    }
                } catch (Exception e) {
                    // still being written
                }
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    private static void tuji(MainActivity a, String id) {
        // The image-set screen starts only after the parse reply, so peek waits without removing
        // the intent that the next line takes.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(TujiActivity.class.getName(), i.getComponent().getClassName());
        // The image set always holds the three images id_1, id_2 and id_3 as png.
        assertEquals(List.of(MEDIA + id + "_1.png", MEDIA + id + "_2.png", MEDIA + id + "_3.png"), i.getStringArrayListExtra("imgs"));
        assertEquals("图集 " + id, i.getStringExtra("text"));
    }

    /** dialog_dsp: its texts, then copy, cover into 图片 and video into 视频. */
    private static void dsp(MainActivity a, String id) throws Exception {
        // The text appearing marks the end of parsing, by which point the loading dialog must be
        // closed.
        waitFor(() -> ("视频 " + id).equals(shown(R.id.text)));
        assertFalse(Utils.loadDialog.isShowing());
        assertEquals(MEDIA + id + ".png", shown(R.id.cover));
        assertEquals(MEDIA + id + ".mp4", shown(R.id.video));
        latestDialog().findViewById(R.id.copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("视频 " + id, cm.getPrimaryClip().getItemAt(0).getText().toString());
        latestDialog().findViewById(R.id.down_img).performClick();
        // Cover and video go to their separate folders, each keeping its own extension.
        assertTrue(saved(MainActivity.saved_path_image, MEDIA + id + ".png").getName().endsWith(".png"));
        latestDialog().findViewById(R.id.down_video).performClick();
        assertTrue(saved(MainActivity.saved_path_video, MEDIA + id + ".mp4").getName().endsWith(".mp4"));
    }

    @Test
    public void parseBoxShowsVideoOrImageSetOrFailure() throws Exception {
        MainActivity a = startMain();
        TextView box = a.findViewById(R.id.edittext1);
        // The link sits between other words, yet the result matches p5v, so the box picks the URL
        // out of the surrounding text.
        box.setText("看看这个 https://v.example/video/p5v 复制打开");
        a.findViewById(R.id.cardview1).performClick();
        dsp(a, "p5v");
        // A note link gives an image set and a user link gives the failure toast, through the same
        // box.
        box.setText("https://v.example/note/p5n");
        a.findViewById(R.id.cardview1).performClick();
        tuji(a, "p5n");
        box.setText("https://v.example/user/p5x");
        a.findViewById(R.id.cardview1).performClick();
        toast("解析失败");
        // The close icon empties the box.
        a.findViewById(R.id.close).performClick();
        assertEquals("", box.getText().toString());
    }

    @Test
    public void gwptAndSpspShowVideoSheet() throws Exception {
        MainActivity a = startMain();
        sheet(a, R.id.gwpt, "https://v.example/video/p6g");
        dsp(a, "p6g");
        // Words around the link, as in a shared message, still resolve to p6s.
        sheet(a, R.id.spsp, "分享 https://v.example/video/p6s 复制");
        dsp(a, "p6s");
    }

    @Test
    public void tjxzOpensImageSetAndTellsEmptyImgs() {
        MainActivity a = startMain();
        sheet(a, R.id.tjxz, "https://v.example/note/p7");
        tuji(a, "p7");
        // A video link in the image-set card has no images, so only the specific failure toast
        // appears.
        sheet(a, R.id.tjxz, "https://v.example/video/p7v");
        toast("解析失败，请检查是否为图集作品");
    }

    @Test
    public void lzyFromPasteIconQueuesFile() throws Exception {
        MainActivity a = startMain();
        ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "https://pan.example/s/p8lz"));
        a.findViewById(R.id.lzy).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        assertEquals("https://pan.example/s/p8lz", ((TextView) d.findViewById(R.id.textInputEditText)).getText().toString());
        d.findViewById(R.id.button2).performClick();
        toast("已添加至下载列表");
        // The file keeps the name p8lz.zip in the lanzou folder.
        assertEquals("p8lz.zip", saved(MainActivity.saved_path_lanzou, "https://files.example/lanzou/p8lz.zip").getName());
    }

    @Test
    public void m3u8WithEmptyCheckAndCancel() throws Exception {
        MainActivity a = startMain();
        Dialog d = sheet(a, R.id.m3u8, "");
        // Empty input only shows a toast and leaves the sheet open; button1 then closes it.
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        d.findViewById(R.id.button1).performClick();
        assertFalse(d.isShowing());
        sheet(a, R.id.m3u8, "https://files.example/hls/p9/index.m3u8");
        toast("已添加至下载列表");
        // Aria merges the segments of the variant playlist (800k/index.m3u8) into the .mp4.
        String ts = "https://files.example/hls/p9/800k/seg";
        // Matches only when the three segments are concatenated in order into one .mp4.
        assertTrue(saved(MainActivity.saved_path_m3u8, ts + "0.ts", ts + "1.ts", ts + "2.ts").getName().endsWith(".mp4"));
    }

    @Test
    public void bzfmQueuesCover() throws Exception {
        MainActivity a = startMain();
        sheet(a, R.id.bzfm, "BV1p10");
        toast("已添加至下载列表");
        // The BV id alone is enough; the cover is saved as .png in the image folder.
        assertTrue(saved(MainActivity.saved_path_image, MEDIA + "BV1p10.png").getName().endsWith(".png"));
    }

    @Test
    public void qmkgQueuesSong() throws Exception {
        MainActivity a = startMain();
        sheet(a, R.id.qmkg, "https://kg.example/s/p11");
        toast("已添加至下载列表");
        // The song is served as .m4a but saved under a name ending in .mp3.
        assertTrue(saved(MainActivity.saved_path_audio, MEDIA + "p11.m4a").getName().endsWith(".mp3"));
    }

    @Test
    public void infoSheetsOpenAndClose() {
        MainActivity a = startMain();
        a.findViewById(R.id.zclb).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && has("支持列表"));
        // Both buttons of the author sheet close it; the sheet is reopened for each.
        for (int button : new int[] {R.id.button1, R.id.button2}) {
            a.findViewById(R.id.zzzy).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing() && has("支持作者"));
            d.findViewById(button).performClick();
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void tujiShowsAndDownloadsAll() throws Exception {
        startMain(); // makes the folders, as before any card opens TujiActivity
        // Two images with different extensions show that each saved name ends with its index and
        // its own extension, "_0.png" and "_1.jpg".
        ArrayList<String> imgs = new ArrayList<>(List.of(MEDIA + "p17_1.png", MEDIA + "p17_2.jpg"));
        Intent i = new Intent().putStringArrayListExtra("imgs", imgs).putExtra("text", "图集 p17");
        TujiActivity t = Robolectric.buildActivity(TujiActivity.class, i).setup().get();
        assertEquals("图集 p17", ((TextView) t.findViewById(R.id.text)).getText().toString());
        RecyclerView rv = t.findViewById(R.id.recyclerView);
        // Both rows and both images must be loaded before the download button is pressed.
        waitFor(() -> rv.getChildCount() == 2
                && ((ImageView) rv.getChildAt(0).findViewById(R.id.item_image)).getDrawable() != null
                && ((ImageView) rv.getChildAt(1).findViewById(R.id.item_image)).getDrawable() != null);
        t.findViewById(R.id.download).performClick();
        assertEquals("已添加至下载列表", ShadowToast.getTextOfLatestToast());
        assertTrue(saved(MainActivity.saved_path_image, imgs.get(0)).getName().endsWith("_0.png"));
        assertTrue(saved(MainActivity.saved_path_image, imgs.get(1)).getName().endsWith("_1.jpg"));
    }

    @Test
    public void m3u8Converters() {
        Home1Fragment.BandWidthUrlConverter bw = new Home1Fragment.BandWidthUrlConverter();
        String m = "https://cdn.example/v1/index.m3u8";
        // A relative variant is resolved against m's folder: ".../v1/" + "800k/index.m3u8".
        assertEquals("https://cdn.example/v1/800k/index.m3u8", bw.convert(m, "800k/index.m3u8"));
        // A full URL is returned unchanged.
        assertEquals("http://o.example/hd.m3u8", bw.convert(m, "http://o.example/hd.m3u8"));
        // A path starting with "/" is joined to m's scheme and host only.
        assertEquals("https://cdn.example/v1/hd/index.m3u8", bw.convert(m, "/v1/hd/index.m3u8"));
        // With no scheme in m, the result stays relative: "v1/" + "hd.m3u8".
        assertEquals("v1/hd.m3u8", bw.convert("v1/index.m3u8", "hd.m3u8"));
        // A first path segment that equals the host's first label is still treated as a relative
        // folder.
        assertEquals("https://cdn.example/v1/cdn/index.m3u8", bw.convert(m, "cdn/index.m3u8"));
        Home1Fragment.VodTsUrlConverter ts = new Home1Fragment.VodTsUrlConverter();
        // Segments follow the same rules: relative under m's folder, full URLs kept, rooted paths
        // on the host, nested relative paths under the folder.
        assertEquals(List.of("https://cdn.example/v1/s0.ts", "http://o.example/s1.ts", "https://cdn.example/v1/hd/s2.ts", "https://cdn.example/v1/v/s3.ts"),
                ts.convert(m, List.of("s0.ts", "http://o.example/s1.ts", "/v1/hd/s2.ts", "v/s3.ts")));
        // For an m3u8 URL without a scheme the segment converter yields no URLs at all, unlike the
        // variant converter above.
        assertEquals(List.of(), ts.convert("v1/index.m3u8", List.of("s0.ts")));
    }
}
