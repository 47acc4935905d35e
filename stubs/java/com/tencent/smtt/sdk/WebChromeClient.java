package com.tencent.smtt.sdk;

/** Stand-in for the X5 web view's browser-chrome client: the callbacks the app overrides. */
public class WebChromeClient {
    public void onProgressChanged(WebView view, int progress) {
    }

    public void onRequestFocus(WebView view) {
    }
}
