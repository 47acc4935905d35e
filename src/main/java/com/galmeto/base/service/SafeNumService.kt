/*
 * Retrofit declaration of three /safe endpoints, each a form-encoded POST observed on the main
 * thread and answered with one model. Two are uid-only queries, and the third submits a safenum
 * for checking.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.safenum.InputSafeNumModel
import com.galmeto.base.bean.safenum.NeedSafeNumModel
import com.galmeto.annotation.AutoApi
import com.pince.renovace2.thread.RenovaceThread
import com.pince.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SafeNumService {
    /**
     * Sends uid alone, and the server's answer comes back as a NeedSafeNumModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/safe/needSafetyAccount")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun needSafetyAccount(
        @Field("uid") uid: String
    ): Observable<CommonParseModel<NeedSafeNumModel>>

    /**
     * Also uid-only, and it returns an InputSafeNumModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/safe/isShowInputNum")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun isShowInputNum(
        @Field("uid") uid: String
    ): Observable<CommonParseModel<InputSafeNumModel>>

    /**
     * The payload is Any, so callers read only the wrapper's outcome. safenum is sent as its own
     * form field beside uid and token.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/safe/checkSafetyAccount")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun checkSafetyAccount(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("safenum") safenum: String
    ): Observable<CommonParseModel<Any>>
}
