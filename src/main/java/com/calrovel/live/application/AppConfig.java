/*
 * Keeps the app's page and API addresses as static strings, rebuilt each time App's host-config
 * callback delivers a configuration. update reads two base hosts, one for web pages and one for
 * API paths, and appends a fixed path to each. The game address is taken from the configuration
 * whole. Until the first update every address is null, so code that builds requests from them
 * depends on a configuration having arrived.
 */
package com.calrovel.live.application;

import com.galmeto.base.BaseApplication;
import com.galmeto.base.bean.config.HostConfig;

/** The app's settings that the server and the build decide. */
public class AppConfig {
    /** The build's channel; signed room requests send it as "tune". */
    public static String chanic = BaseApplication.Companion.getChanic();

    /** Pages and page-style endpoints, under the hosts of the current host configuration. */
    public static String NOBLE_URL;
    /** The lucky-star game page. */
    public static String LUCKY_STAR_URL;
    public static String ANCHOR_STAR_LEVEL_API;
    public static String INVITE_CODE_URL;
    /** The user agreement and privacy statement, and the privacy pages of each permission. */
    public static String AGREEMENT_URL;
    public static String PRIVACY_URL;
    public static String privacyscCamera;
    public static String privacyscMai;
    public static String privacyscFile;
    public static String privacyscSite;
    public static String privacyscPhone;
    /** The agent's query pages: bound anchors, gift deductions, anchor figures by type. */
    public static String BOUND_ANCHOR_API;
    public static String GIFT_DEDUCT_API;
    public static String RELATED_DATA_API;
    /** The recharge page (takes ?uid=), and the mine tab's follows/fans, profile edit and blacklist. */
    public static String RECHARGE_URL;
    public static String FOLLOW_FANS_API;
    public static String EDIT_INFO_API;
    public static String GROUP_MANAGE_API;
    /** The page a shared room links to (?room=the AV room id). */
    public static String ROOM_SHARE_URL;
    /** Binds a WeChat sign-in to an existing account by its safe number. */
    public static String SAFE_NUM_BIND_API;
    /** The hosts' charm ranking page. */
    public static String CHARM_RANK_URL;
    /** The room's web game (the host configuration's game address). */
    public static String GAME_URL;

    /**
     * Overwrites every field on each call, so a later configuration fully replaces the earlier
     * addresses. For example, with web host W and api host A, NOBLE_URL becomes W/noble.html and
     * BOUND_ANCHOR_API becomes A/union/anchors.
     */
    public static void update(HostConfig config) {
        // The hosts are used exactly as given. The only separator added is the leading slash of
        // each path.
        String web = config.getQxweb();
        String api = config.getQxapi();
        NOBLE_URL = web + "/noble.html";
        LUCKY_STAR_URL = web + "/luckystar.html";
        ANCHOR_STAR_LEVEL_API = api + "/live/anchorStarLevel";
        INVITE_CODE_URL = api + "/user/inviteCode";
        AGREEMENT_URL = web + "/agreement.html";
        PRIVACY_URL = web + "/privacy.html";
        privacyscCamera = web + "/privacy_camera.html";
        privacyscMai = web + "/privacy_mic.html";
        privacyscFile = web + "/privacy_file.html";
        privacyscSite = web + "/privacy_location.html";
        privacyscPhone = web + "/privacy_phone.html";
        BOUND_ANCHOR_API = api + "/union/anchors";
        GIFT_DEDUCT_API = api + "/union/giftDeduct";
        RELATED_DATA_API = api + "/union/anchorData";
        RECHARGE_URL = web + "/recharge.html";
        FOLLOW_FANS_API = api + "/user/followAndFans";
        EDIT_INFO_API = api + "/user/editInfo";
        GROUP_MANAGE_API = api + "/live/groupmanage";
        ROOM_SHARE_URL = web + "/share.html";
        SAFE_NUM_BIND_API = api + "/safe/bindWeChat";
        CHARM_RANK_URL = web + "/charmRank.html";
        // Unlike the others, the game address gets no path appended.
        GAME_URL = config.getGurl();
    }
}
