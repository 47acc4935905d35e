/*
 * Turns each incoming message into a DanmuBase item, adds it at the top margin of the next lane
 * and starts its flight across the view's width. Every kind of message shares the same lanes,
 * which go 0, 1, 2 and back to 0. Only a danmaku from another room passes a LiveModel to
 * DanmuBase, along with the click handler set here. clear cancels the running animations and
 * removes every item.
 */
package com.calrovel.live.room.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calrovel.live.model.AllDanmuModel;
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.model.BigRedModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.view.danmu.DanmuBase;
import com.calrovel.live.view.danmu.DanmuBase.DanmuOnClick;
import com.galmeto.base.bean.live.LiveModel;

/**
 * The room's danmaku layer: paid danmaku, danmaku from other rooms (tap to go there), world
 * notices and big red packets cross it in turn over LANES lanes.
 */
public class DanmuAnimView extends FrameLayout {
    /**
     * fly turns lane n into a top margin of n * 28 dp in pixels; for example, lane 2 at a density
     * of 3 gives 168 px.
     */
    private static final int LANES = 3;
    private static final int LANE_HEIGHT_DP = 28;

    public interface OnDanmuNotifyListener {
        /** A line for the gift-info strip. */
        void onGiftInfo(GiftInfoMsgModel msgModel);
    }

    private DanmuOnClick danmuOnClick;
    private OnDanmuNotifyListener notifyListener;
    /**
     * Lane for the next item, always between 0 and LANES - 1.
     */
    private int nextLane;

    public DanmuAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDanmuOnClick(DanmuOnClick danmuOnClick) {
        this.danmuOnClick = danmuOnClick;
    }

    public void setOnDanmuNotifyListener(OnDanmuNotifyListener listener) {
        notifyListener = listener;
    }

    public void showDanmaku(boolean isVip, DanmakuEntity danmaku) {
        fly(danmaku.nickName + ": " + danmaku.content, isVip ? Color.YELLOW : Color.WHITE, null);
    }

    /** A danmaku from any room; one from another room than avRoomId takes the viewer there when tapped. */
    public void showAllDanmu(AllDanmuModel allDanmu, DanmakuEntity danmaku, String avRoomId, Activity activity) {
        // A model with no liveModel, or one whose avRoomId equals this room's, passes null as the
        // room.
        boolean elsewhere = allDanmu.liveModel != null && !allDanmu.liveModel.getAvRoomId().equals(avRoomId);
        fly(danmaku.nickName + ": " + danmaku.content, Color.CYAN, elsewhere ? allDanmu.liveModel : null);
    }

    public void showWorld(boolean isVip, AllWorldModel world) {
        fly(world.nickName + ": " + world.content, isVip ? Color.YELLOW : Color.GREEN, null);
    }

    public void showWorldNotice(AllWorldModel world) {
        fly("【公告】" + world.content, Color.GREEN, null);
    }

    /** A big red packet crosses the room; while the room is live it also goes to the gift-info strip. */
    public void showBigRed(BigRedModel bigRed) {
        fly(bigRed.nickName + " 发了一个大红包", Color.RED, null);
        // The gift-info line goes out only when a notify listener is set; the danmaku flies either
        // way.
        if (bigRed.isLive() && notifyListener != null) {
            GiftInfoMsgModel line = new GiftInfoMsgModel();
            line.setSenderName(bigRed.nickName);
            line.setGiftName("大红包");
            line.setGiftCount("1");
            notifyListener.onGiftInfo(line);
        }
    }

    public void clear() {
        // Cancels each item's view animation before all the items are removed.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().cancel();
        }
        removeAllViews();
    }

    private void fly(String text, int color, LiveModel room) {
        DanmuBase item = new DanmuBase(getContext(), text, color, room, danmuOnClick);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (nextLane * LANE_HEIGHT_DP * getResources().getDisplayMetrics().density);
        nextLane = (nextLane + 1) % LANES;
        addView(item, params);
        // Uses getWidth, which is 0 before the view has been laid out.
        item.fly(getWidth());
    }
}
