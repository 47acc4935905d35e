/*
 * Gives MVVM fragments the same view-model wiring as the base activity: a toast for e() messages
 * and a loading dialog driven by d(). It keeps the Context from onAttach for the Umeng analytics
 * calls made on pause and resume, and pairs ImageLoader.a on pause with ImageLoader.b on resume.
 * It also offers EventBus registration helpers that are guarded against repeat calls.
 */
package com.galmeto.base;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.pince.frame.mvvm.FinalVMFragment;
import com.pince.frame.mvvm.architecture.BaseViewModel;
import com.pince.imageloader.ImageLoader;
import com.pince.toast.ToastUtil;
import com.galmeto.base.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<M extends BaseViewModel> extends FinalVMFragment<M> {
    /**
     * Assigned in onAttach, so it is only set for an attached fragment; onPause and onResume pass
     * it to MobclickAgent.
     */
    protected Context mContext;
    private LoadingDialog loadDialog = null;
    @Override
    protected void onFragmentCreateStart() {
        super.onFragmentCreateStart();
        if (viewModel != null) {
            // Messages from e() are passed with the host activity to ToastUtil.a; the fragment is
            // the lifecycle owner of both observers.
            viewModel.e().observe(this, new Observer<String>() {
                @Override
                public void onChanged(@Nullable String message) {
                    ToastUtil.a(getActivity(), message);
                }
            });

            // True shows the shared loading dialog with no message, and false hides it.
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
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(mContext);
        ImageLoader.a(this);
        MobclickAgent.onPause(mContext);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);
        ImageLoader.b(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the dialog once the view is gone, so it does not outlive the fragment's UI.
        hideLoadDialog();
    }

    protected void registEventBus(Object subscriber) {
        // The isRegistered check makes repeat calls a no-op instead of registering the same
        // subscriber twice; unregisterEventBus below is guarded the same way.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    protected void unregisterEventBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    protected void showLoadDialog(@Nullable String msg){
        if (loadDialog == null) {
            loadDialog = new LoadingDialog();
        }
        // The dialog is shown against the host activity rather than the fragment.
        loadDialog.showLoadingDialog(getActivity(),msg);
    }

    protected void hideLoadDialog(){
        if(loadDialog!=null){
            loadDialog.cancelLoadingDialog();
        }
    }
}
