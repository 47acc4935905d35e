package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's (IMSDK v4) conversation: a group or a user that messages go to. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Sends the message's first element through the relay. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        msg.conversation = this;
        // Only this first element goes out here, while the real SDK sends every element the
        // message holds.
        TIMElem elem = msg.getElement(0);
        Relay.run(() -> {
            TIMManager.getInstance().call("send", "type", type.name(), "peer", peer,
                    "elem", elem.getType().name(), "data", elem.data());
            return msg;
        }, callBack);
    }
}
