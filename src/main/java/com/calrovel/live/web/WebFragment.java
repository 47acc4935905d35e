/*
 * Hosts a WebView with JavaScript and DOM storage for a WebTransportModel's url. startLoad may
 * come before or after onCreateView: it sets loadRequested, and whichever of the two runs with
 * both view and url present loads the page. The page calls closeGame on the appInterface bridge to
 * reach gameListener. sendPourInfo pushes a string into the page's receivePourInfo.
 */
package com.calrovel.live.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calrovel.live.model.WebTransportModel;
import com.google.gson.Gson;

/**
 * A web page in a fragment. The page reaches the app through the "appInterface" bridge
 * (closeGame); the app hands a game's pour (bet) information to the page's receivePourInfo.
 */
public class WebFragment extends Fragment {

    public interface GameListener {
        void onGameClosed();
    }

    private WebTransportModel webTransportModel;
    private GameListener gameListener;
    private WebView webView;
    private boolean loadRequested;

    public void setWebTransportModel(WebTransportModel model) {
        webTransportModel = model;
    }

    public void setGameListener(GameListener listener) {
        gameListener = listener;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Bridge(), "appInterface");
        if (loadRequested) {
            startLoad();
        }
        return webView;
    }

    /** Loads the page now, or as soon as the view exists. */
    public void startLoad() {
        loadRequested = true;
        // Without a view, model or url nothing loads; the flag set above lets onCreateView try
        // again.
        if (webView != null && webTransportModel != null && webTransportModel.url != null) {
            webView.loadUrl(webTransportModel.url);
        }
    }

    public void sendPourInfo(String pourInfo) {
        if (webView != null) {
            // Gson turns the text into a quoted, escaped JavaScript string, so a"b becomes
            // receivePourInfo("a\"b") and null becomes receivePourInfo(null).
            webView.evaluateJavascript("receivePourInfo(" + new Gson().toJson(pourInfo) + ")", null);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            // Nulling the view turns startLoad and sendPourInfo into no-ops until a new view is
            // made, which then reloads because loadRequested stays true.
            webView = null;
        }
        super.onDestroyView();
    }

    private class Bridge {
        @JavascriptInterface
        public void closeGame() {
            // Bridge methods run off the main thread, so the listener call is posted to the main
            // looper and its null check happens there.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (gameListener != null) {
                    gameListener.onGameClosed();
                }
            });
        }
    }
}
