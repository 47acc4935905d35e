/*
 * Bottom-sheet dialog offering a listener three viewer actions: link mic, a sound on/off toggle
 * and share. When the view is set up, the toggle's selected state and label are restored from a
 * JSON VoiceAudienceModel kept in SharedPreferences. Each toggle tap notifies the listener and
 * writes the flipped state back to the same entry. The other two buttons notify the listener and
 * close the dialog. The listener is optional, because every call to it is null-checked.
 */
package com.calrovel.live.room.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pince.json.JsonUtil;
import com.pince.ut.SpUtil;
import com.calrovel.live.R;
import com.galmeto.base.bean.live.VoiceAudienceModel;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.helper.UserInfoManager;

/**
 * 功能设置对话框
 * 功能：LINK MIC / 开启声音 / 共享
 */
@NBSInstrumented
public class ViewerSetDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * View references are filled only in initViews, so they stay null until init() has run.
     */
    private ImageView linkMicView;
    private ImageView voiceSetView;
    private ImageView viewerShareView;
    private TextView  voiceText;

    private OnViewerSetListener listener;

    public interface OnViewerSetListener {
        void onLinkMicClick();
        void onVoiceSetChanged(boolean isOn);
        void onViewerShare();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_viewer_set;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reads views through getView(), so it must run only after the layout from getViewLayoutId has
     * been inflated.
     */
    private void initViews() {
        linkMicView = getView().findViewById(R.id.ivLinkmic);
        voiceSetView = getView().findViewById(R.id.ivVoiceSet);
        viewerShareView = getView().findViewById(R.id.ivViewerShare);
        voiceText = getView().findViewById(R.id.tvVoice);
        // An empty string means nothing has been saved yet, and the toggle then keeps its layout
        // default.
        String json = SpUtil.get(SPConstant.VoiceAudience.INSTANCE.getSpName())
                .getString(SPConstant.VoiceAudience.INSTANCE.getKEY_UID(), "");
        if (!json.equals("")) {
            Gson gson = new Gson();
            VoiceAudienceModel voiceModel = NBSGsonInstrumentation.fromJson(gson, json, VoiceAudienceModel.class);
            // Only the exact value "0" counts as muted; any other stored value, for example "1",
            // shows the toggle selected with the sound-on label.
            if (voiceModel.getIsOpenVoice().equals("0")) {
                voiceSetView.setSelected(false);
                voiceText.setText("静音");
            } else {
                voiceSetView.setSelected(true);
                voiceText.setText("开启声音");
            }
        }
        linkMicView.setOnClickListener(this);
        voiceSetView.setOnClickListener(this);
        viewerShareView.setOnClickListener(this);
    }

    public static ViewerSetDialog newInstance() {
        return new ViewerSetDialog();
    }

    public void setListener(OnViewerSetListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        // Style options are applied before initViews, which is the last step and wires the click
        // handlers.
        applyGravityStyle(GravityEnum.Bottom);
        applyCancelable(true);
        applyDimAmount(0.f);
        setAnimationStyle(R.style.bottomDialog);
        initViews();
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.ivLinkmic) {
            // LINK MIC 按钮点击
            if (listener != null) {
                listener.onLinkMicClick();
            }
            dismiss();
        } else if (id == R.id.ivVoiceSet) {
            // 开启声音开关
            if (listener != null) {
                // The listener gets the state the toggle is about to take: a currently selected
                // toggle reports false, and the view is flipped afterwards.
                listener.onVoiceSetChanged(!voiceSetView.isSelected());
            }
            // Each branch flips the view and its label, then overwrites the saved entry with the
            // current user id and "0" (muted) or "1" (sound on), so the next initViews restores
            // this choice.
            if (voiceSetView.isSelected()) {
                voiceSetView.setSelected(false);
                voiceText.setText("静音");
                VoiceAudienceModel voiceModel = new VoiceAudienceModel(UserInfoManager.INSTANCE.getUserIdtoString(), "0");
                SpUtil.get(SPConstant.VoiceAudience.INSTANCE.getSpName())
                        .putString(SPConstant.VoiceAudience.INSTANCE.getKEY_UID(), JsonUtil.toJson(voiceModel));
            } else {
                voiceSetView.setSelected(true);
                voiceText.setText("开启声音");
                VoiceAudienceModel voiceModel = new VoiceAudienceModel(UserInfoManager.INSTANCE.getUserIdtoString(), "1");
                SpUtil.get(SPConstant.VoiceAudience.INSTANCE.getSpName())
                        .putString(SPConstant.VoiceAudience.INSTANCE.getKEY_UID(), JsonUtil.toJson(voiceModel));
            }
        } else if (id == R.id.ivViewerShare) {
            // 共享按钮点击
            if (listener != null) {
                listener.onViewerShare();
            }
            dismiss();
        }
        // Called after every branch, including ids that match none of them, so each enter call is
        // paired with this exit.
        NBSActionInstrumentation.onClickEventExit();
    }
}
