/*
 * Drives the shared UI of a live room screen, filling the top bar, bottom bar, chat lines,
 * danmaku, gift animations, red packet, PK, lucky star and dialog entries from LiveRoomViewModel
 * results and from IM messages. initData reads the arguments and builds a RoomMessageProcess. When
 * a LiveModel is present it calls loadRoomData, which registers this fragment as the ImEngine chat
 * room listener and starts a one-second watch timer. setViewData then requests enter info, and its
 * observer finishes the room setup. Group and system messages go to the RoomMessageProcess, which
 * gets this fragment as its listener, and the resulting callbacks update views or reach the host
 * activity through NewChatRoomInterface. resetRoomState undoes a room's state and leaves it; it
 * runs from onDestroyView and when the room is dismissed.
 */
package com.calrovel.live.room.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.pince.frame.mvvm.architecture.BaseViewModel;
import com.pince.logger.LogUtil;
import com.pince.toast.ToastUtil;
import com.pince.ut.MainThreadHelper;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.roomInterface.NewChatRoomInterface;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.external.hotrank.HotRankDialog;
import com.calrovel.live.external.indulge.PreventAddictionView;
import com.calrovel.live.external.member.MemberListDialog;
import com.calrovel.live.external.password.DeblockingFragmentDialog;
import com.calrovel.live.external.pk.PKFragment;
import com.calrovel.live.external.redpacket.RedPacketListDialog;
import com.calrovel.live.external.safenum.NumVerifyFragmentDialog;
import com.calrovel.live.external.unionlist.UnionLiveListFragment;
import com.calrovel.live.fragment.RankGoupFragment;
import com.calrovel.live.fragment.SVGAplayer;
import com.calrovel.live.fragment.ViewpageFragment;
import com.calrovel.live.fragment.newChatRoom.ChatRoomListener;
import com.calrovel.live.game.GameDialog;
import com.calrovel.live.game.GameWebDialogFragment;
import com.calrovel.live.game.WebGameDialog;
import com.calrovel.live.gift.FirstGiftView;
import com.calrovel.live.gift.GiftDialog;
import com.calrovel.live.luckystar.LuckyStarFragmentDialog;
import com.calrovel.live.luckystar.LuckyStarListDialog;
import com.calrovel.live.luckystar.view.LuckyStarWebView;
import com.calrovel.live.model.AllDanmuModel;
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.model.BagGiftAnimModel;
import com.calrovel.live.model.BigRedModel;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.linkmic.LinkMicModel;
import com.calrovel.live.room.RoomMessageProcess;
import com.calrovel.live.room.dialog.EditFragmentDialog;
import com.calrovel.live.room.dialog.PersonalDataFragmentDailog;
import com.calrovel.live.room.view.ChatLineView;
import com.calrovel.live.room.view.DanmuAnimView;
import com.calrovel.live.room.view.GiftAnimView;
import com.calrovel.live.room.view.GiftInfoChatLineView;
import com.calrovel.live.room.view.LiveRoomBottomView;
import com.calrovel.live.room.view.LiveRoomTopView;
import com.calrovel.live.room.view.MyFrameLayout;
import com.calrovel.live.room.view.RoomRedpacketView;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.SVGAPlayUtil;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.CommDialogSelect;
import com.calrovel.live.view.LoadingDialog;
import com.calrovel.live.view.ThirdShareDialog;
import com.calrovel.live.view.danmu.DanmuBase.DanmuOnClick;
import com.calrovel.live.web.WebActivity;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.RewardInfoModel;
import com.galmeto.base.bean.RewardWinModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.live.EntenModel;
import com.galmeto.base.bean.live.GiftAnimationModel;
import com.galmeto.base.bean.live.GiftModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.live.MemberModel;
import com.galmeto.base.bean.live.UinfoModel;
import com.galmeto.base.bean.live.UsepropConfigModel;
import com.galmeto.base.bean.luckystar.LuckyStarListModel;
import com.galmeto.base.bean.luckystar.WrapLuckyStarModel;
import com.galmeto.base.bean.pk.PKCurrentResultModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.im.call.GetGropInfoCallback;
import com.galmeto.im.call.TCChatRoomListener;
import com.galmeto.imengine.ImEngine;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The many interfaces make this fragment the listener for its child views, dialogs, message
 * processor and the IM engine, so most public methods below are those callbacks. The view fields
 * are never assigned in this class, yet initView and bindListeners use them without null checks,
 * so they must be set before those run.
 */
public abstract class BaseRoomLiveFragment<M extends BaseViewModel> extends BaseFragment<LiveRoomViewModel>
        implements DanmuOnClick,
        GiftAnimView.OnGiftAnimNotifyListener,
        RoomMessageProcess.RoomGroupMsgListener,
        LiveRoomBottomView.OnBottomViewClickListener,
        RedPacketListDialog.RedPacketListener,
        UnionLiveListFragment.FamilyLiveRoomFragmentListener,
        EditFragmentDialog.OnEditContentListern,
        PKFragment.OnPKListener,
        LuckyStarFragmentDialog.OnPressListener,
        ChatRoomListener,
        LuckyStarListDialog.LuckyStarListListener,
        LuckyStarWebView.OnLuckyWebListener,
        TCChatRoomListener,
        FirstGiftView.FirstGiftListener,
        NumVerifyFragmentDialog.DialogCloseListener,
        PersonalDataFragmentDailog.PersonalClickMoreNOSpeek,
        GiftDialog.OnGiftListener {

    /**
     * Static, so the value is shared by every instance and outlives this fragment. The enter info
     * observer sets it to true for a blacked user and to false otherwise.
     */
    public static boolean isBlacked;

    /**
     * Shown 800 ms after a viewer's enter info arrives and hidden again in resetRoomState.
     */
    public PreventAddictionView preventAddictionView;

    /**
     * Set in onAttach only when the host context implements the interface, since a failed cast is
     * swallowed, and cleared in onDetach. Most callers check it for null first.
     */
    protected NewChatRoomInterface roomInterface;

    /**
     * Built in initData with the current LiveModel and this fragment as its listener; group and
     * system IM messages are handed to it.
     */
    protected RoomMessageProcess messageProcess;

    private LuckyStarFragmentDialog luckyStarDialog;

    /**
     * 直播间信息
     */
    protected LiveModel liveModel;

    /**
     * 进入直播间返回的信息
     */
    protected EntenModel entenModel;

    /**
     * Taken in initData from getFragmentManager and used for most dialogs, while the gift dialog,
     * union list, edit dialog and SVGA lookup use the child fragment manager.
     */
    FragmentManager fragmentManager;

    /**
     * Entry icon for lucky star, made visible when a lucky star list or wrap arrives and hidden on
     * reset.
     */
    public ImageView luckyStarImage;

    /**
     * Looked up again from the child fragment with id svagFragment on each playSvgaGift call, and
     * stopped on reset if it was ever found.
     */
    private SVGAplayer svgaPlayer;

    /**
     * Read from the arguments in initData and set to null in resetRoomState.
     */
    protected String signCoinNum;
    /**
     * 系统提示弹窗
     */
    protected CommDialog commDialog;
    /**
     * 游戏对话框
     */
    protected GameDialog gameDialog;

    protected WebGameDialog webGameDialog;

    /**
     * Created when the game dialog's play action fires; sendGameMessage only reaches it while it
     * is added.
     */
    protected GameWebDialogFragment gameWebDialog;

    /**
     * Room views that the rest of the class drives; each one has to exist before initView,
     * bindListeners or any message callback touches it.
     */
    protected LiveRoomTopView topView;
    protected RoomRedpacketView redPacketView;
    protected ChatLineView chatLineView;
    protected GiftInfoChatLineView giftInfoChatLineView;
    public DanmuAnimView danmuAnimView;
    protected GiftAnimView giftAnimView;
    protected LiveRoomBottomView bottomView;
    protected FirstGiftView firstGiftView;
    protected MyFrameLayout pkContainer;

    /**
     * Comes from the star reward in enter info or from onRewardInfo, and feeds the gift dialog
     * bundle and the lucky star web view.
     */
    private RewardInfoModel rewardInfoModel;

    /**
     * Dropped to null on reset without being dismissed; onLuckyStarSelected resets and dismisses
     * it when it is set.
     */
    public LuckyStarListDialog luckyStarListDialog;

    /**
     * Holds the latest second count reported by the top view's tick listener.
     */
    public long elapsedSeconds;

    /**
     * Created in initView. Each fetchLinkMicList call appends the current chat room id, so the
     * list grows with each loadRoomData until resetRoomState clears it.
     */
    private List<String> chatRoomIds;

    private HotRankDialog hotRankDialog;

    /**
     * Created lazily by the hot rank observer and reused, with its rank set again before each
     * show.
     */
    private RankGoupFragment rankFragment;

    /**
     * Same reuse pattern as rankFragment, for the luck rank with type "2".
     */
    private RankGoupFragment luckRankFragment;

    protected EditFragmentDialog editDialog;

    private PersonalDataFragmentDailog personalDataDialog;

    private GiftDialog giftDialog;

    private RedPacketListDialog redPacketListDialog;

    /**
     * Added to the child manager at most once per room by showUnionList; resetRoomState releases
     * it, removes it and sets it to null, so the next room can add a new one.
     */
    private UnionLiveListFragment unionLiveListFragment;

    /**
     * Banner pager added on the first banner result; startPk and closePkFragment switch its PK
     * mode.
     */
    private ViewpageFragment viewpageFragment;
    /**
     * 成员列表对话框
     */
    private MemberListDialog memberListDialog;

    /**
     * Non-null only while a PK view is in use. closePkFragment hides it and sets it to null, so
     * the next startPk adds a fresh instance.
     */
    private PKFragment pkFragment;

    /**
     * At most one timer runs. startWatchTimer cancels the old one before making a new one, and
     * reset and onDestroyView cancel it as well.
     */
    protected Timer watchTimer;

    /**
     * Last member page from the member list observer; isMember scans it.
     */
    private List<MemberModel> members;

    /**
     * Each getGroupInfo result is appended to this list rather than replacing it.
     */
    private List<LinkMicModel> linkMicList = new ArrayList<>();

    public LuckyStarWebView luckyStarWebView;

    public LinearLayout luckyStarContainer;

    /**
     * Set back to false in resetRoomState, so the first rank result in a new room is again only
     * recorded.
     */
    private boolean rankLoaded = false; // 是否已处理过排行榜

    /**
     * Stays false unless a subclass changes it. While false the fragment takes the viewer path:
     * union list, safe number check, anti-addiction view and lucky star web view.
     */
    protected boolean isLiver = false;

    public LottieAnimationView luckyStarIcon;
    /**
     * Seconds since the watch timer started, and the base for its modulus schedules.
     * resetRoomState sets it back to 0.
     */
    private int tickCount = 0;
    /**
     * Updated by the live state observer and stamped onto big red packet models before they are
     * shown.
     */
    private boolean isLiving = false;

    /**
     * chatMsgCount grows by one per counted chat line; giftMsgCount grows by one per shell gift
     * that has another user id.
     */
    protected long chatMsgCount = 0;
    protected long giftMsgCount = 0;

    /**
     * Passed along with each chat line added to chatLineView; emptied on reset.
     */
    protected String pageSource = "";

    /**
     * Compared with the enter info is_live value, but only when enterType is "follow". initData
     * overwrites both values with whatever the arguments hold, which can be null.
     */
    protected String liveStatus = "1";
    protected String enterType = "";

    /**
     * Comes from enter info and is handed to messageProcess and to the personal data dialog.
     */
    protected boolean isMyAgent = false;

    /**
     * Limits the follow tip line and the IM follow message to one per room session; reset clears
     * it.
     */
    private boolean followTipShown = false;

    /**
     * 成员列表刷新间隔
     */
    private long frequence;
    /**
     * 是否有 CommDialog 处于待关闭状态
     */
    protected boolean commDialogPending = false;
    /**
     * 可否玩游戏
     */
    protected boolean canPlayGame = true;

    /**
     * Set true the first time a viewer gets lucky star data, so the web view is created only once
     * for this fragment instance.
     */
    private boolean luckyStarInited = false;

    /**
     * 更新直播间数据
     * @param liveModel 直播间数据
     */
    protected void updateLiveModel(LiveModel liveModel) {
        // liveModel is assigned first because loadEnterInfo and loadRoomData both read it.
        // loadRoomData then registers the IM listener for the new chat room and restarts the watch
        // timer.
        this.liveModel = liveModel;
        viewModel.loadEnterInfo(liveModel.getChatRoomId());
        loadRoomData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The bundle named savedInstanceState carries the arguments here. Bundle.getString returns
        // null for a missing key, so liveStatus and enterType can lose their "1" and "" defaults;
        // a null enterType never equals "follow".
        liveModel = ((LiveModel) savedInstanceState.getSerializable("liveModel"));
        signCoinNum = savedInstanceState.getString("signCoinNum");
        liveStatus = savedInstanceState.getString("liveStatus");
        enterType = savedInstanceState.getString("enterType");
        fragmentManager = getFragmentManager();
        // Created before loadRoomData, so messages that arrive after the IM listener is registered
        // already have a processor.
        messageProcess = new RoomMessageProcess(getContext(), liveModel, this);
        // The views are bound before the arguments are read, so the room loads here.
        if (liveModel != null) {
            loadRoomData();
        }
    }

    @Override
    protected void initView(View view) {
        // A new list per view creation; fetchLinkMicList skips adding the room id while it is
        // still null.
        chatRoomIds = new ArrayList<>();

        danmuAnimView.setDanmuOnClick(this);
        // Starts the top view clock, whose ticks reach elapsedSeconds through the listener set in
        // bindListeners.
        topView.startTick();
        // The bottom bar is set up only once the view model exists, with the liver flag and the
        // current room.
        if (viewModel != null) {
            bottomView.init(isLiver, liveModel);
            bottomView.setRoomInterface(roomInterface);
        }

        // Registers both views as lifecycle observers of this fragment, so they follow its start,
        // stop and destroy events.
        getLifecycle().addObserver(giftAnimView);
        getLifecycle().addObserver(topView);
    }

    @Override
    protected void setViewData(Bundle bundle) {
        // Requests enter info for the chat room; the enter info observer in observeLiveData does
        // the rest of the setup when the result comes back.
        viewModel.loadEnterInfo(liveModel.getChatRoomId());
        requestRoomDetail();
        bindListeners();
    }

    /**
     * Asks for the first member page of the chat room. It is called on enter, on timer intervals,
     * on SVGA gifts and on every counted chat, and does nothing while viewModel is null.
     */
    private void requestRoomDetail() {
        if (viewModel != null) {
            viewModel.loadMemberList(liveModel.getChatRoomId(), "0");
        }
    }

    private void bindListeners() {
        bottomView.setOnBottomViewClickListener(this);
        topView.setOnTimeTickListener(new LiveRoomTopView.OnTimeTickListener() {
            @Override
            public void onTimeTick(int second) {
                elapsedSeconds = second;
            }
        });
        topView.setOnTopViewClickListener(new LiveRoomTopView.OnTopViewClickListener() {
            @Override
            public void onUserClick(String uid, String hostId) {
                // Utility.isNotFastClick filters rapid repeat taps, so only one personal data
                // dialog opens per burst.
                if (Utility.isNotFastClick()) {
                    showPersonalData(uid, hostId);
                }
            }

            @Override
            public void onGuardianClick() {
                //守护
                Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                // The transparent host activity picks which fragment to show from FRAGMENTNAME and
                // receives the host uid as fragmentData.
                intent.putExtra("FRAGMENTNAME", "GuardianRankingFragment");
                intent.putExtra("fragmentData", liveModel.getHost().getUid());
                mContext.startActivity(intent);
            }

            @Override
            public void onHostClick() {
                if (Utility.isNotFastClick()) {
                    showPersonalData(liveModel.getHost().getUid(), liveModel.getHost().getUid());
                }
            }

            @Override
            public void onHotRankClick() {
                //显示热度值
                if (hotRankDialog == null) {
                    hotRankDialog = new HotRankDialog();
                    hotRankDialog.setShowPersonalInfo(new HotRankDialog.ShowPersonalInfo() {
                        @Override
                        public void onShowPersonalInfo(LiveModel liveModel) {
                            if (roomInterface != null) {
                                roomInterface.onLiveModelLoaded(liveModel);
                            }
                            hotRankDialog.dismiss();
                        }
                    });
                }
                // The isAdded check keeps a second tap from showing the reused dialog twice.
                if (!hotRankDialog.isAdded()) {
                    hotRankDialog.setLiveModel(liveModel);
                    hotRankDialog.show(fragmentManager, "dialog1");
                }
            }

            @Override
            public void onCharmRankClick() {
                //显示魅力值
                WebTransportModel transportModel = new WebTransportModel();
                transportModel.url = AppConfig.CHARM_RANK_URL;
                transportModel.title = "魅力榜";
                // The rank page opens only when a URL is configured.
                if (!transportModel.url.isEmpty()) {
                    WebActivity.start(getActivity(), transportModel);
                }
            }

            @Override
            public void onFollowClick() {
                // Always follows (true); unfollow is done only through unfollowHost.
                viewModel.followHost(liveModel.getHost().getUid(), true);
            }

            @Override
            public void onMemberClick() {
                showMemberList();
            }

            @Override
            public void onCloseClick() {
                if (roomInterface != null) {
                    roomInterface.setCameraFacing(false);
                }
            }
        });

        redPacketView.setOnRedpacketClickListener(new RoomRedpacketView.OnRedpacketClickListener() {
            @Override
            public void onRedpacketClick() {
                // A new dialog for each click, keyed to the host uid; its callbacks come back
                // through RedPacketListener.
                redPacketListDialog = RedPacketListDialog.Companion.newInstance(liveModel.getHost().getUid());

                redPacketListDialog.setRedPacketListener(BaseRoomLiveFragment.this);

                // Shown only when a fragment manager is still available, which avoids showing
                // after detach.
                if (getFragmentManager() != null) {
                    redPacketListDialog.show(getFragmentManager(), "dialog");
                }
            }
        });
        chatLineView.setOnChatLineChangeListener(new ChatLineView.OnChatLineChangeListener() {
            @Override
            public void onUserClick(String uid) {
                if (Utility.isNotFastClick()) {
                    showPersonalData(uid, liveModel.getHost().getUid());
                }
            }

            @Override
            public void onRefreshMembers() {
                if (viewModel != null) {
                    // This refresh uses the av room id, while requestRoomDetail uses the chat room
                    // id.
                    viewModel.loadMemberList(liveModel.getAvRoomId(), "0");
                }
            }
        });

        danmuAnimView.setOnDanmuNotifyListener(new DanmuAnimView.OnDanmuNotifyListener() {
            @Override
            public void onGiftInfo(GiftInfoMsgModel msgModel) {
                giftInfoChatLineView.addMessage(msgModel);
            }
        });

        // Gift animation events come back through OnGiftAnimNotifyListener, and
        // bottomView.giftTarget is handed over as the second argument.
        giftAnimView.setNotifyListener(this, bottomView.giftTarget);
    }

    /**
     * Does nothing until a LiveModel exists. A new dialog is made per call, and picking a member
     * comes back through onMemberSelected.
     */
    private void showMemberList() {
        if (liveModel != null) {
            memberListDialog = MemberListDialog.Companion.newInstance(liveModel.getAvRoomId());
            memberListDialog.setListener(this, liveModel.getHost().getUid());
            memberListDialog.show(fragmentManager, "MemberListDialog");
        }
    }

    /**
     * Counts daily watch seconds for the logged-in user and runs periodic refreshes. The counter
     * is the static App.roomalrWatchTime, kept in per-user preferences under timerCount with the
     * date under dataTime, and resetDailyWatchTime has already reconciled it with the stored date.
     */
    private void startWatchTimer() {
        if (watchTimer != null) {
            watchTimer.purge();
            watchTimer.cancel();
            watchTimer = null;
        }

        // 初始化定时器
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        SimpleDateFormat sdfData = new SimpleDateFormat("yyyy-MM-dd");
        sdfData.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        watchTimer = new Timer();
        TimerTask taskTimer = new TimerTask() {
            @Override
            public void run() {

                // The task runs on the Timer thread. Returning while the fragment is not added
                // stops ticks between detach and the timer being cancelled.
                if (!isAdded()) {
                    return;
                }
                tickCount++;

                String currentData = sdfData.format(new Date());
                String currentTime = sdf.format(new Date());
                // 换天后重新累计观看时长
                if (!currentData.equals(SharedPreferencesTool.getString(getContext(), UserInfoManager.INSTANCE.getUserIdtoString(), "dataTime")) || currentTime.equals("00:00:00")) {
                    App.roomalrWatchTime = 0;
                }
                // Daily activity is reported only on a tick whose formatted time is exactly
                // 00:00:05 or 00:01:05.
                if ("00:00:05".equals(currentTime) || "00:01:05".equals(currentTime)) {
                    viewModel.reportDailyActive(liveModel.getAvRoomId());
                }
                App.roomalrWatchTime++;
                // The count and today's date are written on every tick, so the next room entry on
                // the same day resumes from the stored value.
                SharedPreferencesTool.put(getContext(), UserInfoManager.INSTANCE.getUserIdtoString(), "timerCount", App.roomalrWatchTime);
                SharedPreferencesTool.put(getContext(), UserInfoManager.INSTANCE.getUserIdtoString(), "dataTime", currentData);
                // Without an activity nothing can be posted to the UI thread, so the view work for
                // this tick is skipped.
                if (getActivity() == null) {
                    return;
                }
                // 回到主线程执行
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // The watch time is reported at 600 and 1800 seconds, which are 10 and 30
                        // minutes of daily viewing.
                        if (App.roomalrWatchTime == (60 * 10) || App.roomalrWatchTime == (60 * 30)) {
                            viewModel.reportWatchTime();
                        }
                        // At exactly 120 s (2 minutes) of daily watch time, users below VIP level
                        // 1 get the VIP prompt, unless they chose "never remind". An empty
                        // vip_level gets none, as in the daily task observer.
                        if (App.roomalrWatchTime == (60 * 2)) {
                            boolean isShowVipTip = SharedPreferencesTool.getBoolean(getContext(), "isShowBuyVipToast",
                                    UserInfoManager.INSTANCE.getUserIdtoString());
                            if (isShowVipTip && !TextUtils.isEmpty(UserInfoManager.INSTANCE.getUserInfo().getVip_level())
                                    && Integer.valueOf(UserInfoManager.INSTANCE.getUserInfo().getVip_level()) < 1) {
                                CommDialogSelect dialogSelect = new CommDialogSelect();
                                dialogSelect.init(getActivity(), "提示", "成为VIP，感受与主播的近距离接触。专属权限：私聊，连麦，进场特效", "不再提示", false,
                                        R.color.color_FE214D, "立即办理", getString(R.string.dialog_btn_cancel), new CommDialogSelect.Callback() {
                                            @Override
                                            public void onConfirm() {
                                                WebTransportModel transportModel = new WebTransportModel();
                                                transportModel.url = AppConfig.NOBLE_URL;
                                                transportModel.title = "开通贵族";
                                                transportModel.agentId = liveModel.getHost().getUid();
                                                if (!TextUtils.isEmpty(transportModel.url)) {
                                                    WebActivity.start(getActivity(), transportModel);
                                                }
                                            }

                                            @Override
                                            public void onNeverRemind() {
                                                // 不再提示
                                                SharedPreferencesTool.put(getContext(), "isShowBuyVipToast",
                                                        UserInfoManager.INSTANCE.getUserIdtoString(), false);
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                dialogSelect.show();

                            }
                        }
                        // The gift tip appears once the daily watch time reaches 60 seconds, only
                        // while App.havesendgrab is "0" and the per-user isSendGiftTips flag is
                        // unset. Storing true keeps it from showing again until
                        // resetDailyWatchTime clears the flag on a new day.
                        if ("0".equals(App.havesendgrab)) {
                            if (!SharedPreferencesTool.getBoolean(getContext(), "isSendGiftTips", UserInfoManager.INSTANCE.getUserIdtoString(), false) && (App.roomalrWatchTime >= 60)) {
                                if (bottomView != null) {
                                    bottomView.showGiftTips();
                                    SharedPreferencesTool.put(getContext(), "isSendGiftTips", UserInfoManager.INSTANCE.getUserIdtoString(), true);
                                }
                            }
                        }
                        // frequence comes from the member list result, and 0 means no result yet,
                        // so no refresh happens. Example: frequence 30 refreshes members at ticks
                        // 30, 60, 90. With the default of 20000 the refresh comes every 20000
                        // seconds.
                        if (frequence > 0 && (tickCount % frequence) == 0) {
                            requestRoomDetail();
                        }
                        // Every 60 ticks the hot rank and the daily shell and points are reloaded
                        // for the current user and host.
                        if ((tickCount % 60) == 0) {
                            viewModel.loadHotRank(UserInfoManager.INSTANCE.getUserIdtoString(), liveModel.getHost().getUid());
                            viewModel.loadShellAndPoints(UserInfoManager.INSTANCE.getUserIdtoString(), liveModel.getHost().getUid());
                        }
                    }
                });

            }
        };
        // The first tick comes one second after start and then one every second.
        watchTimer.schedule(taskTimer, 1000, 1000);
    }


    /**
     * Runs in loadRoomData before the timer starts. If the stored date is not today in GMT+08, the
     * watch counter is set to 0, today is saved and the gift tip flag is cleared, so the tip can
     * show once more that day.
     */
    private void resetDailyWatchTime() {
        SimpleDateFormat sdfData = new SimpleDateFormat("yyyy-MM-dd");
        sdfData.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String currentData = sdfData.format(new Date());
        if (!currentData.equals(SharedPreferencesTool.getString(getActivity(), UserInfoManager.INSTANCE.getUserIdtoString(), "dataTime"))) {
            App.roomalrWatchTime = 0;
            SharedPreferencesTool.put(getContext(), UserInfoManager.INSTANCE.getUserIdtoString(), "timerCount", App.roomalrWatchTime);
            SharedPreferencesTool.put(getContext(), UserInfoManager.INSTANCE.getUserIdtoString(), "dataTime", currentData);
            SharedPreferencesTool.put(getContext(), "isSendGiftTips", UserInfoManager.INSTANCE.getUserIdtoString(), false);
        }
    }

    /**
     * The payload must be JSON whose msg field is itself JSON; otherwise the exception is caught
     * before playback. The whole svgaData string, not the inner msg, is handed to the player, and
     * members are refreshed first.
     */
    protected void playSvgaGift(String svgaData) {
        try {
            // 解析失败时不播放
            JSONObject object = new JSONObject(svgaData);
            String jsonBean = object.optString("msg");
            JSONObject object2 = new JSONObject(jsonBean);
            requestRoomDetail();
            // If no SVGAplayer fragment sits in svagFragment, the cast gives null and play throws;
            // that is caught by the same catch as a parse error.
            svgaPlayer = (SVGAplayer) getChildFragmentManager().findFragmentById(R.id.svagFragment);
            svgaPlayer.play(svgaData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host context that does not implement NewChatRoomInterface throws
            // ClassCastException here; it is ignored and roomInterface stays null.
            roomInterface = (NewChatRoomInterface) context;
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the per-user isShowRoomBanner flag when the view goes away.
        SharedPreferencesTool.put(getContext(), "isShowRoomBanner", UserInfoManager.INSTANCE.getUserIdtoString(), false);
        if (watchTimer != null) {
            watchTimer.purge();
            watchTimer.cancel();
            watchTimer = null;
        }
        if (luckyStarIcon != null) {
            luckyStarIcon.cancelAnimation();
            luckyStarIcon = null;
        }
        if (luckyStarContainer != null) {
            luckyStarContainer.removeAllViews();
            luckyStarContainer.setVisibility(View.GONE);
        }
        if (luckyStarWebView != null) {
            // The web view is released and set to null, but luckyStarInited stays true, so
            // showLuckyStarList will not create another one for this instance.
            luckyStarWebView.release();
            luckyStarWebView = null;
        }
        // Unregisters this fragment from the chat room before resetRoomState, which also leaves
        // the room. liveModel must be non-null here.
        ImEngine.getInstance().setChatRoomListener(liveModel.getChatRoomId(), null);
        resetRoomState();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference makes late callbacks skip their calls into the activity.
        if (roomInterface != null) {
            roomInterface = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current user's info is reloaded each time the fragment resumes.
        viewModel.loadUserInfo(UserInfoManager.INSTANCE.getUserIdtoString());
    }

    @Override
    public void onHostLeave() {
        // Hook for subclasses; the base onReportHost does nothing.
        onReportHost();
    }

    @Override
    public void onEnterComplete() {
        onRoomEntered();
    }

    /**
     * 直播间管理员踢出自己
     */
    @Override
    public void onKickedOut() {
        // The toast and exit request happen only while the activity interface is attached.
        if (roomInterface != null) {
            ToastUtils.show(getContext(), getString(R.string.toast_kick_tips));
            roomInterface.setCameraFacing(true);
        }
    }

    @Override
    public void onKickedNotice() {
        // Uses the application context for the toast, so it shows even without an attached
        // activity.
        ToastUtils.show(App.getInstance(), "您已被踢出房间");
        if (roomInterface != null) {
            roomInterface.setCameraFacing(true);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onRequireVip() {
        openVipPage();
    }

    @Override
    public void showInsufficientBalance() {
        // Confirm opens the recharge page through openRecharge; cancel does nothing.
        new CommDialog().show(getActivity(), "余额不足", "当前欢币不足了呢,点击马上充值体验精彩!", false, R.color.color_ff9600,
                "前往充值", "取消", new CommDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        openRecharge();
                    }

                    @Override
                    public void onCancel() {// 取消
                    }
                });
    }

    /**
     * 去充值
     */
    @Override
    public void openRecharge() {
        WebTransportModel transportModel = new WebTransportModel();
        // The recharge URL carries the current user id as its uid query parameter, so it is never
        // empty and the check below always passes.
        transportModel.url = AppConfig.RECHARGE_URL + "?uid=" + UserInfoManager.INSTANCE.getUserIdtoString();
        transportModel.title = "充值";
        transportModel.agentId = liveModel.getHost().getUid();
        if (!transportModel.url.isEmpty()) {
            WebActivity.start(getActivity(), transportModel);
        }
    }

    @Override
    public void onBigRedNotified(BigRedModel redModel) {
        // Marks the red packet with the last known living state before it is shown.
        redModel.setLive(isLiving);
        danmuAnimView.showBigRed(redModel);
    }

    /**
     * 退出房间
     */
    @Override
    public void exitRoom() {
        if (roomInterface != null) {
            roomInterface.setCameraFacing(true);
        }

    }

    /**
     * 分享房间
     */
    @Override
    public void shareRoom() {
        showShareDialog("0", "");
    }

    @Override
    public void closePkFragment() {
        // Does nothing when no PK fragment exists, so resetRoomState can call it every time. The
        // fragment is hidden rather than removed, then set to null, and the banner and bottom bar
        // leave PK mode.
        if (pkFragment != null) {
            pkFragment.release();
            FragmentTransaction pkTransition = fragmentManager.beginTransaction();
            pkTransition.hide(pkFragment);
            pkTransition.commitAllowingStateLoss();
            pkFragment = null;
            if (viewpageFragment != null) {
                viewpageFragment.setPkMode(false);
            }
            setPkState(false);
        }
    }

    /**
     * 关注主播
     */
    @Override
    public void setHostFollowed() {
        // Ignored until a LiveModel is set; the result shows up in the follow result observer.
        if (liveModel != null) {
            viewModel.followHost(liveModel.getHost().getUid(), true);
        }
    }

    @Override
    public void unfollowHost() {
        if (liveModel != null) {
            viewModel.followHost(liveModel.getHost().getUid(), false);
        }
    }

    /**
     * 显示游戏对话框
     */
    @Override
    public void showGameEntry() {
        // canPlayGame is true by default and follows the game status observer. When it is false,
        // the user is offered the VIP page instead of the game.
        if (canPlayGame) {
            // Made once. Its play action creates a new GameWebDialogFragment on each press and
            // keeps the latest one in gameWebDialog.
            if (gameDialog == null) {
                gameDialog = GameDialog.Companion.newInstance();
                // The game dialog's play opens the web game (the host configuration's game address).
                gameDialog.setPlayListener(() -> {
                    gameWebDialog = GameWebDialogFragment.Companion.newInstance(AppConfig.GAME_URL);
                    gameWebDialog.show(getFragmentManager());
                });
            }
            // Shown only when a fragment manager exists and the reused dialog is not already
            // added.
            if (getFragmentManager() != null && !gameDialog.isAdded()) {
                gameDialog.show(getFragmentManager());
            }
        } else {
            new CommDialog().show(getActivity(), "提示", "vip及以上用户可以参与", false, R.color.btn_blue,
                    "前往开通", "取消", new CommDialog.Callback() {
                        @Override
                        public void onConfirm() {// 前往开通vip
                            WebTransportModel transportModel = new WebTransportModel();
                            transportModel.url = AppConfig.NOBLE_URL;
                            transportModel.title = "开通贵族";
                            transportModel.agentId = liveModel.getHost().getUid();
                            if (!TextUtils.isEmpty(transportModel.url)) {
                                WebActivity.start(getActivity(), transportModel);
                            }
                        }

                        @Override
                        public void onCancel() {// 取消
                        }
                    });
        }
    }

    @Override
    public void onStopLive() {
        if (roomInterface != null) {
            // When the live stops, the activity is asked to call setVideoEnabled(true).
            roomInterface.setVideoEnabled(true);
        }
    }

    /**
     * 显示小红包提示
     */
    @Override
    public void showRedPacketHint() {
        // Shows the entry and its hint; the hint is hidden 2000 ms later through the red packet
        // view's own handler.
        setRedPacketVisible(true);
        redPacketView.setLivePacketHintVisibility(true);
        redPacketView.postDelayed(new Runnable() {
            @Override
            public void run() {
                redPacketView.setLivePacketHintVisibility(false);
            }
        }, 2000);
    }

    /**
     * 使对话框消失
     */
    @Override
    public void dismissCommDialog() {
        // Only a dialog marked as pending is closed, and both the flag and the reference are
        // cleared so a second call does nothing.
        if (commDialog != null && commDialogPending) {
            commDialog.dismiss();
            commDialogPending = false;
            commDialog = null;
        }
    }

    /**
     * 打开礼物对话框
     */
    @Override
    public void openGiftDialog() {
        // Opens the gift panel with the host as receiver.
        showGiftDialog(liveModel.getHost().getUid(),
                liveModel.getHost().getUsername());
    }

    /**
     * 显示或隐藏红包入口
     */
    private void setRedPacketVisible(boolean showPacket) {
        redPacketView.setLivePacketVisibility(showPacket);
    }

    @Override
    protected void observeLiveData() {
        // Shows or hides the game button and records whether games are allowed.
        viewModel.getGameStatus().observe(this, game -> {
            bottomView.setGameStatus(game.isShow());
            canPlayGame = game.isCan_play();
        });
        viewModel.getRoomError().observe(this, messageModel -> {
            // Only errors from enterRoom are handled: the message is shown as a toast and the
            // activity is asked to call setCameraFacing(true).
            if (messageModel.getFrom().equals("enterRoom")) {
                ToastUtil.show(getActivity(), messageModel.getMessage());
                if (roomInterface != null) {
                    roomInterface.setCameraFacing(true);
                }
            }
        });
        // Enter info decides the rest of the room setup. A blacked user is told they were kicked
        // and gets no further loading. Everyone else gets the top bar, members, rank, user state,
        // red packet entry, PK state and, as a viewer, safe-number check and anti-addiction view.
        // A wrapper without enter info is ignored.
        viewModel.getEnterInfo().observe(this, wrap -> {
            if (wrap != null && wrap.getEnterInfo() != null) {
                entenModel = wrap.getEnterInfo();
                if (entenModel != null) {
                    // The user's level is updated from enter info before anything else reads it.
                    UserInfoManager.INSTANCE.getUserInfo().setLevel(entenModel.getLevel());

                    // Applies only to entries with enterType "follow" for a followed host.
                    // Example: the list said live (liveStatus "1") but enter info says is_live
                    // "2", so the activity gets release; is_live "1" with liveStatus "2" asks it
                    // to showMenu.
                    if ("follow".equals(enterType) && entenModel.isFollowed()) {
                        if ("2".equals(entenModel.getIs_live()) && "1".equals(liveStatus)) {
                            roomInterface.release();
                        } else if ("1".equals(entenModel.getIs_live()) && "2".equals(liveStatus)) {
                            roomInterface.showMenu();
                        }
                    }
                }

                if (wrap.getEnterInfo().isIs_blacked()) {
                    // 黑名单
                    if (roomInterface != null) {
                        ToastUtil.show(getActivity(), "您已被踢出房间");
                        isBlacked = true;
                        roomInterface.setCameraFacing(false);
                    }
                } else {
                    // Copied onto liveModel so the gift handlers can pick between the daily shell
                    // display and a plain gift update.
                    liveModel.setRoom_show_newshell(wrap.getEnterInfo().isRoom_show_newshell());
                    isBlacked = false;
                    topView.setRoomInfo(isLiver, wrap.getRoomInfo(), wrap.getEnterInfo());
                    requestRoomDetail();
                    if (!isLiver) {
                        // The union list is attempted only for viewers; showUnionList adds its own
                        // checks.
                        showUnionList(liveModel);
                    }
                    updateFirstGift(entenModel);

                    viewModel.loadHotRank(UserInfoManager.INSTANCE.getUserIdtoString(), liveModel.getHost().getUid());
                    viewModel.loadShellAndPoints(UserInfoManager.INSTANCE.getUserIdtoString(), liveModel.getHost().getUid());

                    viewModel.loadRoomUserState(UserInfoManager.INSTANCE.getUserIdtoString(), liveModel.getChatRoomId(), false);

                    // The manager flag, VIP level and several App static role flags are
                    // overwritten from enter info, so later screens read this room's values.
                    UserInfoManager.INSTANCE.getLoginInfo().setIsmanager(entenModel.isIsmanager());
                    UserInfoManager.INSTANCE.getUserInfo().setVip_level(entenModel.getVipLevel());
                    App.isNewAgent = entenModel.isNewAgent();
                    App.isLiveManage = entenModel.isLiveManage();
                    App.is_viceAgent = entenModel.is_viceAgent();
                    App.isPotential = entenModel.isPotential();

                    isMyAgent = entenModel.isMy_agent();
                    // messageProcess gets the agent flag as well, so message handling sees the
                    // same value.
                    messageProcess.setMyAgent(isMyAgent);

                    // The red packet entry shows only when the enter info counts at least one red
                    // packet.
                    if (entenModel.getRedPackageNum() > 0) {
                        setRedPacketVisible(true);
                    } else {
                        setRedPacketVisible(false);
                    }

                    // 主播自己看不到 PK 组件
                    if (!UserInfoManager.INSTANCE.getUserIdtoString().equals(liveModel.getHost().getUid())) {
                        // 如果进入直播间时，正在 pk 那么需要开始 pk
                        if (entenModel.isOnPKing()) {
                            // A PK that is running on entry starts with state type 0; otherwise a
                            // positive pk_ptime starts the view with type 1 and that time.
                            startPk("", 0, 0);

                        } else if (entenModel.getPk_ptime() > 0) {
                            startPk("", 1, entenModel.getPk_ptime());
                        }
                    }

                    if (!isLiver) {
                        // Viewer-only work: the safe number check, whose result observer may open
                        // a verify dialog, and the anti-addiction view shown after 800 ms on the
                        // main thread.
                        viewModel.checkSafeNum();
                        MainThreadHelper.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                preventAddictionView.setVisibility(View.VISIBLE);
                                preventAddictionView.enableSlideAnimation();
                            }
                        }, 800);
                    }
                    // Kept for the gift dialog bundle and for lucky star selection.
                    rewardInfoModel = entenModel.getStarReward();
                }
            }
        });
        // 实时贡献榜单
        viewModel.getHotRank().observe(this, s -> {
            if (s != null) {
                // The top bar is updated on every result, whether or not the rank checks below
                // run.
                topView.setHotRank(s);

                // After entering a room the first result only marks the rank as seen; later
                // results go on to the range checks for rank 1..20 and luck rank 1..10.
                if (!rankLoaded) {
                    s.getRank();
                    s.getLuck_rank();
                    rankLoaded = true;
                } else {
                    if (s.getRank() > 0 && s.getRank() <= 20) {
                        if (s.getRank() < 0) {
                            s.getRank();
                            if (rankFragment == null) {
                                rankFragment = new RankGoupFragment();
                            }
                            rankFragment.setRank(s.getRank(), s.getDiffer_points(), "1");

                            if (!rankFragment.isAdded()) {
                                rankFragment.show(fragmentManager, "dialog");
                                if (rankFragment != null && rankFragment.getDialog() != null && rankFragment.getDialog().isShowing()) {
                                    rankFragment.dismiss();
                                }
                            }
                        } else {
                            s.getRank();
                        }
                    }

                    if (s.getLuck_rank() > 0 && s.getLuck_rank() <= 10) {
                        if (s.getLuck_rank() < 0) {
                            s.getLuck_rank();
                            if (luckRankFragment == null) {
                                luckRankFragment = new RankGoupFragment();
                            }
                            luckRankFragment.setRank(s.getLuck_rank(), s.getDiffer_coins(), "2");

                            if (!luckRankFragment.isAdded()) {
                                luckRankFragment.show(fragmentManager, "dialog");
                                if (luckRankFragment != null && luckRankFragment.getDialog() != null && luckRankFragment.getDialog().isShowing()) {
                                    luckRankFragment.dismiss();
                                }
                            }
                        } else {
                            s.getLuck_rank();
                        }
                    }
                }
            }
        });
        //座驾时长
        viewModel.getCarInfo().observe(this, s -> {
            if (s != null) {
                // The rank is turned into a string by concatenation with "" and passed with the
                // plane expiry time.
                topView.setCarInfo("" + s.getRank(), s.getPlane_expire_time());
            }
        });
        viewModel.getMemberList().observe(this, memberModelCommonListResult -> {
            if (memberModelCommonListResult != null) {
                // A frequence of 0 from the server becomes 20000, so the timer's refresh rule
                // always has a positive interval once a list has arrived.
                frequence = memberModelCommonListResult.frequence;
                if (frequence == 0) {
                    frequence = 20000L;
                }
                members = memberModelCommonListResult.data;
                // The top bar gets the member page plus the count and realCount values of the
                // result.
                topView.setMembers(members, memberModelCommonListResult.count, memberModelCommonListResult.realCount);
            }
        });
        viewModel.getFollowResult().observe(this, followHostModelCommonParseModel -> {
            // Only code 200 results count. A type of "follow" marks the host as followed; any
            // other type marks it as not followed.
            if (followHostModelCommonParseModel != null && followHostModelCommonParseModel.code == 200) {
                if (followHostModelCommonParseModel.type.equals("follow")) {
                    topView.setFollowed();
                    // The first successful follow in a room adds the tip as chat line type 266 and
                    // sends a follow message to the chat room.
                    if (!followTipShown) {
                        followTipShown = true;
                        chatLineView.addMessage(266, getString(R.string.tips_follow_host), pageSource);
                        ImEngine.getInstance().sendFollowMessage(liveModel.getChatRoomId(), liveModel.getHost().getUid(), null);
                    }
                } else {
                    topView.setUnfollowed();
                }
            }
        });
        viewModel.getPropConfig().observe(this, usepropConfigModelCommonParseModel -> {
            if (usepropConfigModelCommonParseModel != null && usepropConfigModelCommonParseModel.code == 200) {
                UsepropConfigModel data = usepropConfigModelCommonParseModel.data;
                // Barrage, broadcast and transfer coin values go into App static fields that other
                // screens read.
                App.barrageCoin = data.barrage;
                App.broadcastCoin = data.broadcast;
                App.transferCoin = data.transfer;
            }
        });
        viewModel.getCoinNum().observe(this, myCoinNum -> {
            if (myCoinNum != null) {
                // The user's coin balance follows coin_ramin from the result.
                UserInfoManager.INSTANCE.getUserInfo().setCoin(myCoinNum.getCoin_ramin());
            }
        });
        viewModel.getBanners().observe(this, banners -> {
            // The first banner result adds the pager to contentBannarFrame; later results replace
            // its arguments and show it again. The commit allows state loss, so it may run after
            // the state is saved.
            FragmentTransaction bannarTransition = fragmentManager.beginTransaction();
            Bundle datas = new Bundle();
            datas.putParcelableArrayList("fragmentData", (ArrayList) banners);
            datas.putString("userinfo", liveModel.getHost().getUid());
            if (viewpageFragment == null) {
                viewpageFragment = new ViewpageFragment();
                viewpageFragment.setArguments(datas);
                bannarTransition.add(R.id.contentBannarFrame, viewpageFragment, "ViewpageFragment").show(viewpageFragment);
            } else {
                viewpageFragment.setArguments(datas);
                bannarTransition.show(viewpageFragment);
            }
            bannarTransition.commitAllowingStateLoss();
        });
        viewModel.getLiveState().observe(this, isLiveModel -> isLiving = isLiveModel.isIs_living());
        viewModel.getDailyTaskState().observe(this, isClick -> {
            // Nothing happens without user info or with an empty vip_level. A vip_level that is
            // not a number makes Integer.parseInt throw NumberFormatException.
            if (UserInfoManager.INSTANCE.getUserInfo() == null || TextUtils.isEmpty(UserInfoManager.INSTANCE.getUserInfo().getVip_level())) {
                return;
            }
            // Example: vip_level "2" with isClick true gives icon_dialy_noble_get, and "1" gives
            // icon_dialy_get; with isClick false they give icon_dialy_noble and icon_dialy.
            if (isClick) {
                if (Integer.parseInt(UserInfoManager.INSTANCE.getUserInfo().getVip_level()) > 1) {
                    bottomView.setDailtBtnResource(R.drawable.icon_dialy_noble_get);
                } else {
                    bottomView.setDailtBtnResource(R.drawable.icon_dialy_get);
                }
            } else {
                bottomView.setDailtBtnResource(R.drawable.icon_dialy);
                if (Integer.parseInt(UserInfoManager.INSTANCE.getUserInfo().getVip_level()) > 1) {
                    bottomView.setDailtBtnResource(R.drawable.icon_dialy_noble);
                } else {
                    bottomView.setDailtBtnResource(R.drawable.icon_dialy);
                }
            }
        });
        viewModel.getShellAndPoints().observe(this, model -> {
            if (model != null) {
                topView.setDailyShell(model.getDaily_shell());
                topView.setDailyPoints(model.getDaily_points());
            }
        });
        viewModel.getSafeNumCheck().observe(this, result -> {
            // 需要安全验证
            if (result != null && result.data.isNeedCheck()) {
                NumVerifyFragmentDialog dialog = NumVerifyFragmentDialog.Companion.newInstance();
                dialog.setDialogCloseListener(this);
                dialog.show(fragmentManager);
            }
        });
    }

    /**
     * Does nothing until enter info has arrived; otherwise it records the mute state on
     * entenModel.
     */
    private void setEntenNoWords(boolean shutUp) {
        if (entenModel != null) {
            entenModel.setNoWords(shutUp);
        }
    }

    @Override
    public void onEditRequested() {
        // Opens the edit dialog with no target user.
        showEditDialog(null);
    }

    /**
     * 未送过礼物时显示首次送礼入口
     */
    private void updateFirstGift(EntenModel entenModel) {
        // The first-gift entry is handled only when the current user id differs from the room's av
        // room id; otherwise the view is hidden.
        if (!UserInfoManager.INSTANCE.getUserIdtoString().equals(liveModel.getAvRoomId())) {
            // Users who have not sent a gift here see the animated entry. It is loaded with a
            // GiftModel built field by field from the cheapest gift info in enter info.
            if (!entenModel.isHas_send_gift()) {
                if (firstGiftView != null) {
                    firstGiftView.setVisibility(View.VISIBLE);
                    firstGiftView.startAnim();
                }
                GiftModel firstGift = new GiftModel();
                firstGift.setCid(entenModel.getCheapest_grab_info().getCid());
                firstGift.setCharge_assign(entenModel.getCheapest_grab_info().getCharge_assign());
                firstGift.setComment(entenModel.getCheapest_grab_info().getComment());
                firstGift.setId(entenModel.getCheapest_grab_info().getId());
                firstGift.setImg(entenModel.getCheapest_grab_info().getImg());
                firstGift.setName(entenModel.getCheapest_grab_info().getGrab_name());
                firstGift.setPrice(entenModel.getCheapest_grab_info().getPrice());
                firstGift.setIs_luck(entenModel.getCheapest_grab_info().getIs_luck());
                firstGift.setMulti_click(entenModel.getCheapest_grab_info().getMulti_click());
                firstGift.setSvga(entenModel.getCheapest_grab_info().getSvga());
                if (firstGiftView != null) {
                    firstGiftView.setGift(this, liveModel.getHost().getUid(), firstGift);
                }
            }
        } else {
            if (firstGiftView != null) {
                firstGiftView.setVisibility(View.GONE);
            }
        }
    }

    private void showUnionList(LiveModel model) {
        // Added only when the family is not the no-guild placeholder, room_password is non-null
        // and not "1" (a password room), and no union list exists yet.
        if (model != null && !"暂无公会".equals(model.getFamily()) && model.getRoom_password() != null
                && !model.getRoom_password().equals("1") && unionLiveListFragment == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            unionLiveListFragment = new UnionLiveListFragment();
            unionLiveListFragment.setListener(this);
            transaction.add(R.id.contentFrame, unionLiveListFragment, "FamilyLiveRoomFragment");
            Bundle bundle = new Bundle();
            bundle.putParcelable("liveModel", model);
            unionLiveListFragment.setArguments(bundle);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onRewardInfo(RewardInfoModel model) {
        // The latest reward info is stored, then passed to each open consumer: the gift dialog and
        // lucky star dialog when added, and the web view only while its container is visible.
        this.rewardInfoModel = model;
        // 传递给礼物对话框
        if (giftDialog != null && giftDialog.isAdded()) {
            giftDialog.updateRewardInfo(model);
        }
        // 传递给幸运星弹出框
        if (luckyStarDialog != null && luckyStarDialog.isAdded()) {
            luckyStarDialog.updateRewardInfo(model);
        }
        // 传递给幸运星下注网页
        if (luckyStarContainer != null
                && luckyStarWebView != null
                && luckyStarContainer.getVisibility() == View.VISIBLE) {
            luckyStarWebView.showReward(model);
        }
    }

    @Override
    public void onRewardWin(RewardWinModel model) {
        // 传递给幸运星弹出框
        if (luckyStarDialog != null && luckyStarDialog.isAdded()) {
            luckyStarDialog.showRewardWin(model);
        }
        // 传递给幸运星下注网页
        if (luckyStarWebView != null
                && luckyStarWebView.getVisibility() == View.VISIBLE) {
            luckyStarWebView.onRewardWin(model);
        }
    }

    @Override
    public void onLuckyStarSelected(@NotNull LuckyStarListModel luckyStarModel) {
        // Without a created web view the selection is ignored. Otherwise the container and web
        // view are shown with the room, the reward info and the chosen item, the list is reset and
        // dismissed, and the gift panel is collapsed.
        if (luckyStarWebView != null) {
            luckyStarContainer.setVisibility(View.VISIBLE);
            luckyStarWebView.setVisibility(View.VISIBLE);
            luckyStarWebView.show(liveModel.getAvRoomId(), rewardInfoModel, luckyStarModel, this);
            if (luckyStarListDialog != null) {
                luckyStarListDialog.resetList();
                luckyStarListDialog.dismiss();
            }
            if (giftDialog != null) {
                giftDialog.collapse();
            }
        }
    }

    @Override
    public void onPanelShown() {
    }

    @Override
    public void onPanelHidden() {

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onGameOpened() {
    }

    @Override
    public void onGameClosed() {

    }

    @Override
    public void onGameMessage(String message) {
    }

    @Override
    public void onWebMessage(String message) {
    }

    @Override
    public void onRoomNotice(String notice) {
    }

    @Override
    public void forwardHostMessage(String uid) {
        // Forwards the uid to the activity as a joined user.
        if (roomInterface != null)
            roomInterface.onUserJoined(uid);
    }


    @Override
    public void forwardNotice(String data) {
        // Notice data is handed to the activity's showError.
        if (roomInterface != null)
            roomInterface.showError(data);
    }


    @Override
    public void onC2CMsgReceived(int avatarType, String pageSource, TIMUserProfile user, String message) {

    }

    public void resetRoomState() {
        // Clears the room's gift and point batch counters, message views, chat room ids and the
        // top bar before the larger teardown below.
        App.giftBatch = 0;
        App.addPointBatch = 0;
        chatLineView.clear();
        giftInfoChatLineView.clearMessages();
        danmuAnimView.clear();
        if (chatRoomIds != null) {
            chatRoomIds.clear();
        }
        giftAnimView.clear();
        topView.clear();
        rankLoaded = false;
        // The union list is released and removed so showUnionList can add a new one for the next
        // room.
        if (unionLiveListFragment != null && unionLiveListFragment.isAdded()) {
            unionLiveListFragment.release();
            FragmentTransaction unionTransition = getChildFragmentManager().beginTransaction();
            unionTransition.remove(unionLiveListFragment);
            unionTransition.commitAllowingStateLoss();
            unionLiveListFragment = null;
        }
        // Removing the gift dialog and setting it to null makes the next showGiftDialog create one
        // from a new bundle with the new room's data.
        if (giftDialog != null && giftDialog.isAdded()) {
            FragmentTransaction unionTransition = getChildFragmentManager().beginTransaction();
            unionTransition.remove(giftDialog);
            unionTransition.commitAllowingStateLoss();
            giftDialog = null;
        }
        if (preventAddictionView != null) {
            preventAddictionView.setVisibility(View.GONE);
        }

        setRedPacketVisible(false);

        // Stopped and tickCount set to 0, so a later startWatchTimer begins counting from zero.
        if (watchTimer != null) {
            watchTimer.purge();
            watchTimer.cancel();
            watchTimer = null;
        }
        tickCount = 0;
        // Ends any PK view; closePkFragment does nothing when none exists.
        closePkFragment();

        if (luckyStarListDialog != null) {
            luckyStarListDialog = null;
        }

        if (luckyStarImage != null) {
            luckyStarImage.setVisibility(View.GONE);
            if (luckyStarIcon != null) {
                luckyStarIcon.setVisibility(View.GONE);
                luckyStarIcon.cancelAnimation();
            }
        }
        signCoinNum = null;
        followTipShown = false;
        pageSource = "";
        SVGAPlayUtil.getInstance().release();
        if (svgaPlayer != null) {
            svgaPlayer.stop();
        }
        // A pending system dialog is closed the same way as in dismissCommDialog.
        if (commDialog != null && commDialogPending) {
            commDialog.dismiss();
            commDialogPending = false;
            commDialog = null;
        }
        // The SVGA fragment is looked up and stopped only while this fragment is added, because
        // the child manager is needed for the lookup.
        if (isAdded()) {
            SVGAplayer svgaplayer = (SVGAplayer) getChildFragmentManager().findFragmentById(R.id.svagFragment);
            if (svgaplayer != null) {
                svgaplayer.stop();
            }
        }

        // Leaving the room comes last and needs liveModel, so this method must not run before a
        // room is set.
        viewModel.leaveRoom(liveModel.getChatRoomId(), UserInfoManager.INSTANCE.getUserIdtoString());
    }

    @Override
    public void forwardRoomMessage(String message) {
        // Room messages are passed on to the activity when it is attached.
        if (roomInterface != null)
            roomInterface.onMessageReceived(message);
    }

    @Override
    public void forwardGiftMessage(String giftModel) {
        // Gift message strings are passed on to the activity when it is attached.
        if (roomInterface != null)
            roomInterface.onGiftReceived(giftModel);
    }


    @Override
    public void leaveRoom() {
        // Leaving asks the activity to call setCameraFacing(false).
        if (roomInterface != null)
            roomInterface.setCameraFacing(false);
    }

    @Override
    public void onLeaveComplete() {
        // Hook for subclasses; the base onRoomLeft does nothing.
        onRoomLeft();
    }

    @Override
    public void onPkStart() {
        // A PK start message opens the PK view with no end time and state type 0.
        startPk("", 0, 0);
    }

    @Override
    public void closeLinkMicFragment() {
        closePkFragment();
    }

    @Override
    public void closeRedPacket() {
        setRedPacketVisible(false);
    }

    @Override
    public void onGroupDeleted(String groupId, String data) {
        // Deleted groups are only logged.
        LogUtil.tag("IMLOG:  ").debug("onGroupDelete==>" + groupId);
    }

    @Override
    public void onGroupMsgReceived(int receiveMsgType, String groupId, TIMUserProfile senderProfile, String data) {
        LogUtil.tag("IMLOG:  ").debug("onReceiveRoomGroupMsg==>" + groupId);
        // Group messages are logged by group id and handed to messageProcess, which calls back
        // into the methods here.
        messageProcess.processGroupMsg(receiveMsgType, groupId, senderProfile, data);
    }

    @Override
    public void onGameResult(String first, String second, int num) {
        Log.e("normal_sanGuo----", "num--1111-" + num);
        // Results reach the game dialog only while it is added.
        if (gameDialog != null && gameDialog.isAdded()) {
            gameDialog.updateGame(first, second, num);
        }
    }

    @Override
    public void onSvgaReceived(String data) {
        // SVGA gift data goes straight to playSvgaGift.
        playSvgaGift(data);
    }

    @Override
    public void onGiftAnimReceived(GiftAnimationModel giftModel, boolean isNewShell) {
        // The animation model is handled like a received gift: the top view is updated and the
        // gift is sent to the room.
        onGiftReceived(isNewShell, giftModel);
    }

    @Override
    public void onUserExit(UserInfoModel userInfoModel, String groupId, String groupName) {
        ChatLineModel messageModel = new ChatLineModel();
        // Exit lines appear only when the group name equals the host uid.
        if (groupName.equals(liveModel.getHost().getUid())) {
            chatLineView.addChatLine(messageModel.setExitRoomMedel(userInfoModel, groupId), "");
        }
    }

    @Override
    public void showDanmaku(boolean isVip, DanmakuEntity chatDanMuModel) {
        // The danmaku goes to the danmu view together with its VIP flag.
        danmuAnimView.showDanmaku(isVip, chatDanMuModel);
    }

    @Override
    public void showBigRed(BigRedModel entity) {
        danmuAnimView.showBigRed(entity);
    }

    @Override
    public void showAllDanmu(AllDanmuModel danmuModel, DanmakuEntity danMuModel) {
        // Full-screen danmu also needs the room's av id and the activity.
        danmuAnimView.showAllDanmu(danmuModel, danMuModel, liveModel.getAvRoomId(), getActivity());
    }

    @Override
    public void showWorldMessage(boolean isVip, AllWorldModel allWorldModel) {
        danmuAnimView.showWorld(isVip, allWorldModel);
    }

    @Override
    public void showWorldNotice(AllWorldModel allWorldModel) {
        danmuAnimView.showWorldNotice(allWorldModel);
    }

    @Override
    public void onMuteChanged(boolean isMuted) {
        // false means the mute was lifted; both cases show a toast and record the state on
        // entenModel.
        if (!isMuted) {
            ToastUtil.show(getContext(), "您禁言已被解除");
            setEntenNoWords(false);
        } else {
            ToastUtil.show(getContext(), "您已被禁言了");
            setEntenNoWords(true);
        }
    }

    @Override
    public void onTransferRequest(final LiveModel data) {
        // Transfers to the current host's room are refused with a toast.
        if (data.getHost().getUid().equals(liveModel.getHost().getUid())) {
            ToastUtils.show(getContext(), "您已经在本房间无法传送");
            return;
        }
        new CommDialog().show(getActivity(),
                getString(R.string.dialog_title_tips),
                getString(R.string.dialog_boolean_exit),
                false,
                R.color.color_ff9600,
                getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                    @Override
                    public void onConfirm() {// 确认
                        // For a password room ("1") the password dialog runs first and the
                        // password is set on the target LiveModel before the activity switches
                        // rooms. Cancelling there only dismisses the loading dialog.
                        if (data.getRoom_password() != null && data.getRoom_password().equals("1")) { //是否是密码直播间
                            DeblockingFragmentDialog deblockingFragmentDialog = new DeblockingFragmentDialog();
                            deblockingFragmentDialog.setRoomInfo(0, data.getAvRoomId());
                            deblockingFragmentDialog.setDeblockingDialogListener(new DeblockingFragmentDialog.DeblockingDialogListener() {
                                @Override
                                public void onPasswordEntered(int requestCode, String result, String password) {
                                    if (roomInterface != null) {
                                        data.setPass(password);
                                        roomInterface.onLiveModelLoaded(data);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    LoadingDialog.dismiss();
                                }
                            });
                            deblockingFragmentDialog.show(fragmentManager, "dialog");
                        } else {
                            if (roomInterface != null) {
                                roomInterface.onLiveModelLoaded(data);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {// 取消
                    }
                });
    }

    @Override
    public void onNoSpeakChanged(String data) {
        try {
            JSONObject object = new JSONObject(data);
            String uid = object.optString("uid");
            // getInt throws JSONException when isNoSpeek is missing or not a number, and that is
            // caught below. Example: {"uid":"42","isNoSpeek":1} with current user 42 mutes; any
            // other isNoSpeek unmutes; other uids are ignored.
            int isNoSpeek = object.getInt("isNoSpeek");
            if (uid.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                if (isNoSpeek == 1) {
                    ToastUtils.show(getActivity(), "您被禁言了");
                    setEntenNoWords(true);
                } else {
                    ToastUtils.show(getActivity(), "您被解除禁言了");
                    setEntenNoWords(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isMember(String uid) {
        // Returns false when no member list has arrived or it is empty; otherwise it scans the
        // last page for an exact uid match.
        if (members != null) {
            if (members.size() > 0) {
                for (int i = 0; i < members.size(); i++) {
                    if (uid.equals(members.get(i).getUid())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void playBagGiftAnim(String giftName, String giftResouse) {
        // The room's av id is used as the receiver id and the host name as the receiver name, with
        // the current user as sender.
        BagGiftAnimModel bagGiftAnimModel = new BagGiftAnimModel();
        bagGiftAnimModel.setGifeName(giftName);
        bagGiftAnimModel.setReciveId(liveModel.getAvRoomId());
        bagGiftAnimModel.setReciveName(liveModel.getHost().getUsername());
        bagGiftAnimModel.setSendId(UserInfoManager.INSTANCE.getUserIdtoString());
        bagGiftAnimModel.setSendName(UserInfoManager.INSTANCE.getUserName());
        bagGiftAnimModel.setSvgaUrl(giftResouse);
        giftAnimView.showBagGift(bagGiftAnimModel);
    }

    @Override
    public void onShareOrGift(String type, String uid) {
        // "gift" opens the gift panel for the host, and "share" opens the share dialog with type
        // "1" and the given uid; other types are ignored.
        switch (type) {
            case "gift":
                showGiftDialog(liveModel.getHost().getUid(),
                        liveModel.getHost().getUsername());
                break;
            case "share":
                showShareDialog("1", uid);
                break;
        }
    }

    @Override
    public void onMemberSelected(String uid, String userName) {
        // The member list is closed, then the gift panel opens with that member as receiver.
        if ((memberListDialog != null) && memberListDialog.isAdded()) {
            memberListDialog.dismiss();
        }

        showGiftDialog(uid, userName);
    }

    @Override
    public void onChatLineEcho(ChatLineModel model) {
        // Echoed, plain and received chat lines all go to the chat view with the current page
        // source.
        chatLineView.addChatLine(model, pageSource);
    }

    @Override
    public void onChatLine(ChatLineModel model) {
        chatLineView.addChatLine(model, pageSource);
    }

    @Override
    public void onChatMessage(ChatLineModel model) {
        chatLineView.addChatLine(model, pageSource);
    }

    @Override
    public void onPkResult(CommonParseModel<PKCurrentResultModel> responseModel, boolean isShowResult) {
        if (pkFragment != null) {
            pkFragment.showResult(responseModel, isShowResult);
        }
    }

    @Override
    public void onPkUpdate(String animation, String pkScore, int leftTime, String award) {
        if (pkFragment != null) {
            pkFragment.updateScore(animation, pkScore, leftTime, award);
        }
    }

    @Override
    public void onPkEnded() {
        closePkFragment(); // 结束 PK
    }

    @Override
    public void onChatLineSent(ChatLineModel model, String source) {
        // The line is added with the caller's source, not pageSource.
        if (chatLineView != null) {
            chatLineView.addChatLine(model, source);
        }
    }

    @Override
    public void onGiftMessage(GiftInfoMsgModel msgModel) {
        giftInfoChatLineView.addMessage(msgModel);
    }

    @Override
    public void onGiftInfo(GiftInfoMsgModel msgModel) {
        // Gift info goes to the gift info chat lines through onGiftMessage.
        onGiftMessage(msgModel);
    }

    /**
     * 统计聊天条数后显示
     *
     * @param chatModel
     */
    @Override
    public void onChatCounted(ChatLineModel chatModel) {
        // Every counted chat also requests the member list again before the line is shown.
        chatMsgCount++;
        requestRoomDetail();
        chatLineView.addChatLine(chatModel, pageSource);
    }

    /**
     * 聊天
     */
    @Override
    public void onChatLineReceived(ChatLineModel model) {
        onChatMessage(model);
    }

    /**
     * 弹幕
     *
     * @param danMuModel
     */
    @Override
    public void onDanmakuReceived(DanmakuEntity danMuModel) {
        // Danmaku from messages is always shown as non-VIP.
        if (danmuAnimView != null) {
            danmuAnimView.showDanmaku(false, danMuModel);
        }
    }

    /**
     * 自定义消息
     */
    @Override
    public void onRoomSystemMsg(String groupId, String data) {
        LogUtil.tag("IMLOG:  ").debug("onReceiveRoomSystemMsg==>" + data);
        // System messages are logged and handed to messageProcess along with the group id.
        messageProcess.processSystemMsg(groupId, data);
    }

    @Override
    public void onEditFromPersonal(UinfoModel model) {
        // The personal data dialog is closed before the edit dialog opens for that user.
        if (personalDataDialog != null) {
            personalDataDialog.dismiss();
        }
        showEditDialog(model);
    }

    private void showEditDialog(final UinfoModel uinfo) {
        // Made once and reused. Chat data is refreshed only when it is not already added, so a
        // second request while it is showing does nothing.
        if (editDialog == null) {
            editDialog = new EditFragmentDialog();
            editDialog.setOnEditContentListener(this);
        }
        if (!editDialog.isAdded()) {
            editDialog.setChatData(liveModel, entenModel, uinfo, isLiver);
            editDialog.show(getChildFragmentManager(), "editDialog");
        }
    }

    @Override
    public void onGiftAnimated(Boolean isNewShell, GiftAnimationModel Giftdata) {
        // For a new-shell gift the top bar shows the daily shell when the room shows new shell,
        // and otherwise a plain gift update; daily points are updated only when the model allows
        // it.
        if (isNewShell) {
            if (liveModel.isRoom_show_newshell()) {
                topView.setDailyShell(Giftdata.getDaily_shell());
            } else {
                topView.updateGift(Giftdata);
            }
            if (Giftdata.isCanUpdate_dailyPoints()) {
                topView.setDailyPoints(Giftdata.getDaily_points());
            }

        }
        // The sender's own gift plays locally as type 1 and is sent as JSON to the av room over
        // IM.
        if (giftAnimView != null) {
            giftAnimView.showGift(Giftdata, 1, liveModel.getHost().getUsername(), liveModel.getHost().getUid());
            ImEngine.getInstance().sendGiftMessage(liveModel.getAvRoomId(), JsonUtil.getInstance().toJson(Giftdata), null);

        }
    }

    @Override
    public void onFirstGiftSent(boolean isNewShell, GiftAnimationModel giftModel) {
        // Hides the first-gift entry after its gift is sent, then handles it like any animated
        // gift.
        if (firstGiftView != null) {
            firstGiftView.setVisibility(View.GONE);
        }
        onGiftAnimated(isNewShell, giftModel);
    }

    @Override
    public void onGiftReceived(boolean isNewShell, GiftAnimationModel Giftdata) {
        // Uses the same top bar rules as onGiftAnimated but plays no local animation; the gift is
        // still sent to the room.
        if (isNewShell) {
            if (liveModel.isRoom_show_newshell()) {
                topView.setDailyShell(Giftdata.getDaily_shell());
            } else {
                topView.updateGift(Giftdata);
            }
            if (Giftdata.isCanUpdate_dailyPoints()) {
                topView.setDailyPoints(Giftdata.getDaily_points());
            }
        }
        ImEngine.getInstance().sendGiftMessage(liveModel.getAvRoomId(), JsonUtil.getInstance().toJson(Giftdata), null);
    }

    @Override
    public void onGiftWithShell(GiftAnimationModel giftModel) {
        // Models without another user id are dropped. The top bar changes only when the receiver
        // is the host, and the animation plays as type 2 with the liver flag set from that same
        // comparison.
        if (giftModel != null && giftModel.getOtherUserId() != null) {
            giftMsgCount++;
            if (giftModel.getOtherUserId().equals(liveModel.getHost().getUid())) {
                Log.e("newshell---", "newshell----"+liveModel.isRoom_show_newshell()+"--getDaily_shell---"+giftModel.getDaily_shell());
                if (liveModel.isRoom_show_newshell()) {
                    topView.setDailyShell(giftModel.getDaily_shell());
                } else {
                    topView.updateGift(giftModel);
                }
                if (giftModel.isCanUpdate_dailyPoints()) {
                    topView.setDailyPoints(giftModel.getDaily_points());
                }
            }
            giftModel.setLiver(giftModel.getOtherUserId().equals(liveModel.getHost().getUid()));
            giftAnimView.showGift(giftModel, 2, liveModel.getHost().getUsername(), liveModel.getHost().getUid());
        }
    }

    @Override
    public void onLuckyGift(final GiftAnimationModel giftModel, boolean isNewShell) {
        // Lucky gifts follow the received gift path.
        onGiftReceived(isNewShell, giftModel);
    }


    /**
     * 背包礼物接受
     *
     * @param bagGiftAnimModel
     */
    @Override
    public void onBagGiftReceived(BagGiftAnimModel bagGiftAnimModel) {
        // Shell and points are reloaded for every bag gift. Animations for bags sent by the
        // current user are not played again here.
        viewModel.loadShellAndPoints(UserInfoManager.INSTANCE.getUserIdtoString(), liveModel.getHost().getUid());
        if (!UserInfoManager.INSTANCE.getUserIdtoString().equals(bagGiftAnimModel.getSendId())) {
            giftAnimView.showBagGift(bagGiftAnimModel);
        }
    }

    @Override
    public void setTopTitle(String text) {
        if (topView != null) {
            // The top title and badge both go to the top view's notice.
            topView.setNotice(text);
        }

    }

    @Override
    public void setTopBadge(String badge) {
        if (topView != null) {
            topView.setNotice(badge);
        }

    }

    protected void loadRoomData() {
        // The batch counters are set to 0 and the stored announcements are added as chat line type
        // 10 before the room data loads.
        App.giftBatch = 0;
        App.addPointBatch = 0;
        for (int i = 0; i < App.listAnnounce.size(); i++) {
            String content = App.listAnnounce.get(i);
            chatLineView.addMessage(10, content, pageSource);
        }

        // The view model gets the room before the host info, prop config and watch time requests
        // are made.
        viewModel.setLiveModel(liveModel);
        viewModel.loadHostInfo(liveModel.getHost().getUid());

        viewModel.loadPropConfig();
        viewModel.reportWatchTime();

        // 进入群组
        ImEngine.getInstance().setChatRoomListener(liveModel.getChatRoomId(), this);

        // The link mic lookup runs after the IM listener is registered for the room.
        fetchLinkMicList();

        giftInfoChatLineView.setLiveModel(liveModel);
        // The daily counter is reconciled before the timer starts, so the first tick counts
        // against the right day; guests get no timer.
        resetDailyWatchTime();
        if (UserInfoManager.INSTANCE.hasLogin()) {
            startWatchTimer();
        }
    }

    /**
     * 获取连麦列表
     */
    protected void fetchLinkMicList() {
        // The current chat room id is appended, and the whole id list is passed to getGroupInfo.
        if (chatRoomIds != null) {
            chatRoomIds.add(liveModel.getChatRoomId());
        }
        ImEngine.getInstance().getGroupInfo(chatRoomIds, new GetGropInfoCallback() {// 获取直播间连麦列表
            @Override
            public void onResult(String info) {
                HashMap retMap = JsonUtil.getInstance().toMap(info);
                // The linkmiclist value is cast to String and parsed; the parsed entries are added
                // to linkMicList.
                linkMicList.addAll(JsonUtil.getInstance().toLinkMicList((String) retMap.get("linkmiclist")));
            }
        });
    }

    @Override
    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    @Override
    public void setPkState(boolean state) {
        // Records whether PK is active on the bottom bar.
        bottomView.setPKState(state);
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    protected void openVipPage() {
        // The VIP page opens with the host uid as agent, and only when NOBLE_URL is set.
        WebTransportModel transportModel = new WebTransportModel();
        transportModel.url = AppConfig.NOBLE_URL;
        transportModel.title = "开通贵族";
        transportModel.agentId = liveModel.getHost().getUid();
        if (!TextUtils.isEmpty(transportModel.url)) {
            WebActivity.start(getActivity(), transportModel);
        }
    }

    @Override
    public void sendGameMessage(String message) {
        // Game messages are passed to the web game only while its dialog is added.
        if (gameWebDialog != null && gameWebDialog.isAdded()) {
            gameWebDialog.sendMessage(message);
        }
    }

    /**
     * Empty hooks for subclasses, called on enter complete, leave complete and host leave.
     */
    protected void onRoomEntered() {

    }

    protected void onRoomLeft() {

    }

    protected void onReportHost() {

    }

    @Override
    public void setNewShellShown(boolean isShow) {
        // Ignored before a LiveModel exists; otherwise it changes how later shell gifts are shown.
        if (liveModel != null) {
            liveModel.setRoom_show_newshell(isShow);
        }
    }

    @Override
    public void setRedPacketIcon(boolean isOpen) {
        // The pressed icon is used when open, and the normal icon otherwise.
        if (isOpen) {
            redPacketView.setLivePacketResource(R.drawable.live_room_packet_pre);
            return;
        }
        redPacketView.setLivePacketResource(R.drawable.live_room_packet);
    }

    /**
     * 弹出个人资料
     *
     * @param uid
     * @param liveRoomUid
     */
    @Override
    public void showPersonalData(String uid, String liveRoomUid) {
        // Made once and reused. Data and room id are set only when it is not added, so repeat taps
        // while it is showing are ignored.
        if (personalDataDialog == null) {
            personalDataDialog = new PersonalDataFragmentDailog();
            personalDataDialog.setListener(this);
        }

        if (!personalDataDialog.isAdded()) {
            personalDataDialog.setData(uid, liveRoomUid, isMyAgent);
            personalDataDialog.setRoomId(liveModel.getAvRoomId());
            personalDataDialog.show(fragmentManager,"dialog");
        }
    }

    // 密码直播间不能分享
    protected void showShareDialog(String type, String uid) {
        if (liveModel.getRoom_password() != null && liveModel.getRoom_password().equals("1")) {
            ToastUtils.show(getActivity(), "当前为私密直播间无法分享");
            return;
        }
        // A new share dialog per call; type "0" comes from the room share button and "1" from the
        // share message path.
        ThirdShareDialog dialog = new ThirdShareDialog(getActivity(), liveModel, type, uid);
        dialog.setOnNewTaskListener(new ThirdShareDialog.OnNewTaskListener() {

            @Override
            public void onTaskReset() {
                bottomView.setDailtBtnResource(R.drawable.icon_dialy);
            }

            @Override
            public void onTaskDone() {
                // The done callback switches to the UI thread before changing the bottom bar, and
                // does nothing without an activity.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        bottomView.setDailtBtnResource(R.drawable.icon_dialy_get);
                    }
                });
            }

            @Override
            public void onShared() {//分享了主播
                if (chatLineView != null) {
                    // A share adds type 266 chat line and sends a share message to the av room;
                    // both results of the send are ignored.
                    chatLineView.addMessage(266, "分享了主播", "");
                    ImEngine.getInstance().sendShareMessage(liveModel.getAvRoomId(), UserInfoManager.INSTANCE.getUserIdtoString(), new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int code, String desc) {
                        }

                        @Override
                        public void onSuccess(TIMMessage timMessage) {
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    @Override
    public void setBottomVisible(boolean show) {
        // Pairs with showGiftDialog, which hides the bar.
        if (show) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClose() {
        // Closing the lucky star page hides its container.
        if (luckyStarContainer.getVisibility() == View.VISIBLE) {
            luckyStarContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserEnter(UinfoModel userinfo, String liveId) {
    }

    @Override
    public void onNotice(final String message) {
    }


    @Override
    public void onRoomDismissed(final LiveModel data) {
        // Stops the timer and unregisters from the old chat room before resetRoomState leaves it,
        // then gives the activity the new room to load.
        if (watchTimer != null) {
            watchTimer.cancel();
            watchTimer = null;
        }

        ImEngine.getInstance().setChatRoomListener(liveModel.getChatRoomId(), null);

        resetRoomState();
        if (roomInterface != null) {
            roomInterface.onLiveModelLoaded(data);
        }
    }

    @Override
    public void showCommDialog(String message) {
        final CommDialog dialog = new CommDialog();
        // Only a confirm button is shown, because the cancel text is empty; confirm just
        // dismisses.
        dialog.show(getActivity(), "提示", message, true, R.color.main_red, "确定", "", new CommDialog.Callback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override // 显示幸运星列表
    public void showLuckyStarList(final LuckyStarListModel luckyStarModel) {
        // The web view is created once, for viewers only, with the application context and full
        // size. Each call then shows the entry icon and plays its animation unless the per-user
        // luckyStarIconAnim flag is set.
        if (!luckyStarInited && !isLiver) {
            luckyStarInited = true;
            luckyStarContainer.removeAllViews();
            luckyStarWebView = new LuckyStarWebView(App.getInstance());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            luckyStarWebView.setLayoutParams(params);
            luckyStarContainer.addView(luckyStarWebView);
        }
        if (luckyStarImage != null) {
            luckyStarImage.setVisibility(View.VISIBLE);

            if (luckyStarIcon != null) {
                if (!SharedPreferencesTool.getBoolean(getContext(), "luckyStarIconAnim", UserInfoManager.INSTANCE.getUserIdtoString(), false)) {
                    luckyStarIcon.setVisibility(View.VISIBLE);
                    luckyStarIcon.playAnimation();
                }
            }
        }
    }

    @Override
    public void showLuckyStarWrap(final WrapLuckyStarModel wrapLuckyStarModel) {
        // Same creation and icon logic as showLuckyStarList.
        if (!luckyStarInited && !isLiver) {
            luckyStarInited = true;
            luckyStarContainer.removeAllViews();
            luckyStarWebView = new LuckyStarWebView(App.getInstance());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            luckyStarWebView.setLayoutParams(params);
            luckyStarContainer.addView(luckyStarWebView);
        }
        if (luckyStarImage != null) {
            luckyStarImage.setVisibility(View.VISIBLE);

            if (luckyStarIcon != null) {
                if (!SharedPreferencesTool.getBoolean(getContext(), "luckyStarIconAnim", UserInfoManager.INSTANCE.getUserIdtoString(), false)) {
                    luckyStarIcon.setVisibility(View.VISIBLE);
                    luckyStarIcon.playAnimation();
                }
            }
        }
    }

    @Override
    public void showRoomClosedDialog(String message) {
        // Playback is stopped before the dialog is shown; confirm asks the activity to call
        // setCameraFacing(true).
        roomInterface.stopPlay();
        CommDialog roomClosedDialog = new CommDialog();
        roomClosedDialog.show(getActivity(), "提示", "直播间已被关闭!请文明直播", true, R.color.main_red, "确定", "取消", new CommDialog.Callback() {
            @Override
            public void onConfirm() {
                roomInterface.setCameraFacing(true);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onSendError(String message) {
        ToastUtils.show(getActivity(), message);
    }

    @Override
    public void showMuteDialog(String reason, long endTime) {
        // Example: endTime 0 or below shows only the reason; a positive endTime adds a line with
        // Utility.formatTime's text.
        String contentText = Utility.formatTime(endTime);
        String contentStr = "";
        if (endTime <= 0) {
            contentStr = "原因:" + reason;
        } else {
            contentStr = "原因: " + reason + "," + "\n" + "时间: " + contentText;
        }

        new CommDialog().show(getActivity(), "禁播提示", contentStr, true, R.color.color_ff9600, "确认", "", new CommDialog.Callback() {
            @Override
            public void onConfirm() {
                if (roomInterface != null) {
                    roomInterface.setCameraFacing(true);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void showRankDialog(int rank, String differ) {
        // A new rank dialog with type "1" for each call.
        RankGoupFragment fragment = new RankGoupFragment();
        fragment.setRank(rank, differ, "1");
        fragment.show(fragmentManager, "dialog");
    }

    @Override
    public void showMuteNotice(String tipContent) {
        new CommDialog().show(getActivity(), "禁言提示", tipContent, true, R.color.main_red, "确定", "取消", null);
    }

    @Override
    public void startPk(String endTime, int pkStateType, int punishTime) {
        // The PK container is handed to the gift info lines before the PK view is shown.
        giftInfoChatLineView.setPkView(pkContainer);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added only when none exists; its arguments are replaced on every call,
        // so a running PK gets the new end time, state type and punish time.
        if (pkFragment == null) {
            pkFragment = new PKFragment();
            pkFragment.setOnPKListener(this);
            transaction.add(R.id.pkFrame, pkFragment, "pkFragment");
        }
        Bundle bundle = new Bundle();
        bundle.putString("hostId", liveModel.getHost().getUid());
        bundle.putString("endTime", endTime);
        bundle.putInt("pkStateType", pkStateType);
        bundle.putInt("PunishTime", punishTime);
        pkFragment.setArguments(bundle);
        transaction.show(pkFragment);
        transaction.commitAllowingStateLoss();
        // The banner and bottom bar go into PK mode; closePkFragment turns both off.
        if (viewpageFragment != null) {
            viewpageFragment.setPkMode(true);
        }
        setPkState(true);
    }

    @Override
    public void onPersonalEdit(UinfoModel uinfo) {
        // The personal data dialog closes before editing that user.
        if (personalDataDialog != null) {
            personalDataDialog.dismiss();
        }
        showEditDialog(uinfo);
    }

    /**
     * The bundle is used only when the dialog is first created. On reuse only the receiver changes
     * through setReceiver, and liveModel and reward info stay as they were on the first open. The
     * bottom bar is hidden whenever the dialog is opened.
     */
    private void showGiftDialog(String receiverId, String name) {
        Bundle giftBundle = new Bundle();
        giftBundle.putParcelable("data", liveModel);
        giftBundle.putParcelable("rewardInfoModel", rewardInfoModel);
        giftBundle.putString("senderId", receiverId); // 初始化的赠送人信息
        giftBundle.putString("senderName", name);
        giftBundle.putBoolean("liver", isLiver);
        if (giftDialog != null) {
            giftDialog.setReceiver(receiverId, name);
        } else {
            giftDialog = new GiftDialog();
            giftDialog.setListener(this);
            giftDialog.setArguments(giftBundle);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The add is recorded on the child back stack so it can be popped; resetRoomState
            // removes the dialog without popping it.
            transaction.addToBackStack("");
            transaction.add(R.id.contentGiftFrame, giftDialog, "giftDialog").show(giftDialog);
            transaction.commitAllowingStateLoss();
        }
        bottomView.setVisibility(View.GONE);
    }
}
