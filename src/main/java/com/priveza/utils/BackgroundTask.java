package com.priveza.utils;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs doInBackground off the UI thread, in the order the tasks were started, then onPostExecute on it. */
public abstract class BackgroundTask {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Activity activity;

    public BackgroundTask(Activity activity) {
        this.activity = activity;
    }

    public abstract void doInBackground();

    public abstract void onPostExecute();

    public void execute() {
        executor.execute(() -> {
            doInBackground();
            activity.runOnUiThread(this::onPostExecute);
        });
    }
}
