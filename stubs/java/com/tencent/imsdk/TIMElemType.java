package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's (IMSDK v4) message element types, those the relay carries. */
public enum TIMElemType {
    Text, Custom, GroupSystem
}
