package com.tencent.imsdk;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Tencent IM SDK's (IMSDK v4) entry point, relaying through the backend stand-in (Relay):
 * logs in with the user's id and sig, which the server checks against the logins it issued. While logged in
 * with a message listener it polls the relay for new messages every 300 ms on a background thread and hands
 * them to its listeners on the main thread; logout or removing the last listener stops that.
 */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String identifier;
    private volatile String sig;
    private ScheduledFuture<?> polling;

    public static TIMManager getInstance() {
        return instance;
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        Relay.run(() -> {
            Relay.call("login", "uid", identifier, "sig", userSig);
            this.identifier = identifier;
            this.sig = userSig;
            updatePolling();
            return null;
        }, Relay.of(callBack));
    }

    public void logout(TIMCallBack callBack) {
        Relay.run(() -> {
            identifier = null;
            sig = null;
            updatePolling();
            return null;
        }, Relay.of(callBack));
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
        updatePolling();
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
        updatePolling();
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /** A relay call as the logged-in user (on the relay thread). */
    JsonElement call(String op, String... fields) throws Relay.Failure {
        String user = identifier;
        if (user == null) {
            throw new Relay.Failure(6014, "IM 未登录");
        }
        List<String> form = new ArrayList<>(Arrays.asList("uid", user, "sig", sig));
        form.addAll(Arrays.asList(fields));
        return Relay.call(op, form.toArray(new String[0]));
    }

    private synchronized void updatePolling() {
        boolean on = identifier != null && !listeners.isEmpty();
        if (on && polling == null) {
            polling = Relay.worker.scheduleWithFixedDelay(this::poll, 0, 300, TimeUnit.MILLISECONDS);
        } else if (!on && polling != null) {
            polling.cancel(false);
            polling = null;
        }
    }

    private void poll() {
        try {
            List<TIMMessage> messages = new ArrayList<>();
            for (JsonElement message : call("poll").getAsJsonArray()) {
                messages.add(TIMMessage.received(message.getAsJsonObject()));
            }
            if (!messages.isEmpty()) {
                Relay.onMain(() -> {
                    for (TIMMessageListener listener : listeners) {
                        listener.onNewMessages(messages);
                    }
                });
            }
        } catch (Exception e) {
            // A poll that fails (server unreachable, session gone) is tried again at the next tick.
        }
    }
}
