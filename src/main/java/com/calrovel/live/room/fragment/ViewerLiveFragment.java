/*
 * Runs the viewer side of a live room. initView binds the room views and click handlers, then
 * observeLiveData reacts to view-model results for link-mic checks, reports and medal entry
 * effects. To request a link-mic, onLinkMicClick calls onRoomEntered, which checks the host and
 * VIP level and then calls checkAuthInfo. The auth observer then opens LinkMicFragmentDialog, its
 * onLinkMicStart callback shows a confirm dialog, and confirming calls applyLinkMic. Room
 * callbacks such as group deletion, kicks and link-mic departures act only when they match the
 * current room or user. firstLike is reset whenever the room is initialised, loaded or reset.
 */
package com.calrovel.live.room.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pince.toast.ToastUtil;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.daliytask.DailyTaskDialog;
import com.calrovel.live.external.auth.IdentityAuthActivity;
import com.calrovel.live.funaction.AdapterItemCallBack;
import com.calrovel.live.luckystar.LuckyStarListDialog;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.model.linkmic.LinkMicModel;
import com.calrovel.live.room.dialog.LinkMicFragmentDialog;
import com.calrovel.live.room.dialog.ViewerSetDialog;
import com.calrovel.live.room.view.heart.ClickHeartView;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.AuthDialog;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.DialogchangHeadImage;
import com.calrovel.live.view.LinkMicDialog;
import com.galmeto.base.bean.RewardInfoModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.live.MedalEntryEffectModel;
import com.galmeto.base.bean.luckystar.LuckyStarListModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.imengine.ImEngine;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ViewerLiveFragment extends BaseRoomLiveFragment<LiveRoomViewModel> implements LinkMicFragmentDialog.OnStartLinkMicListener, ViewerSetDialog.OnViewerSetListener, LuckyStarListDialog.LuckyStarListListener {
    /**
     * Passed to requestPermissions so the permission result can be matched to this request.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 0x0001;
    /**
     * These are requested together as one group by checkPermissions.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Created on the first verified auth result and reused for later requests.
     */
    private LinkMicFragmentDialog linkMicFragmentDialog;
    /**
     * Starts empty in initView; onLinkMicStart picks its prompt text by whether this list holds
     * exactly one entry.
     */
    private List<LinkMicModel> linkMicUsers;
    /**
     * Created on the first onRoomLeft, with its listener attached then; later calls reuse this
     * instance.
     */
    private DailyTaskDialog dailyTaskDialog;

    protected TextView signSuccInfoText;
    protected Button signSuccConfirmButton;
    protected LinearLayout signSuccLayout;
    protected ClickHeartView clickHeartView;
    /**
     * Replaced on every show or hide, so only the latest scale animation is kept here.
     */
    private ScaleAnimation scaleAnimation;
    private ViewerSetDialog viewerSetDialog;
    /**
     * True until the first heart tap in a room session. It gates sendLike so only that first tap
     * sends a like message. initView, loadRoomData and resetRoomState set it back to true.
     */
    private boolean firstLike = true;

    /**
     * Shrinks the sign-in popup from full size to zero around its centre over 500 ms, then sets it
     * to GONE in the same call, right after starting the animation.
     */
    private void hideSignSuccess() {
        //执行关闭动画
        scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        signSuccLayout.startAnimation(scaleAnimation);
        signSuccLayout.setVisibility(View.GONE);
    }

    /**
     * Reached from onGroupDeleted for the current room and from onEndLiveRequested.
     */
    private void showEndLiveDialog(String avRoomId) {
        // This flag keeps end-live dialogs from stacking. It is cleared when the dialog is
        // cancelled or confirmed.
        if (!commDialogPending) {
            commDialogPending = true;
            commDialog = new CommDialog();
            commDialog.show(getActivity(), getString(R.string.dialog_endLive_tips), getString(R.string.dialog_endlive), true, R.color.color_ff7800, getString(
                    R.string.dialog_btn_confirm), "", new CommDialog.Callback() {
                @Override
                public void onConfirm() {
                    // On confirm, only a message for the current room calls setCameraFacing(false).
                    // Any other message just dismisses the dialog.
                    if (liveModel != null && liveModel.getAvRoomId().equals(avRoomId)) {
                        commDialogPending = false;
                        if (roomInterface != null) {
                            roomInterface.setCameraFacing(false);
                        }
                    } else {
                        commDialogPending = false;
                        commDialog.dismiss();
                    }

                }

                @Override
                public void onCancel() {
                    commDialogPending = false;

                }
            });
        }
    }

    /**
     * Shown when auth info is not verified; confirm opens IdentityAuthActivity and cancel does
     * nothing.
     */
    private void showAuthDialog() {
        AuthDialog authDialog = new AuthDialog();
        authDialog.show(getActivity(), "", "连麦前需要实名认证", false, R.color.color_ff7800, "去认证", "稍后", new AuthDialog.Callback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(getActivity(), IdentityAuthActivity.class);
                startActivity(intent);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Shown when the VIP level check fails; confirm calls openVipPage, and cancel only closes the
     * dialog.
     */
    private void showUpgradeDialog(String msg) {
        CommDialog commDialog = new CommDialog();
        commDialog.show(getActivity(), "提示", msg, false, R.color.color_ff7800, "点击前往升级", "取消", new CommDialog.Callback() {
            @Override
            public void onConfirm() {
                openVipPage();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Makes the popup visible before starting the grow animation, which scales from 0 to 1 around
     * the centre over 500 ms. For coin "20", the text reads "获得20欢币".
     */
    private void showSignSuccess(String coin) {
        signSuccLayout.setVisibility(View.VISIBLE);
        signSuccInfoText.setText(String.format("获得%s欢币", coin));
        scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        signSuccLayout.startAnimation(scaleAnimation);
    }

    /**
     * Confirm sends applyLinkMic for this room's chat room id; cancel sends nothing.
     */
    private void showLinkMicConfirm(String msg) {
        LinkMicDialog authDialog = new LinkMicDialog();
        authDialog.show(getActivity(), "提示", msg, new LinkMicDialog.Callback() {
            @Override
            public void onConfirm() {
                viewModel.applyLinkMic(liveModel.getChatRoomId());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Adds the sign-in reward to the cached balance, as strings. For example, "100" plus "20" is
     * stored as "120". If either value fails to parse, the error is logged and the balance is
     * left as it was.
     */
    private void addCoinBalance(String coin) {
        showSignSuccess(coin);
        String oldCoin = UserInfoManager.INSTANCE.getUserInfo().getCoin();
        // newCoin stays 0 if parsing fails, and setCoin is skipped because it sits inside the try.
        // The popup has already been shown by then, even when the balance is not updated.
        long newCoin = 0;
        try {
            newCoin = Long.parseLong(oldCoin) + Long.parseLong(coin);
            UserInfoManager.INSTANCE.getUserInfo().setCoin(newCoin + "");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewerShare() {
        showShareDialog("0", "");
    }

    @Override
    public void onViewerSetting() {
        super.onViewerSetting();
    }

    @Override
    public void onGroupDeleted(String groupId, String data) {
        super.onGroupDeleted(groupId, data);
        // Only deletion of the current room's group raises the end-live dialog; if liveModel is
        // null, nothing is shown.
        if (liveModel != null && liveModel.getAvRoomId().equals(groupId)) {
            showEndLiveDialog(groupId);
        }

    }

    @Override
    public void onVoiceSetChanged(boolean open) {
        // Forwards the voice toggle to roomInterface; if no roomInterface is attached, the toggle
        // is ignored.
        if (roomInterface != null) {
            roomInterface.setAudioEnabled(open);
        }
    }

    @Override
    public void updateLiveModel(LiveModel liveModel) {
        super.updateLiveModel(liveModel);
    }

    @Override
    public void onChatMessage(String msg) {
        // Passes the message text unchanged to roomInterface.onUserLeft.
        if (roomInterface != null) {
            roomInterface.onUserLeft(msg);
        }
    }

    @Override
    public void showViewerSetDialog() {
        // Created once with this fragment as listener; the isAdded check keeps a repeated call
        // from showing it twice.
        if (viewerSetDialog == null) {
            viewerSetDialog = ViewerSetDialog.newInstance();
            viewerSetDialog.setListener(this);
        }
        if (!viewerSetDialog.isAdded()) {
            viewerSetDialog.show(getFragmentManager());
        }
    }

    @Override
    public void setChatLinkMic(boolean open) {
        if (roomInterface != null) {
            roomInterface.setAudioEnabled(open);
        }
    }

    @Override
    public void onMicStateChanged(boolean enabled) {

    }

    @Override
    public void onRewardInfo(RewardInfoModel rewardInfoModel) {
        super.onRewardInfo(rewardInfoModel);
    }

    @Override
    public void onLuckyStarSelected(@NotNull LuckyStarListModel model) {
        super.onLuckyStarSelected(model);
    }

    @Override
    public void onLinkMicUserLeft(String roomId, String uid) {
        // Acts only when the current user leaves this room's link-mic. It then hides the lucky
        // star icon, and clears and dismisses the list dialog if it is showing.
        if (roomId.equals(liveModel.getAvRoomId()) && uid.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
            if (luckyStarImage != null)
                luckyStarImage.setVisibility(View.GONE);
            if (luckyStarListDialog != null && luckyStarListDialog.isAdded()) {
                luckyStarListDialog.resetList();
                luckyStarListDialog.dismiss();
            }
        }
    }

    @Override
    public void onUserKicked(String uid, String msg) {
        // Only a kick aimed at the current user shows the dialog; confirm calls
        // setCameraFacing(true), and cancel does nothing.
        if (uid.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
            CommDialog commDialog = new CommDialog();
            commDialog.show(getActivity(), "提示", msg, true, R.color.main_red, "确定", "取消", new CommDialog.Callback() {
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
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    protected void initView(View view) {
        // Marks this fragment as a viewer. All view fields are assigned before super.initView at
        // the end, so the base class finds them set.
        isLiver = false;
        linkMicUsers = new ArrayList<>();
        topView = view.findViewById(R.id.mTopView);
        chatLineView = view.findViewById(R.id.mChatLineView);
        giftInfoChatLineView = view.findViewById(R.id.mgiftInfoChatLineView);
        danmuAnimView = view.findViewById(R.id.danmuAnimView);
        giftAnimView = view.findViewById(R.id.giftAnimView);
        redPacketView = view.findViewById(R.id.mRedpacketView);
        bottomView = view.findViewById(R.id.mBottomView);
        signSuccInfoText = view.findViewById(R.id.tv_sign_succ_info);
        signSuccConfirmButton = view.findViewById(R.id.tv_sign_succ_comfirm);
        signSuccLayout = view.findViewById(R.id.ll_sign_succ);
        firstGiftView = view.findViewById(R.id.firstGiftView);
        pkContainer = view.findViewById(R.id.pkFrame);
        clickHeartView = view.findViewById(R.id.clickHeartView);
        preventAddictionView = view.findViewById(yiyi.zhibo.app.R.id.addictionView);
        luckyStarImage = view.findViewById(R.id.ivLuckyStarIcon);
        luckyStarContainer = view.findViewById(R.id.llLuckyStarGroup);
        luckyStarIcon = view.findViewById(R.id.ltLuckyStar);

        luckyStarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The list dialog is built on first tap for this room's av room id, and isAdded
                // keeps it from being shown twice.
                if (luckyStarListDialog == null) {
                    luckyStarListDialog = LuckyStarListDialog.Companion.newInstance(liveModel.getAvRoomId());
                    luckyStarListDialog.setListener(ViewerLiveFragment.this);
                }
                if (!luckyStarListDialog.isAdded()) {
                    luckyStarListDialog.show(getFragmentManager());
                }
                if (luckyStarIcon != null) {
                    luckyStarIcon.setVisibility(View.GONE);
                    luckyStarIcon.cancelAnimation();
                }
                // Stores true under "luckyStarIconAnim" for the current user id once the icon has
                // been tapped.
                SharedPreferencesTool.put(getContext(), "luckyStarIconAnim", UserInfoManager.INSTANCE.getUserIdtoString(), true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        clickHeartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (clickHeartView != null) {
                    clickHeartView.addHeart();
                    // Only the first tap sends the like over ImEngine and adds the local
                    // first-like chat line; later taps only add a heart.
                    if (firstLike) {
                        ImEngine.getInstance().sendLike(liveModel.getChatRoomId(), App.isNewAgent ? 1 : 0,
                                App.isPotential ? 1 : 0, App.medalImg, null);
                        chatLineView.addChatLine(ChatLineModel.setFirstLike(), pageSource);
                    }
                    firstLike = false;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        signSuccConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                hideSignSuccess();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Registered with the fragment lifecycle so both views receive its lifecycle events.
        getLifecycle().addObserver(clickHeartView);
        getLifecycle().addObserver(preventAddictionView);
        preventAddictionView.setUid(UserInfoManager.INSTANCE.getUserIdtoString());
        firstLike = true;
        super.initView(view);
    }


    @Override
    public void onLinkMicStart() {
        // fetchLinkMicList runs first; the size check then reads linkMicUsers as it stands to
        // choose between the two prompt strings.
        fetchLinkMicList();
        if (linkMicUsers != null && linkMicUsers.size() == 1) {
            showLinkMicConfirm(getString(R.string.linkMac_to_host_alr));
        } else {
            showLinkMicConfirm(getString(R.string.linkMac_to_host));
        }
    }

    @Override
    public void onLinkMicClick() {
        // Reuses onRoomEntered, including its super call, so a link-mic tap runs the host, VIP and
        // auth checks.
        onRoomEntered();
    }


    @Override
    protected void observeLiveData() {
        super.observeLiveData();
        // Verified means authName equals "已认证"; an empty or different name shows the auth dialog.
        // When verified, permissions are checked and the login is marked as authed. If audio is
        // already enabled, a toast is shown and the dialog is not opened. The listener is set
        // after show, and only when the dialog was not already added.
        viewModel.getAuthInfoData().observe(this, (data) -> {
            if (data != null) {
                if (!TextUtils.isEmpty(data.getAuthName()) && data.getAuthName().equals("已认证")) {
                    checkPermissions();
                    UserInfoManager.INSTANCE.getLoginInfo().setAuth(true);
                    if (roomInterface.isAudioEnabled()) {
                        ToastUtils.show(getActivity(), "当前正在连麦！");
                        return;
                    }
                    if (linkMicFragmentDialog == null) {
                        linkMicFragmentDialog = new LinkMicFragmentDialog();
                    }
                    if (!linkMicFragmentDialog.isAdded()) {
                        linkMicFragmentDialog.show(getChildFragmentManager(), "linkMicDialog");
                        linkMicFragmentDialog.setOnStartLinkMicListener(this);
                    }
                } else {
                    showAuthDialog();
                }
            }
        });
        viewModel.getPushUrlData().observe(this, (data) -> {
            if (data != null) {
                // The push URL is handed to roomInterface.showToast as received.
                roomInterface.showToast(data.pushUrl);
            }
        });
        viewModel.getReportResultData().observe(this, (data) -> {
            // Any value on this stream, null included, shows the success toast.
            ToastUtils.show(getActivity(), "举报成功");
        });
        // Arrives after loadRoomData requests it. The entry message is sent first, then a
        // non-empty signCoinNum is credited through addCoinBalance.
        viewModel.getMedalEntryEffectData().observe(this, (data) -> {
            if (data != null) {
                sendEnterRoomMessage(data);
            }
            if (!TextUtils.isEmpty(signCoinNum)) {
                addCoinBalance(signCoinNum);
            }
        });

    }

    @Override
    public void onEndLiveRequested(String avRoomId) {
        showEndLiveDialog(avRoomId);
    }


    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_viewer_live;
    }

    @Override
    protected void onRoomEntered() {
        super.onRoomEntered();
        // Runs only when the room has a host. vip_level is parsed as an int and must exceed 1: "2"
        // leads to checkAuthInfo, while "1" or missing user info shows the upgrade dialog.
        if (liveModel.getHost() != null) {
            if (UserInfoManager.INSTANCE.getUserInfo() != null && Integer.parseInt(UserInfoManager.INSTANCE.getUserInfo().getVip_level()) > 1) {
                viewModel.checkAuthInfo();

            } else {
                showUpgradeDialog(getString(R.string.linkmac_tips_updata));

            }
        }
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        super.setViewData(savedInstanceState);
    }


    @Override
    protected void loadRoomData() {
        super.loadRoomData();
        // The medal entry effect is requested for the current user only when liveModel is set;
        // otherwise an error toast is shown.
        if (liveModel != null) {
            viewModel.loadMedalEntryEffect(UserInfoManager.INSTANCE.getUserIdtoString());
        } else {
            ToastUtil.show(getContext(), "获取主播信息异常");
        }
        firstLike = true;

    }


    @Override
    public void resetRoomState() {
        // Clears the hearts and resets firstLike for the next session. signCoinNum is cleared so a
        // later medal-effect result does not credit the sign-in reward again.
        super.resetRoomState();
        if (clickHeartView != null) {
            clickHeartView.clearHearts();
        }
        firstLike = true;
        signCoinNum = null;
    }

    @Override
    protected void onRoomLeft() {
        super.onRoomLeft();
        // The daily task dialog and its listener are created once. The listener picks the bottom
        // button icon by VIP level above 1: complete and reward-available both use the "get"
        // icons, and reward-received uses the plain ones.
        if (dailyTaskDialog == null) {
            dailyTaskDialog = DailyTaskDialog.Companion.newInstance();
            dailyTaskDialog.setListener(new DailyTaskDialog.DialogTaskListener() {
                @Override
                public void onTaskComplete() {
                    if (UserInfoManager.INSTANCE.getUserInfo() != null && Integer.parseInt(UserInfoManager.INSTANCE.getUserInfo().getVip_level()) > 1) {
                        bottomView.setDailtBtnResource(R.drawable.icon_dialy_noble_get);
                    } else {
                        bottomView.setDailtBtnResource(R.drawable.icon_dialy_get);
                    }
                }

                @Override
                public void onRewardAvailable() {
                    if (UserInfoManager.INSTANCE.getUserInfo() != null && Integer.parseInt(UserInfoManager.INSTANCE.getUserInfo().getVip_level()) > 1) {
                        bottomView.setDailtBtnResource(R.drawable.icon_dialy_noble_get);
                    } else {
                        bottomView.setDailtBtnResource(R.drawable.icon_dialy_get);
                    }
                }

                @Override
                public void onRewardReceived() {
                    if (UserInfoManager.INSTANCE.getUserInfo() != null && Integer.parseInt(UserInfoManager.INSTANCE.getUserInfo().getVip_level()) > 1) {
                        bottomView.setDailtBtnResource(R.drawable.icon_dialy_noble);
                    } else {
                        bottomView.setDailtBtnResource(R.drawable.icon_dialy);
                    }
                }
            });

        }
        // Shown only while a fragment manager exists and the dialog is not already added; the
        // current av room id is passed as "hostId".
        if (getFragmentManager() != null && !dailyTaskDialog.isAdded()) {
            Bundle bundle = new Bundle();
            //直播ID
            bundle.putString("hostId", liveModel.getAvRoomId());
            dailyTaskDialog.setArguments(bundle);
            dailyTaskDialog.show(getFragmentManager());

        }
    }

    @Override
    protected void onReportHost() {
        super.onReportHost();
        // Offers App.listReport as choices; the picked type is reported against the host uid, and
        // the report result observer then shows the toast.
        DialogchangHeadImage dialogReport = new DialogchangHeadImage();
        dialogReport.show(getActivity(), new AdapterItemCallBack() {
            @Override
            public void onItemClick(String type) {
                viewModel.report(liveModel.getHost().getUid(), type);
            }
        }, App.listReport);
    }

    //检查动态权限
    @SuppressLint("WrongConstant")
    public void checkPermissions() {
        // result becomes -1 if any of the four permissions is missing. The whole array is then
        // requested, including any already granted.
        int result = 0;
        for (String permission : PERMISSIONS) {
            if (PermissionChecker.checkSelfPermission(getActivity(), permission) != PermissionChecker.PERMISSION_GRANTED) {
                result = -1;
            }
        }
        if (result != 0) {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, REQUEST_PERMISSIONS_CODE);
        }
    }

    /**
     * Sets App.medalImg to the medal's chat image, or "" without one. A notify result stops after
     * that step.
     */
    private void sendEnterRoomMessage(MedalEntryEffectModel data) {
        if (data != null && data.getMedal() != null) {
            App.medalImg = data.getMedal().getChat_img();

        } else {
            App.medalImg = "";
        }
        if (data.isNotify()) {
            return;
        }
        // The enter-room message and local chat line are sent only while video is not enabled on
        // roomInterface.
        if (!roomInterface.isVideoEnabled()) {
            ImEngine.getInstance().sendEnterRoom(liveModel.getChatRoomId(), App.isNewAgent ? 1 : 0,
                    App.isPotential ? 1 : 0, App.medalImg, null);
            ChatLineModel chatLineEnterRoom = new ChatLineModel();
            chatLineView.addChatLine(chatLineEnterRoom.setEnterRoomMedel(), pageSource);
            if (data != null && data.getEntry_effect() != null) {
                String svgSrc = data.getEntry_effect().getSvga();
                String coloNum = data.getEntry_effect().getNumColor();
                String nameColor = data.getEntry_effect().getNameColor();
                // The entry effect is sent only when the svga source, number colour and name
                // colour are all present.
                if (svgSrc != null && coloNum != null && nameColor != null) {
                    ImEngine.getInstance().sendEntryEffect(liveModel.getChatRoomId(), svgSrc, coloNum, nameColor, null);
                    MsgModel msgModel = new MsgModel(svgSrc, coloNum, nameColor, UserInfoManager.INSTANCE.getUserIdtoString(), UserInfoManager.INSTANCE.getUserName());
                    String mgsJson = JsonUtil.getInstance().toJson(msgModel);
                    // Builds the local message carrying the entry-effect action, the serialised
                    // MsgModel and the user's id and nickname. If a put throws, the error is
                    // logged and the partly filled object is still played.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("userAction", ImEngine.MSG_ENTRY_EFFECT);
                        jsonObject.put("msg", mgsJson);
                        jsonObject.put("userId", UserInfoManager.INSTANCE.getUserIdtoString());
                        jsonObject.put("nickName", UserInfoManager.INSTANCE.getUserName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 接口调回之后 通知本地 播放svga
                    playSvgaGift(NBSJSONObjectInstrumentation.toString(jsonObject));
                }
            }
        }
    }
}
