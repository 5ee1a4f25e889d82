/*
 * Sends requests through one shared OkHttpClient and delivers each result on the given activity's
 * UI thread. A URL or method the builder rejects reaches onErrorResponse at once, an I/O failure
 * later; any response that arrives, whatever its status, goes to onResponse with its body read in
 * full.
 */
package com.priveza.utils;

import android.app.Activity;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one HTTP request with OkHttp and answers on the activity's UI thread: onResponse with the
 * tag, the body and the response headers, or onErrorResponse with the tag and the error.
 */
public class RequestNetwork {
    /**
     * Static, so every instance shares one client and its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final Activity activity;

    public interface RequestListener {
        void onResponse(String tag, String response, HashMap<String, Object> responseHeaders);

        void onErrorResponse(String tag, String message);
    }

    public RequestNetwork(Activity activity) {
        this.activity = activity;
    }

    public void startRequestNetwork(String method, String url, String tag, RequestListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url)
                    .method(method, "GET".equals(method) ? null : RequestBody.create(new byte[0])).build();
        } catch (IllegalArgumentException e) {
            activity.runOnUiThread(() -> listener.onErrorResponse(tag, e.getMessage()));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(() -> listener.onErrorResponse(tag, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HashMap<String, Object> headers = new HashMap<>();
                // A repeated header name is stored once, with the last value header returns for
                // it.
                for (String name : response.headers().names()) {
                    headers.put(name, response.header(name));
                }
                // The body is read on OkHttp's callback thread, so the network read stays off the
                // UI thread and only the finished string is handed over.
                String body = response.body().string();
                activity.runOnUiThread(() -> listener.onResponse(tag, body, headers));
            }
        });
    }
}
