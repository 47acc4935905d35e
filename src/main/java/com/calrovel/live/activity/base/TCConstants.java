/*
 * Holds shared constants as public static final fields: integer codes, string flags and keys, and
 * Chinese message text, with no methods or state. Every field has a constant initializer, so the
 * compiler copies each value into the classes that read it, and those classes keep the old value
 * until they are recompiled. Several integer fields share a value, so one switch cannot list two
 * equal ones as case labels.
 */
package com.calrovel.live.activity.base;

/**
 * 常量池
 */
public class TCConstants {

    /**
     * Private, so only this class can reference it; its value 259 is also held by the public
     * CODE_P1_259.
     */
    private static final int CODE_A = 259;
    /**
     * The 0-suffixed codes are not one sequence: they mix 10010, 6013, 1002 and 1265 with 100001
     * to 100007 (F0 to L0) and 90001 to 90003 (M0 to O0).
     */
    public static final int CODE_A0 = 10010;
    /**
     * The 1-suffixed codes rise by one from 270 (A1) to 294 (Y1), Z1 is 296, and the 2-suffixed
     * codes go on from 297 to 303, so look values up by name instead of computing offsets.
     */
    public static final int CODE_A1 = 270;
    public static final int CODE_B0 = 6013;
    /**
     * The letter-only codes run 259 (A) to 278 (T), then U to Z are 257, 258, 260, 255, 256 and
     * 257, so W equals B, Y equals P0 and U equals Z.
     */
    public static final int CODE_B = 260;
    public static final int CODE_B1 = 271;
    public static final int CODE_C0 = 10015;
    public static final int CODE_C = 261;
    public static final int CODE_C1 = 272;
    public static final int CODE_D0 = 1002;
    public static final int CODE_D = 262;
    public static final int CODE_D1 = 273;
    public static final int CODE_E0 = 1265;
    public static final int CODE_E = 263;
    public static final int CODE_E1 = 274;
    public static final int CODE_F0 = 100001;
    public static final int CODE_F = 264;
    public static final int CODE_F1 = 275;
    public static final int CODE_G0 = 100002;
    public static final int CODE_G = 265;
    public static final int CODE_G1 = 276;
    public static final int CODE_H0 = 100003;
    public static final int CODE_H = 266;
    public static final int CODE_H1 = 277;
    public static final int CODE_I0 = 100004;
    public static final int CODE_I = 267;
    public static final int CODE_I1 = 278;
    public static final int CODE_J0 = 100005;
    public static final int CODE_J = 268;
    public static final int CODE_J1 = 279;
    public static final int CODE_K0 = 100006;
    public static final int CODE_K = 269;
    public static final int CODE_K1 = 280;
    public static final int CODE_L0 = 100007;
    /**
     * From L onward the letter codes 270 to 278 match A1 to I1 one for one (L equals A1, up to T
     * equals I1), so a raw number in that range fits two names.
     */
    public static final int CODE_L = 270;
    public static final int CODE_L1 = 281;
    public static final int CODE_M0 = 90001;
    public static final int CODE_M = 271;
    public static final int CODE_M1 = 282;
    public static final int CODE_N0 = 90002;
    public static final int CODE_N = 272;
    public static final int CODE_N1 = 283;

    public static final int CODE_O0 = 90003;
    public static final int CODE_O = 273;
    public static final int CODE_O1 = 284;

    public static final int CODE_P0 = 256;
    public static final int CODE_P = 274;
    public static final int CODE_P1 = 285;

    /**
     * The FLAG values are the one-digit strings "0" to "3", so compare them with equals, not ==.
     */
    public static final String FLAG_0 = "0";
    public static final int CODE_Q = 275;
    public static final int CODE_Q1 = 286;

    public static final String FLAG_1 = "1";
    public static final int CODE_R = 276;
    public static final int CODE_R1 = 287;

    public static final String FLAG_2 = "2";
    public static final int CODE_S = 277;
    public static final int CODE_S1 = 288;

    public static final String FLAG_3 = "3";
    public static final int CODE_T = 278;
    public static final int CODE_T1 = 289;

    public static final String USER_INFO = "userinfo";
    public static final int CODE_U = 257;
    public static final int CODE_U1 = 290;

    public static final String MSG_BANNER = "msgBanner";
    public static final int CODE_V = 258;
    public static final int CODE_V1 = 291;


    public static final String FRAGMENT_NAME = "FRAGMENTNAME";
    public static final int CODE_W = 260;
    public static final int CODE_W1 = 292;



    public static final String FRAGMENT_DATA = "fragmentData";
    public static final int CODE_X = 255;
    public static final int CODE_X1 = 293;


    public static final String FRAGMENT_TYPE = "fragmentType";
    public static final int CODE_Y = 256;
    public static final int CODE_Y1 = 294;


    public static final String ADMIN_UID = "adminUid";
    public static final int CODE_Z = 257;
    public static final int CODE_Z1 = 296;


    public static final String ACTIVITY_RESULT = "activity_result";

    /**
     * The letter_number codes A_6 to G_12 carry their values 6 to 12 in their names.
     */
    public static final int CODE_A_6 = 6;
    public static final String APP_SCHEME = "qiyu";
    public static final int CODE_A2 = 297;


    public static final String IS_SHOW = "isShow";

    public static final int CODE_B_7 = 7;
    public static final String CHAT_ROOM_MSG = "chatRoomMsg";
    public static final int CODE_B2 = 298;

    public static final String SHOW_DIALOG = "showDialog";

    public static final int CODE_C_8 = 8;

    public static final String ROOM_LIST = "roomList";
    public static final int CODE_C2 = 299;

    public static final String USER_COVER = "user_cover";

    public static final int CODE_D_9 = 9;
    public static final String CHAT_AV_ROOM_ID = "chatAvRoomId";
    public static final int CODE_D2 = 300;

    public static final String RETURN_VALUE = "returnValue";

    public static final int CODE_E_10 = 10;
    public static final String CHAT_INIT_ROOM = "chatInitRoom";
    public static final int CODE_E2 = 301;

    public static final String RETURN_MSG = "returnMsg";

    public static final int CODE_F_11 = 11;
    public static final String CAMERA = "camera";
    public static final int CODE_F2 = 302;

    public static final String RETURN_DATA = "returnData";

    public static final int CODE_G_12 = 12;
    public static final String UPAPK = "upapk";
    public static final int CODE_G2 = 303;

    public static final String FILE_WORD_MASK = "file_word_mask";
    public static final boolean DEFAULT_FLAG = true;
    /**
     * A string starting with "https" also starts with this prefix, so a startsWith check on it
     * accepts both schemes.
     */
    public static final String HTTP_PREFIX = "http";
    public static final String WORD_MASK = "word_mask";


    public static final int CODE_I_10001 = 10001;
    public static final String SYSTEM_MSG = "systemMsg";
    /**
     * Message text saying the live stream has ended and joining failed.
     */
    public static final String ROOM_ENDED_JOIN_FAILED = "直播已结束，加入失败";


    public static final int CODE_J_10002 = 10002;
    public static final String CHAT_LIST = "chatlist";
    /**
     * Ends with "Error:", so it works as a prefix and needs text placed after it to complete the
     * message.
     */
    public static final String JOIN_ROOM_FAILED_ERROR = "加入房间失败，Error:";



    public static final int CODE_K_10003 = 10003;
    public static final String ENTER_MODEL = "entenModel";
    public static final String LIVE_ENDED = "直播已结束";


    public static final int CODE_L_10004 = 10004;
    public static final String ENTER_DATA_TYPE = "enterDataType";
    /**
     * Message text saying the link is not a Tencent Cloud link and that lifting the restriction
     * means contacting the Tencent Cloud business team.
     */
    public static final String NON_TENCENT_CLOUD_LINK = "非腾讯云链接，若要放开限制请联系腾讯云商务团队";

    public static final int CODE_M_10005 = 10005;
    public static final String INTEGRAL = "integral";
    /**
     * Ends in "Error:" like JOIN_ROOM_FAILED_ERROR, and says that video stream playback failed.
     */
    public static final String VIDEO_PLAY_FAILED_ERROR = "视频流播放失败，Error:";




    public static final int CODE_N_10006 = 10006;
    public static final int CODE_N1_257 = 257;
    /**
     * A question asking whether to exit while a live broadcast is in progress.
     */
    public static final String CONFIRM_EXIT_LIVE = "当前正在直播，是否退出直播？";

    public static final int CODE_O_1 = 1;
    public static final int CODE_O1_258 = 258;
    /**
     * LEFT, LIKED, ENTERED, FOLLOWED_ANCHOR and SHARED_ANCHOR are verb phrases with no subject
     * (left, lit up a heart, entered the live room, followed the anchor, shared the anchor), so
     * each needs a name placed before it.
     */
    public static final String LEFT = "离开了";

    public static final int CODE_P_2 = 2;
    public static final int CODE_P1_259 = 259;
    public static final String LIKED = "点亮了爱心";

    /**
     * The values 0, 1 and 2 recur under several names (Q_0 and V_0; O_1, R_1 and W_1; P_2 and
     * X_2), and Y_3 and Z_4 add 3 and 4.
     */
    public static final int CODE_Q_0 = 0;
    public static final int CODE_Q1_260 = 260;
    public static final String ENTERED = "进入了直播间";

    public static final int CODE_R_1 = 1;
    public static final int CODE_R1_261 = 261;
    public static final String FOLLOWED_ANCHOR = "关注了主播";

    /**
     * S_1010 is followed by T_1012 to Z_1018, so 1011 has no name, while the paired N1_257 to
     * Z1_269 run unbroken from 257 to 269.
     */
    public static final int CODE_S_1010 = 1010;
    public static final int CODE_S1_262 = 262;
    public static final String SHARED_ANCHOR = "分享了主播";

    public static final int CODE_T_1012 = 1012;
    public static final int CODE_T1_263 = 263;
    public static final String EXIT_APP = "EXIT_APP";

    public static final int CODE_U_1013 = 1013;
    public static final int CODE_U1_264 = 264;
    public static final int CODE_V_0 = 0;
    public static final int CODE_V_1014 = 1014;
    public static final int CODE_V1_265 = 265;
    public static final int CODE_W_1 = 1;
    public static final int CODE_W_1015 = 1015;
    public static final int CODE_W1_266 = 266;
    public static final int CODE_X_2 = 2;
    public static final int CODE_X_1016 = 1016;
    public static final int CODE_X1_267 = 267;
    public static final int CODE_Y_3 = 3;
    public static final int CODE_Y_1017 = 1017;
    public static final int CODE_Y1_268 = 268;
    public static final int CODE_Z_4 = 4;
    public static final int CODE_Z_1018 = 1018;
    public static final int CODE_Z1_269 = 269;


}
