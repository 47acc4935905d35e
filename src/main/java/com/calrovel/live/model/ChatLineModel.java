/*
 * Builds chat lines for the current user's own actions. Each method passes a user, a message kind
 * and a fixed text to fill, which stamps the user's id, avatar, name and VIP level, the app's
 * new-agent and potential flags, and the text. fill then returns the same object, for chaining.
 * setFirstLike makes a fresh line; the other two fill the line they are called on.
 */
package com.calrovel.live.model;

import com.calrovel.live.application.App;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.imengine.ImEngine;

/**
 * One line of the room's chat: its kind (userAction: 10 system, 266 tip, else ImEngine.MSG_*: 260 chat,
 * 261 entering, 262 leaving, 263 first like, 276 entry effect), the sender, the shown text (normal_Msg) and
 * the message body as JSON (msg, a MsgModel).
 */
public class ChatLineModel {
    public int userAction;
    public int userId;
    public String headPic;
    public String nickName;
    public String vipLevel;
    public int isNewAgent;
    public int isPotential;
    public String normal_Msg;
    public String msg;

    /** The current user's first like in the room. */
    public static ChatLineModel setFirstLike() {
        return new ChatLineModel().fill(UserInfoManager.INSTANCE.getUserInfo(), ImEngine.MSG_LIKE, "点亮了爱心");
    }

    /** The current user entering the room. */
    public ChatLineModel setEnterRoomMedel() {
        return fill(UserInfoManager.INSTANCE.getUserInfo(), ImEngine.MSG_ENTER, "进入了直播间");
    }

    /** The user leaving the room's group. */
    public ChatLineModel setExitRoomMedel(UserInfoModel user, String groupId) {
        return fill(user, ImEngine.MSG_LEAVE, "离开了直播间");
    }

    private ChatLineModel fill(UserInfoModel user, int action, String text) {
        userAction = action;
        userId = user.getUid();
        headPic = user.getAvatar();
        nickName = user.getNickname();
        vipLevel = user.getVip_level();
        // The booleans become 1 or 0, so the flags travel as ints. RoomMessageProcess sets them
        // back to 0 on the receiving side unless the viewer is the host's agent.
        isNewAgent = App.isNewAgent ? 1 : 0;
        isPotential = App.isPotential ? 1 : 0;
        normal_Msg = text;
        return this;
    }
}
