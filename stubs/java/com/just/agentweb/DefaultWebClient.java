package com.just.agentweb;

/** Stand-in for AgentWeb's DefaultWebClient (see AgentWeb): the one setting the app passes. */
public class DefaultWebClient extends WebViewClient {
    public enum OpenOtherPageWays {
        DISALLOW
    }
}
