package com.pince.share;

/** Stand-in for the pince share SDK (WeChat/QQ sign-in and share): its keys and channel. */
public class ShareConfig {
    public final String umengAppKey;
    public String qqAppId;
    public String qqAppKey;
    public String wxAppId;
    public String wxAppSecret;
    public String channel;

    public ShareConfig(String umengAppKey) {
        this.umengAppKey = umengAppKey;
    }

    public ShareConfig a(String appId, String appKey) {
        qqAppId = appId;
        qqAppKey = appKey;
        return this;
    }

    public ShareConfig c(String appId, String appSecret) {
        wxAppId = appId;
        wxAppSecret = appSecret;
        return this;
    }

    public ShareConfig a(String channel) {
        return setChannel(channel);
    }

    public ShareConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
