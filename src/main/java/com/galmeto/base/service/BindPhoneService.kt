/*
 * Declares the Retrofit endpoints for sending a phone code, binding a phone and unbinding it. Each
 * endpoint posts a form-encoded body keyed by its @Field names and returns the raw
 * CommonParseModel Observable, so BindPhoneReposity decides how results are filtered.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.SecurityCodeModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.annotation.AutoApi
import com.pince.renovace2.thread.RenovaceThread
import com.pince.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface BindPhoneService {
    /**
     * The leading slash makes Retrofit resolve the path from the root of the base URL's host, so
     * any path segment in the base URL is dropped.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/user/bindPhoneCode")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getCode(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("cellphone") cellphone: String,
        @Field("type") type: String
    ): Observable<CommonParseModel<SecurityCodeModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/user/bindPhone")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun bindPhone(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("code") code: String,
        @Field("cellphone") cellphone: String,
        @Field("smsid") smsid: String
    ): Observable<CommonParseModel<Any>>

    /**
     * Posts the same kinds of fields as bindPhone to a separate unbind path, with cid in place of
     * smsid.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/user/unbindPhone")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun cancelBind(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("code") code: String,
        @Field("cellphone") cellphone: String,
        @Field("cid") cid: String
    ): Observable<CommonParseModel<Any>>
}
