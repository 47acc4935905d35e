/*
 * Host-side live room screen built on BaseRoomLiveFragment: it marks itself as the liver, binds
 * the room views and adds PK and medal observers on top of the base ones. Streaming actions from
 * the settings dialog (push, mic, camera switch, mirror, room entry) are forwarded to
 * roomInterface. These forwards are skipped while roomInterface is null. A "refuse PK" flag is
 * written to SharedPreferences under the user id when the server replies, and read back from there
 * when the PK setting is tapped. PK entry depends on App.isCurrentStatePK: it opens the pattern
 * picker or asks to end the current PK. Several group and room callbacks are deliberately left
 * empty for the host.
 */
package com.calrovel.live.room.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calrovel.live.R;
import com.calrovel.live.activity.roomInterface.NewChatRoomInterface;
import com.calrovel.live.application.App;
import com.calrovel.live.external.redpacket.SendRedPacketDialog;
import com.calrovel.live.fragment.pklive.PkPatternSelectFragment;
import com.calrovel.live.room.dialog.LiveSetDialog;
import com.calrovel.live.room.view.ChatLineView;
import com.calrovel.live.room.view.DanmuAnimView;
import com.calrovel.live.room.view.GiftAnimView;
import com.calrovel.live.room.view.GiftInfoChatLineView;
import com.calrovel.live.room.view.LiveRoomBottomView;
import com.calrovel.live.room.view.LiveRoomTopView;
import com.calrovel.live.room.view.MyFrameLayout;
import com.calrovel.live.room.view.RoomRedpacketView;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.PkToastDialog;
import com.galmeto.base.bean.RewardInfoModel;
import com.galmeto.base.bean.live.MedalEntryEffectModel;
import com.galmeto.base.bean.live.PushUrlModel;
import com.galmeto.base.helper.UserInfoManager;

public class LiverLiveFragment extends BaseRoomLiveFragment<LiveRoomViewModel> implements LiveSetDialog.OnLiveSetListener,
        PkPatternSelectFragment.PkPatternListener {

    /**
     * Passed to the PK pattern picker. It stays null unless setPushUrlModel is called before
     * showPkPattern, and the picker then receives a null entry.
     */
    private PushUrlModel pushUrlModel;

    /**
     * Created lazily and reused, so refusePk is passed to newInstance only on the first
     * showLiveSetDialog call.
     */
    private LiveSetDialog liveSetDialog;

    /**
     * Updated only by onMicToggle, and only while roomInterface is non-null.
     */
    private boolean refusePk = false;

    /**
     * Exposes the base class's counters as decimal strings, for example 12 becomes "12".
     */
    public String getChatMsgCount() {
        return String.valueOf(chatMsgCount);
    }

    public String getGiftMsgCount() {
        return String.valueOf(giftMsgCount);
    }

    @Override
    protected void observeLiveData() {
        super.observeLiveData();
        viewModel.getSetPkLiveData().observe(this, model -> {
            // Only type "1" stores true; every other type, including "0", stores false under the
            // current user's id in the "refusepk" preference file.
            if (model.getType().equals("1")){
                SharedPreferencesTool.put(getContext(), "refusepk", UserInfoManager.INSTANCE.getUserIdtoString(), true);
                ToastUtils.show(getActivity(), "设置成功");
            }else{
                SharedPreferencesTool.put(getContext(), "refusepk", UserInfoManager.INSTANCE.getUserIdtoString(), false);
                ToastUtils.show(getActivity(), "取消成功");
            }
        });
        //刷新主播获得的勋章形象
        viewModel.getMedalEntryEffectData().observe(this, model -> {
            if (model != null) {
                updateMedalImg(model);
            }
        });
    }

    //处理主播进场勋章效果
    private void updateMedalImg(MedalEntryEffectModel model) {
        // A missing model or medal clears the shared chat medal image to an empty string, so the
        // old image is not kept.
        if (model != null && model.getMedal() != null) {
            App.medalImg = model.getMedal().getChat_img();
        }else {
            App.medalImg = "";
        }
        if (model.isNotify()){
        }
    }

    @Override
    public void showLiveSetDialog() {
        if (liveSetDialog == null) {
            liveSetDialog = LiveSetDialog.newInstance(refusePk);
            liveSetDialog.setOnLiveSetListener(this);
        }
        // isAdded guards against showing the same fragment instance twice when the button is
        // tapped again while it is still open.
        if (!liveSetDialog.isAdded()) {
            liveSetDialog.show(getFragmentManager());
        }

    }

    @Override
    public void showRedPacketDialog() {
        // Needs liveModel and its host to be loaded already, because the host uid is read
        // directly.
        SendRedPacketDialog.Companion.newInstance(liveModel.getHost().getUid()).show(getFragmentManager(), "dialog");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
    }

    @Override
    protected void initView(View view) {
        // All base-class view fields are assigned before super.initView runs, so they are already
        // set when the base implementation executes; each id must exist in the layout returned by
        // requestLayoutId.
        isLiver = true;
        topView = view.findViewById(R.id.mTopView);
        chatLineView = view.findViewById(R.id.mChatLineView);
        giftInfoChatLineView = view.findViewById(R.id.mgiftInfoChatLineView);
        danmuAnimView = view.findViewById(R.id.danmuAnimView);
        giftAnimView = view.findViewById(R.id.giftAnimView);
        redPacketView = view.findViewById(R.id.mRedpacketView);
        bottomView = view.findViewById(R.id.mBottomView);
        pkContainer = view.findViewById(R.id.pkFrame);
        super.initView(view);
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_viewer_live;
    }

    @Override
    protected void setViewData(Bundle instance) {
        super.setViewData(instance);
    }

    public void setPushUrlModel(PushUrlModel pushUrlModel) {
        this.pushUrlModel = pushUrlModel;
    }

    @Override
    public void showPkPattern() {
        // The base implementation always runs first, whichever dialog follows.
        super.showPkPattern();

        if (!App.isCurrentStatePK) {
            PkPatternSelectFragment dialogFragment = PkPatternSelectFragment.Companion.newInstance();
            Bundle patternParamBundle = new Bundle();
            // The picker reads its arguments under these two keys, and both models travel as
            // Serializable.
            patternParamBundle.putSerializable("mLiveModel", liveModel);
            patternParamBundle.putSerializable("pushUrlModel", pushUrlModel);
            dialogFragment.setPkPatternListener(this);
            dialogFragment.setArguments(patternParamBundle);
            dialogFragment.show(getFragmentManager(), "dialog");
        } else {
            PkToastDialog dialog = new PkToastDialog(getActivity());
            dialog.setContent("当前正在PK中,是否结束?");
            dialog.setConfirmText("结束PK");
            dialog.setOnClickListener(new PkToastDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    // Confirming ends the PK here and turns video off through roomInterface, and
                    // cancelling does nothing.
                    closePkFragment();
                    // closePkFragment runs even when roomInterface is null, and only the video
                    // call is skipped.
                    if (null != roomInterface) {
                        roomInterface.setVideoEnabled(false);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.showDialog();
        }
    }

    @Override
    public void startPush() {
        if (null != roomInterface) {
            roomInterface.startPush();
        }
    }

    @Override
    public void onPkSettingClick() {
        // Reads back the flag stored by the setPkLiveData observer, defaulting to false if the
        // server has never answered.
        boolean isSetting = SharedPreferencesTool.getBoolean(getContext(), "refusepk", UserInfoManager.INSTANCE.getUserIdtoString(), false);
        viewModel.setRefusePk(isSetting);
    }

    @Override
    public void onMicToggle(Boolean isMicClose) {
        if (null != roomInterface) {
            // The mic flag is sent to setAudioEnabled unchanged and is also kept in refusePk for
            // the next dialog creation.
            refusePk = isMicClose;
            roomInterface.setAudioEnabled(isMicClose);
        }
    }

    @Override
    public void onCameraSwitch() {
        if (null != roomInterface) {
            roomInterface.switchCamera();
        }
    }

    @Override
    public void setMirror(boolean isMirror) {
        if (null != roomInterface) {
            roomInterface.setMirror(isMirror);
        }
    }

    @Override
    public void onRoomEntered(String roomInfo, String roomId, String anchorAvatar) {
        if (null != roomInterface) {
            roomInterface.onRoomEntered(roomInfo, roomId, anchorAvatar);
        }
    }

    @Override
    public void onRewardInfo(RewardInfoModel rewardInfoModel) {
        super.onRewardInfo(rewardInfoModel);
    }

    @Override
    public void onGroupInfo(String roomName, String roomAnouce) {
        //nothing
    }

    @Override
    public void onGroupDeleted(String groupId, String data) {
        // Unlike the neighbouring group callbacks, which do nothing for the host, a deleted group
        // is still handled by the base class.
        super.onGroupDeleted(groupId, data);
    }

    @Override
    public void onGroupMemberChanged(String groupId, String data) {
        //nothing
    }

    @Override
    public void onNoticeReceived(String notice) {
        //nothing
    }

    @Override
    public void onGameMessage(String message) {

    }

    @Override
    public void onErrorReceived(String error) {
        //nothing
    }

    @Override
    public void onCameraChanged(boolean isCameraOff) {
        //nothing
    }

    @Override
    public void onAudioChanged(boolean isAudioOff) {
        //nothing
    }

    @Override
    public void onStateReset() {
        //nothing
    }

}
