package com.tencent.imsdk;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK's (IMSDK v4) message: its elements, its conversation and its sender. */
public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    TIMConversation conversation;
    private TIMUserProfile sender;

    /**
     * This always answers 0 here, while the real SDK answers non-zero for an element it cannot
     * add.
     */
    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public long getElementCount() {
        return elems.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender == null ? "" : sender.getIdentifier();
    }

    public TIMUserProfile getSenderProfile() {
        return sender;
    }

    /** A message as the relay's poll answers it. */
    static TIMMessage received(JsonObject m) {
        TIMMessage message = new TIMMessage();
        String peer = m.get("peer").getAsString();
        String data = m.get("data").getAsString();
        message.conversation = new TIMConversation(TIMConversationType.valueOf(m.get("type").getAsString()), peer);
        if (m.get("sender").isJsonObject()) {
            JsonObject sender = m.getAsJsonObject("sender");
            message.sender = new TIMUserProfile(sender.get("identifier").getAsString());
        }
        if (message.conversation.getType() == TIMConversationType.System) {
            message.addElement(new TIMGroupSystemElem("deleted".equals(m.get("kind").getAsString())
                    ? TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE
                    : TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO, peer, data));
        } else if ("Text".equals(m.get("elem").getAsString())) {
            TIMTextElem text = new TIMTextElem();
            text.setText(data);
            message.addElement(text);
        } else {
            TIMCustomElem custom = new TIMCustomElem();
            custom.setData(data.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            message.addElement(custom);
        }
        return message;
    }
}
