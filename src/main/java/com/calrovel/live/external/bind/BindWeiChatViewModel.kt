/*
 * Holds the WeChat binding request and its two outcomes as LiveData that the fragment observes.
 * bindWeChat sends the current user id and the given token through the repository. It posts the
 * response message to bindResult, or on error posts the error message to both bindFail and
 * showToastLiveData.
 */
package com.calrovel.live.external.bind

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.logger.LogUtil
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.BindWeiChatReposity

import io.reactivex.functions.Consumer

/**
 * 描述 绑定微信
 */

class BindWeiChatViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Created on first access, so the fragment's observers and every setValue here share one
     * instance per view model.
     */
    val bindResult by lazy {  MutableLiveData<String>() }
    val bindFail by lazy {  MutableLiveData<String>() }

    /**
     * 绑定微信
     */
    @SuppressLint("CheckResult")
    fun bindWeChat(token:String) {
        add(BindWeiChatReposity::class.java)
                .BindWeiChat(UserInfoManager.getUserIdtoString(),token)
                .subscribe(Consumer<CommonParseModel<Any>> {
                    // Only the message field is posted, so a success response with a null message
                    // causes no visible change in the fragment.
                    bindResult.setValue(it.message)
                }, Consumer<Throwable> {
                    bindFail.setValue(it.message)
                    showToastLiveData.setValue(it.message)
                    LogUtil.log("绑定微信失败")
                })
    }

}
