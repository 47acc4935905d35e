package com.tencent.imsdk;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the Tencent IM SDK's (IMSDK v4) group manager: joins, quits and reads groups on the relay. */
public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        // The reason is ignored here, while the real SDK sends it with the join application.
        Relay.run(() -> TIMManager.getInstance().call("join", "group", groupId), Relay.of(callBack));
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        Relay.run(() -> TIMManager.getInstance().call("quit", "group", groupId), Relay.of(callBack));
    }

    public void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> callBack) {
        Relay.run(() -> {
            List<TIMGroupDetailInfo> infos = new ArrayList<>();
            for (JsonElement found : TIMManager.getInstance().call("groupInfo", "groups", String.join(",", groupIds)).getAsJsonArray()) {
                Map<String, byte[]> custom = new HashMap<>();
                for (Map.Entry<String, JsonElement> field : found.getAsJsonObject().getAsJsonObject("custom").entrySet()) {
                    custom.put(field.getKey(), field.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                }
                infos.add(new TIMGroupDetailInfo(found.getAsJsonObject().get("groupId").getAsString(), custom));
            }
            return infos;
        }, callBack);
    }
}
