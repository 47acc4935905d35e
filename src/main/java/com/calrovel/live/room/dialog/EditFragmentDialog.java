/*
 * Bottom-anchored input dialog for a live room that sends typed text as public chat, a reply, a
 * whisper or a paid danmaku or broadcast. init reads the fields stored by setChatData to choose
 * the recipient and the reply or whisper mode, so setChatData has to be called before the view is
 * created. On send, sendMessage first applies limits for low-level non-VIP users. It then
 * dispatches by mode, either to ImEngine chat, whose callbacks report through the listener, or to
 * LiveRoomViewModel.buyDanmaku. The purchase result comes back through the observer set in
 * createViewModelAndObserveLiveData, which relays a barrage as a danmaku and updates the coin
 * balance.
 */
package com.calrovel.live.room.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pince.frame.mvvm.ViewModelFactory;
import com.pince.toast.ToastUtil;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.utils.Utility;
import com.galmeto.base.bean.live.EntenModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.live.UinfoModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.imengine.ImEngine;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.Objects;

@NBSInstrumented
public class EditFragmentDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Receives sent chat lines, send errors and purchased danmaku. Every call site checks it for
     * null, so running without a listener only drops these events.
     */
    private OnEditContentListern listener;
    private LinearLayout editLayout;
    private TextView btnRoom;
    private EditText editText;
    private TextView btnSend;
    TextView btnPillow;
    private LiveRoomViewModel viewModel;
    private String toNickname;// 要告诉的昵称
    private String toUserId;// 要告诉的 id
    private String fromNickname = "";// 谁说的

    /**
     * Tracks the on/off state of the btnRoom toggle and moves in step with mode switching between
     * normal and danmu.
     */
    private boolean isDanmuEnabled = false;

    private LiveModel liveModel;
    private EntenModel entenModel;
    /**
     * When set, it selects reply or whisper mode in init and becomes the recipient. When null, the
     * host is the recipient.
     */
    private UinfoModel targetUser;

    private UserMemberLevel userMemberLevel;
    private boolean isManager;
    /**
     * Kept as a field rather than a local so the danmaku observer can still read the sent text
     * when the purchase result arrives later, after the edit box has been cleared.
     */
    private String inputText;
    /**
     * The previous text sent, used to reject an identical repeat from restricted users.
     */
    private String lastMessage;
    private LinearLayout rootView;


    //弹幕或者聊天的类型
    private final int modeNormal = 0;//正常聊天
    private final int modeDanmu = 1;//弹幕
    private final int modeBroadcast = 2;//广播
    private final int modeWhisper = 4;//悄悄话
    /**
     * Value 3 is not one of the named constants, but sendMessage still handles it as a transfer
     * purchase.
     */
    private int mode = modeNormal;//0 公共频道 1 弹幕 2 广播 4 悄悄话
    private String sendFlag = "0";//0 代表公屏，1代表私聊

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_edit;
    }


    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();

        // The factory receives this fragment's arguments, so the view model is built from the same
        // bundle the dialog was opened with.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory(App.getInstance(), getArguments())).get(LiveRoomViewModel.class);
        // The observer is bound to the parent fragment's lifecycle, so the dialog must be shown as
        // a child fragment. It keeps receiving results after this dialog is dismissed, as long as
        // the parent lives.
        viewModel.getBuyDanmakuResult().observe(getParentFragment(), new Observer<LiveRoomViewModel.BuyDanmaku>() {
            @Override
            public void onChanged(@Nullable LiveRoomViewModel.BuyDanmaku buy) {
                // Only a barrage result becomes a danmaku, built from the current user and the
                // last sent text. It goes both to the local listener and to the chat room as a
                // custom message, so other viewers see it too.
                if (buy.getType().equals("barrage")) {
                    DanmakuEntity model = new DanmakuEntity().Danmaku(UserInfoManager.INSTANCE.getUserInfo(), inputText, 0);
                    if (listener != null)
                        listener.onDanmakuReceived(model);
                    ImEngine.getInstance().sendCustomMessage(liveModel.getChatRoomId(), JsonUtil.getInstance().toJson(model), null);
                }
                // The remaining coin count is stored for every result type, including broadcast
                // and transfer.
                UserInfoManager.INSTANCE.getUserInfo().setCoin(buy.getResult().remainCoins);
            }
        });
        viewModel.getToastMessage().observe(getParentFragment(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                ToastUtil.show(getContext(), s);
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TranslucentNoTitle);
    }


    @Override
    public void init() {
        // Each init starts from normal chat. Whisper mode is entered below only when a target of
        // the matching type is set.
        mode = modeNormal;
        if (getView() != null) {
            editLayout = getView().findViewById(R.id.editLayout);
            btnRoom = getView().findViewById(R.id.btnRoom);
            editText = getView().findViewById(yiyi.zhibo.app.R.id.edit);
            btnSend = getView().findViewById(R.id.btnSend);
            btnPillow = getView().findViewById(R.id.btnPillow);
            rootView = getView().findViewById(R.id.llRootView);
            btnRoom.setOnClickListener(this);
            btnSend.setOnClickListener(this);

            // requireNonNull throws if the dialog is no longer attached to a context.
            Utility.showSoftInput(editText, Objects.requireNonNull(getContext()));
            userMemberLevel = new UserMemberLevel(getContext());
        }
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Back dismisses the dialog. Returning false still lets the key event continue to
                // other handlers.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return false;
            }
        });


        // With no chosen user, the message defaults to the host's uid and username and carries no
        // from-nickname.
        if (targetUser == null && liveModel != null) {
            toUserId = liveModel.getHost().getUid();

            toNickname = liveModel.getHost().getUsername();
            fromNickname = "";
        }

        // The defaults show the danmu toggle and hide the whisper label. The reply and whisper
        // modes below change these.
        btnRoom.setVisibility(View.VISIBLE);
        btnPillow.setVisibility(View.GONE);

        if (targetUser != null) {

            // The target is addressed by its show id, not its uid, while the host default above
            // uses the uid.
            toUserId = targetUser.getShowId();

            toNickname = targetUser.getNickname();
            // Type "someone" means a public reply. Any other type opens a private whisper.
            if (targetUser.getType().equals("someone")) {
                showReplyMode();
            } else {
                fromNickname = "";
                showWhisperMode();
            }

        }


    }

    /**
     * A reply stays in normal mode with the public flag "0". Hiding the danmu toggle keeps the
     * mode from leaving normal chat, and fromNickname carries the target's nickname into the
     * message.
     */
    private void showReplyMode() {
        fromNickname = targetUser.getNickname();
        sendFlag = "0";
        editText.setHint("你对" + toNickname + "说");
        btnRoom.setVisibility(View.GONE);
    }

    /**
     * Switching to whisper sets mode 4 and the private flag "1", clears any draft, and shows the
     * whisper label in place of the danmu toggle.
     */
    private void showWhisperMode() {
        mode = modeWhisper;
        sendFlag = "1";
        editText.setText("");
        editText.setHint("悄悄对" + toNickname + "说:");
        btnPillow.setVisibility(View.VISIBLE);
        btnRoom.setVisibility(View.GONE);
    }


    @SuppressLint("ResourceAsColor")
    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = v.getId();
        // btnRoom flips between normal chat and paid danmu. The padding moves the label to the
        // opposite side in each state, and the danmu hint shows the price from App.barrageCoin.
        if (i == R.id.btnRoom) {
            if (isDanmuEnabled) {
                mode = modeNormal;
                isDanmuEnabled = false;
                btnRoom.setText("弹");
                btnRoom.setTextColor(ContextCompat.getColor(getContext(), R.color.color_c9c9c9));
                btnRoom.setBackgroundResource(R.drawable.danmu_off);
                btnRoom.setPadding(0, 0, ScreenUtils.dip2px(getContext(), 14), 0);
                editText.setHint("说你想说的心里话");
            } else {
                mode = modeDanmu;
                isDanmuEnabled = true;
                btnRoom.setText("弹");
                btnRoom.setTextColor(ContextCompat.getColor(getContext(), R.color.color_57c0da));
                btnRoom.setBackgroundResource(R.drawable.danmu_on);
                btnRoom.setPadding(ScreenUtils.dip2px(getContext(), 14), 0, 0, 0);
                editText.setHint(String.format(getString(R.string.danmuTips_danmu), App.barrageCoin));
            }

        } else if (i == R.id.btnSend) {
            // A whisper needs a VIP level of at least 1. Below that the click returns without
            // sending or closing. The exit call before the return keeps the instrumentation enter
            // and exit paired. parseInt throws if the level string is not numeric.
            if (mode == modeWhisper) {
                if (Integer.parseInt(UserInfoManager.INSTANCE.getUserInfo().getVip_level()) < 1) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
            }
            // The dialog hides the keyboard and closes after any send attempt, even when
            // sendMessage rejected the text with a toast.
            sendMessage();
            Utility.hideSoftInput(editText, Objects.requireNonNull(getContext()));
            if (getView() != null) {
                dismiss();
            }
        }
        NBSActionInstrumentation.onClickEventExit();

    }

    private void sendMessage() {
        inputText = editText.getText().toString().trim();
        // Blank or all-space input sends nothing and leaves lastMessage unchanged.
        if (inputText.isEmpty()) return;

        // Limits apply only when all three hold: not a manager, not a VIP, and level below 3. For
        // example, a non-VIP user at level "2" cannot repeat the previous text or send more than
        // 20 characters, while the same user at level "3" can. Integer.valueOf throws on a
        // non-numeric level.
        if (!isManager && !userMemberLevel.isVip(UserInfoManager.INSTANCE.getUserInfo().getVip_level()) && Integer.valueOf(UserInfoManager.INSTANCE.getUserInfo().getLevel()) < 3) {
            //如果不是普通会员，不能发送相同消息和超出20字

            if (inputText != null && inputText.equals(lastMessage)) {
                ToastUtils.show(getActivity(), getString(R.string.tips_member_onspeek_));
                return;
            }

            // The length check counts the trimmed text that is sent, so surrounding spaces do not
            // count: 19 letters plus 2 spaces is 19 and is accepted.
            if (inputText.length() > 20) {
                ToastUtils.show(getActivity(), getString(R.string.tips_member_not_20));
                return;
            }
        }


        // Chat modes go directly through ImEngine. Danmu, broadcast and mode 3 go through a
        // purchase in the view model, whose result is handled by the observer.
        switch (mode) {

            case modeNormal://普通聊天
                // A null entenModel, or one with the no-words flag set, is treated as muted. The
                // message is never sent and the muted error is reported instead.
                if (entenModel != null && !entenModel.isNoWords()) {
                    // The new-agent and potential flags are sent as 1 or 0, together with the
                    // medal image, so receivers can render the sender's badges.
                    ImEngine.getInstance().sendChatMessage(liveModel.getChatRoomId(),
                            App.isNewAgent ? 1 : 0,
                            App.isPotential ? 1 : 0,
                            inputText, sendFlag, toUserId, toNickname, fromNickname, App.medalImg, new TIMValueCallBack<TIMMessage>() {
                                @Override
                                public void onSuccess(TIMMessage timMessage) {
                                    // The local chat line is built only after the IM confirms
                                    // delivery. It reads the fields as they are when the callback
                                    // runs.
                                    ChatLineModel model = buildChatLine(ImEngine.MSG_CHAT, inputText, sendFlag, toUserId, toNickname, fromNickname);
                                    if (listener != null) {
                                        listener.onChatLineSent(model, "");
                                    }
                                }

                                // IM error codes map to friendly text. 10017 means muted, and
                                // 80001, 20006 and 10016 mean sensitive words.
                                @Override
                                public void onError(int code, String msg) {
                                    // 10017 means muted; 80001, 20006 and 10016 mean sensitive
                                    // words. Any other code shows the IM's own message.
                                    if (code == 10017) {//此功能被禁言
                                        if (listener != null) {
                                            listener.onSendError("您已经被禁言了.");
                                        }
                                    } else if (code == 80001 || code == 20006 || code == 10016) {
                                        //敏感词
                                        if (listener != null) {
                                            listener.onSendError("您的聊天内容包含敏感词汇.");
                                        }
                                    } else if (listener != null) {
                                        listener.onSendError(msg);
                                    }
                                }
                            });
                } else {
                    if (listener != null) {
                        listener.onSendError("您已经被禁言了.");
                    }
                }
                break;
            case modeBroadcast://广播
                // Broadcast is a purchase too. Its result only updates the coin balance, because
                // the observer builds a danmaku only for barrage.
                viewModel.buyDanmaku(liveModel.getHost().getUid(), "broadcast", inputText);
                break;
            case modeWhisper://悄悄话
                ImEngine.getInstance().sendChatMessage(
                        liveModel.getChatRoomId(),
                        App.isNewAgent ? 1 : 0,
                        App.isPotential ? 1 : 0,
                        inputText,
                        sendFlag,
                        toUserId,
                        toNickname,
                        fromNickname,
                        App.medalImg,
                        new TIMValueCallBack<TIMMessage>() {
                            @Override
                            public void onSuccess(TIMMessage timMessage) {
                                // The flag is forced to "1" so the local line is marked private,
                                // then set to "0". After a successful whisper the field therefore
                                // holds "0" while mode stays whisper.
                                sendFlag = "1";
                                ChatLineModel model = buildChatLine(ImEngine.MSG_CHAT, inputText, sendFlag, toUserId, toNickname, fromNickname);
                                if (listener != null) {
                                    listener.onChatLineSent(model, "");
                                }
                                sendFlag = "0";
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // Unlike public chat, whisper errors other than muted or
                                // sensitive-word codes produce no listener callback.
                                if (code == 10017) {//此功能被禁言
                                    if (listener != null) {
                                        listener.onSendError("您已经被禁言了.");
                                    }
                                } else if (code == 80001 || code == 20006 || code == 10016) {
                                    //敏感词
                                    if (listener != null) {
                                        listener.onSendError("您的聊天内容包含敏感词汇.");
                                    }
                                }
                            }
                        });
                break;
            case modeDanmu://弹幕
                // Paying for a danmu does not emit it here. The observer emits it once the
                // purchase result of type barrage arrives.
                viewModel.buyDanmaku(liveModel.getHost().getUid(), "barrage", inputText);
                break;
            case 3:
                viewModel.buyDanmaku(liveModel.getHost().getUid(), "transfer", inputText);
                break;
        }
        // The text is recorded as soon as it is dispatched, before any IM or purchase result, so
        // even a failed or muted attempt counts for the repeat check.
        lastMessage = inputText;
        editText.setText("");

    }

    @Override
    public void onStart() {
        super.onStart();
        //获取window对象
        Window window = getDialog().getWindow();
        // The window sits at the bottom at full width with no dimming, so the room stays fully
        // visible above the input bar.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //设置位置
        layoutParams.gravity = Gravity.BOTTOM;
        //设置窗口大小
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        //去掉背景变暗
        layoutParams.dimAmount = 0.0f;
        window.setAttributes(layoutParams);

    }

    /**
     * Stores the room, the user's entry state, the optional target and manager status. init and
     * sendMessage read these, so this is called before showing.
     */
    public void setChatData(LiveModel liveModel, EntenModel entenModel, UinfoModel infoModel, boolean isManager) {
        this.liveModel = liveModel;
        this.targetUser = infoModel;
        this.entenModel = entenModel;
        this.isManager = isManager;
    }

    /**
     * Fills the sender fields from the current user and the global agent flags. The message body
     * is the JSON of a MsgModel holding level, VIP level, text, private flag and addressing, the
     * same shape the list renders.
     */
    public ChatLineModel buildChatLine(int userAction, String normal_Msg, String sendFlag, String toUserId, String toNickname, String fromNickname) {
        UserInfoModel userInfo = UserInfoManager.INSTANCE.getUserInfo();
        ChatLineModel model = new ChatLineModel();

        model.userAction = userAction;
        model.userId = userInfo.getUid();
        model.headPic = userInfo.getAvatar();
        model.nickName = userInfo.getNickname();
        model.vipLevel = userInfo.getVip_level();
        model.isNewAgent = App.isNewAgent ? 1 : 0;
        model.isPotential = App.isPotential ? 1 : 0;
        model.normal_Msg = normal_Msg;

        MsgModel msgModel = new MsgModel(String.valueOf(userInfo.getLevel()), userInfo.getVip_level(), normal_Msg, sendFlag, toUserId, toNickname, fromNickname);
        model.msg = JsonUtil.getInstance().toJson(msgModel);
        return model;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The keyboard is hidden only while a context is still available, because a detached
        // dialog has none.
        if (getContext() != null) {
            Utility.hideSoftInput(editText, getContext());
        }

        super.onDismiss(dialog);
    }

    /**
     * Implemented by the room to show sent lines and danmaku and to surface send errors.
     */
    public interface OnEditContentListern {
        void onChatLineSent(ChatLineModel chatLineModel, String msg);

        void onSendError(String errorText);

        void onDanmakuReceived(DanmakuEntity danmakuModel);
    }

    public void setOnEditContentListener(OnEditContentListern listern) {
        this.listener = listern;
    }
}
