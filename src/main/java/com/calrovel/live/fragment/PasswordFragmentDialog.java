/*
 * A dialog asking for a four-digit numeric password. The confirm button runs submitPassword, which
 * validates the trimmed input. If the input is valid, it stores it in the static App.secretPsd,
 * sets App.cryptCode to 1, notifies the optional listener and dismisses. Invalid input only shows
 * a toast and keeps the dialog open. The close icon dismisses without touching App or the
 * listener.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.calrovel.live.R;
import com.calrovel.live.application.App;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
public class PasswordFragmentDialog extends DialogFragment implements View.OnClickListener {
    private ImageView closeIcon;
    private EditText passwordEdit;
    private Button confirmButton;
    /**
     * Holds the last trimmed input from submitPassword, even when that input fails validation.
     */
    private String password;
    /**
     * Optional and set through setListener. When it is null, a valid submit still stores the
     * password and dismisses.
     */
    private PasswordDialogListener listener;
    public NBSTraceUnit traceUnit;

    public interface PasswordDialogListener {

        void onPasswordConfirmed();

    }


    public PasswordFragmentDialog() {
    }

    private void initView(View view) {
        closeIcon = view.findViewById(R.id.iv_close_password_dialog);
        passwordEdit = view.findViewById(R.id.tv_import_password);
        confirmButton = view.findViewById(R.id.btn_affirm_password);

    }

    /**
     * Trimming comes first, so " 1234 " is accepted as "1234". "12 4" is rejected for the space
     * and "12345" for its length. Both checks are needed, since the length test alone would pass
     * "abcd".
     */
    private void submitPassword(){
        password = passwordEdit.getText().toString().trim();
        if (password.length() != 4||!isNumericPassword(password)){
            Toast.makeText(getActivity(),String.format(getString(R.string.please_input_exact_psd)),Toast.LENGTH_LONG).show();
            return;
        }
        // App's static fields are written before the listener runs, so onPasswordConfirmed already
        // sees the new password and cryptCode.
        App.secretPsd = password;
        App.cryptCode = 1;
        if (listener != null){
            listener.onPasswordConfirmed();
        }
        dismiss();

    }

    private void bindClickListeners() {
        closeIcon.setOnClickListener(this);
        passwordEdit.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * matches() needs the whole string to be digits, and {1,} rejects the empty string. For
     * example, "0420" returns true and "04a0" false. The pattern is compiled anew on each call.
     */
    public boolean isNumericPassword(String value) {
        Pattern pattern = Pattern.compile("[0-9]{1,}");
        Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }

    public void setListener(PasswordDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The password field is also registered with this listener but has no case, so tapping it
        // only passes through the instrumentation calls.
        switch (v.getId()) {
            case R.id.iv_close_password_dialog:
                dismiss();
                break;
            case R.id.btn_affirm_password:
                submitPassword();
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
            NBSTraceEngine.startTracingInFragment(PasswordFragmentDialog.class.getName());
        super.onCreate(savedInstanceState);
        // DialogFragment applies the style when it builds the dialog, so this call must come
        // before that and sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TranslucentNoTitle);
        NBSFragmentSession.fragmentOnCreateEnd(PasswordFragmentDialog.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(PasswordFragmentDialog.class.getName(), "com.calrovel.live.fragment.PasswordFragmentDialog", container);
        View rootView = inflater.inflate(R.layout.dialog_password_fragment, container, false);
        initView(rootView);
        bindClickListeners();
        // The back key can close the dialog, which skips submitPassword, leaving App and the
        // listener untouched.
        setCancelable(true);
        NBSFragmentSession.fragmentOnCreateViewEnd(PasswordFragmentDialog.class.getName(), "com.calrovel.live.fragment.PasswordFragmentDialog");
        return rootView;
    }



    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(PasswordFragmentDialog.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(PasswordFragmentDialog.class.getName(), "com.calrovel.live.fragment.PasswordFragmentDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(PasswordFragmentDialog.class.getName(), "com.calrovel.live.fragment.PasswordFragmentDialog");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(PasswordFragmentDialog.class.getName(), "com.calrovel.live.fragment.PasswordFragmentDialog");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(PasswordFragmentDialog.class.getName(), "com.calrovel.live.fragment.PasswordFragmentDialog");
    }
}
