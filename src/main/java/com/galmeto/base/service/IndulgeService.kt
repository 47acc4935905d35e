/*
 * Declares two form POSTs under /live. One submits a name and card id and returns no typed
 * payload; the other reads an AuthInfModel for a uid.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.AuthInfModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.annotation.AutoApi
import com.pince.renovace2.thread.RenovaceThread
import com.pince.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IndulgeService {
    /**
     * The payload type is Any, so nothing beyond the CommonParseModel wrapper is parsed into a
     * model.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/userCardRecognition")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun userCardRecognition(
        @Field("uid") uid: String,
        @Field("name") name: String,
        @Field("cardId") cardId: String
    ): Observable<CommonParseModel<Any>>

    /**
     * Only uid is sent; there is no token field.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/userAuthInfo")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun userAuthInfo(
        @Field("uid") uid: String
    ): Observable<CommonParseModel<AuthInfModel>>
}
