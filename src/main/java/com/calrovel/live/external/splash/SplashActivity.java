package com.calrovel.live.external.splash;

/** TEMPORARY: stands for the splash screen until the splash part joins the build. */
public class SplashActivity extends android.app.Activity {
}
