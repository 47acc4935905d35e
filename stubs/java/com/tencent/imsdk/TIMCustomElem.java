package com.tencent.imsdk;

import java.nio.charset.StandardCharsets;

/** Stand-in for the Tencent IM SDK's (IMSDK v4) custom element: the app's own bytes (UTF-8 text over the relay). */
public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }

    @Override
    String data() {
        // Bytes that are not valid UTF-8 change on their way through the relay here, while the
        // real SDK carries them unchanged.
        return new String(data, StandardCharsets.UTF_8);
    }
}
