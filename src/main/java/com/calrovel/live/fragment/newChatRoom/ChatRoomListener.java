/*
 * The methods with bodies, from startPush on, are empty no-ops, so a room that gets no push,
 * camera, audio, group or link-mic events need not override them. Every abstract method must be
 * implemented by each room.
 */
package com.calrovel.live.fragment.newChatRoom;

import com.calrovel.live.model.AllDanmuModel;
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.model.BagGiftAnimModel;
import com.calrovel.live.model.BigRedModel;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.DanmakuEntity;
import com.galmeto.base.bean.RewardInfoModel;
import com.galmeto.base.bean.RewardWinModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.live.GiftAnimationModel;
import com.galmeto.base.bean.live.UinfoModel;
import com.galmeto.base.bean.luckystar.LuckyStarListModel;
import com.galmeto.base.bean.luckystar.WrapLuckyStarModel;
import com.galmeto.base.bean.pk.PKCurrentResultModel;

/**
 * What a live room's screen can ask of its room fragment: leave it, and the room's notices, PK, lucky
 * star, game and display calls. The host's and the viewer's room add their own (the defaults).
 */
public interface ChatRoomListener {
    void leaveRoom();

    void onLeaveComplete();

    void onHostLeave();

    void onEnterComplete();

    void onKickedOut();

    void onKickedNotice();

    void onMuteChanged(boolean isMuted);

    void showMuteDialog(String reason, long endTime);

    void showMuteNotice(String tipContent);

    void showRoomClosedDialog(String message);

    void showCommDialog(String message);

    void dismissCommDialog();

    void onStopLive();

    void onBigRedNotified(BigRedModel redModel);

    void showBigRed(BigRedModel entity);

    void showDanmaku(boolean isVip, DanmakuEntity chatDanMuModel);

    void showAllDanmu(AllDanmuModel danmuModel, DanmakuEntity danMuModel);

    void showWorldMessage(boolean isVip, AllWorldModel allWorldModel);

    void onChatLineEcho(ChatLineModel model);

    /**
     * Takes the same pair of isNewShell and GiftAnimationModel that GiftDialog.OnGiftListener and
     * FirstGiftView.FirstGiftListener pass on, so a room can hand a sent gift straight through.
     */
    void onGiftAnimReceived(GiftAnimationModel giftModel, boolean isNewShell);

    void onBagGiftReceived(BagGiftAnimModel bagGiftAnimModel);

    void onPkResult(CommonParseModel<PKCurrentResultModel> responseModel, boolean isShowResult);

    void setPkState(boolean state);

    void closeLinkMicFragment();

    void onRewardInfo(RewardInfoModel model);

    void onRewardWin(RewardWinModel model);

    void showLuckyStarList(LuckyStarListModel luckyStarModel);

    void showLuckyStarWrap(WrapLuckyStarModel wrapLuckyStarModel);

    void showRankDialog(int rank, String differ);

    /**
     * Takes the same three values as GameDialog.updateGame, so a room can forward a round's result
     * to an open game dialog unchanged.
     */
    void onGameResult(String first, String second, int num);

    /**
     * Takes one message string, as GameWebDialogFragment.sendMessage does.
     */
    void sendGameMessage(String message);

    void onGameOpened();

    void onGameClosed();

    void onGameMessage(String message);

    void onWebMessage(String message);

    void onRoomNotice(String notice);

    void onNotice(String message);

    void onUserEnter(UinfoModel userinfo, String liveId);

    void onRefresh();

    /**
     * The only call here that returns a value; every other call is one-way.
     */
    boolean isMember(String uid);

    void setPageSource(String pageSource);

    void setTopTitle(String text);

    void setTopBadge(String badge);

    void setNewShellShown(boolean isShow);

    void forwardHostMessage(String uid);

    void forwardNotice(String data);

    void forwardRoomMessage(String message);

    void forwardGiftMessage(String giftModel);

    /**
     * Like every method below it, this does nothing unless an implementation overrides it.
     */
    default void startPush() {
    }

    default void onRoomEntered(String roomInfo, String roomId, String anchorAvatar) {
    }

    default void onGroupInfo(String roomName, String roomAnouce) {
    }

    default void onGroupMemberChanged(String groupId, String data) {
    }

    default void onNoticeReceived(String notice) {
    }

    default void onErrorReceived(String error) {
    }

    default void onCameraChanged(boolean isCameraOff) {
    }

    default void onAudioChanged(boolean isAudioOff) {
    }

    default void onStateReset() {
    }

    default void onChatMessage(String msg) {
    }

    default void setChatLinkMic(boolean open) {
    }

    default void onMicStateChanged(boolean enabled) {
    }

    default void onLinkMicUserLeft(String roomId, String uid) {
    }
}
