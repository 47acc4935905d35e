/*
 * Sends the login, register, lostpasswd and sendSms requests through the LaunchReposity repository
 * and reports each outcome to the UI through LiveData. Each request has two LiveData fields. When
 * the request succeeds, its result goes into the success field. When it fails, the throwable's
 * message goes into the error field. A screen observes a pair first and then calls the method.
 */
package com.calrovel.live.external.splash

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.SecurityCodeModel
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.service.LaunchReposity
import io.reactivex.functions.Consumer

class PhoneLoginViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Each LiveData is created lazily on first access, so the observing screen and the subscribe
     * callbacks share one instance.
     */
    val loginLiveData by lazy {
        MutableLiveData<LoginModel>()
    }
    val loginErrorLiveData by lazy {
        MutableLiveData<String>()
    }
    val registerLiveData by lazy {
        MutableLiveData<LoginModel>()
    }
    val registerErrorLiveData by lazy {
        MutableLiveData<String>()
    }
    val lostpasswdLiveData by lazy {
        MutableLiveData<Any>()
    }
    val lostpasswdErrorLiveData by lazy {
        MutableLiveData<String>()
    }
    val sendSmsLiveData by lazy {
        MutableLiveData<SecurityCodeModel>()
    }
    val sendSmsErrorLiveData by lazy {
        MutableLiveData<String>()
    }

    /**
     * subscribe returns a Disposable that is not stored, and this annotation silences the lint
     * check for that ignored result.
     */
    @SuppressLint("CheckResult")
    fun login(
        account: String,
        password: String
    ) {

        getRepository(LaunchReposity::class.java).login(account, password)
            .subscribe(Consumer {
                loginLiveData.setValue(it)
            }, Consumer {
                // If the throwable has no message, null is posted here, so error observers can
                // receive null.
                loginErrorLiveData.setValue(it.message)
            })
    }

    @SuppressLint("CheckResult")
    fun register(
        cellphone: String,
        password: String,
        code: String,
        cid: String
    ) {

        getRepository(LaunchReposity::class.java).register(cellphone, password, code, cid)
            .subscribe(Consumer {
                registerLiveData.setValue(it)
            }, Consumer {
                registerErrorLiveData.setValue(it.message)
            })
    }

    @SuppressLint("CheckResult")
    fun lostpasswd(
        cellphone: String,
        password: String,
        code: String,
        cid: String
    ) {

        getRepository(LaunchReposity::class.java).lostpasswd(cellphone, password, code, cid)
            .subscribe(Consumer {
                lostpasswdLiveData.setValue(it)
            }, Consumer {
                lostpasswdErrorLiveData.setValue(it.message)
            })
    }

    @SuppressLint("CheckResult")
    fun sendSms(
        cellphone: String,
        type: String
    ) {

        getRepository(LaunchReposity::class.java).sendSms(cellphone, type)
            .subscribe(Consumer {
                // The SecurityCodeModel is passed on as received, and none of its fields are read
                // here.
                sendSmsLiveData.setValue(it)
            }, Consumer {
                sendSmsErrorLiveData.setValue(it.message)
            })
    }
}
