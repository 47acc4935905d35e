package com.networkbench.agent.impl.instrumentation;

import com.tencent.smtt.sdk.WebView;

/** Stand-in for the Tingyun (networkbench) performance agent: page script is not monitored. */
public final class NBSWebChromeX5Client {
    private NBSWebChromeX5Client() {
    }

    public static void initJSMonitorX5(WebView webView, int progress) {
    }
}
