/*
 * Retrofit declaration of one share-statistics endpoint, a form-encoded POST whose result is
 * observed on the main thread.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.annotation.AutoApi
import com.pince.renovace2.thread.RenovaceThread
import com.pince.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ThirdShareService {
    /**
     * Sends four text fields and no token. share_type and auid_red_id keep their snake_case names
     * in both the Kotlin parameters and the form.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/shareStatistics")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun shareStatistics(
        @Field("uid") uid: String,
        @Field("sharer") sharer: String,
        @Field("share_type") share_type: String,
        @Field("auid_red_id") auid_red_id: String
    ): Observable<CommonParseModel<Any>>
}
