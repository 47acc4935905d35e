/*
 * Fills in AgentQueryFragment's three hooks for the bound-anchor query.
 */
package com.calrovel.live.fragment;

import com.calrovel.live.R;
import com.calrovel.live.application.AppConfig;

import org.json.JSONObject;

/** The anchors bound to the agent, and whether each is live. */
public class BoundAnchorFragment extends AgentQueryFragment {

    @Override
    protected String title() {
        return getString(R.string.agent_bound_anchor);
    }

    @Override
    protected String url() {
        return AppConfig.BOUND_ANCHOR_API;
    }

    @Override
    protected String row(JSONObject record) {
        // A record with nickname "Ann", uid "42" and living true becomes "Ann (42)  直播中"; a
        // missing or false living gives the other label.
        return record.optString("nickname") + " (" + record.optString("uid") + ")  "
                + (record.optBoolean("living") ? "直播中" : "未开播");
    }
}
