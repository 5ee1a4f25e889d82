package com.priveza;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.AriaManager;
import com.priveza.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server and the app as a user would find it; waits the way a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void startServer() {
        StandInServer.start();
        StandInServer.BROKEN.clear();
        // A device has free space; Robolectric reports none for paths nobody registered.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ShadowStatFs.registerStats(new File(MainActivity.saved_path_root), 1 << 20, 1 << 19, 1 << 19);
    }

    /** Aria's queue outlives a test, and its "task done" message runs on the main looper, which a test's end clears. */
    @After
    public void letAriaFinish() {
        if (AriaManager.getInstance() != null) {
            waitFor(() -> Aria.download(this).getDRunningTask() == null);
        }
    }

    /** The last main screen startMain opened, to take it through its lifecycle. */
    protected ActivityController<MainActivity> main;

    protected MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        waitFor(() -> MainActivity.config.containsKey("解析地址"));
        return activity;
    }

    /** Runs the UI thread until the condition holds, as the answers of the network come in. */
    protected static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }
}
