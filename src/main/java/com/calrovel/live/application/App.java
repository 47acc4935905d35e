package com.calrovel.live.application;

import com.galmeto.base.BaseApplication;
import com.galmeto.base.env.EnvironmentConfig;
import com.pince.share.ShareConfig;

/** The application: channel and app id, and the state the rooms share. */
public class App extends BaseApplication {
    private static App instance;

    /** Batch numbers of the lucky-star gifts sent and points added in the current room. */
    public static int giftBatch;
    public static int addPointBatch;
    /** Agent flags of the user in the current room, sent with room messages. */
    public static boolean isNewAgent;
    public static boolean isPotential;
    /** The password typed for a password room, and 1 once one was typed. */
    public static String secretPsd;
    public static int cryptCode;
    /** The server's lure-recharge switch, and whether the user has recharged. */
    public static boolean isLureRecharge;
    public static boolean isRecharge;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        EnvironmentConfig.INSTANCE.setOnHostConfig(config -> {
            AppConfig.update(config);
            return kotlin.Unit.INSTANCE;
        });
        super.onCreate();
    }

    @Override
    public void initSDKOnMainProcess() {
    }

    @Override
    public int getAppId() {
        return 25;
    }

    @Override
    public String getChanic() {
        return "ASO000";
    }

    @Override
    public ShareConfig newShareConfig() {
        return BaseApplication.Companion.newShareConfig();
    }
}
