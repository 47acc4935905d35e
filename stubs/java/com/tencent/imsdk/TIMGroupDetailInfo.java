package com.tencent.imsdk;

import java.util.Map;

/** Stand-in for the Tencent IM SDK's (IMSDK v4) group details: the group's id and its custom fields. */
public class TIMGroupDetailInfo {
    private final String groupId;
    private final Map<String, byte[]> custom;

    TIMGroupDetailInfo(String groupId, Map<String, byte[]> custom) {
        this.groupId = groupId;
        this.custom = custom;
    }

    public String getGroupId() {
        return groupId;
    }

    public Map<String, byte[]> getCustom() {
        return custom;
    }
}
