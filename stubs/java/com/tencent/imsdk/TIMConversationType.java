package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's (IMSDK v4) conversation types. */
public enum TIMConversationType {
    C2C, Group, System
}
