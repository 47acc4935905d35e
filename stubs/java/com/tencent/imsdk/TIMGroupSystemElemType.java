package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's (IMSDK v4) group system message kinds: the group dismissed, a custom notice. */
public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE, TIM_GROUP_SYSTEM_CUSTOM_INFO
}
