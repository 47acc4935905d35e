/*
 * Supplies the shared base for MVVM activities: it wires two view-model streams to a toast and to
 * a loading dialog, and routes lifecycle callbacks to Umeng analytics (MobclickAgent) and to an
 * ActivityProxyImpl. Every IActivityProxy method delegates to that proxy, which is built when
 * creation starts. Subclasses inherit the toolbar defaults and the loading dialog, which is
 * created on first show and hidden again before destruction.
 */
package com.galmeto.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.pince.frame.mvvm.FinalVMActivity;
import com.pince.frame.mvvm.architecture.BaseViewModel;
import com.pince.logger.LogUtil;
import com.pince.permission.PermissionHelper;
import com.pince.toast.ToastUtil;
import com.galmeto.base.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity<M extends BaseViewModel> extends FinalVMActivity<M>
        implements IActivityProxy {

    /**
     * Null until onActivityCreateStart runs; the lifecycle overrides and IActivityProxy methods
     * below all dereference it, so they rely on creation having started.
     */
    private ActivityProxyImpl activityProxy = null;
    /**
     * Created on the first showLoadDialog call and then reused, so at most one dialog instance
     * exists per activity.
     */
    private LoadingDialog loadDialog = null;
    @Override
    protected void onActivityCreateStart() {
        // Built before the superclass step so the proxy already exists when any later callback or
        // delegating method reaches it.
        activityProxy = new ActivityProxyImpl(this);
        super.onActivityCreateStart();
        LogUtil.a("onCreate--> " + BaseActivity.class.getName());
        if (viewModel != null) {
            // Each string emitted by the view model's e() is passed with this activity to
            // ToastUtil.a; observing with this activity as owner ties the subscription to its
            // lifecycle.
            viewModel.e().observe(this, new Observer<String>() {
                @Override
                public void onChanged(@Nullable String message) {
                    ToastUtil.a(BaseActivity.this, message);
                }
            });

            // The Boolean from d() toggles the shared loading dialog: true shows it with no
            // message, false hides it.
            viewModel.d().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean show) {
                    if (show) {
                        showLoadDialog(null);
                    } else {
                        hideLoadDialog();
                    }
                }
            });
        }
    }

    @Override
    protected void preDestroy() {
        // Hides the dialog before teardown so it does not outlive the activity.
        hideLoadDialog();
    }

    @Override
    protected boolean checkData(Bundle arguments) {
        // Accepts every arguments bundle, including null, so no subclass is rejected unless it
        // overrides this.
        return true;
    }

    @Override
    protected void initView(View contentView) {

    }

    @Override
    protected int requestNavigationIcon() {
        return R.drawable.btn_back_black;
    }

    @Override
    protected Drawable requestToolBarBackground() {
        // Resolves the drawable from requestToolBarBackgroundRes, so subclasses can change the
        // toolbar background by overriding only the resource id.
        return ContextCompat.getDrawable(this,requestToolBarBackgroundRes());
    }

    protected int requestToolBarBackgroundRes() {
        return R.drawable.base_shape_toolbar_bg;
    }

    @Override
    protected boolean isTitleCenter() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        activityProxy.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        activityProxy.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        activityProxy.onStart();
    }

    @Override
    protected void onDestroy() {
        // The proxy is torn down before the superclass runs its own destruction.
        activityProxy.onDestroy();
        super.onDestroy();
    }

    @Override
    public PermissionHelper getPermissionHelper() {
        return activityProxy.getPermissionHelper();
    }

    /**
     * 绑定生命周期
     */
    @Override
    public <T> IActivityProxy.LifecycleTransformer<T> bindUntilEvent(
            @NonNull Lifecycle.Event event) {
        return activityProxy.bindUntilEvent(event);
    }

    @Override
    public void changeTheme() {
        activityProxy.changeTheme();
    }

    @Override
    public void registerEventBus(Object subscriber) {
        activityProxy.registerEventBus(subscriber);
    }

    @Override
    public void unregisterEventBus(Object subscriber) {
        activityProxy.unregisterEventBus(subscriber);
    }

    protected void showLoadDialog(@Nullable String msg){
        // Lazy creation; later calls reuse the same dialog, with only the message changing.
        if (loadDialog == null) {
            loadDialog = new LoadingDialog();
        }
        loadDialog.showLoadingDialog(this,msg);
    }

    protected void hideLoadDialog(){
        // A no-op when no dialog was ever shown.
        if(loadDialog!=null){
            loadDialog.cancelLoadingDialog();
        }
    }



}
