/*
 * Holds the application singleton and a set of static fields that screens read and write to share
 * state about the user and the current room. onCreate publishes the instance, records the cache
 * path and installs a host-config callback that rebuilds AppConfig's addresses. All of this
 * happens before the base class's onCreate runs, so anything the base class starts finds it ready.
 * The overrides supply the fixed values the base class asks for: the app id, the channel string
 * and the base class's share configuration.
 */
package com.calrovel.live.application;

import com.galmeto.base.BaseApplication;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.bean.live.GiftModel;
import com.pince.share.ShareConfig;

import java.util.ArrayList;
import java.util.List;

/** The application: channel and app id, and the state the rooms share. */
public class App extends BaseApplication {
    /**
     * Assigned in onCreate and null until then. getInstance returns null if called before the
     * application is created, and CallPhoneManager registers its receiver through it.
     */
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
    /** A web view made ahead for the lucky-star page; null when none was made. */
    public static com.tencent.smtt.sdk.WebView mWebView;
    /** The gifts of the current room, as the gift panel loaded them. */
    public static List<GiftModel> giftList = new ArrayList<>();
    /** Set while the mine tab shows: it reloads the profile on each resume. */
    public static boolean isShowme;
    /** Whether a PK runs in the current room; the PK fragment keeps it. */
    public static boolean isCurrentStatePK;
    /** The reasons a viewer can report a host for. */
    public static java.util.List<String> listReport = java.util.Arrays.asList("色情低俗", "政治敏感", "违法违规", "其他");
    /** The server's lure-recharge switch, and whether the user has recharged. */
    public static boolean isLureRecharge;
    public static boolean isRecharge;
    /** The signed-in user's agent flag and grab state ("0": no red packet grabbed yet), from the sign-in. */
    public static boolean isUnionHost;
    public static String havesendgrab;
    /** The newest version's download address and code, from the version check. */
    public static String UpDataUrl;
    public static int upCode;
    /** Where the HTTP response cache lives. */
    public static String FILEPATHHTTP;
    /** Today's seconds of watching rooms (kept per user with its date); the room's chat medal. */
    public static int roomalrWatchTime;
    public static String medalImg = "";
    /** The user's flags in the current room, from its enter info; "0" while no red packet was grabbed. */
    public static boolean isLiveManage;
    public static boolean is_viceAgent;
    /** Prices in coins of a danmaku, a broadcast and a transfer, from the prop configuration. */
    public static String barrageCoin;
    public static String broadcastCoin;
    public static String transferCoin;
    /** The announcements shown at the top of each room's chat. */
    public static List<String> listAnnounce = new ArrayList<>();
    /** The backpack as last loaded. */
    public static List<Object> packbacklists = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Assigned first, so code reached from the steps below can already call getInstance.
        instance = this;
        // The cache directory's path is stored in FILEPATHHTTP, which its own comment marks as the
        // HTTP response cache location.
        FILEPATHHTTP = getCacheDir().getPath();
        // Installed before super.onCreate, so the callback is already in place if the base class
        // delivers a host configuration during its own start. The lambda returns Unit because the
        // callback is a Kotlin function type called from Java.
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
        // Hands back the base class's shared default share configuration rather than building one
        // here.
        return BaseApplication.Companion.newShareConfig();
    }
}
