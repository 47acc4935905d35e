/*
 * Runs a screen that links a WeChat account to the signed-in user. Tapping bind shows a loading
 * dialog and chains UShare calls: preAuth, then authorize, then login. The unionid from login goes
 * to the view model's bindWeChat. The view model reports through bindResult or bindFail, and the
 * observers here turn either one into a toast, a closed dialog and a success or fail panel that
 * replaces the bind panel.
 */
package com.calrovel.live.external.bind

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.pince.share.Platform
import com.pince.share.UAuthListener
import com.pince.share.ULoginBean
import com.pince.share.UShare
import com.calrovel.live.R
import com.calrovel.live.utils.PubUtils
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.view.LoadingDialog
import com.galmeto.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_bind_weichat.*

/**
 * 绑定微信
 */
class BindWeiChatFragment : BaseFragment<BindWeiChatViewModel>(), View.OnClickListener {
    override fun requestLayoutId(): Int {
        PubUtils.configFragment(this, false)
        return R.layout.fragment_bind_weichat
    }

    // All four clickable views share the one onClick handler below, which dispatches on the view
    // id.
    override fun initView(rootView: View?) {

        btn_bind.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        btn_go_back.setOnClickListener(this)
        btn_goback.setOnClickListener(this)
    }

    override fun initData(argments: Bundle?) {
    }

    // Both observers skip null values, so a null message leaves the dialog and panels as they are.
    // A non-null message is both toasted and copied into the matching tip view.
    override fun observeLiveData() {
        //监听绑定微信回调
        viewModel.bindResult.observe(this, Observer{ result ->
            result?.apply {
                ToastUtils.show(activity, result)
                LoadingDialog.dismiss()
                // Replaces the bind panel with the success panel and shows the server's message
                // there.
                ll_bind.visibility = View.GONE
                ll_bind_success.visibility = View.VISIBLE
                tv_bind_success_tip.text = result
            }
        })
        //监听绑定微信失败
        viewModel.bindFail.observe(this, Observer{ result ->
            result?.apply {
                ToastUtils.show( activity, result)
                LoadingDialog.dismiss()
                ll_bind.visibility = View.GONE
                ll_bind_fail.visibility = View.VISIBLE
                tv_bind_fail_tip.text = result
            }
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Passes each activity result on to UShare after the base class has handled it.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UShare.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // 点击绑定
            R.id.btn_bind ->{
                // The dialog is closed only by the authorize and login error callbacks or by the
                // two LiveData observers.
                LoadingDialog.show(activity)
                UShare.preAuth(activity, Platform.Wechat, object : UAuthListener {
                    override fun onError(errorCode: Int, msg: String?) {

                    }

                    override fun onComplete(loginBean: ULoginBean?) {

                    }
                })
                // Starts the authorize-then-login chain right after the preAuth call, without
                // waiting for its callbacks.
                getAccountToken(Platform.Wechat)
            }

            //点击跳过绑定
            R.id.btn_go_back, R.id.btn_goback, R.id.iv_back -> activity!!.finish()
        }
    }

    /**
     * 微信登录，成功后用unionid绑定
     */
    private fun loginWithPlatform(platform: Platform){
        // On success, the unionid from the login result is the value the view model sends to the
        // server. A null loginBean stops the chain here.
        UShare.login(activity,Platform.Wechat, object : UAuthListener{
            override fun onError(errorCode: Int, msg: String?) {
                LoadingDialog.dismiss()
            }

            override fun onComplete(loginBean: ULoginBean?) {

                if (loginBean!=null){
                    //认证授权成功之后，获取用户资料成功调用绑定接口
                    viewModel.bindWeChat(loginBean.unionid)
                }

            }

        })

    }

    //授权成功后发起微信登录
    private fun getAccountToken(platform:Platform){
        UShare.preAuth(activityContext,platform,object : UAuthListener{
            override fun onError(errorCode: Int, msg: String?) {

            }

            override fun onComplete(loginBean: ULoginBean?) {
            }

        })
        // Authorize errors are written straight into bindFail, so they reach the same observer as
        // server-side bind failures. If msg is null, the dialog still closes, but that observer
        // ignores the value.
        UShare.authorize(activityContext,platform,object : UAuthListener{
            override fun onError(errorCode: Int, msg: String?) {
                LoadingDialog.dismiss()
                viewModel.bindFail.value = msg
            }

            override fun onComplete(loginBean: ULoginBean?) {
                // Only a non-null authorize result moves on to login. authorize errors close the
                // dialog and show the fail panel.
                if (loginBean!=null){
                    //认证授权成功之后，获取用户资料成功调用接口
                    loginWithPlatform(platform)
                }
            }

        })
    }
}
