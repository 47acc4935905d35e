/*
 * A menu of seven buttons, each opening another screen in FragmentMgrActivity. onCreateView finds
 * every button and registers this fragment as their click listener. onClick then starts an Intent
 * whose "FRAGMENTNAME" extra carries a fragment name. Three buttons pass distinct names. The other
 * four all pass RelatedDataQueryFragment and differ only in a "type" extra from 1 to 4. Beyond the
 * view references, the fragment keeps no state.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;

@NBSInstrumented
public class OfficialActingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Each field is bound in onCreateView to the LinearLayout with the matching btn_ id and is
     * used only to attach the click listener.
     */
    LinearLayout boundAnchorButton;
    LinearLayout inviteAnchorButton;
    LinearLayout giftDeductButton;
    LinearLayout anchorAttendanceButton;
    LinearLayout fansGrowthButton;
    LinearLayout wechatVisitorButton;
    LinearLayout anchorShareButton;
    public NBSTraceUnit traceUnit;

    public OfficialActingFragment() {
    }

    /**
     * All seven fields must already be set; a layout missing one of the ids leaves that field null
     * and makes this throw.
     */
    private void bindClickListeners() {
        boundAnchorButton.setOnClickListener(this);
        inviteAnchorButton.setOnClickListener(this);
        giftDeductButton.setOnClickListener(this);
        anchorAttendanceButton.setOnClickListener(this);
        fansGrowthButton.setOnClickListener(this);
        wechatVisitorButton.setOnClickListener(this);
        anchorShareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        super.onClick(view);

        // Dispatch is by view id, so a view whose id is not listed here does nothing beyond the
        // instrumentation calls.
        switch (view.getId()) {
            case R.id.btn_bound_anchor:
                Intent boundAnchorIntent = new Intent(getActivity(), FragmentMgrActivity.class);
                boundAnchorIntent.putExtra("FRAGMENTNAME", "BoundAnchorFragment");
                startActivity(boundAnchorIntent);
                break;
            // The name matches the InviteAnchorFragment class in this package.
            case R.id.btn_invite_anchor:
                Intent inviteAnchorIntent = new Intent(getActivity(), FragmentMgrActivity.class);
                inviteAnchorIntent.putExtra("FRAGMENTNAME", "InviteAnchorFragment");
                startActivity(inviteAnchorIntent);
                break;
            case R.id.btn_gift_deduct:
                Intent giftDeductIntent = new Intent(getActivity(), FragmentMgrActivity.class);
                giftDeductIntent.putExtra("FRAGMENTNAME", "GiftDeductFragment");
                startActivity(giftDeductIntent);
                break;
            // The four data-query cases share one fragment name and are told apart by "type":
            // btn_anchor_attendance 1, btn_fans_growth 2, btn_wechat_visitor 3, btn_anchor_share
            // 4. The value is put as a String, so the receiver must read it with getStringExtra;
            // getIntExtra would find no int and return its default.
            case R.id.btn_anchor_attendance:
                Intent anchorAttendanceIntent = new Intent(getActivity(), FragmentMgrActivity.class);
                anchorAttendanceIntent.putExtra("FRAGMENTNAME", "RelatedDataQueryFragment");
                anchorAttendanceIntent.putExtra("type", String.valueOf(1));
                startActivity(anchorAttendanceIntent);
                break;
            case R.id.btn_fans_growth:
                Intent fansGrowthIntent = new Intent(getActivity(), FragmentMgrActivity.class);
                fansGrowthIntent.putExtra("FRAGMENTNAME", "RelatedDataQueryFragment");
                fansGrowthIntent.putExtra("type", String.valueOf(2));
                startActivity(fansGrowthIntent);
                break;
            case R.id.btn_wechat_visitor:
                Intent wechatVisitorIntent = new Intent(getActivity(), FragmentMgrActivity.class);
                wechatVisitorIntent.putExtra("FRAGMENTNAME", "RelatedDataQueryFragment");
                wechatVisitorIntent.putExtra("type", String.valueOf(3));
                startActivity(wechatVisitorIntent);
                break;
            case R.id.btn_anchor_share:
                Intent anchorShareIntent = new Intent(getActivity(), FragmentMgrActivity.class);
                anchorShareIntent.putExtra("FRAGMENTNAME", "RelatedDataQueryFragment");
                anchorShareIntent.putExtra("type", String.valueOf(4));
                startActivity(anchorShareIntent);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Begin and end markers wrap view creation for the performance agent, as the lifecycle
        // overrides below wrap their super calls.
        NBSFragmentSession.fragmentOnCreateViewBegin(OfficialActingFragment.class.getName(), "com.calrovel.live.fragment.OfficialActingFragment", container);
        View rootView = inflater.inflate(R.layout.fragment_official_acting, container, false);
        boundAnchorButton = rootView.findViewById(R.id.btn_bound_anchor);
        inviteAnchorButton = rootView.findViewById(R.id.btn_invite_anchor);
        giftDeductButton = rootView.findViewById(R.id.btn_gift_deduct);
        anchorAttendanceButton = rootView.findViewById(R.id.btn_anchor_attendance);
        fansGrowthButton = rootView.findViewById(R.id.btn_fans_growth);
        wechatVisitorButton = rootView.findViewById(R.id.btn_wechat_visitor);
        anchorShareButton = rootView.findViewById(R.id.btn_anchor_share);
        // Runs after every findViewById, so bindClickListeners sees all seven fields set.
        bindClickListeners();
        NBSFragmentSession.fragmentOnCreateViewEnd(OfficialActingFragment.class.getName(), "com.calrovel.live.fragment.OfficialActingFragment");
        return rootView;
    }

    /**
     * Adds nothing to the base class's onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
            NBSTraceEngine.startTracingInFragment(OfficialActingFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(OfficialActingFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(OfficialActingFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(OfficialActingFragment.class.getName(), "com.calrovel.live.fragment.OfficialActingFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(OfficialActingFragment.class.getName(), "com.calrovel.live.fragment.OfficialActingFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(OfficialActingFragment.class.getName(), "com.calrovel.live.fragment.OfficialActingFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(OfficialActingFragment.class.getName(), "com.calrovel.live.fragment.OfficialActingFragment");
    }
}
