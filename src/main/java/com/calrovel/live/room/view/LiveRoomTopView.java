/*
 * Builds the top bar from its layout and keeps per-room state: the host id, the seconds in the
 * room, the members, and the host's shells and points. After startTick, a main-thread Handler runs
 * tick each second, raising seconds, showing it and reporting it, until stopTick or ON_DESTROY.
 * clear resets everything for the next room and also runs once at construction. Avatars and labels
 * forward taps to OnTopViewClickListener, which must be set before the first tap. The shells start
 * from the server's daily value and grow locally with each gift passed to updateGift.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.room.adapter.MemberOnlineAdapter;
import com.calrovel.live.utils.Utility;
import com.galmeto.base.bean.live.EntenModel;
import com.galmeto.base.bean.live.GiftAnimationModel;
import com.galmeto.base.bean.live.HotRankModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.live.MemberModel;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's top bar: the host with the follow button, the online members' avatars and count, the
 * host's shells of the day and hot rank, the time in the room (ticking each second until the
 * lifecycle ends), a notice and the user's car.
 */
public class LiveRoomTopView extends LinearLayout implements LifecycleObserver {

    public interface OnTimeTickListener {
        void onTimeTick(int second);
    }

    public interface OnTopViewClickListener {
        /** A member's avatar: that user and the room's host. */
        void onUserClick(String uid, String hostId);

        void onGuardianClick();

        void onHostClick();

        void onHotRankClick();

        void onCharmRankClick();

        void onFollowClick();

        void onMemberClick();

        void onCloseClick();
    }

    /**
     * Posts on the main looper, so tick can update timeText directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MemberModel> members = new ArrayList<>();
    private final MemberOnlineAdapter memberAdapter;
    private final TextView hostText, followButton, memberCount, shellText, hotText, timeText, noticeText, carText;
    private OnTimeTickListener tickListener;
    private OnTopViewClickListener clickListener;
    /**
     * Stays empty until setRoomInfo sees a host, and is passed along with each avatar tap.
     */
    private String hostId = "";
    /**
     * Seconds since the ticking began. clear resets it to 0; startTick does not.
     */
    private int seconds;
    /**
     * Running shell total: the server's value plus each gift added by updateGift.
     */
    private long dailyShell;
    /**
     * Kept as the server's text and shown as it is; empty input is stored as "0".
     */
    private String dailyPoints = "0";
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            timeText.setText(Utility.formatDuration(seconds));
            if (tickListener != null) {
                tickListener.onTimeTick(seconds);
            }
            // Reposts itself, so ticking goes on until removeCallbacks is called.
            handler.postDelayed(this, 1000);
        }
    };

    public LiveRoomTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.live_room_top_view, this);
        hostText = findViewById(R.id.tvTopHost);
        followButton = findViewById(R.id.btnTopFollow);
        memberCount = findViewById(R.id.tvTopMembers);
        shellText = findViewById(R.id.tvTopShell);
        hotText = findViewById(R.id.tvTopHot);
        timeText = findViewById(R.id.tvTopTime);
        noticeText = findViewById(R.id.tvTopNotice);
        carText = findViewById(R.id.tvTopCar);
        RecyclerView memberList = findViewById(R.id.rvTopMembers);
        memberList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        memberAdapter = new MemberOnlineAdapter(context, R.layout.item_member_online, members) {
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                String uid = members.get(position).getUid();
                // uid is read at bind time but hostId at tap time, so a later setRoomInfo changes
                // the host that is passed.
                holder.itemView.setOnClickListener(v -> clickListener.onUserClick(uid, hostId));
            }
        };
        memberList.setAdapter(memberAdapter);
        hostText.setOnClickListener(v -> clickListener.onHostClick());
        followButton.setOnClickListener(v -> clickListener.onFollowClick());
        memberCount.setOnClickListener(v -> clickListener.onMemberClick());
        findViewById(R.id.btnTopClose).setOnClickListener(v -> clickListener.onCloseClick());
        shellText.setOnClickListener(v -> clickListener.onCharmRankClick());
        hotText.setOnClickListener(v -> clickListener.onHotRankClick());
        findViewById(R.id.tvTopGuardian).setOnClickListener(v -> clickListener.onGuardianClick());
        // Runs after memberAdapter exists, because clear notifies it.
        clear();
    }

    public void setOnTimeTickListener(OnTimeTickListener listener) {
        tickListener = listener;
    }

    public void setOnTopViewClickListener(OnTopViewClickListener listener) {
        clickListener = listener;
    }

    public void startTick() {
        // Removing first leaves only one tick pending, so calling startTick twice does not double
        // the rate.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void stopTick() {
        handler.removeCallbacks(tick);
    }

    /** Empties the bar for the next room; the time in the room starts again from 0. */
    public void clear() {
        // Resetting seconds does not stop a running tick; the count simply goes on from 0.
        seconds = 0;
        timeText.setText(Utility.formatDuration(0));
        members.clear();
        memberAdapter.notifyDataSetChanged();
        memberCount.setText("0");
        setDailyShell("0");
        dailyPoints = "0";
        hotText.setText("热度");
        noticeText.setVisibility(GONE);
        carText.setVisibility(GONE);
        followButton.setVisibility(GONE);
    }

    public void setRoomInfo(boolean isLiver, LiveModel roomInfo, EntenModel enterInfo) {
        // Without a host, hostId and the name label keep their previous values.
        if (roomInfo != null && roomInfo.getHost() != null) {
            hostId = roomInfo.getHost().getUid();
            hostText.setText(roomInfo.getHost().getUsername());
        }
        // Follow shows only on a viewer's bar whose enter info says not followed; the host's own
        // bar, or missing enter info, hides it.
        followButton.setVisibility(isLiver || enterInfo == null || enterInfo.isFollowed() ? GONE : VISIBLE);
    }

    public void setFollowed() {
        followButton.setVisibility(GONE);
    }

    public void setUnfollowed() {
        followButton.setVisibility(VISIBLE);
    }

    /** The server's page of online members and its counts (count: everyone shown as online). */
    public void setMembers(List<MemberModel> list, int count, int realCount) {
        members.clear();
        if (list != null) {
            members.addAll(list);
        }
        memberAdapter.notifyDataSetChanged();
        // Shows the larger of the two counts; for example, count 50 with realCount 62 shows 62.
        memberCount.setText(String.valueOf(Math.max(count, realCount)));
    }

    /** The host's place in the hot list. */
    public void setHotRank(HotRankModel rank) {
        // A rank of 0 or less means the host is off the list.
        hotText.setText(rank.getRank() > 0 ? "热度第" + rank.getRank() + "名" : "热度未上榜");
    }

    /** The user's car and when it expires; nothing shows without an expiry. */
    public void setCarInfo(String car, String expireTime) {
        // An empty or null expireTime hides the car. The text is still set, but it is not seen.
        carText.setVisibility(TextUtils.isEmpty(expireTime) ? GONE : VISIBLE);
        carText.setText("座驾 " + car + " 至 " + expireTime);
    }

    public void setNotice(String notice) {
        noticeText.setVisibility(TextUtils.isEmpty(notice) ? GONE : VISIBLE);
        noticeText.setText(notice);
    }

    /** The host's shells of the day, as the server counts them. */
    public void setDailyShell(String shell) {
        // An empty, null or non-numeric string counts as 0, since Long.parseLong throws
        // NumberFormatException for each of them.
        try {
            dailyShell = Long.parseLong(shell);
        } catch (NumberFormatException e) {
            dailyShell = 0;
        }
        showShell();
    }

    public void setDailyPoints(String points) {
        dailyPoints = TextUtils.isEmpty(points) ? "0" : points;
        showShell();
    }

    /** A gift to the host counted here: its price times its count adds to the shells. */
    public void updateGift(GiftAnimationModel gift) {
        try {
            // Adds the price times the count, with the count at least 1: price "20" with count 3
            // adds 60, and with count 0 adds 20. A price that is not a whole number leaves the
            // total and the label unchanged.
            dailyShell += Long.parseLong(gift.getPrice()) * Math.max(1, gift.getGiftCount());
        } catch (NumberFormatException e) {
            return;
        }
        showShell();
    }

    private void showShell() {
        shellText.setText("贝壳 " + dailyShell + " 积分 " + dailyPoints);
    }
}
