package cn.jpush.android.api;

import android.content.Context;

/** Stand-in for the JPush SDK (the served jiguang-sdk is its server side): keeps the device's alias, pushes nothing. */
public class JPushInterface {
    private static String alias;

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        // Calls back at once with code 0; JPush answers later, once its server replies.
        if (callback != null) callback.gotResult(0, alias, null);
    }
}
