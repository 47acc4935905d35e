package com.tencent.imsdk;

import java.util.List;

/** Stand-in for the Tencent IM SDK's (IMSDK v4) listener of new messages, told on the main thread. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
