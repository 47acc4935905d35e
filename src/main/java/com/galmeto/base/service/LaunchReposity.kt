/*
 * Wraps the start-up and account requests of LaunchService. getMainDomain keeps its
 * CommonParseModel by using onlyFilterHttpCode. Every other method uses filterHttpCode and
 * declares the bare model instead, such as Observable<LoginModel> for a service method that emits
 * CommonParseModel<LoginModel>.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.LoginSelectModel
import com.galmeto.base.bean.SecurityCodeModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.config.HostConfig
import com.galmeto.base.bean.launch.BootModel
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

/**
 * Start-up and sign-in calls. Sign-ins answer the LoginModel itself; a refused one fails with the
 * server's message.
 */
class LaunchReposity : BaseReposity<LaunchService>() {

    /** url: the full address of the host configuration. */
    fun getMainDomain(url: String): Observable<CommonParseModel<HostConfig>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getMainDomain(url)) }
    ).b()

    /**
     * Sends only uid; neither a password nor a token is part of this request.
     */
    fun autoLogin(uid: String): Observable<LoginModel> = SimpleDataSource(
        apiOnly = { filterHttpCode(apiService.autoLogin(uid)) }
    ).b()

    /**
     * Takes no arguments and, like getMainDomain, is a GET, so no form body is sent.
     */
    fun getBootimg(): Observable<BootModel> = SimpleDataSource(
        apiOnly = { filterHttpCode(apiService.getBootimg()) }
    ).b()

    /**
     * All five values are forwarded as Strings, including headimgurl and sex. None of the
     * parameters is nullable, so an absent value must still be supplied as some String.
     */
    fun thirdPartyLogin(referer: String, nickname: String, headimgurl: String, sex: String, token: String): Observable<LoginModel> =
        SimpleDataSource(
            apiOnly = { filterHttpCode(apiService.thirdPartyLogin(referer, nickname, headimgurl, sex, token)) }
        ).b()

    /**
     * Needs only a token and declares the bare LoginSelectModel.
     */
    fun showLoginType(token: String): Observable<LoginSelectModel> = SimpleDataSource(
        apiOnly = { filterHttpCode(apiService.showLoginType(token)) }
    ).b()

    fun login(account: String, password: String): Observable<LoginModel> = SimpleDataSource(
        apiOnly = { filterHttpCode(apiService.login(account, password)) }
    ).b()

    /**
     * Declares the same LoginModel result as login and autoLogin.
     */
    fun register(cellphone: String, password: String, code: String, cid: String): Observable<LoginModel> =
        SimpleDataSource(
            apiOnly = { filterHttpCode(apiService.register(cellphone, password, code, cid)) }
        ).b()

    /**
     * Declared as Observable<Any> because the service payload is Any, so callers get no model to
     * read.
     */
    fun lostpasswd(cellphone: String, password: String, code: String, cid: String): Observable<Any> =
        SimpleDataSource(
            apiOnly = { filterHttpCode(apiService.lostpasswd(cellphone, password, code, cid)) }
        ).b()

    /**
     * Unlike BindPhoneReposity.getCode, which keeps the wrapper, this declares the bare
     * SecurityCodeModel.
     */
    fun sendSms(cellphone: String, type: String): Observable<SecurityCodeModel> = SimpleDataSource(
        apiOnly = { filterHttpCode(apiService.sendSms(cellphone, type)) }
    ).b()
}
