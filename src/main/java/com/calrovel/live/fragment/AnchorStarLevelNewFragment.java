/*
 * Shows an anchor's star level: last month's star badge, this month's valid days, income and VIP
 * count, and a list of star configurations, all from one HTTP request. onCreateView styles the
 * status bar, binds the views, builds the list and sends the request. The reply is passed as
 * message 261 to the handler inherited from BaseFragment, and handleMessage parses it, stores the
 * month data, refills the list shared with the adapter and calls updateViews. onDestroyView
 * empties and nulls that list, and the later steps skip it when null.
 */
package com.calrovel.live.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.calrovel.live.R;
import com.calrovel.live.adapter.AnchorStarLevelAdapter;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.http.HttpBusinessCallback;
import com.calrovel.live.model.AnchorStarLevelModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.Utility;
import com.galmeto.base.helper.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AnchorStarLevelNewFragment extends BaseFragment {

    ImageView backButton;
    RelativeLayout titleBar;
    ImageView starImage;
    TextView validDaysText;
    TextView monthIncomeText;
    TextView vipNumText;
    XRecyclerView recyclerView;
    /**
     * Set from the last successful reply; null until then, and updateViews skips the matching
     * views while null.
     */
    private AnchorStarLevelModel.LastMonthDataBean lastMonthData;
    private AnchorStarLevelModel.ThisMonthDataBean thisMonthData;
    /**
     * The same list instance the adapter displays; refilled in place and null after onDestroyView.
     */
    private List<AnchorStarLevelModel.AnchorStarConfigBean> starConfigs;
    private AnchorStarLevelAdapter adapter;
    public NBSTraceUnit _nbs_trace;

    /**
     * Maps "0" to "6" to their badges and any other value to the star 0 badge; a null level throws
     * NullPointerException from the string switch.
     */
    private void showStarLevel(String levelId) {
        switch (levelId) {
            case "0":
                starImage.setBackgroundResource(R.drawable.grade_img_anchor_star_0);
                break;
            case "1":
                starImage.setBackgroundResource(R.drawable.grade_img_anchor_star_1);
                break;
            case "2":
                starImage.setBackgroundResource(R.drawable.grade_img_anchor_star_2);
                break;
            case "3":
                starImage.setBackgroundResource(R.drawable.grade_img_anchor_star_3);
                break;
            case "4":
                starImage.setBackgroundResource(R.drawable.grade_img_anchor_star_4);
                break;
            case "5":
                starImage.setBackgroundResource(R.drawable.grade_img_anchor_star_5);
                break;
            case "6":
                starImage.setBackgroundResource(R.drawable.grade_img_anchor_star_6);
                break;
            default:
                starImage.setBackgroundResource(R.drawable.grade_img_anchor_star_0);
                break;
        }
    }

    /**
     * Sends the user id and token; a non-null reply is posted as message 261 so parsing and view
     * updates run in handleMessage, and a null reply or a missing handler drops it without notice.
     */
    private void requestStarLevel() {
        HttpAction.getInstance().requestAnchorStarLevel(AppConfig.ANCHOR_STAR_LEVEL_API, UserInfoManager.INSTANCE.getUserIdtoString(), UserInfoManager.INSTANCE.getToken(), new HttpBusinessCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                super.onSuccess(jsonStr);
                if (jsonStr != null && handler != null)
                    handler.obtainMessage(261, jsonStr).sendToTarget();
            }
        });
    }

    /**
     * The list is created before the adapter so the adapter holds the instance handleMessage
     * refills; pull-to-refresh and load-more are off, so the list changes only from the request.
     * The back button is registered here too, sending taps to onClick.
     */
    private void initRecyclerView() {
        starConfigs = new ArrayList<>();
        backButton.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        adapter = new AnchorStarLevelAdapter(getContext(), R.layout.anchor_star_level_item, starConfigs);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Each block is guarded so a reply missing one part still updates the rest; for example 12
     * effective days shows as "12天", and the list redraws from whatever starConfigs now holds.
     */
    private void updateViews() {
        if (lastMonthData != null)
            showStarLevel(lastMonthData.getStar());
        if (thisMonthData != null) {
            validDaysText.setText(thisMonthData.getEffective_days() + "天");
            monthIncomeText.setText(Utility.formatNumber(thisMonthData.getAll_points()));
            vipNumText.setText(thisMonthData.getVip_num() + "个");
        }
        if (starConfigs != null) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Every message goes to the superclass first; only 261 is handled here.
     */
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 261:
                // The TypeToken carries the full generic type so that data is parsed as
                // AnchorStarLevelModel.
                CommonParseModel<AnchorStarLevelModel> anchorStarLevelModel = JsonUtil.getInstance().fromJson(message.obj.toString(), new TypeToken<CommonParseModel<AnchorStarLevelModel>>() {
                }.getType());
                // An unparsable reply or a code that HttpFunction.isSuccess rejects leaves the
                // screen as it was; a success code is expected to carry data.
                if (anchorStarLevelModel != null) {
                    if (HttpFunction.isSuccess(anchorStarLevelModel.code)) {
                        lastMonthData = anchorStarLevelModel.data.getLastMonthData();
                        thisMonthData = anchorStarLevelModel.data.getThisMonthData();
                        // Clearing and refilling keeps the instance the adapter holds; after
                        // onDestroyView the list is null and the refill is skipped, though the
                        // month fields are still stored and updateViews still runs.
                        if (starConfigs != null) {
                            starConfigs.clear();
                            starConfigs.addAll(anchorStarLevelModel.data.getAnchorStarConfig());
                        }
                        updateViews();
                    }
                }
                break;
        }
    }

    /**
     * Taps on the back button close the host activity; the instrumentation calls wrap the
     * handling.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        if (v.getId() == yiyi.zhibo.app.R.id.btn_back) {
            getActivity().finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(AnchorStarLevelNewFragment.class.getName(), "com.calrovel.live.fragment.AnchorStarLevelNewFragment", container);
        // API 21 and up draw the layout under the status bar and color it app_bg; API 19 and 20
        // make the status bar translucent; older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //21表示5.0
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.app_bg));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //19表示4.4
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            getActivity().getWindow().setAttributes(params);
        }
        View view = inflater.inflate(R.layout.fragment_new_anchor_star_level, container, false);
        backButton = view.findViewById(yiyi.zhibo.app.R.id.btn_back);
        titleBar = view.findViewById(yiyi.zhibo.app.R.id.layout_bar);
        starImage = view.findViewById(yiyi.zhibo.app.R.id.iv_anchor_star);
        validDaysText = view.findViewById(R.id.tv_valid_live_day);
        monthIncomeText = view.findViewById(R.id.tv_month_income);
        vipNumText = view.findViewById(R.id.tv_vip_num);
        recyclerView = view.findViewById(yiyi.zhibo.app.R.id.recyclerview);
        // The list and adapter are built before the request is sent, so they exist when the reply
        // is handled.
        initRecyclerView();
        requestStarLevel();
        NBSFragmentSession.fragmentOnCreateViewEnd(AnchorStarLevelNewFragment.class.getName(), "com.calrovel.live.fragment.AnchorStarLevelNewFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the list is what the null checks in handleMessage and updateViews test for.
        if (starConfigs != null) {
            starConfigs.clear();
            starConfigs = null;
        }
    }

    /**
     * The tracing calls sit before and after each super call, so each lifecycle step is recorded
     * around the superclass work.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(AnchorStarLevelNewFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(AnchorStarLevelNewFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(AnchorStarLevelNewFragment.class.getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(AnchorStarLevelNewFragment.class.getName(),"com.calrovel.live.fragment.AnchorStarLevelNewFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(AnchorStarLevelNewFragment.class.getName(),"com.calrovel.live.fragment.AnchorStarLevelNewFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(AnchorStarLevelNewFragment.class.getName(),"com.calrovel.live.fragment.AnchorStarLevelNewFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(AnchorStarLevelNewFragment.class.getName(),"com.calrovel.live.fragment.AnchorStarLevelNewFragment");
    }



}
