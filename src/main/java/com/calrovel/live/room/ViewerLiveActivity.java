/*
 * Runs the viewer side of a live room. It reads a room list from the launch extras, drops password
 * rooms and shows the rest in a vertical RecyclerView pager that starts near Integer.MAX_VALUE /
 * 2. Each selected page supplies its own player view, which gets the shared pull-play controller;
 * the room at roomIndex is then played from its second stream URL and its chat group is joined,
 * and releasing a page leaves that group. A ViewerLiveFragment sits in a two-page ViewPager inside
 * a container view handed to the pager manager, and it receives the current LiveModel. Player
 * events and the NewChatRoomInterface callbacks pause, resume, replay or drop rooms, and running
 * out of rooms closes the activity.
 */
package com.calrovel.live.room;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pince.json.JsonUtil;
import com.pince.lifcycleliveav.em.PlayAutoAdjust;
import com.pince.lifcycleliveav.pullPalyer.ILivePlayer;
import com.pince.lifcycleliveav.pullPalyer.IPullPlayController;
import com.pince.lifcycleliveav.pullPalyer.LifcycleTXLivePlayer;
import com.pince.logger.LogUtil;
import com.pince.toast.ToastUtil;
import com.pince.ut.SpUtil;
import com.calrovel.live.BroadcastReceiver.CallPhoneManager;
import com.calrovel.live.R;
import com.calrovel.live.web.WebActivity;
import com.calrovel.live.activity.roomInterface.NewChatRoomInterface;
import com.calrovel.live.adapter.NewMyFragmentPagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.external.firstrecharge.NewFirstRechargeDialog;
import com.calrovel.live.external.splash.SplashActivity;
import com.calrovel.live.fragment.newChatRoom.ChatRoomListener;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.linkmic.LinkMicRequestModel;
import com.calrovel.live.room.fragment.BaseRoomLiveFragment;
import com.calrovel.live.room.fragment.EmptyCoverFragment;
import com.calrovel.live.room.fragment.ViewerLiveFragment;
import com.calrovel.live.room.view.LinkMicTCVideoView;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.room.viewpage.PagerLayoutManager;
import com.calrovel.live.room.viewpage.VerticalAdapter;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.PubUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.CustomDialog;
import com.calrovel.live.view.LinkMicDialog;
import com.calrovel.live.view.RoomViewPager;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.live.VoiceAudienceModel;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.im.call.JoinGroupListener;
import com.galmeto.im.call.QuitGroupListener;
import com.galmeto.imengine.ImEngine;
import com.tencent.rtmp.TXLiveConstants;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@NBSInstrumented
public class ViewerLiveActivity extends BaseActivity<LiveRoomViewModel> implements NewChatRoomInterface , LinkMicTCVideoView.OnLinkMicListener, CallPhoneManager.PhoneStatusListenter, NewFirstRechargeDialog.FirstRechargeListener {
    private LinkMicTCVideoView linkMicView;
    private Animation coverAnimation;
    /**
     * coverView is the cover image of the page now selected. onPageSelected moves the previous one
     * into lastCoverView before taking the new page's cover, and a later show or play makes
     * lastCoverView visible again if it had been hidden.
     */
    private View coverView,

            lastCoverView;
    private ViewGroup containerView;
    /**
     * Not created here: each onPageSelected replaces it with the player view found in the selected
     * item and calls initPlayer on it, so it stays null until the first page is selected.
     */
    private LifcycleTXLivePlayer player;
    private RecyclerView recyclerView;
    private VerticalAdapter verticalAdapter;
    private MainPullPlayController pullPlayController;
    private TextView watermarkView;
    private LinearLayout liveToastLayout;
    private RelativeLayout liveBgLayout;
    /**
     * Index into roomList, not the pager position; after the first page it is set from the
     * position passed to onPageSelected.
     */
    private int roomIndex;
    public String signCoinNum;
    private LiveModel currentRoom;
    /**
     * Counts network disconnects since the last warning dialog; handlePlayInterrupted resets it to
     * 0 once the dialog is shown.
     */
    private int networkWarnCount;
    private CustomDialog networkDialog;
    private NewMyFragmentPagerAdapter pagerAdapter;
    private RoomViewPager roomViewPager;
    private PagerLayoutManager pagerLayoutManager;
    public ViewerLiveFragment viewerFragment;
    private EmptyCoverFragment emptyCoverFragment;
    /**
     * Because the count is a field of the activity, every RoomJoinListener shares it, so a retry's
     * listener sees the count left by the failure that started that retry.
     */
    int joinRetryCount = 0;// 直播间加入重试次数
    /**
     * Pager start position computed by findCurrentRoomIndex; its remainder modulo the list size
     * equals roomIndex.
     */
    private int loopPosition;
    public ChatRoomListener chatRoomListener;

    /**
     * A fresh instance is passed to each joinGroup call. It keeps no state of its own and works
     * only through joinRetryCount and currentRoom.
     */
    private class RoomJoinListener implements JoinGroupListener {
        @Override
        public void onJoinGroupSuccess(String currentgroupId) {
            joinRetryCount = 0;
        }

        /**
         * For the current room, one retry is made (count 1). The second failure resets the count
         * and drops the room; a join that succeeds resets it too. Errors for other rooms only lead to a toast, and only when errno is
         * 6014.
         */
        @Override
        public void onJoinGroupError(int errno, String errmsg, String rid) {
            // 当前房间加入消息组失败时重试，超过次数则移除该房间
            if (currentRoom != null && rid.equals(currentRoom.getChatRoomId())) {
                joinRetryCount++;
                if (joinRetryCount < 2) {
                    viewModel.joinGroup(currentRoom.getChatRoomId(), new RoomJoinListener());
                } else {
                    joinRetryCount = 0;
                    removeCurrentRoom();
                }
                return;
            }
            if (errno == 6014) {
                ToastUtil.show(getApplicationContext(), "加入房间失败\n");
            }
        }
    }

    /**
     * Replaced by the intent's list in initRoomPager and then filtered; initRoomPager leaves it
     * with at least one room, and removeCurrentRoom and onLiveModelLoaded change it afterwards.
     */
    private ArrayList<LiveModel> roomList = new ArrayList<>();
    boolean isInitialized = false;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private String currentStreamUrl = null;//这个Url是要播放的url。
    public String liveStatus = "1";//fragment传过来的值确认是否是直播中的。1是直播，2为断流停播状态。
    public String enterType = "";
    /**
     * Used only for the first page. It passes the room to the fragment through arguments, while
     * playCurrentRoom calls updateLiveModel on a fragment that already exists.
     */
    private void showCurrentRoom() {
        currentRoom = roomList.get(roomIndex);
        if ("2".equals(liveStatus)) {
            coverView.setVisibility(View.GONE);
            watermarkView.setVisibility(View.GONE);
            watermarkView.setText("ID：" + currentRoom.getHost().getUid());
            liveToastLayout.setVisibility(View.VISIBLE);
            // Only this first-page path sets the changed-room background; playCurrentRoom leaves
            // liveBgLayout as it is.
            liveBgLayout.setBackgroundResource(R.drawable.bg_room_change);
        } else {
            // Playback uses element 1 of the stream URL list, so each played room needs at least
            // two entries. The URL is kept in currentStreamUrl for replayPush.
            player.setPlayAutoAdjust(PlayAutoAdjust.QuicknessMODEL);
            player.setTXLivePlayConfig(false);
            player.startPlay(currentRoom.getSteamurl().get(1));
            currentStreamUrl = currentRoom.getSteamurl().get(1);
            liveToastLayout.setVisibility(View.GONE);
        }
        if (viewerFragment != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("liveModel", currentRoom);
            bundle.putString("signCoinNum", signCoinNum);
            bundle.putString("liveStatus", liveStatus);
            bundle.putString("enterType", enterType);
            viewerFragment.setArguments(bundle);
        }
        if (lastCoverView != null) {
            if (lastCoverView.getVisibility() == View.GONE) {
                lastCoverView.setVisibility(View.VISIBLE);
            }
        }
        // The group join happens on every room shown. Its failures go to RoomJoinListener, which
        // can retry or drop the room.
        viewModel.joinGroup(currentRoom.getChatRoomId(), new RoomJoinListener());
    }

    /**
     * Sets roomIndex to the last entry whose AV room id matches currentRoom's and leaves it
     * unchanged when none matches, then places loopPosition near the middle of the int range.
     */
    private void findCurrentRoomIndex() {
        int listSize = roomList.size();
        for (int i = 0; i < listSize; i++) {
            if (roomList.get(i).getAvRoomId().equals(currentRoom.getAvRoomId())) {
                roomIndex = i;
            }
        }
        // 转到中间位置
        loopPosition = Integer.MAX_VALUE / 2 / listSize * listSize + roomIndex;
    }

    /**
     * Reads the extras written by start, filters the rooms and builds the vertical pager. It must
     * run before initViews, which reads enterType, and before the reload listener is set on
     * pagerLayoutManager.
     */
    private void initRoomPager() {
        Bundle bundle = getIntent().getExtras();
        roomList = bundle.getParcelableArrayList("roomList");
        signCoinNum = bundle.getString("fragmentData");
        liveStatus = bundle.getString("fragmentType");
        enterType = bundle.getString("enterDataType");
        currentRoom = (LiveModel) bundle.getSerializable("chatRoomMsg");
        // Without a starting room nothing is set up, and the pager fields stay null.
        if (currentRoom == null) return;
        // A missing list becomes a one-room list that holds the starting room.
        if (roomList == null) {
            roomList = new ArrayList<>();
            roomList.add(currentRoom);
        }
        Iterator<LiveModel> iterator = roomList.iterator();
        // Rooms whose password flag is "1" are removed through the iterator, which avoids a
        // ConcurrentModificationException during the loop.
        while (iterator.hasNext()) {
            LiveModel live = iterator.next();
            //不显示密码房间
            if (live.getRoom_password().equals("1")) {
                iterator.remove();
            }
        }
        //如果当前房间为密码房间 则roomList重新赋值
        if (currentRoom.getRoom_password().equals("1")) {
            roomList.clear();
            roomList.add(currentRoom);
        }
        // When every listed room was filtered out, the starting room is put back, so
        // findCurrentRoomIndex and roomList.get(roomIndex) have at least one entry to work with.
        if (roomList.isEmpty()) { //空集合的问题
            roomList.add(currentRoom);
        }
        pullPlayController = new MainPullPlayController();
        findCurrentRoomIndex();
        recyclerView = (RecyclerView) findViewById(R.id.rv_viewpage);

        liveToastLayout = (LinearLayout) findViewById(R.id.llLiveToast);//当不在线的提示
        liveBgLayout = (RelativeLayout) findViewById(R.id.rlLiveBg);

        // Vertical swiping is turned off while the link-mic view reports a multi-person link;
        // otherwise the default rule applies.
        pagerLayoutManager = new PagerLayoutManager(this, RecyclerView.VERTICAL) {

            @Override
            public boolean canScroll() {
                return linkMicView != null && linkMicView.getIsMultiLinkMic() ? false : super.canScroll();
            }
        };

        recyclerView.setLayoutManager(pagerLayoutManager);
        recyclerView.setAnimation(null);
        verticalAdapter = new VerticalAdapter();
        verticalAdapter.setNewData(roomList);
        recyclerView.setAdapter(verticalAdapter);
        // The pager opens at loopPosition rather than at roomIndex.
        pagerLayoutManager.setInitPosition(loopPosition);
    }

    /**
     * Used when playback reports its end. Confirming drops the room and moves to the next one,
     * while cancel leaves the ended room on screen.
     */
    private void showLiveEndedDialog() {
        watermarkView.setVisibility(View.GONE);
        CustomDialog dialog = new CustomDialog(ViewerLiveActivity.this);
        dialog.setDialogTitle("直播提示");
        dialog.setDialogMessage("直播已结束!");
        dialog.setDialogClickListener(new CustomDialog.OnClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                removeCurrentRoom();
            }
        });
        dialog.showDialog();
    }

    /**
     * The first counted disconnect, and any that comes before networkDialog exists, restarts the
     * stream at once. The second one shows the warning dialog and resets the count. Example:
     * disconnects 1 and 2 give a restart and then the dialog, and a third starts again from count
     * 1 with a restart.
     */
    private void handlePlayInterrupted() {
        networkWarnCount++;
        if (networkDialog != null && networkWarnCount >= 2) {
            networkWarnCount = 0;
            networkDialog.setDialogTitle("提示");
            networkDialog.setDialogMessage("当前主播的网络状态不佳!");
            networkDialog.setSingleButtonMode();
            networkDialog.setDialogClickListener(new CustomDialog.OnClickListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    // Confirming tells the room listener to leave before the room is removed from
                    // the list.
                    if (chatRoomListener != null) {
                        chatRoomListener.leaveRoom();
                    }
                    removeCurrentRoom();
                }
            });
            networkDialog.showDialog();
        } else {
            player.setPlayAutoAdjust(PlayAutoAdjust.QuicknessMODEL);
            player.setTXLivePlayConfig(false);
            player.startPlay(currentRoom.getSteamurl().get(1));
        }
    }

    /**
     * 1 means the first-recharge dialog may be shown and 2 that it has been shown;
     * onRechargeCancel and openRechargePage set it back to 1.
     */
    int rechargePromptState = 1;

    /**
     * Shows the dialog at most once until the state is reset to 1. The dialog is created on first
     * use and reused afterwards.
     */
    private void showFirstRechargeDialog() {
        if (rechargePromptState == 1) {
            rechargePromptState = 2;
            if (firstRechargeDialog == null) {
                firstRechargeDialog = NewFirstRechargeDialog.Companion.newInstance();
            }
            firstRechargeDialog.setFirstRechargeListener(this);
            firstRechargeDialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    private NewFirstRechargeDialog firstRechargeDialog;

    /**
     * Runs on the first video frame. It attaches a fade animation to the cover and hides the cover
     * when that animation ends.
     */
    private void onPlayStarted() {
        watermarkView.setVisibility(View.GONE);
        watermarkView.setText("ID：" + currentRoom.getHost().getUid());
        coverAnimation = AnimationUtils.loadAnimation(ViewerLiveActivity.this, R.anim.cover_alpha);
        coverView.setAnimation(coverAnimation);
        coverAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                coverView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Used for every page after the first and after a room is removed or loaded. Unlike
     * showCurrentRoom, it pushes the room to the existing fragment with updateLiveModel, and it
     * also joins the room's group.
     */
    private void playCurrentRoom() {
        currentRoom = roomList.get(roomIndex);
        if ("2".equals(liveStatus)) {
            coverView.setVisibility(View.GONE);
            watermarkView.setVisibility(View.GONE);
            watermarkView.setText("ID：" + currentRoom.getHost().getUid());
            liveToastLayout.setVisibility(View.VISIBLE);
        } else {
            player.setPlayAutoAdjust(PlayAutoAdjust.QuicknessMODEL);
            player.setTXLivePlayConfig(false);
            player.startPlay(currentRoom.getSteamurl().get(1));
            currentStreamUrl = currentRoom.getSteamurl().get(1);
            liveToastLayout.setVisibility(View.GONE);
        }
        if (viewerFragment != null) {
            viewerFragment.updateLiveModel(currentRoom);
        }

        if (lastCoverView != null) {
            if (lastCoverView.getVisibility() == View.GONE) {
                lastCoverView.setVisibility(View.VISIBLE);
            }
        }
        viewModel.joinGroup(currentRoom.getChatRoomId(), new RoomJoinListener());
    }

    /**
     * Removes currentRoom from the list. If more than one room remains, it moves roomIndex on and
     * plays that room; with one room or none left, it shows a toast and closes the activity
     * through setCameraFacing.
     */
    public void removeCurrentRoom() {
        roomList.remove(currentRoom);
        if (roomList.size() > 1) {
            // Example: from four rooms at index 2, removal leaves three, and since 2 >= 3 - 1 the
            // index wraps to 0. At index 0 it would become 1 instead.
            if (roomIndex >= roomList.size() - 1) {
                roomIndex = 0;
            } else {
                roomIndex += 1;
            }
            playCurrentRoom();
        } else {
            ToastUtils.show(this, "加入直播间失败，退出直播间！");
            setCameraFacing(false);
        }
    }

    /**
     * Leaves the room through the view model, sends an IM leave message unless the user is
     * blacked, pauses playback, then quits and removes the chat group. currentRoom must be set,
     * and nothing happens when viewModel is null.
     */
    public void exitChatRoom() {
        if (null != this.viewModel) {
            viewModel.leaveRoom(currentRoom.getChatRoomId(), UserInfoManager.INSTANCE.getUserIdtoString());
            if (!BaseRoomLiveFragment.isBlacked) {
                ImEngine.getInstance().sendLeaveRoomMessage(currentRoom.getChatRoomId(), App.isNewAgent ? 1 : 0, App.isPotential ? 1 : 0, App.medalImg, null);
            }
            setPlaybackPaused(true);
            ImEngine.getInstance().quitGroup(currentRoom.getChatRoomId(), null);
            ImEngine.getInstance().removeGroup(currentRoom.getChatRoomId());
        }
    }


    @Override
    public void onBackPressed() {
        // While the lucky-star container is visible, the back key does nothing. Otherwise the link
        // mic is stopped and the activity finishes before the default handling runs.
        if (viewerFragment.luckyStarContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        setCameraFacing(false);
        super.onBackPressed();
    }

    @Override
    public void onResume2() {

    }

    @Override
    public void onPause2() {

    }

    /**
     * Tears down the player and the pager, drops the fragment and listener references and the
     * call-state listener, then leaves the chat room. exitChatRoom still needs currentRoom and
     * viewModel, which are not cleared here.
     */
    @Override
    protected void onDestroy() {
        player.onDestroy();
        if (pagerLayoutManager != null) {
            pagerLayoutManager.release();
            pagerLayoutManager = null;
        }
        if (viewerFragment != null) {
            viewerFragment = null;
        }
        if (fragmentList != null) {
            if (fragmentList.size() > 0) {
                fragmentList.clear();
                fragmentList = null;
            }
        }
        if (chatRoomListener != null) {
            chatRoomListener = null;
        }
        // 移除来电状态监听
        CallPhoneManager.getInstance().removeListener(this);

        if (coverAnimation != null) coverAnimation = null;
        exitChatRoom();

        super.onDestroy();
    }

    @Override
    public boolean isAudioEnabled() {
        return false;
    }

    @Override
    public void setAudioEnabled(boolean active) {
        // true turns the sound on, so playback is muted only for false.
        player.getMTxLivePlayer().setMute(!active);
    }

    @Override
    public boolean isVideoEnabled() {
        return false;
    }

    @Override
    public void setVideoEnabled(boolean active) {

    }

    @Override
    public void onLinkMicRequest(LinkMicRequestModel msg) {
        //接收端
    }

    @Override
    public void showLinkMicMessage(String message) {
        new LinkMicDialog().show(ViewerLiveActivity.this, "", message, null);
    }

    @Override
    public void onLinkMicAccepted() {
        new LinkMicDialog().show(ViewerLiveActivity.this, "", "主播同意了你的连麦请求,开始连麦", null);
    }

    @Override
    public void onRoomEntered(String roomInfo, String roomId, String anchorAvatar) {

    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void onRoomClosed() {

    }

    @Override
    public void startPush() {

    }

    /**
     * Restarts the last URL stored by showCurrentRoom, playCurrentRoom or resumeLive, and does
     * nothing before any of these has stored one.
     */
    @Override
    public void replayPush() {
        if (player != null && !TextUtils.isEmpty(currentStreamUrl))
            player.startPlay(currentStreamUrl);
    }

    /**
     * Plays the given URL and marks the room live again; an empty or null URL is ignored. The URL
     * is not stored, so a later replayPush uses the earlier currentStreamUrl.
     */
    @Override
    public void replayLive(String url) {
        if (!TextUtils.isEmpty(url)) {
            liveToastLayout.setVisibility(View.GONE);
            liveStatus = "1";
            player.setPlayAutoAdjust(PlayAutoAdjust.QuicknessMODEL);
            player.setTXLivePlayConfig(false);
            player.startPlay(url);
        }
    }

    /**
     * Looks up the loaded room by AV room id and appends it if it is not in the list. It then
     * becomes the current room, is marked live and is played. A null model is ignored.
     */
    @Override
    public void onLiveModelLoaded(LiveModel model) {
        if (model == null) return;
        int pos = -1;
        for (int i = 0; i < roomList.size(); i++) {
            LiveModel live = roomList.get(i);
            if (live.getAvRoomId().equals(model.getAvRoomId())) {
                pos = i;
                break;
            }
        }
        if (pos == -1) {
            // Example: with three rooms and roomIndex 2, index 3 equals the size, so the model is
            // added at 3. With roomIndex 0 it is added at the end, which is also position 3.
            int index = roomIndex + 1;
            if (roomList.size() == index) {
                roomList.add(index, model);
                pos = index;
            } else {
                roomList.add(model);
                pos = roomList.size() - 1;
            }
        }
        roomIndex = pos;
        liveStatus = "1";
        playCurrentRoom();
    }

    /**
     * Stops the link mic and closes the activity.
     */
    @Override
    public void stopPush() {
        setCameraFacing(false);
    }

    @Override
    public void switchCamera() {

    }

    @Override
    public void onRechargeCancel() {
        rechargePromptState = 1;
    }

    @Override
    public void setMirror(boolean isMirror) {

    }

    /**
     * Resets the prompt state and opens the recharge page in WebActivity. The current user id is
     * the uid query parameter, and the model is passed under "msgBanner".
     */
    @Override
    public void openRechargePage() {
        rechargePromptState = 1;
        WebTransportModel model = new WebTransportModel();
        model.url = AppConfig.RECHARGE_URL + "?uid=" + UserInfoManager.INSTANCE.getUserIdtoString();
        model.title = "充值";
        if (!model.url.isEmpty()) {
            Intent intent = new Intent(this, WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("msgBanner", model);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * The pause runs on the UI thread, so callers on any thread can use it. With no player yet,
     * nothing is scheduled.
     */
    public void setPlaybackPaused(final boolean pause) {
        if (player != null) runOnUiThread(new Runnable() {
            @Override
            public void run() {
                player.setPause(pause);
            }
        });
    }

    /**
     * On confirm, when the view model exists, the user is logged out, the splash activity is
     * started and the process is ended with System.exit. Cancel only closes the dialog.
     */
    private void showBanDialog(String tip) {
        new CommDialog().show(ViewerLiveActivity.this, "封号提示", tip, true, R.color.main_red, "确定", "取消", new CommDialog.Callback() {
            @Override
            public void onConfirm() {//确定
                if (viewModel != null) {
                    UserInfoManager.INSTANCE.onLogout();
                    Intent intent = new Intent(ViewerLiveActivity.this, SplashActivity.class);
                    ViewerLiveActivity.this.startActivity(intent);
                    System.exit(0);
                    App.packbacklists.clear();
                }
            }

            @Override
            public void onCancel() {//取消
            }
        });
    }

    /**
     * While the room is marked stopped ("2"), the user only gets a toast; otherwise the URL goes
     * to the link-mic view.
     */
    @Override
    public void onLinkMicPushUrl(String message) {
        if ("2".equals(liveStatus)) {
            ToastUtils.show(this, "主播当前未开播");
        } else {
            if (linkMicView != null) {
                linkMicView.setLinkMicPushUrl(message);
            }
        }
    }

    @Override
    public void onAvRoomIdChanged(String oldAvRoomId, String newAvRoomId) {
    }

    @Override
    public void showLiveStopToast() {
        Toast.makeText(this, getString(R.string.toast_endlive_stop2), Toast.LENGTH_SHORT).show();
    }

    /**
     * Marks the room live and restarts the current room's second stream URL, keeping it for
     * replayPush.
     */
    @Override
    public void resumeLive() {
        liveStatus = "1";
        player.setPlayAutoAdjust(PlayAutoAdjust.QuicknessMODEL);
        player.setTXLivePlayConfig(false);
        player.startPlay(currentRoom.getSteamurl().get(1));
        currentStreamUrl = currentRoom.getSteamurl().get(1);
        liveToastLayout.setVisibility(View.GONE);
    }

    /**
     * Marks the room stopped, pauses rather than stops the player, hides the cover and watermark
     * and shows the offline notice; resumeLive reverses this.
     */
    @Override
    public void showLiveStopState() {
        liveStatus = "2";
        player.setPause(true);
        coverView.setVisibility(View.GONE);
        watermarkView.setVisibility(View.GONE);
        watermarkView.setText("ID：" + currentRoom.getHost().getUid());
        liveToastLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAccountBanned(String tip) {
        showBanDialog(tip);
    }

    /**
     * Same confirm flow as showBanDialog, with a different title.
     */
    @Override
    public void onForceLogout(String tip) {
        new CommDialog().show(ViewerLiveActivity.this, "提示", tip, true, R.color.main_red, "确定", "取消", new CommDialog.Callback() {
            @Override
            public void onConfirm() {//确定
                if (viewModel != null) {
                    UserInfoManager.INSTANCE.onLogout();
                    Intent intent = new Intent(ViewerLiveActivity.this, SplashActivity.class);
                    ViewerLiveActivity.this.startActivity(intent);
                    System.exit(0);
                    App.packbacklists.clear();
                }
            }

            @Override
            public void onCancel() {//取消
            }
        });
    }

    /**
     * Called when a page is released. For any position, it sends a leave message for currentRoom
     * and quits its group. The quit listener only logs an error, and on success it logs and tells
     * the room listener that leaving is complete.
     */
    private void leaveGroupOnPage(int position) {
        QuitGroupListener quitListener = new QuitGroupListener() {
            @Override
            public void onQuitGroupError(String groupId, int code, String desc) {
                LogUtil.tag("IMLOG:  ").log("onQuitGroupError  groupId=" + groupId + "  code=" + code + "  msg=" + desc);
            }

            @Override
            public void onQuitGroupSuccess(String groupId) {
                LogUtil.tag("IMLOG:  ").log("onQuitGroupSuccess  groupId=" + groupId);
                if (chatRoomListener != null) chatRoomListener.onLeaveComplete();
            }
        };
        if (position == -1000) {
            ImEngine.getInstance().sendLeaveRoomMessage(currentRoom.getChatRoomId(), App.isNewAgent ? 1 : 0, App.isPotential ? 1 : 0, App.medalImg, null);
            ImEngine.getInstance().quitGroup(currentRoom.getChatRoomId(), quitListener);
        } else {
            ImEngine.getInstance().sendLeaveRoomMessage(currentRoom.getChatRoomId(), App.isNewAgent ? 1 : 0, App.isPotential ? 1 : 0, App.medalImg, null);
            ImEngine.getInstance().quitGroup(currentRoom.getChatRoomId(), quitListener);
        }
    }

    /**
     * One instance serves every page's player, because onPageSelected attaches it to each new
     * player view.
     */
    private class MainPullPlayController implements IPullPlayController {
        @Override
        public void onAttach(@NotNull ILivePlayer player) {

        }

        @Override
        public void onPlayEvent(int event, @Nullable Bundle param) {
            switch (event) {
                // The first key frame counts as the start of playback and triggers the cover fade.
                case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                    onPlayStarted();
                    DebugLogs.print("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_BEGIN");
                    break;
                //视频播放结束
                case TXLiveConstants.PLAY_EVT_PLAY_END:
                    // The end of the stream offers to drop the room through the ended-live dialog.
                    showLiveEndedDialog();
                    DebugLogs.print("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_END");
                    break;
                //网络连接断开，采取重连处理
                case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                    DebugLogs.print("--播放视频状态->TXLiveConstants.PLAY_ERR_NET_DISCONNECT");
                    // A lost connection goes through the retry-or-warn counter.
                    handlePlayInterrupted();
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                    DebugLogs.print("--播放视频状态  MainPlayListener->TXLiveConstants.PLAY_EVT_PLAY_LOADING");
                    break;
                case TXLiveConstants.PLAY_WARNING_RECONNECT:
                    DebugLogs.print("--播放视频状态->TXLiveConstants.PLAY_WARNING_RECONNECT");
                    // Reconnect warnings only show a toast.
                    ToastUtils.show(ViewerLiveActivity.this, "当前主播的网络状态不佳!");
                    break;
                default:
            }
        }

        @Override
        public void onNetStatus(@NotNull Bundle bundle) {

        }
    }

    @Override
    public void onMessageReceived(String content) {

    }

    /**
     * Stops any link mic, then finishes the activity, using the exit transition on API 21 and
     * later, and clears signCoinNum. The active flag is not read.
     */
    @Override
    public void setCameraFacing(boolean active) {
        if (linkMicView != null) {
            linkMicView.stopLinkMic(1, false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
        signCoinNum = null;
    }

    @Override
    public void onUserJoined(String sender) {

    }

    @Override
    protected int requestLayoutId() {
        return R.layout.viewer_live_activity;
    }

    @Override
    protected void observeLiveData() {

    }

    /**
     * Order matters here. initRoomPager builds the list and pagerLayoutManager, and initViews
     * creates the fragments and the link-mic view. Only then is the reload listener attached,
     * because its callbacks use all of them.
     */
    @Override
    protected void setViewData(Bundle savedInstanceState) {
        PubUtils.setupActivity(this);
        initRoomPager();
        containerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.viewer_room_container, null);
        initViews(containerView);
        pagerLayoutManager.setReloadListener(containerView, new PagerLayoutManager.IreloadInterface() {
            @Override
            public void onPageSelected(int position, boolean bottom, View itemView) {//position==-1000 时按初始房间显示
                player = itemView.findViewById(R.id.lifcycleplayer);
                lastCoverView = coverView;
                coverView = itemView.findViewById(R.id.iv_cover);
                coverView.setVisibility(View.VISIBLE);
                // The player must be initialised and given the shared controller before
                // showCurrentRoom or playCurrentRoom starts a stream on it.
                player.initPlayer();
                player.setPullPlayController(pullPlayController);
                if (position == -1000) {
                    showCurrentRoom();
                } else {
                    // Other positions are used directly as roomIndex, so they must index into
                    // roomList.
                    roomIndex = position;
                    playCurrentRoom();
                }
                // Binding happens after the room is chosen, so the link-mic view gets the new
                // currentRoom.
                linkMicView.bindPlayer(player, currentRoom, false);
            }

            @Override
            public int interceptScroll(int scrollDistance) {
                if (App.isRecharge || !App.isLureRecharge) {
                    return -1;
                }
                currentPageIndex = pagerLayoutManager.getCurrentPosition();
                // A forward scroll (positive distance) passes when the current position is at
                // least 0 and is not roomList.size() - 1; otherwise the dialog shows. Example: at
                // position 4 with five rooms, 4 equals 5 - 1, so the dialog is shown and 0 is
                // returned.
                if (scrollDistance > 0) {
                    if (currentPageIndex + 2 >= 2 && currentPageIndex != roomList.size() - 1) {
                        return -1;
                    }
                    showFirstRechargeDialog();
                    return 0;
                }
                // A backward scroll from position 0 or 1 shows the dialog; from 2 or above it
                // passes.
                if (currentPageIndex < 2) {
                    showFirstRechargeDialog();
                    return 0;
                }
                return -1;
            }

            @Override
            public void onPageRelease(boolean isNext, int position, View itemView) {
                leaveGroupOnPage(position);
                if (viewerFragment != null) {
                    viewerFragment.resetRoomState();
                }
                watermarkView.setVisibility(View.INVISIBLE);
            }
        });
        // Created here, so handlePlayInterrupted only restarts the stream until setViewData has
        // run.
        networkDialog = new CustomDialog(ViewerLiveActivity.this);
        // Registers for call-state changes; onDestroy removes the listener.
        CallPhoneManager.getInstance().addListener(this);
    }

    private int currentPageIndex = -1;

    /**
     * Saves the viewer as a voice audience entry in shared preferences. It then builds the
     * two-page overlay pager, with an empty cover page and the room fragment, which also becomes
     * chatRoomListener.
     */
    private void initViews(ViewGroup group) {
        VoiceAudienceModel audienceModel = new VoiceAudienceModel(UserInfoManager.INSTANCE.getUserIdtoString(), "0");
        SpUtil.get(SPConstant.VoiceAudience.INSTANCE.getSpName()).putString(SPConstant.VoiceAudience.INSTANCE.getKEY_UID(),
                    JsonUtil.toJson(audienceModel));
        roomViewPager = group.findViewById(R.id.mViewPager);
        watermarkView = group.findViewById(R.id.tvWaterMark);
        linkMicView = group.findViewById(R.id.linkMicVideoView);
        emptyCoverFragment = new EmptyCoverFragment();
        viewerFragment = new ViewerLiveFragment();
        fragmentList.add(emptyCoverFragment);
        fragmentList.add(viewerFragment);
        chatRoomListener = viewerFragment;
        chatRoomListener.setPageSource(enterType);
        pagerAdapter = new NewMyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        roomViewPager.setAdapter(pagerAdapter);
        roomViewPager.setView(linkMicView);
        // Page 1 is the room fragment, so the overlay opens on it rather than on the empty cover.
        roomViewPager.setCurrentItem(1);//viewpage初始位置
        linkMicView.setOnLinkMicListener(this);
        //绑定生命周期
        getLifecycle().addObserver(linkMicView);
    }

    @Override
    protected boolean isToolBarEnable() {
        return false;
    }


    /**
     * Packs the arguments under the keys that initRoomPager reads. Without a shared view it starts
     * normally. With one, it starts for result with request code 2, using a shared-element
     * transition named "imageView" on API 21 and later.
     */
    public static void start(Activity activity, View shareView, LiveModel chatRoomMsg, ArrayList<LiveModel> roomList, String dataBean, String type, String enterDataType) {
        final Intent intent = new Intent(activity, ViewerLiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("roomList", roomList);
        bundle.putSerializable("chatRoomMsg", chatRoomMsg);
        bundle.putString("fragmentData", dataBean);
        bundle.putString("fragmentType", type);
        bundle.putString("enterDataType", enterDataType);
        intent.putExtras(bundle);
        if (shareView == null) {
            activity.startActivity(intent);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(activity,
                        shareView, "imageView");
                activity.startActivityForResult(intent, 2, transitionActivityOptions.toBundle());
            } else {
                activity.startActivityForResult(intent, 2);
            }
        }
    }

    /**
     * This and the lifecycle overrides below it wrap the super calls with performance-monitoring
     * agent hooks.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ViewerLiveActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ViewerLiveActivity.class.getName());
        super.onStop();
    }

    /**
     * Releases the current page's player if a page has been selected.
     */
    @Override
    public void destroyPlayer() {
        if (player != null) {
            player.destroy();
        }
    }
    public NBSTraceUnit traceUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ViewerLiveActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ViewerLiveActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ViewerLiveActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ViewerLiveActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
}
