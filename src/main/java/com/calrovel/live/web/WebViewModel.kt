/*
 * Requests the current user's share data from WebReposity and publishes the result through
 * LiveData. On failure, the error message goes to the toast LiveData and a log line is written.
 * Observers of getShareInfo only receive a value after requestUserShare has run and succeeded.
 */
package com.calrovel.live.web

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.logger.LogUtil
import com.galmeto.base.bean.ShareUserModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.WebReposity
import io.reactivex.functions.Consumer

class WebViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Lazily created, so no LiveData exists until requestUserShare or getShareInfo first touches
     * it.
     */
    private val shareUserInfo: MutableLiveData<CommonParseModel<ShareUserModel>> by lazy { MutableLiveData<CommonParseModel<ShareUserModel>>() }

    @SuppressLint("CheckResult")
    fun requestUserShare(){
        a(WebReposity::class.java)
            .getUserShare(UserInfoManager.getUserIdtoString(), UserInfoManager.getToken())
            .subscribe(Consumer {
                shareUserInfo.value = it
            },Consumer {
                showToastLiveData.value = it.message
                LogUtil.a("获取分享信息失败")
            })
    }

    /**
     * Hands out the mutable instance itself, so observers and this class share one LiveData.
     */
    fun getShareInfo() : MutableLiveData<CommonParseModel<ShareUserModel>> = this.shareUserInfo

}
