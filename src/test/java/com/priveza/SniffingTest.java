/*
 * Tests the sniffing browser opened from the zyxt card: the address field and bottom bar, the
 * sheet that lists resources the page loaded, and downloads started from the sheet or the page.
 * Tests do not load real pages; they call the WebView client's callbacks directly through its
 * shadow, then queue a BackgroundTask behind them and wait for it. open sets the activity, web and
 * page fields that every other helper relies on, so each test calls it first. shown reads one tab
 * of the sheet as a compact string, and landed polls a download folder for one new, complete file.
 */
package com.priveza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.priveza.utils.BackgroundTask;
import com.priveza.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.URL;
import java.util.List;

public class SniffingTest extends AppTestBase {
    private SniffingActivity activity;
    private WebView web;
    private ShadowWebView page;

    private void open() {
        MainActivity main = startMain();
        main.findViewById(R.id.zyxt).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SniffingActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(SniffingActivity.class, intent).setup().get();
        // The WebView is found by walking the view tree under R.id.linear.
        web = find(activity.findViewById(R.id.linear), WebView.class);
        page = shadowOf(web);
    }

    /**
     * Depth-first search that returns the first view of the given type, or null when there is
     * none.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    // The page starts at url and loads the resources; a task queued behind their classification
    // (one background thread, in order) tells when it is done.
    private void load(String url, String... resources) {
        page.getWebViewClient().onPageStarted(web, url, null);
        for (String r : resources) page.getWebViewClient().onLoadResource(web, r);
        boolean[] done = {false};
        new BackgroundTask(activity) {
            public void doInBackground() {}
            public void onPostExecute() { done[0] = true; }
        }.execute();
        waitFor(() -> done[0]);
    }

    private View sheet() {
        // The action button opens the resource sheet; its root is the latest dialog.
        activity.findViewById(R.id.action).performClick();
        return latestDialog();
    }

    // The tab's shown items: "img" for a grid image, "url type" for a row (whose time is checked).
    private static String shown(View sheet, int tab) {
        find(sheet, TabLayout.class).getTabAt(tab).select();
        // Selecting a tab and idling lets the list rebind to that tab's entries.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        StringBuilder s = new StringBuilder();
        // A hidden list counts as empty, which is how an empty tab reads as "".
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            TextView url = item.findViewById(R.id.item_title);
            // Grid images have no item_title and read as "img"; each row must show a time of the
            // form hh:mm:ss.
            if (url != null) {
                assertTrue(((TextView) item.findViewById(R.id.item_info)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
            }
            s.append(url == null ? " img" : " " + url.getText() + " " + ((TextView) item.findViewById(R.id.item_subtitle)).getText());
        }
        return s.toString().trim();
    }

    // Waits until the download of url lands in dir as a new <millis><suffix>, whole.
    private static void landed(String dir, String url, String[] before) throws Exception {
        // The expected length is fetched from the same URL; for ".../b.mp3" the name pattern is
        // digits followed by the literal ".mp3".
        int length = new URL(url).openStream().readAllBytes().length;
        String name = "\\d+\\Q" + url.substring(url.lastIndexOf('.')) + "\\E";
        waitFor(() -> {
            // Names present before the download are excluded, and exactly one new match of full
            // length must remain.
            File[] files = new File(dir).listFiles((d, n) -> n.matches(name) && !List.of(before).contains(n));
            return files != null && files.length == 1 && files[0].length() == length;
        });
    }

    @Test
    public void zyxtCardOpensBrowserWithAddressFieldAndBottomItems() {
        open();
        // The browser starts on its home page.
        assertEquals("https://www.sogou.com", page.getLastLoadedUrl());
        EditText url = activity.findViewById(R.id.url);
        url.setText("https://m.example/typed.html");
        // Enter, pressed and released, loads what was typed.
        url.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        url.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://m.example/typed.html", page.getLastLoadedUrl());
        // A started page writes its URL into the field; close then empties it.
        page.getWebViewClient().onPageStarted(web, "https://m.example/next.html", null);
        assertEquals("https://m.example/next.html", url.getText().toString());
        activity.findViewById(R.id.close).performClick();
        assertEquals("", url.getText().toString());

        page.pushEntryToHistory("https://m.example/1.html");
        page.pushEntryToHistory("https://m.example/2.html");
        // Five presses give exactly one back, one forward and one reload, and the page ends on
        // 2.html, so repeated presses do not step past the two-entry history.
        for (int item : new int[] {R.id.tools, R.id.tools, R.id.find, R.id.find, R.id.about}) {
            activity.findViewById(item).performClick();
        }
        assertEquals(1, page.getGoBackInvocations());
        assertEquals(1, page.getGoForwardInvocations());
        assertEquals(1, page.getReloadInvocations());
        assertEquals("https://m.example/2.html", web.getUrl());
        // Home loads the start page again.
        activity.findViewById(R.id.home).performClick();
        assertEquals("https://www.sogou.com", page.getLastLoadedUrl());
    }

    @Test
    public void pageResourcesFillTheSheetTabsAndANewPageClearsThem() {
        open();
        // Two images (png, gif), one audio, one video and one stylesheet, one set per tab.
        load("https://m.example/p.html", "https://m.example/a.png", "https://m.example/b.mp3",
                "https://m.example/c.mp4", "https://m.example/d.css", "https://m.example/e.gif");
        View sheet = sheet();
        TabLayout tabs = find(sheet, TabLayout.class);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"图片", "音频", "视频", "其它"};
        for (int t = 0; t < 4; t++) assertEquals(titles[t], tabs.getTabAt(t).getText());
        assertEquals("img img", shown(sheet, 0));
        assertEquals("https://m.example/b.mp3 audio/mpeg", shown(sheet, 1));
        assertEquals("https://m.example/c.mp4 video/mp4", shown(sheet, 2));
        // The video_ts view stays hidden while the video tab has entries.
        assertEquals(View.GONE, sheet.findViewById(R.id.video_ts).getVisibility());
        assertEquals("https://m.example/d.css text/css", shown(sheet, 3));

        // A new page with no resources clears every tab.
        load("https://m.example/q.html");
        sheet = sheet();
        for (int t = 0; t < 4; t++) assertEquals("", shown(sheet, t));
        // Reselecting the video tab makes the visibility check apply to its empty state, where
        // video_ts shows.
        shown(sheet, 2);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.video_ts).getVisibility());
    }

    @Test
    public void openSheetFollowsANewPageAndAnItemSheetKeepsItsEntry() {
        open();
        load("https://m.example/p.html", "https://m.example/a.mp3", "https://m.example/b.mp3");
        View sheet = sheet();
        assertEquals("https://m.example/a.mp3 audio/mpeg https://m.example/b.mp3 audio/mpeg", shown(sheet, 1));
        ((RecyclerView) sheet.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        View item = latestDialog();
        load("https://m.example/q.html", "https://m.example/c.mp3");
        // The open sheet follows the new page, while the item sheet still copies the entry it was
        // opened for.
        assertEquals("https://m.example/c.mp3 audio/mpeg", shown(sheet, 1));
        item.findViewById(R.id.button3).performClick();
        assertEquals("https://m.example/b.mp3", Utils.paste(activity));
    }

    @Test
    public void onlyTheUrlsKnownExtensionDecidesTheList() {
        open();
        load("https://m.example/p.html", "https://m.example/", "https://m.example/x.qqq",
                "https://m.example/get?file=a.png", "https://m.example/v.webm?t=1#s", "https://m.example/s.wav");
        View sheet = sheet();
        assertEquals("", shown(sheet, 0));
        assertEquals("https://m.example/s.wav audio/x-wav", shown(sheet, 1));
        assertEquals("https://m.example/v.webm?t=1#s video/webm", shown(sheet, 2));
        assertEquals("", shown(sheet, 3));
    }

    @Test
    public void sheetItemsOpenDownloadAndCopy() throws Exception {
        open();
        String[] urls = {"https://cdn.example/s/a.png", "https://cdn.example/s/b.mp3",
                "https://cdn.example/s/c.mp4", "https://cdn.example/s/d.zip"};
        String[] dirs = {MainActivity.saved_path_image, MainActivity.saved_path_audio,
                MainActivity.saved_path_video, MainActivity.saved_path_other};
        load("https://m.example/p.html", urls);
        View sheet = sheet();
        for (int t = 0; t < 4; t++) {
            shown(sheet, t);
            View item = ((RecyclerView) sheet.findViewById(R.id.recyclerView)).getChildAt(0);
            // The folder is listed before downloading so landed counts only the new file.
            String[] before = new File(dirs[t]).list();
            for (int button : new int[] {R.id.button1, R.id.button2, R.id.button3}) {
                // The item is tapped again before each button, since each button press uses a
                // fresh item sheet.
                item.performClick();
                latestDialog().findViewById(button).performClick();
            }
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Images open the photo screen; every other type opens the browser screen, which loads
            // the URL.
            assertEquals((t == 0 ? PhotoActivity.class : BrowerActivity.class).getName(), intent.getComponent().getClassName());
            assertEquals(urls[t], intent.getStringExtra("url"));
            if (t > 0) {
                BrowerActivity browser = Robolectric.buildActivity(BrowerActivity.class, intent).setup().get();
                assertEquals(urls[t], shadowOf(find(browser.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
            }
            assertEquals(urls[t], Utils.paste(activity));
            landed(dirs[t], urls[t], before);
        }
    }

    @Test
    public void pageDownloadQueuesIntoBrowserFolderOrCopiesTheLink() throws Exception {
        open();
        String url = "https://dl.example/f/app.apk";
        String[] before = new File(MainActivity.saved_path_brower).list();
        // The page download is offered twice: button1 queues the file into the browser folder,
        // button2 copies the link.
        for (int button : new int[] {android.R.id.button1, android.R.id.button2}) {
            page.getDownloadListener().onDownloadStart(url, "Mozilla/5.0", "attachment", "application/vnd.android.package-archive", 4096);
            // Idling lets the listener's dialog be shown before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            View dialog = latestDialog();
            assertEquals("下载", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText());
            assertEquals(url, ((TextView) dialog.findViewById(android.R.id.message)).getText());
            assertEquals(button == android.R.id.button1 ? "下载文件" : "复制链接", ((TextView) dialog.findViewById(button)).getText());
            dialog.findViewById(button).performClick();
        }
        assertEquals(url, Utils.paste(activity));
        landed(MainActivity.saved_path_brower, url, before);
    }
}
