/*
 * Singleton facade over two SobotApi calls. init passes the app key and the signed-in user's id as
 * text to the SDK. startChat then opens a chat with Information the caller builds.
 */
package com.galmeto.customerservicemodule;

import android.app.Activity;
import android.content.Context;

import com.galmeto.base.helper.UserInfoManager;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

/** Customer service over the Sobot SDK: set up with the host configuration's app key, then chats. */
public class CustomerserviceManager {
    private static final CustomerserviceManager INSTANCE = new CustomerserviceManager();

    public static CustomerserviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * The user id is read from UserInfoManager when init runs, not when a chat starts.
     */
    public void init(Activity activity, String appKey, String groupId) {
        SobotApi.initSobotSDK(activity, appKey, UserInfoManager.INSTANCE.getUserIdtoString());
    }

    public void startChat(Context context, Information information) {
        SobotApi.startSobotChat(context, information);
    }
}
