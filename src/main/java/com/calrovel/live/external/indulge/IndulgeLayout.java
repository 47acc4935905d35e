/*
 * Shows a tappable banner whose background and text depend on a verification type, and opens
 * IndulgeActivity when it is tapped. The constructor inflates the banner layout, keeps its root
 * and text views, registers this view as the root's click listener and adds the inflated tree as a
 * child, so updateContent can restyle it later and taps arrive in onClick.
 */
package com.calrovel.live.external.indulge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calrovel.live.R;
import com.calrovel.live.view.MarqueTextView;

@NBSInstrumented
public class IndulgeLayout extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private MarqueTextView contentText;

    public IndulgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View broadcastView = RelativeLayout.inflate(getContext(), R.layout.indulge_toast_layout, null);
        contentText = broadcastView.findViewById(yiyi.zhibo.app.R.id.tvIndulgeContent);
        rootLayout = broadcastView.findViewById(R.id.llIndulgeRoot);
        rootLayout.setOnClickListener(this);
        addView(broadcastView);
    }


    /**
     * Type "1" puts rewardGold into the message, type "2" shows fixed text, and any other value
     * leaves the banner as it was; a null type throws NullPointerException from the string switch.
     */
    public void updateContent(String verificationType, String rewardGold) {
        switch (verificationType) {
            case "1":
                rootLayout.setBackgroundResource(R.drawable.btn_indulge_toast_bg);
                contentText.setText("点击填写防沉迷认证信息，立即领取 " + rewardGold + " 欢币！");
                break;
            case "2":
                rootLayout.setBackgroundResource(R.drawable.btn_indulge_toast_bg_ridus_12);
                contentText.setText("填写防沉迷信息，领取欢币奖励>>>");
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId()==R.id.llIndulgeRoot){
            IndulgeActivity.Companion.newInstance().launch(getContext());
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
