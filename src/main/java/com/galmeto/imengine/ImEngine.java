/*
 * Wraps the Tencent IM SDK behind one shared instance that holds the signed-in user's profile, the
 * per-group listeners and the login observers. init stores the UserinfoProvider and logs in. Every
 * outgoing room message passes through send, which wraps the provider's user fields and a per-type
 * payload into one custom element posted to the group conversation. startListening hooks dispatch
 * into the SDK, which routes each received element by group id to its TCChatRoomListener. init
 * must run before any send method, since they all read the stored provider.
 */
package com.galmeto.imengine;

import com.galmeto.im.UserinfoProvider;
import com.galmeto.im.call.GetGropInfoCallback;
import com.galmeto.im.call.JoinGroupListener;
import com.galmeto.im.call.QuitGroupListener;
import com.galmeto.im.call.TCChatRoomListener;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupDetailInfo;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's IM engine over the Tencent IM SDK: logs the user in, joins and quits groups (the live rooms and
 * the big group), sends the room messages and hands each group's traffic to its TCChatRoomListener.
 * <p>
 * A room message is a custom element holding a JSON object with the fields of a chat line:
 * {"userAction": MSG_*, "userId", "nickName", "headPic", "isNewAgent", "isPotential", "normal_Msg": the text,
 * "msg": JSON text of the payload}; for chat-like lines msg holds "level", "medal" and the chat's own fields.
 * com.calrovel.live.room.RoomMessageProcess reads it.
 */
public class ImEngine {
    /**
     * Each of these values goes into the userAction field of an outgoing room message, and the
     * receiving side picks the kind of line by it; 266 and 269 to 275 are not used here.
     */
    public static final int MSG_CHAT = 260;
    public static final int MSG_ENTER = 261;
    public static final int MSG_LEAVE = 262;
    public static final int MSG_LIKE = 263;
    public static final int MSG_FOLLOW = 264;
    public static final int MSG_SHARE = 265;
    public static final int MSG_GIFT = 267;
    public static final int MSG_CUSTOM = 268;
    public static final int MSG_ENTRY_EFFECT = 276;

    /**
     * Created eagerly, so every caller of getInstance shares the same listeners, callbacks and
     * provider.
     */
    private static final ImEngine instance = new ImEngine();

    /**
     * Keyed by group id, which dispatch compares against the conversation peer of each incoming
     * group message; one listener per group, and a later put replaces the earlier one.
     */
    private final Map<String, TCChatRoomListener> listeners = new HashMap<>();
    /**
     * Each login fans its outcome out to these, in the order they were added.
     */
    private final List<TIMCallBack> timCallBacks = new ArrayList<>();
    /**
     * Kept as one field because each evaluation of this::dispatch may create a new object, and
     * removeMessageListener needs the same instance that was added.
     */
    private final TIMMessageListener messageListener = this::dispatch;
    /**
     * Stays null until init runs; send, payload and sendEntryEffect dereference it.
     */
    private UserinfoProvider userinfo;

    public static ImEngine getInstance() {
        return instance;
    }

    /** Takes the signed-in user's profile and logs that user in (when one is signed in). */
    public void init(SdkConfig config, UserinfoProvider provider) {
        // Stored before logging in, so the profile is already in place by the time any callback
        // fires; getUserId must not return null, because isEmpty is called on it.
        userinfo = provider;
        if (!provider.getUserId().isEmpty()) {
            login(provider.getUserId(), provider.getSig(), null);
        }
    }

    /** Adds (register true) or drops a callback told of every login's outcome. */
    public void registerTimCallBack(TIMCallBack callBack, boolean register) {
        // Removing first keeps a callback registered at most once, and registering it again moves
        // it to the end of the list.
        timCallBacks.remove(callBack);
        if (register) {
            timCallBacks.add(callBack);
        }
    }

    public void login(String uid, String sig, TIMCallBack callBack) {
        TIMManager.getInstance().login(uid, sig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // Iterates over a copy, so a callback may unregister itself during the loop
                // without a ConcurrentModificationException; the registered callbacks hear the
                // outcome before the caller's own callback does.
                for (TIMCallBack registered : new ArrayList<>(timCallBacks)) {
                    registered.onError(code, desc);
                }
                if (callBack != null) callBack.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                for (TIMCallBack registered : new ArrayList<>(timCallBacks)) {
                    registered.onSuccess();
                }
                if (callBack != null) callBack.onSuccess();
            }
        });
    }

    public void logout(TIMCallBack callBack) {
        TIMManager.getInstance().logout(callBack);
    }

    /** Leaves IM: stops listening, forgets every group's listener and logs out. */
    public void exit() {
        // Stops the SDK from calling dispatch before the map is cleared, so no message is routed
        // to a listener that is being dropped.
        stopListening();
        listeners.clear();
        logout(null);
    }

    /** Starts handing the groups' messages to their listeners. */
    public void startListening() {
        // Removing the same instance first means a repeated call does not register dispatch a
        // second time.
        TIMManager.getInstance().removeMessageListener(messageListener);
        TIMManager.getInstance().addMessageListener(messageListener);
    }

    public void stopListening() {
        TIMManager.getInstance().removeMessageListener(messageListener);
    }

    /** The listener of a group's messages; null removes it. */
    public void setChatRoomListener(String roomId, TCChatRoomListener listener) {
        if (listener == null) {
            listeners.remove(roomId);
        } else {
            listeners.put(roomId, listener);
        }
    }

    /** Joins a group and listens to it. */
    public void addChatRoomListener(String groupId, TCChatRoomListener listener) {
        // The listener is installed before the join request, so the group's messages can be routed
        // as soon as the join takes effect; join failures go unreported because no
        // JoinGroupListener is passed.
        listeners.put(groupId, listener);
        joinGroup(groupId, null);
    }

    public void joinGroup(String groupId, JoinGroupListener listener) {
        // The join request carries an empty reason string; the listener may be null, and then the
        // outcome is dropped.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (listener != null) listener.onJoinGroupError(code, desc, groupId);
            }

            @Override
            public void onSuccess() {
                if (listener != null) listener.onJoinGroupSuccess(groupId);
            }
        });
    }

    public void quitGroup(String groupId, QuitGroupListener listener) {
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (listener != null) listener.onQuitGroupError(groupId, code, desc);
            }

            @Override
            public void onSuccess() {
                if (listener != null) listener.onQuitGroupSuccess(groupId);
            }
        });
    }

    /** Forgets the group's listener. */
    public void removeGroup(String groupId) {
        // Only stops routing the group's messages; it does not leave the group, which quitGroup
        // does.
        listeners.remove(groupId);
    }

    /** Tells the callback each group's custom fields (a failed lookup tells nothing). */
    public void getGroupInfo(List<String> groupIds, GetGropInfoCallback callback) {
        TIMGroupManager.getInstance().getGroupInfo(groupIds, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> infos) {
                // onResult is called once per group, with a separate JSON object for each; an
                // empty result list means no calls at all.
                for (TIMGroupDetailInfo info : infos) {
                    JsonObject fields = new JsonObject();
                    for (Map.Entry<String, byte[]> field : info.getCustom().entrySet()) {
                        // Each custom field arrives as raw bytes and is decoded as UTF-8 into a
                        // string property, so a field holding ab comes out as {"key":"ab"}.
                        fields.addProperty(field.getKey(), new String(field.getValue(), StandardCharsets.UTF_8));
                    }
                    callback.onResult(fields.toString());
                }
            }
        });
    }

    public void sendChatMessage(String roomId, int isNewAgent, int isPotential, String text, String sendFlag, String toUserId,
                                String toNickname, String fromNickname, String medalImg, TIMValueCallBack<TIMMessage> callBack) {
        // The payload starts with level and medal, then gains the chat's own fields, so the nested
        // msg holds seven properties.
        JsonObject msg = payload(medalImg);
        msg.addProperty("msg", text);
        msg.addProperty("sendFlag", sendFlag);
        msg.addProperty("toUserId", toUserId);
        msg.addProperty("toNickname", toNickname);
        msg.addProperty("fromNickname", fromNickname);
        // The text goes into both the outer normal_Msg field and the nested msg object, so a
        // reader can show it from either place.
        send(roomId, MSG_CHAT, isNewAgent, isPotential, text, msg.toString(), callBack);
    }

    public void sendEnterRoom(String roomId, int isNewAgent, int isPotential, String medalImg, TIMValueCallBack<TIMMessage> callBack) {
        send(roomId, MSG_ENTER, isNewAgent, isPotential, "", payload(medalImg).toString(), callBack);
    }

    public void sendLeaveRoomMessage(String roomId, int isNewAgent, int isPotential, String medalImg, TIMValueCallBack<TIMMessage> callBack) {
        send(roomId, MSG_LEAVE, isNewAgent, isPotential, "", payload(medalImg).toString(), callBack);
    }

    public void sendLike(String roomId, int isNewAgent, int isPotential, String medalImg, TIMValueCallBack<TIMMessage> callBack) {
        send(roomId, MSG_LIKE, isNewAgent, isPotential, "", payload(medalImg).toString(), callBack);
    }

    public void sendFollowMessage(String roomId, String hostUid, TIMValueCallBack<TIMMessage> callBack) {
        // Follow and share lines carry the level but an empty medal, and always send 0 for
        // isNewAgent and isPotential.
        JsonObject msg = payload("");
        msg.addProperty("toUserId", hostUid);
        send(roomId, MSG_FOLLOW, 0, 0, "", msg.toString(), callBack);
    }

    public void sendShareMessage(String roomId, String uid, TIMValueCallBack<TIMMessage> callBack) {
        JsonObject msg = payload("");
        msg.addProperty("userId", uid);
        send(roomId, MSG_SHARE, 0, 0, "", msg.toString(), callBack);
    }

    /** The entry effect to play for everyone in the room: msg holds svga, numColor, nameColor, userId, userName. */
    public void sendEntryEffect(String roomId, String svga, String numColor, String nameColor, TIMValueCallBack<TIMMessage> callBack) {
        // Unlike the chat-like lines, this payload has no level or medal; the sender's id and
        // nickname are repeated inside msg.
        JsonObject msg = new JsonObject();
        msg.addProperty("svga", svga);
        msg.addProperty("numColor", numColor);
        msg.addProperty("nameColor", nameColor);
        msg.addProperty("userId", userinfo.getUserId());
        msg.addProperty("userName", userinfo.getNickname());
        send(roomId, MSG_ENTRY_EFFECT, 0, 0, "", msg.toString(), callBack);
    }

    /** A gift sent in the room; msg is the gift as JSON. */
    public void sendGiftMessage(String roomId, String giftJson, TIMValueCallBack<TIMMessage> callBack) {
        send(roomId, MSG_GIFT, 0, 0, "", giftJson, callBack);
    }

    /** The app's own JSON (a paid danmaku) as msg. */
    public void sendCustomMessage(String roomId, String json, TIMValueCallBack<TIMMessage> callBack) {
        send(roomId, MSG_CUSTOM, 0, 0, "", json, callBack);
    }

    /** The sender's level and medal, as msg of a chat line carries them. */
    private JsonObject payload(String medal) {
        JsonObject msg = new JsonObject();
        // The level is stored as a string, so a level of 5 appears as "5" rather than as a number.
        msg.addProperty("level", String.valueOf(userinfo.getLevel()));
        msg.addProperty("medal", medal);
        return msg;
    }

    private void send(String roomId, int userAction, int isNewAgent, int isPotential, String text, String msg,
                      TIMValueCallBack<TIMMessage> callBack) {
        // Example: sendLike("r", 1, 0, "m", cb) by a level-5 user builds
        // {"userAction":263,"userId":…,"nickName":…,"headPic":…,"isNewAgent":1,"isPotential":0,"normal_Msg":"","msg":"{\"level\":\"5\",\"medal\":\"m\"}"}.
        JsonObject message = new JsonObject();
        message.addProperty("userAction", userAction);
        message.addProperty("userId", userinfo.getUserId());
        message.addProperty("nickName", userinfo.getNickname());
        message.addProperty("headPic", userinfo.getAvatar());
        message.addProperty("isNewAgent", isNewAgent);
        message.addProperty("isPotential", isPotential);
        message.addProperty("normal_Msg", text);
        // The payload is added as a string, not as a nested object, so the receiver parses JSON
        // twice: once for the outer object and once for msg.
        message.addProperty("msg", msg);
        TIMCustomElem elem = new TIMCustomElem();
        // The whole object travels as UTF-8 bytes in one custom element, and the text function
        // below decodes it the same way when it arrives.
        elem.setData(message.toString().getBytes(StandardCharsets.UTF_8));
        TIMMessage timMessage = new TIMMessage();
        timMessage.addElement(elem);
        // The conversation is always of Group type with roomId as its peer, so these messages
        // never go one-to-one; success and failure both reach the caller's callBack only.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId).sendMessage(timMessage, callBack);
    }

    /**
     * Each element of every message is routed on its own, so a message with two elements produces
     * two listener calls.
     */
    private boolean dispatch(List<TIMMessage> messages) {
        for (TIMMessage message : messages) {
            TIMConversation conversation = message.getConversation();
            for (int i = 0; i < message.getElementCount(); i++) {
                TIMElem elem = message.getElement(i);
                // One-to-one elements have no group to look up, so a copy of every registered
                // listener receives them, each with the element type's ordinal.
                if (conversation.getType() == TIMConversationType.C2C) {
                    for (TCChatRoomListener listener : new ArrayList<>(listeners.values())) {
                        listener.onC2CMsgReceived(elem.getType().ordinal(), message.getSender(), message.getSenderProfile(), text(elem));
                    }
                    continue;
                }
                // A group message whose peer has no listener is skipped, which happens after
                // removeGroup, exit or setChatRoomListener with null.
                TCChatRoomListener listener = listeners.get(conversation.getPeer());
                if (listener == null) {
                    continue;
                }
                if (elem instanceof TIMGroupSystemElem) {
                    TIMGroupSystemElem system = (TIMGroupSystemElem) elem;
                    // Only the delete-group subtype is reported separately; every other system
                    // subtype goes to onRoomSystemMsg, with the system element's user data as its
                    // text.
                    if (system.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE) {
                        listener.onGroupDeleted(system.getGroupId(), text(elem));
                    } else {
                        listener.onRoomSystemMsg(system.getGroupId(), text(elem));
                    }
                } else if (elem instanceof TIMTextElem) {
                    listener.onReceiveMsg(conversation.getPeer(), text(elem));
                } else {
                    // Custom elements, including the room messages built by send, end up here
                    // together with the element type's ordinal.
                    listener.onGroupMsgReceived(elem.getType().ordinal(), conversation.getPeer(), message.getSenderProfile(), text(elem));
                }
            }
        }
        return false;
    }

    /**
     * Text elements give their text, group-system elements give their user data, and every other
     * element is read as a custom element's data; the bytes are decoded as UTF-8 in both byte
     * cases.
     */
    private static String text(TIMElem elem) {
        if (elem instanceof TIMTextElem) {
            return ((TIMTextElem) elem).getText();
        }
        if (elem instanceof TIMGroupSystemElem) {
            return new String(((TIMGroupSystemElem) elem).getUserData(), StandardCharsets.UTF_8);
        }
        return new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8);
    }
}
