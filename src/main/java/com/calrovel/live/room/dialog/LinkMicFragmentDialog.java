/*
 * Bottom sheet that offers to start a link-mic session. Tapping the image notifies the listener
 * and closes the sheet, and tapping the outer click area only closes it. init looks up the two
 * views after the layout is inflated and binds this class as their click handler. onStart anchors
 * the sheet to the bottom, makes it cancelable and removes background dimming.
 */
package com.calrovel.live.room.dialog;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

@NBSInstrumented
public class LinkMicFragmentDialog extends BaseDialogFragment implements View.OnClickListener {


    private OnStartLinkMicListener listener;

    public interface OnStartLinkMicListener {
        void onLinkMicStart();
    }

    View viewClick;
    ImageView ivLinkMic;

    @Override
    public void init() {
        ivLinkMic = getView().findViewById(R.id.iv_video_linkmic);
        viewClick = getView().findViewById(R.id.view_click);

        bindClickListeners();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_dialog_linkmic_select;
    }


    private void bindClickListeners() {
        viewClick.setOnClickListener(this);
        ivLinkMic.setOnClickListener(this);
    }

    public void setOnStartLinkMicListener(OnStartLinkMicListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Instrumentation enter and exit wrap the whole handler, so every path has to reach the
        // exit call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = v.getId();
        if (i == R.id.view_click) {
            dismiss();
        } else if (i == R.id.iv_video_linkmic) {
            // Without a listener, tapping the image neither starts anything nor dismisses, so the
            // sheet stays open.
            if (listener != null) {
                listener.onLinkMicStart();
                dismiss();
            }
        }
        NBSActionInstrumentation.onClickEventExit();

    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Bottom);
        applyCancelable(true);

        // Dimming is cleared after the base gravity and cancel settings are applied, so the room
        // behind is not darkened.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.0f;
        window.setAttributes(layoutParams);
    }
}
