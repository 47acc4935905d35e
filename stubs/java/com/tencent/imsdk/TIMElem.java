package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's (IMSDK v4) message element; the relay carries its text as data. */
public abstract class TIMElem {
    public abstract TIMElemType getType();

    abstract String data();
}
