/*
 * Reuses AgentQueryFragment's request, which already posts the type argument, and only picks the
 * title from that argument.
 */
package com.calrovel.live.fragment;

import com.calrovel.live.R;
import com.calrovel.live.application.AppConfig;

import org.json.JSONObject;

/**
 * One figure per bound anchor, chosen by the "type" argument: "1" attendance (valid days), "2" fans
 * growth, "3" WeChat visitors, "4" anchor shares.
 */
public class RelatedDataQueryFragment extends AgentQueryFragment {
    private static final int[] TITLES = {R.string.agent_anchor_attendance, R.string.agent_fans_growth,
            R.string.agent_wechat_visitor, R.string.agent_anchor_share};

    @Override
    protected String title() {
        String type = type();
        // The length check matters because "1234".contains also accepts "", "12" or "234". For
        // "3", '3' - '1' is 2, which selects the visitor title; anything else gives an empty
        // title.
        return type.length() == 1 && "1234".contains(type) ? getString(TITLES[type.charAt(0) - '1']) : "";
    }

    @Override
    protected String url() {
        return AppConfig.RELATED_DATA_API;
    }

    @Override
    protected String row(JSONObject record) {
        return record.optString("nickname") + " (" + record.optString("uid") + ")  " + record.optString("value");
    }
}
