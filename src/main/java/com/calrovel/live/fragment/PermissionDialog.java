/*
 * An agree-or-disagree dialog that back presses and outside touches cannot close, so it ends only
 * through one of its two buttons. Either button stores the choice as a boolean under
 * "cleannetread" in the "cleannet" preferences. It then calls the matching PermissionListener
 * method if one is set, and dismisses. The protocol text gets two clickable ranges. These open
 * UserAgreementFragment and UserPrivateFragment inside FragmentTransparentActivtiy.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.utils.SharedPreferencesTool;

/**
 * 权限请求弹框
 */
@NBSInstrumented
public class PermissionDialog extends DialogFragment implements View.OnClickListener {
    TextView cancelButton;
    TextView confirmButton;
    TextView protocolView;
    /**
     * Optional; with no listener set, either button still saves the choice and dismisses.
     */
    private PermissionListener listener;
    public NBSTraceUnit traceUnit;

    /**
     * onAgree follows the confirm button and onDisagree the cancel button, each after its
     * preference write.
     */
    public interface PermissionListener {
        void onAgree();
        void onDisagree();
    }


    public PermissionDialog() {
    }

    /**
     * setupProtocolText runs last because it needs protocolView already found.
     */
    private void initView(View view) {
        cancelButton = view.findViewById(R.id.btnCancel);
        // This id comes from com.galmeto.im.R, and the confirm case in onClick matches the same id;
        // both must change together.
        confirmButton = view.findViewById(com.galmeto.im.R.id.btnConfirm);
        protocolView = view.findViewById(R.id.webStart);
        setupProtocolText();
    }

    /**
     * Passes no arguments, so it is equivalent to calling the constructor.
     */
    public static PermissionDialog newInstance() {
        return new PermissionDialog();
    }

    /**
     * The span offsets are fixed: characters 34 to 39 and 41 to 46, with each end exclusive.
     * R.string.protocol must therefore be at least 47 characters long in every locale, or setSpan
     * throws. The linked words must also sit at exactly those positions, and character 40 between
     * them stays plain.
     */
    private void setupProtocolText() {
        SpannableString protocolText = new SpannableString(getString(R.string.protocol));
        protocolText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "UserAgreementFragment");
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super has already applied the paint's link color and underline. These lines
                // replace the color and remove the underline.
                ds.setColor(Color.parseColor("#159DFF"));
                ds.setUnderlineText(false);
            }
        }, 34, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span mirrors the first except for its range and the fragment name it opens.
        protocolText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "UserPrivateFragment");
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#159DFF"));
                ds.setUnderlineText(false);
            }
        }, 41, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolView.setText(protocolText);
        // Colors only the text outside the spans, because each span repaints its own range in
        // updateDrawState.
        protocolView.setTextColor(Color.parseColor("#2B2B2B"));
        // Without LinkMovementMethod, taps never reach the ClickableSpans.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void bindClickListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }


    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btnCancel: {
                // The value is saved before onDisagree runs, and the confirm case saves true the
                // same way. So the stored value records the last button pressed.
                SharedPreferencesTool.put(getActivity(), "cleannet", "cleannetread", false);
                if (listener != null) {
                    listener.onDisagree();
                }
                dismiss();
                break;
            }

            case com.galmeto.im.R.id.btnConfirm: {
                SharedPreferencesTool.put(getActivity(), "cleannet", "cleannetread", true);
                if (listener != null) {
                    listener.onAgree();
                }
                dismiss();
                break;
            }

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
            NBSTraceEngine.startTracingInFragment(PermissionDialog.class.getName());
        super.onCreate(savedInstanceState);
        // DialogFragment reads the style when it builds the dialog, so the call belongs here,
        // before any view exists.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TranslucentNoTitle);
        NBSFragmentSession.fragmentOnCreateEnd(PermissionDialog.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(PermissionDialog.class.getName(), "com.calrovel.live.fragment.PermissionDialog", container);
        View rootView = inflater.inflate(R.layout.dialog_permission_info, container, false);
        initView(rootView);
        // Not cancelable, so back presses and outside touches are ignored and the two buttons stay
        // the only way out.
        setCancelable(false);
        bindClickListeners();
        NBSFragmentSession.fragmentOnCreateViewEnd(PermissionDialog.class.getName(), "com.calrovel.live.fragment.PermissionDialog");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(PermissionDialog.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(PermissionDialog.class.getName(), "com.calrovel.live.fragment.PermissionDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(PermissionDialog.class.getName(), "com.calrovel.live.fragment.PermissionDialog");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(PermissionDialog.class.getName(), "com.calrovel.live.fragment.PermissionDialog");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(PermissionDialog.class.getName(), "com.calrovel.live.fragment.PermissionDialog");
    }
}
