/*
 * Checks how the main screen starts and is navigated: its two fixed pages, the folders it creates
 * and the config it loads, the storage-permission dialog, the bottom navigation, and the action
 * button that opens the download list. Every test gets its screen from startMain, which waits
 * until the config is loaded, and reads later screens from the intents the main screen starts.
 */
package com.priveza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.priveza.fragment.Home1Fragment;
import com.priveza.fragment.Home2Fragment;
import com.priveza.widget.ActionBottomNavigationView;
import com.priveza.widget.NoScrollViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class MainActivityTest extends AppTestBase {
    @Test
    public void startShowsTwoFixedPagesMakesFoldersAndLoadsConfig() {
        MainActivity activity = startMain();
        NoScrollViewPager pager = activity.findViewById(R.id.viewPager);
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
        assertEquals(2, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof Home1Fragment);
        assertTrue(adapter.getItem(1) instanceof Home2Fragment);
        // The pager ignores touch, returning false even for a press, so the pages change only
        // through the navigation.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // All seven folders exist under saved_path_root once the screen has started.
        for (String dir : new String[] {"图片", "音频", "视频", "其它", "蓝奏云", "浏览器", "M3U8下载器"}) {
            assertTrue(dir, new File(MainActivity.saved_path_root + dir).isDirectory());
        }
        assertEquals("https://parse.example/api?url=", MainActivity.config.get("解析地址"));
    }

    @Test
    public void withoutStorageAccessTheDialogAsksOrCloses() {
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        // Reporting MANAGE_EXTERNAL_STORAGE as errored makes the app see no all-files access, so
        // every start shows the dialog.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), "com.priveza", AppOpsManager.MODE_ERRORED);
        // Negative runs first, then positive, each on a freshly started screen.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            MainActivity activity = startMain();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("申请权限", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            Button pressed = dialog.getButton(button);
            assertEquals(button == AlertDialog.BUTTON_POSITIVE ? "申请" : "拒绝", pressed.getText().toString());
            pressed.performClick();
            waitFor(() -> !dialog.isShowing());
            // Denying starts nothing; granting opens the system all-files-access settings for this
            // package.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (button == AlertDialog.BUTTON_POSITIVE) {
                assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, next.getAction());
                assertEquals("package:com.priveza", next.getDataString());
            } else {
                assertNull(next);
            }
        }
    }

    @Test
    public void bottomNavigationSwitchesPages() {
        MainActivity activity = startMain();
        ActionBottomNavigationView navigation = activity.findViewById(R.id.bottomNavigationView);
        NoScrollViewPager pager = activity.findViewById(R.id.viewPager);
        // About selects page 1 and home goes back to page 0.
        navigation.findViewById(R.id.about).performClick();
        assertEquals(1, pager.getCurrentItem());
        navigation.findViewById(R.id.home).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void actionCardOpensTheDownloadList() {
        MainActivity activity = startMain();
        // A millisecond name keeps the file new in the shared folder on every run.
        String name = System.currentTimeMillis() + ".zip";
        File file = new File(MainActivity.saved_path_other + name);
        Aria.download(activity).load("https://files.example/lanzou/" + name).ignoreCheckPermissions().setFilePath(file.getPath()).create();
        // Waiting for all 4096 bytes lets Aria mark the task complete before the list is read.
        waitFor(() -> file.length() == 4096);
        ((ActionBottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).getActionView().performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        RecyclerView list = downloads.findViewById(R.id.recyclerView);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows are laid out only when on screen, so each position is scrolled into view and
            // the looper idled before findViewByPosition can return it.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            for (int id : new int[] {R.id.item_title, R.id.item_subtitle, R.id.item_info}) {
                rows.append(((TextView) row.findViewById(id)).getText()).append(' ');
            }
        }
        // The joined row texts must contain this file's name followed by its completed state and
        // 100%.
        assertTrue(rows.toString(), rows.toString().contains(name + " 已完成 100%"));
    }
}
