/*
 * Host settings sheet whose PK, beauty, camera, mirror and mic buttons forward to
 * OnLiveSetListener. The mic button's selected state means the mic is on, so its label offers the
 * opposite action. newInstance sets the initial state, and the mic button flips it in place
 * without closing the sheet. The PK label comes from a per-user "refusepk" preference. The mirror
 * state lives only in this instance and starts true, so a new dialog always starts from mirrored.
 */
package com.calrovel.live.room.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calrovel.live.R;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.helper.UserInfoManager;

@NBSInstrumented
public class LiveSetDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView btnPkSetting, btnBeauty, btnCamera, btnMic, btnMirror;
    private TextView tvPkSet, tcMic;

    private OnLiveSetListener listener;
    /**
     * Starts true and is flipped before being passed on, so the first mirror tap in a new dialog
     * sends false.
     */
    private boolean isMirror = true;

    /**
     * isClose true means the mic is off: the button starts unselected and the label offers to open
     * the mic.
     */
    public static LiveSetDialog newInstance(boolean isClose) {
        LiveSetDialog dialog = new LiveSetDialog();
        dialog.isMicOff = isClose;
        return dialog;
    }

    private void initViews() {
        btnPkSetting = (ImageView) getView().findViewById(R.id.btnLivePkSetting);
        btnBeauty = (ImageView) getView().findViewById(R.id.btnBeauty);
        btnMic = (ImageView) getView().findViewById(R.id.btnMic);
        btnMirror = (ImageView) getView().findViewById(R.id.btnMirror);
        btnCamera = (ImageView) getView().findViewById(R.id.btnCamera);
        tvPkSet = (TextView) getView().findViewById(R.id.tv_pk_set);
        tcMic = (TextView) getView().findViewById(R.id.tc_mic);
        if (isMicOff) {
            btnMic.setSelected(false);
            tcMic.setText("打开麦克风");
        } else {
            btnMic.setSelected(true);
            tcMic.setText("关闭麦克风");
        }
        btnPkSetting.setOnClickListener(this);
        btnBeauty.setOnClickListener(this);
        btnMirror.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnMic.setOnClickListener(this);

        // The preference is keyed by the current user's id. A stored true means PK is refused, so
        // the button shows its pressed drawable and offers to open PK.
        if (SharedPreferencesTool.getBoolean(getContext(), "refusepk", UserInfoManager.INSTANCE.getUserIdtoString(), false)) {
            btnPkSetting.setBackgroundResource(R.drawable.btn_live_pk_set_pre);
            tvPkSet.setText("打开PK");
        } else {
            btnPkSetting.setBackgroundResource(R.drawable.btn_live_pk_set);
            tvPkSet.setText("关闭PK");
        }
    }

    public void setOnLiveSetListener(OnLiveSetListener listner) {
        this.listener = listner;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_liveset;
    }

    @Override
    public void init() {
        // Gravity, cancelable, dim and animation are applied before the views are bound, each time
        // the dialog initializes.
        applyGravityStyle(GravityEnum.Bottom);
        applyCancelable(true);
        applyDimAmount(0.0f);
        setAnimationStyle(R.style.bottomDialog);
        initViews();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {

            case R.id.btnBeauty:
                if (listener != null) {
                    listener.onBeautyClick();
                }
                // Beauty, camera, mirror and PK each notify the listener and then close the sheet.
                // Only the mic button leaves it open.
                dismiss();

                break;
            case R.id.btnCamera:
                if (listener != null) {
                    listener.onCameraSwitch();
                }
                dismiss();
                break;
            case R.id.btnMirror:
                isMirror = !isMirror;
                if (listener != null) {
                    listener.setMirror(isMirror);
                }
                dismiss();
                break;
            case R.id.btnLivePkSetting:
                if (listener != null) {
                    listener.onPkSettingClick();
                }
                dismiss();
                break;
            case R.id.btnMic:
                // Both isMicOff and the listener argument take the selected state before it flips.
                // For example, if the mic is on, selected is true, so the listener gets true,
                // isMicOff becomes true, and the button turns unselected with the open label.
                isMicOff = btnMic.isSelected();
                if (listener != null) {
                    listener.onMicToggle(btnMic.isSelected());
                }
                // The flip happens here rather than through a dismiss, so the host sees the new
                // label right away.
                if (btnMic.isSelected()) {
                    btnMic.setSelected(false);
                    tcMic.setText("打开麦克风");
                } else {
                    btnMic.setSelected(true);
                    tcMic.setText("关闭麦克风");
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Defaults to false, meaning the mic is on, unless newInstance sets it.
     */
    boolean isMicOff = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    public interface OnLiveSetListener {
        void onPkSettingClick();

        /**
         * Beauty has an empty default, so a listener may leave it out. The other callbacks must be
         * implemented.
         */
        default void onBeautyClick() {
        }

        /**
         * Receives the pre-toggle selected state: true means the mic was on and is being turned
         * off.
         */
        void onMicToggle(Boolean selected);

        void setMirror(boolean isMirror);

        void onCameraSwitch();
    }
}
