/*
 * Runs the splash screen's startup requests: host lookup, auto-login paired with a boot image,
 * third-party login, login-type choice and version check. Each public method subscribes to one
 * repository call from getRepository and writes the success value or an error marker into its own
 * MutableLiveData. The getters return those same MutableLiveData objects, so the screen observes
 * them while the callbacks write through the getters. The requests are independent of one another
 * and can be made in any order.
 */
package com.calrovel.live.external.splash

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.logger.LogUtil
import com.galmeto.base.bean.LoginSelectModel
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.config.HostConfig
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.bean.user.SplashModel
import com.galmeto.base.service.HomeReposity
import com.galmeto.base.service.LaunchReposity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class SplashViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Each field is lazy, so its LiveData is created only when a getter or callback first touches
     * it.
     */
    private val getHostLiveData by lazy {
        MutableLiveData<CommonParseModel<HostConfig>>()
    }

    private val getHostErrorLiveData by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }

    private val splashData by lazy {
        MutableLiveData<SplashModel>()
    }

    private val splashError by lazy {
        MutableLiveData<String>()
    }

    private val thirdPartyLoginData by lazy {
        MutableLiveData<LoginModel>()
    }

    private val thirdPartyLoginError by lazy {
        MutableLiveData<String>()
    }

    private val getVersion by lazy {
        MutableLiveData<UpDataModel>()
    }

    private val showLoginType by lazy {
        MutableLiveData<LoginSelectModel>()
    }


    /**
     * Posts the LoginModel on success; on failure only the throwable's message reaches the error
     * LiveData, which may be null.
     */
    @SuppressLint("CheckResult")
    fun thirdPartyLogin(
        referer: String, nickname: String, headimgurl: String,
        sex: String, token: String
    ) {
        getRepository(LaunchReposity::class.java)
            .thirdPartyLogin(referer, nickname, headimgurl, sex, token)
            .subscribe(Consumer {
                getThirdPartyLoginLiveData().setValue(it)
            }, Consumer {
                getThirdPartyLoginErrorLiveData().setValue(it.message)
            })
    }

    /**
     * 自动登录并同时获取启动图
     */
    @SuppressLint("CheckResult")
    fun autoLoginWithBootImg(uid: String) {
        // zip pairs the autoLogin result with the boot image; splashData gets nothing until
        // both emit, and a failure in either drops the other and goes to splashError.
        Observable.zip(
            getRepository(LaunchReposity::class.java).autoLogin(uid),
            getRepository(LaunchReposity::class.java).getBootimg(),
            BiFunction { loginModel, bootImg -> SplashModel(loginModel, bootImg) }
        )
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                getSplashLiveData().setValue(it)
            }, Consumer {
                getSplashErrorData().setValue(it.message)
            })
    }

    @SuppressLint("CheckResult")
    fun loadMainDomain(url: String) {
        // Success and failure go to two separate LiveData objects, so the screen must observe both
        // to learn the outcome.
        getRepository(LaunchReposity::class.java).getMainDomain(url).subscribe(Consumer {
            getHostLiveData().setValue(it)
        }, Consumer {
            // The failure carries no detail: observers receive a null value, which serves only as
            // a signal that the lookup failed.
            getHostErrorLiveData().setValue(null)
        })
    }

    fun loadLoginType(token: String) {
        getRepository(LaunchReposity::class.java).showLoginType(token).subscribe(Consumer {
            getShowLoginTypeLiveData().setValue(it)
        }, Consumer {
            // Unlike the other methods, a failure here goes to the shared toast LiveData and the
            // log rather than to a dedicated error LiveData.
            showToastLiveData.setValue(it.message)
            LogUtil.log("请求登录类型选择框接口失败")
        })
    }

    fun checkVersion() {
        getRepository(HomeReposity::class.java)
            .getVersion(26.toString(), "android", "new")
            .subscribe(Consumer {
                getVersionLiveData().setValue(it.data)
            }, Consumer<Throwable> { })
    }

    /**
     * The getters expose the mutable objects themselves, not read-only LiveData.
     */
    fun getHostErrorLiveData() = getHostErrorLiveData

    fun getHostLiveData() = getHostLiveData

    fun getVersionLiveData() = getVersion

    fun getShowLoginTypeLiveData() = showLoginType

    fun getSplashErrorData() = splashError

    fun getSplashLiveData() = splashData

    fun getThirdPartyLoginErrorLiveData() = thirdPartyLoginError

    fun getThirdPartyLoginLiveData() = thirdPartyLoginData

}
