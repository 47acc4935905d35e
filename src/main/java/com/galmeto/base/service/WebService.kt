/*
 * Retrofit declaration of one share endpoint under /q100, a form-encoded POST observed on the main
 * thread.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.ShareUserModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.annotation.AutoApi
import com.pince.renovace2.thread.RenovaceThread
import com.pince.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface WebService {
    /**
     * Sends uid and token and gets back a single ShareUserModel. ThirdShareService uses the same
     * /q100 prefix.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/userShare")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getUserShare(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<ShareUserModel>>
}
