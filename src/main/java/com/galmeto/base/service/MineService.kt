/*
 * Retrofit declaration of two user endpoints. Both are form-encoded POSTs that return a single
 * model observed on the main thread.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.InvideCodeModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.annotation.AutoApi
import com.pince.renovace2.thread.RenovaceThread
import com.pince.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MineService {
    /**
     * Posts to /user/inviteCode with the uid alone and no token, and answers with an
     * InvideCodeModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/user/inviteCode")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getInflideCode(
        @Field("uid") uid: String
    ): Observable<CommonParseModel<InvideCodeModel>>

    /**
     * Uses the same /user/info path as UserService.getUserInfo. This one sends uid as a String
     * together with a token, while UserService sends an Int uid alone.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/user/info")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getUserInfo(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<UserInfoModel>>
}
