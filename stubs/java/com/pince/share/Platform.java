package com.pince.share;

/** Stand-in for the pince share SDK: the sign-in and share platforms (Wechat_Circle: WeChat moments). */
public enum Platform {
    Wechat, QQ, Wechat_Circle
}
