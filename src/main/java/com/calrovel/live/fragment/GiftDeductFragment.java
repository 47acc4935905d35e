/*
 * Fills in AgentQueryFragment's hooks for the gift deduction query.
 */
package com.calrovel.live.fragment;

import com.calrovel.live.R;
import com.calrovel.live.application.AppConfig;

import org.json.JSONObject;

/** Gift points deducted from the agent's anchors, with the reason. */
public class GiftDeductFragment extends AgentQueryFragment {

    @Override
    protected String title() {
        return getString(R.string.agent_gift_deduct);
    }

    @Override
    protected String url() {
        return AppConfig.GIFT_DEDUCT_API;
    }

    @Override
    protected String row(JSONObject record) {
        // Fields are joined with spaces, except gift and num. For example, gift "Rose", num "3"
        // and points "30" give "Rosex3 -30", and an absent key adds an empty string.
        return record.optString("time") + " " + record.optString("nickname") + " " + record.optString("gift")
                + "x" + record.optString("num") + " -" + record.optString("points") + " " + record.optString("reason");
    }
}
