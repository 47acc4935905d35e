package com.pince.share;

/** Stand-in for the pince share SDK: the sign-in platforms. */
public enum Platform {
    Wechat, QQ
}
