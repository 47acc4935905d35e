/*
 * Turns visibility hints, pauses and activity creation into empty hooks a subclass overrides, and
 * reports pauses and later resumes to the analytics agent. lazyLoad is called from
 * onActivityCreated and from the first visible hint; whichever comes first only sets the flag and
 * the second calls onRefresh, so onRefresh runs once both have happened, in either order. A
 * fragment that never gets a visible hint never refreshes, and later visible hints go to
 * onVisible.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
public class BaseLazyFragment extends BaseFragment implements View.OnClickListener{

    private  boolean isLazyLoad = false;
    private  boolean firstInVisible = true;
    private  boolean firstVisible = true;
    private boolean isFirstResume = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment currently hinted visible reports onInvisible on pause.
        if (getUserVisibleHint()) {
            onInvisible();
        }
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume returns before the analytics call, so only later resumes report it.
        if(isFirstResume) {
            isFirstResume = false;
            return;
        }
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            if(firstVisible) {
                firstVisible = false;
                lazyLoad();
            } else {
                onVisible();
            }
        } else {
            if (firstInVisible) {
                firstInVisible = false;
                onFirstInVisible();
            }else {
                onInvisible();
            }
        }
    }

    // 第一次调用只做标记，之后每次调用才刷新
    public synchronized void lazyLoad() {
        if(isLazyLoad){
            onRefresh();
        }else {
            isLazyLoad = true;
        }
    }

    public void onRefresh() {

    }

    public void onInvisible() {

    }

    public void onFirstInVisible() {

    }

    public void onVisible() {

    }

}
