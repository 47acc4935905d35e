/*
 * Retrofit declaration of two union endpoints. Both are form-encoded POSTs sending uid and token,
 * and their single-model results are observed on the main thread.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.InviteAnchorModel
import com.galmeto.base.bean.JoinFamilyModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.annotation.AutoApi
import com.pince.renovace2.thread.RenovaceThread
import com.pince.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UnionService {
    /**
     * Only the credentials are sent, and the answer is an InviteAnchorModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/union/inviteAnchor")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun inviteAnchor(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<InviteAnchorModel>>

    /**
     * Adds code as a third field. The reply type is JoinFamilyModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/union/join")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun joinUnion(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("code") code: String
    ): Observable<CommonParseModel<JoinFamilyModel>>
}
