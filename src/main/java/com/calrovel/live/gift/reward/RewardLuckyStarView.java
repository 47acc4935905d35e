/*
 * Shows a lucky-star reward as one line of text. update writes a fixed label followed by the
 * reward type, and release empties it again.
 */
package com.calrovel.live.gift.reward;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galmeto.base.bean.RewardInfoModel;

/** The lucky-star reward shown over the lucky-star page: which kind of reward the star grants. */
public class RewardLuckyStarView extends AppCompatTextView {
    public RewardLuckyStarView(Context context) {
        super(context);
    }

    public RewardLuckyStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The reward info carries no fields yet: the star's reward type is what there is to show. */
    public void update(String rewardType, RewardInfoModel rewardInfo) {
        // A null type shows nothing, rather than the label with "null" after it.
        setText(rewardType == null ? "" : "奖励类型：" + rewardType);
    }

    /** Clears the reward shown. */
    public void release() {
        setText("");
    }
}
