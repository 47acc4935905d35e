/*
 * Declares two form POST endpoints. The one under /q100 returns a single QrCodeModel in
 * CommonParseModel, and the one under /live returns a CommonListResult of GuardianModel rows.
 */
package com.galmeto.base.service

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.GuardianModel
import com.galmeto.base.bean.QrCodeModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.pince.renovace2.thread.RenovaceThread
import com.pince.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface EndLiveService {
    /**
     * Sends just uid and token.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/qrCode")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getQrCode(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<QrCodeModel>>

    /**
     * type, auid and cpi are all Strings, so a numeric page must be turned into text by the caller
     * before this is called.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/guardianRank")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getGuardianRank(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("type") type: String,
        @Field("auid") auid: String,
        @Field("cpi") cpi: String
    ): Observable<CommonListResult<GuardianModel>>
}
