/*
 * Handles phone binding through BindPhoneReposity: it requests a verification code, binds a number
 * and cancels a binding. Each request method sends the current user id and token from
 * UserInfoManager together with the caller's arguments. It reports the result through its own
 * LiveData, which is created lazily the first time a getter or a result callback asks for it. A
 * failure from any request puts the error message on showToastLiveData and writes a log line.
 */
package com.calrovel.live.external.phone

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.logger.LogUtil
import com.galmeto.base.bean.SecurityCodeModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.BindPhoneReposity

class BindPhoneViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Because the value is lazy, each ViewModel holds one instance, so observers attached before
     * or after a request share the same LiveData.
     */
    private val getCodeLazy = lazy {
        MutableLiveData<SecurityCodeModel>()
    }

    fun getGetCode(): MutableLiveData<SecurityCodeModel> {
        return getCodeLazy.value
    }

    private val bindPhoneLazy = lazy {
        MutableLiveData<Any>()
    }

    fun getBindPhone(): MutableLiveData<Any> {
        return bindPhoneLazy.value
    }

    private val cancelBindLazy = lazy {
        MutableLiveData<Any>()
    }

    fun getCancelBind(): MutableLiveData<Any> {
        return cancelBindLazy.value
    }

    private val bindPhoneSuccLazy = lazy {
        MutableLiveData<String>()
    }

    fun getBindPhoneSucc(): MutableLiveData<String> {
        return bindPhoneSuccLazy.value
    }

    /**
     * On success two LiveData fire in order: the data goes to getBindPhone first, then the server
     * message goes to getBindPhoneSucc. The Disposable returned by subscribe is not kept, which is
     * why the CheckResult lint is suppressed.
     */
    @SuppressLint("CheckResult")
    fun bindPhone(strCode: String, cellphone: String, smsid: String) {
        getDefaultModel(BindPhoneReposity::class.java)
                .bindPhone(UserInfoManager.getUserIdtoString(),
                        UserInfoManager.getToken(),
                        strCode,
                        cellphone,
                        smsid)
                .subscribe({
                    getBindPhone().setValue(it.data)
                    getBindPhoneSucc().setValue(it.message)
                }, {
                    showToastLiveData.setValue(it.message)
                    LogUtil.log("绑定手机号失败")
                })
    }

    /**
     * Unlike bindPhone, a successful cancel reports only the data and no message.
     */
    @SuppressLint("CheckResult")
    fun cancelBind(strCode: String, cellphone: String, cid: String) {
        getDefaultModel(BindPhoneReposity::class.java)
                .cancelBind(UserInfoManager.getUserIdtoString(),
                        UserInfoManager.getToken(),
                        strCode,
                        cellphone,
                        cid)
                .subscribe({
                    getCancelBind().setValue(it.data)
                }, {
                    showToastLiveData.setValue(it.message)
                    LogUtil.log("绑定手机号失败")
                })
    }

    /**
     * Only the data part of a successful reply is published. The type argument is passed to the
     * repository unchanged.
     */
    @SuppressLint("CheckResult")
    fun getCode(cellphone: String, type: String) {
        getDefaultModel(BindPhoneReposity::class.java)
                .getCode(UserInfoManager.getUserIdtoString(),
                        UserInfoManager.getToken(),
                        cellphone,
                        type)
                .subscribe({
                    getGetCode().setValue(it.data)
                }, {
                    showToastLiveData.setValue(it.message)
                    LogUtil.log("获取验证码失败")
                })
    }
}
