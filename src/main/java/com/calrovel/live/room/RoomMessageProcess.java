/*
 * Turns raw IM strings into listener calls. processGroupMsg parses a member's message into a
 * ChatLineModel, clears the agent flags for non-agents and routes it by userAction.
 * processSystemMsg routes a server event by its userAction and hands any code it does not know to
 * processGroupMsg, so server-made chat lines follow the members' path. parse quietly drops input
 * that is not a JSON object, and text reads missing string fields as empty. The listener's default
 * methods let a room implement only the events it handles.
 */
package com.calrovel.live.room;

import android.content.Context;

import com.calrovel.live.activity.base.TCConstants;
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.model.BagGiftAnimModel;
import com.calrovel.live.model.BigRedModel;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.DanmakuEntity;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.live.GiftAnimationModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.luckystar.LuckyStarListModel;
import com.galmeto.base.bean.pk.PKCurrentResultModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.imengine.ImEngine;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.tencent.imsdk.TIMUserProfile;

/**
 * Reads a live room's IM traffic and tells the room what to show. Members' messages are the JSON that
 * ImEngine's sends make (a chat line, its kind in userAction: ImEngine.MSG_*). The server's own events come
 * as system messages, JSON with a userAction and the event's fields:
 * KICK {uid, msg}, MUTE {uid, isNoSpeek}, RED_PACKET, PK_START, PK_UPDATE {animation, pkScore, leftTime,
 * award}, PK_END, WORLD (the notice's fields), END_LIVE {avRoomId}, LUCKY_STAR (the room's running star),
 * ROOM_CLOSED {msg}, LIVE_BANNED {reason, endTime}, BIG_RED (BigRedModel), BAG_GIFT (BagGiftAnimModel),
 * PK_RESULT {pkScore}, GAME_RESULT {first, second, num}, GAME_MESSAGE {msg} (for the web game); or a chat line
 * in the members' form (a gift or a follow the server made). Anything else is not a room message and is
 * passed over.
 */
public class RoomMessageProcess {
    /**
     * These codes start at 280, above the members' codes that ChatLineModel lists (up to 276). A
     * system message with a code not listed here can therefore fall through to the members' path
     * without being taken for an event.
     */
    public static final int KICK = 280;
    public static final int MUTE = 281;
    public static final int RED_PACKET = 282;
    public static final int PK_START = 283;
    public static final int PK_UPDATE = 284;
    public static final int PK_END = 285;
    public static final int WORLD = 286;
    public static final int END_LIVE = 287;
    public static final int LUCKY_STAR = 288;
    public static final int ROOM_CLOSED = 289;
    public static final int LIVE_BANNED = 290;
    public static final int BIG_RED = 291;
    public static final int BAG_GIFT = 292;
    public static final int PK_RESULT = 293;
    public static final int GAME_RESULT = 294;
    public static final int GAME_MESSAGE = 295;

    /** What the room does with its messages. */
    public interface RoomGroupMsgListener {
        /** A member's chat line (counted). */
        void onChatCounted(ChatLineModel chatModel);

        /** A member entered, liked, followed the host or shared the room. */
        void onChatLineReceived(ChatLineModel model);

        /** A member left; groupName is the room's host. */
        void onUserExit(UserInfoModel userInfoModel, String groupId, String groupName);

        /** An entry effect to play: the whole message (msg holds svga, numColor, nameColor, userId, userName). */
        void onSvgaReceived(String data);

        void onGiftWithShell(GiftAnimationModel giftModel);

        void onDanmakuReceived(DanmakuEntity danMuModel);

        void showWorldNotice(AllWorldModel allWorldModel);

        /** The room's running lucky star (only the viewer's room shows it). */
        default void showLuckyStarList(LuckyStarListModel luckyStarModel) {
        }

        /** A mute changed: the event's JSON {uid, isNoSpeek}. */
        void onNoSpeakChanged(String data);

        void showRedPacketHint();

        void onPkStart();

        void onPkUpdate(String animation, String pkScore, int leftTime, String award);

        void onPkEnded();

        /** A member was kicked out of the room (only the viewer's room acts on it). */
        default void onUserKicked(String uid, String msg) {
        }

        /** The host ended the live of this room (only the viewer's room acts on it). */
        default void onEndLiveRequested(String avRoomId) {
        }

        /** The operators closed the room. */
        default void showRoomClosedDialog(String message) {
        }

        /** The operators banned the room's live until endTime (seconds). */
        default void showMuteDialog(String reason, long endTime) {
        }

        /** A big red packet was sent (in any live room). */
        default void onBigRedNotified(BigRedModel redModel) {
        }

        /** A member sent a prop from the bag. */
        default void onBagGiftReceived(BagGiftAnimModel bagGiftAnimModel) {
        }

        /** The running PK's scores changed. */
        default void onPkResult(CommonParseModel<PKCurrentResultModel> responseModel, boolean isShowResult) {
        }

        /** The game's round result: first where the God came down, second the reward, num how many won. */
        default void onGameResult(String first, String second, int num) {
        }

        /** The game's server's message for the web game. */
        default void sendGameMessage(String message) {
        }
    }

    /**
     * A single Gson instance is reused for every message.
     */
    private final Gson gson = new Gson();
    private final LiveModel liveModel;
    private final RoomGroupMsgListener listener;
    /**
     * False until setMyAgent is called, so the agent flags are hidden by default.
     */
    private boolean myAgent;

    public RoomMessageProcess(Context context, LiveModel liveModel, RoomGroupMsgListener listener) {
        this.liveModel = liveModel;
        this.listener = listener;
    }

    /** Whether the user is the host's agent: only an agent sees which senders are new agents or potential ones. */
    public void setMyAgent(boolean myAgent) {
        this.myAgent = myAgent;
    }

    public void processGroupMsg(int type, String groupId, TIMUserProfile senderProfile, String data) {
        JsonObject message = parse(data);
        if (message == null) {
            return;
        }
        // Gson maps the top-level keys onto the line. If userAction is absent it stays 0, which
        // matches no case, so the message is dropped.
        ChatLineModel line = gson.fromJson(message, ChatLineModel.class);
        // Because the flags are cleared here, listeners can show them without checking the
        // viewer's role.
        if (!myAgent) {
            line.isNewAgent = 0;
            line.isPotential = 0;
        }
        // A userAction with no case below makes no listener call.
        switch (line.userAction) {
            case ImEngine.MSG_CHAT:
                // sendFlag "1" is a private chat: only the member it is for sees it.
                JsonObject chat = parse(line.msg);
                // For example, sendFlag "1" with toUserId "42" reaches only the member whose id
                // string is "42".
                if (chat != null && "1".equals(text(chat, "sendFlag"))
                        && !UserInfoManager.INSTANCE.getUserIdtoString().equals(text(chat, "toUserId"))) {
                    return;
                }
                // Only chat lines go to onChatCounted. Entries, likes, follows and shares go to
                // onChatLineReceived instead, with their text replaced.
                listener.onChatCounted(line);
                break;
            case ImEngine.MSG_ENTER:
                // tell overwrites normal_Msg with a fixed constant, so any text the sender
                // included is replaced.
                tell(line, TCConstants.ENTERED);
                break;
            case ImEngine.MSG_LIKE:
                tell(line, TCConstants.LIKED);
                break;
            case ImEngine.MSG_FOLLOW:
                tell(line, TCConstants.FOLLOWED_ANCHOR);
                break;
            case ImEngine.MSG_SHARE:
                tell(line, TCConstants.SHARED_ANCHOR);
                break;
            case ImEngine.MSG_LEAVE:
                // A bare user is rebuilt from the line's id, name and avatar; its other fields
                // stay at their defaults.
                UserInfoModel user = new UserInfoModel();
                user.setUid(line.userId);
                user.setNickname(line.nickName);
                user.setAvatar(line.headPic);
                // The host's uid is passed in the parameter the listener calls groupName.
                listener.onUserExit(user, groupId, liveModel.getHost().getUid());
                break;
            case ImEngine.MSG_ENTRY_EFFECT:
                // The raw string is passed on, so the listener reads the effect's fields from msg
                // itself.
                listener.onSvgaReceived(data);
                break;
            case ImEngine.MSG_GIFT:
                // line.msg holds the body as a JSON string; Gson parses it into the model, and a
                // null msg gives null.
                listener.onGiftWithShell(gson.fromJson(line.msg, GiftAnimationModel.class));
                break;
            case ImEngine.MSG_CUSTOM:
                listener.onDanmakuReceived(gson.fromJson(line.msg, DanmakuEntity.class));
                break;
        }
    }

    public void processSystemMsg(String groupId, String data) {
        JsonObject event = parse(data);
        // Without a userAction the event cannot be routed, so it is dropped rather than passed to
        // processGroupMsg.
        if (event == null || !event.has("userAction")) {
            return;
        }
        switch (event.get("userAction").getAsInt()) {
            case KICK:
                // Missing fields reach the listener as empty strings, not null.
                listener.onUserKicked(text(event, "uid"), text(event, "msg"));
                break;
            case MUTE:
                // The whole event string is passed on; the listener reads uid and isNoSpeek
                // itself.
                listener.onNoSpeakChanged(data);
                break;
            case RED_PACKET:
                listener.showRedPacketHint();
                break;
            case PK_START:
                listener.onPkStart();
                break;
            case PK_UPDATE:
                // leftTime must be present and numeric. The string fields fall back to empty.
                listener.onPkUpdate(text(event, "animation"), text(event, "pkScore"),
                        event.get("leftTime").getAsInt(), text(event, "award"));
                break;
            case PK_END:
                listener.onPkEnded();
                break;
            case WORLD:
                // The event's own keys fill the model, so nickName and content sit at the top
                // level beside userAction.
                listener.showWorldNotice(gson.fromJson(event, AllWorldModel.class));
                break;
            case LUCKY_STAR:
                listener.showLuckyStarList(gson.fromJson(event, LuckyStarListModel.class));
                break;
            case END_LIVE:
                listener.onEndLiveRequested(text(event, "avRoomId"));
                break;
            case ROOM_CLOSED:
                listener.showRoomClosedDialog(text(event, "msg"));
                break;
            case LIVE_BANNED:
                listener.showMuteDialog(text(event, "reason"), event.get("endTime").getAsLong());
                break;
            case BIG_RED:
                listener.onBigRedNotified(gson.fromJson(event, BigRedModel.class));
                break;
            case BAG_GIFT:
                listener.onBagGiftReceived(gson.fromJson(event, BagGiftAnimModel.class));
                break;
            case PK_RESULT:
                // Wraps the event in a fresh CommonParseModel with only data set, and passes false
                // for isShowResult on every PK_RESULT.
                CommonParseModel<PKCurrentResultModel> result = new CommonParseModel<>();
                result.data = gson.fromJson(event, PKCurrentResultModel.class);
                listener.onPkResult(result, false);
                break;
            case GAME_RESULT:
                // num must be present and numeric.
                listener.onGameResult(text(event, "first"), text(event, "second"), event.get("num").getAsInt());
                break;
            case GAME_MESSAGE:
                listener.sendGameMessage(text(event, "msg"));
                break;
            default:
                // Unknown codes take the members' path, where data is parsed a second time. A
                // server-made gift or follow line is routed like a member's, and anything matching
                // neither set is dropped there.
                processGroupMsg(0, groupId, null, data);
        }
    }

    /**
     * Replaces the sender's text with the given constant before the listener sees the line.
     */
    private void tell(ChatLineModel line, String text) {
        line.normal_Msg = text;
        listener.onChatLineReceived(line);
    }

    /** The JSON object data holds, else null. */
    private static JsonObject parse(String data) {
        // A null string gives null without calling the parser.
        try {
            JsonElement element = data == null ? null : JsonParser.parseString(data);
            // Arrays, primitives and JSON null also give null, so callers only ever handle
            // objects.
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            // Malformed JSON is caught here, and the message is treated as not meant for the room.
            return null;
        }
    }

    /**
     * Missing keys and JSON null both give an empty string, so callers can use equals without a
     * null check. A number comes back as its text, so 5 becomes "5".
     */
    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
