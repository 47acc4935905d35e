/*
 * Declares the Retrofit endpoints for host configuration, the boot image and account actions under
 * /user. Two are GETs: getMainDomain takes a whole address at call time through @Url, and
 * getBootimg has a fixed path and no parameters. The rest are form POSTs. Each returns the
 * service's CommonParseModel, so LaunchReposity chooses how to filter it.
 */
package com.galmeto.base.service

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.LoginSelectModel
import com.galmeto.base.bean.SecurityCodeModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.config.HostConfig
import com.galmeto.base.bean.launch.BootModel
import com.galmeto.base.bean.user.LoginModel
import com.pince.renovace2.thread.RenovaceThread
import com.pince.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface LaunchService {
    //主域名配置
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET
    @AutoApi(filterCommonParseModel = false)
    fun getMainDomain(@Url url: String): Observable<CommonParseModel<HostConfig>>

    /**
     * The body holds uid alone.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/user/autoLogin")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun autoLogin(@Field("uid") uid: String): Observable<CommonParseModel<LoginModel>>

    //启动图
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/q100/bootimg")
    @AutoApi(filterCommonParseModel = false)
    fun getBootimg(): Observable<CommonParseModel<BootModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/user/thirdPartyLogin")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun thirdPartyLogin(
        @Field("referer") referer: String,
        @Field("nickname") nickname: String,
        @Field("headimgurl") headimgurl: String,
        @Field("sex") sex: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<LoginModel>>

    /**
     * token is the only field sent.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/user/showLoginType")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun showLoginType(@Field("token") token: String): Observable<CommonParseModel<LoginSelectModel>>

    /**
     * account and password travel as form fields in the POST body, not in the query string.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/user/login")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun login(@Field("account") account: String, @Field("password") password: String): Observable<CommonParseModel<LoginModel>>

    /**
     * Posts four fields; lostpasswd below posts the same four keys to a different path.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/user/register")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun register(
        @Field("cellphone") cellphone: String,
        @Field("password") password: String,
        @Field("code") code: String,
        @Field("cid") cid: String
    ): Observable<CommonParseModel<LoginModel>>

    /**
     * Shares register's fields but yields CommonParseModel<Any>, so no model is parsed from the
     * response.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/user/lostpasswd")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun lostpasswd(
        @Field("cellphone") cellphone: String,
        @Field("password") password: String,
        @Field("code") code: String,
        @Field("cid") cid: String
    ): Observable<CommonParseModel<Any>>

    //短信验证码
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/user/sendSms")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun sendSms(@Field("cellphone") cellphone: String, @Field("type") type: String): Observable<CommonParseModel<SecurityCodeModel>>
}
