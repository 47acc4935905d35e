/*
 * Shows the current user's invite code and lets the user copy it or ask for a new one.
 * onCreateView obtains MineViewModel, finds the three views, wires the copy and refresh clicks,
 * and then calls loadInviteCode. loadInviteCode does two things: it observes the view model's
 * invite-code LiveData, and it sends a direct HTTP request for the code. The HTTP callback never
 * touches views. It posts a message carrying either the code or the server's error text, and
 * handleMessage puts that on screen. Refresh results take the other path, through the LiveData
 * observer.
 */
package com.calrovel.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pince.frame.mvvm.ViewModelFactory;
import com.calrovel.live.R;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.external.mine.MineViewModel;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.http.HttpBusinessCallback;
import com.galmeto.base.bean.user.InvideCodeModel;
import com.galmeto.base.helper.UserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class InviteAnchorFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView before the click listeners and loadInviteCode, both of which
     * dereference it.
     */
    MineViewModel viewModel;
    /**
     * The copy action reads whatever this view currently shows, so copying before a code arrives
     * copies the layout's initial text.
     */
    TextView invitedCodeView;
    TextView reflashView;
    TextView copyView;
    public NBSTraceUnit traceUnit;

    public InviteAnchorFragment() {
    }

    /**
     * Both views must already be found; if a layout lacks either id, the field stays null and this
     * throws.
     */
    private void bindClickListeners() {
        copyView.setOnClickListener(this);
        reflashView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_copy:
                // The service object is a content.ClipboardManager, which extends the older
                // android.text.ClipboardManager, so this cast holds and setText takes plain text.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(invitedCodeView.getText());
                Toast.makeText(getActivity(), "成功复制到剪切板", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_reflash:
                // This only asks the view model to fetch. The new code reaches the screen through
                // the observer registered in loadInviteCode, not through handleMessage.
                viewModel.fetchInviteCode(UserInfoManager.INSTANCE.getUserIdtoString());
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void loadInviteCode() {
        // Registered before the HTTP request, so refresh results, which arrive only through this
        // LiveData, find a listener. The view check skips updates once the field is null. It
        // lasts as long as this view, so a rebuilt view does not add a second one.
        viewModel.getInviteCodeLiveData().observe(getViewLifecycleOwner(), new Observer<InvideCodeModel>() {
            @Override
            public void onChanged(InvideCodeModel model) {
                if (invitedCodeView != null) {
                    invitedCodeView.setText(model.getCode());
                }
            }
        });
        // The request carries the stored user id and token. The callback hands its result over
        // through handler messages rather than setting views itself.
        HttpAction.getInstance().requestInviteCode(AppConfig.INVITE_CODE_URL, UserInfoManager.INSTANCE.getUserIdtoString(), UserInfoManager.INSTANCE.getToken(), new HttpBusinessCallback() {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (response != null) {
                    try {
                        JSONObject stateJson = NBSJSONObjectInstrumentation.init(response);
                        // optString returns "" for a missing key and turns a numeric 200 into
                        // "200". So either form of 200 passes the check below, and a missing code
                        // counts as failure.
                        String code = stateJson.optString("code");
                        String msg = stateJson.optString("message");
                        JSONObject data = stateJson.optJSONObject("data");
                        // error responses may carry no "data" object
                        String inviteCode = data == null ? "" : data.optString("code");
                        // Example: {"code":"200","data":{"code":"K7Q2"}} posts what 1 with "K7Q2",
                        // and {"code":"500","message":"busy"} posts what 2 with "busy". A null
                        // response posts nothing, and malformed JSON is only printed, leaving the
                        // screen unchanged.
                        if (code.equals("200")) {
                            // When handler is null, the result is dropped instead of throwing.
                            if (handler != null) {
                                handler.obtainMessage(1, inviteCode).sendToTarget();
                            }
                        } else {
                            if (handler != null) {
                                handler.obtainMessage(2, msg).sendToTarget();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Codes 1 and 2 match those set in loadInviteCode's callback. Code 1 shows the text as the
     * invite code, code 2 shows it in a long toast, and any other code is ignored. msg.obj is cast
     * before the switch, so every message arriving here must carry a String or null.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String text = (String) msg.obj;
        switch (msg.what) {
            case 1:
                invitedCodeView.setText(text);
                break;
            case 2:
                Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The performance-agent begin and end markers here, and in the lifecycle overrides below,
        // wrap the step they measure and are keyed by class name.
        NBSFragmentSession.fragmentOnCreateViewBegin(InviteAnchorFragment.class.getName(), "com.calrovel.live.fragment.InviteAnchorFragment", container);
        // Pan mode shifts the content instead of resizing it when the keyboard opens. It changes
        // the whole host activity's window, not only this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View rootView = inflater.inflate(R.layout.fragment_invite_anchor, container, false);
        // Scoped to this fragment and shared by onClick and loadInviteCode. The factory also
        // receives the fragment's arguments.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory(getActivity().getApplication(), this.getArguments())).get(MineViewModel.class);
        invitedCodeView = rootView.findViewById(yiyi.zhibo.app.R.id.tv_invited_code);
        reflashView = rootView.findViewById(R.id.tv_reflash);
        copyView = rootView.findViewById(R.id.tv_copy);
        bindClickListeners();

        // Must follow the viewModel assignment, because loadInviteCode reads it at once.
        loadInviteCode();
        NBSFragmentSession.fragmentOnCreateViewEnd(InviteAnchorFragment.class.getName(), "com.calrovel.live.fragment.InviteAnchorFragment");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
            NBSTraceEngine.startTracingInFragment(InviteAnchorFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(InviteAnchorFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(InviteAnchorFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(InviteAnchorFragment.class.getName(), "com.calrovel.live.fragment.InviteAnchorFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(InviteAnchorFragment.class.getName(), "com.calrovel.live.fragment.InviteAnchorFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(InviteAnchorFragment.class.getName(), "com.calrovel.live.fragment.InviteAnchorFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(InviteAnchorFragment.class.getName(), "com.calrovel.live.fragment.InviteAnchorFragment");
    }
}
