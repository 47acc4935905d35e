package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

/**
 * Stand-in for the Sobot customer-service SDK: keeps the app key it is set up with and the visitor of
 * the chat last started. No chat screen opens and nothing leaves the app.
 */
public final class SobotApi {
    private static String appkey;
    private static Information chat;

    private SobotApi() {
    }

    public static void initSobotSDK(Context context, String appkey, String partnerId) {
        SobotApi.appkey = appkey;
    }

    /** A chat under the app key it was set up with, or the visitor's own. */
    public static void startSobotChat(Context context, Information information) {
        if (information.getAppkey() == null || information.getAppkey().isEmpty()) {
            information.setAppkey(appkey);
        }
        chat = information;
    }

    /** The visitor of the chat last started; null before any. */
    public static Information getChat() {
        return chat;
    }
}
