package com.just.agentweb;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's WebViewClient (see AgentWeb): links with a scheme other than http(s),
 * which would open another app, are not followed.
 */
public class WebViewClient extends android.webkit.WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return !String.valueOf(request.getUrl().getScheme()).startsWith("http");
    }
}
