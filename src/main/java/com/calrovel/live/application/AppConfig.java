package com.calrovel.live.application;

import com.galmeto.base.BaseApplication;

/** The app's settings that the server and the build decide. */
public class AppConfig {
    /** The build's channel; signed room requests send it as "tune". */
    public static String chanic = BaseApplication.Companion.getChanic();
}
