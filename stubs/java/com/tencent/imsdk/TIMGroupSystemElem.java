package com.tencent.imsdk;

import java.nio.charset.StandardCharsets;

/** Stand-in for the Tencent IM SDK's (IMSDK v4) group system element: what the server tells a group's members. */
public class TIMGroupSystemElem extends TIMElem {
    private final TIMGroupSystemElemType subtype;
    private final String groupId;
    private final String userData;

    TIMGroupSystemElem(TIMGroupSystemElemType subtype, String groupId, String userData) {
        this.subtype = subtype;
        this.groupId = groupId;
        this.userData = userData;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }

    public String getGroupId() {
        return groupId;
    }

    public byte[] getUserData() {
        return userData.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }

    @Override
    String data() {
        return userData;
    }
}
