/*
 * Declares the form POST that binds WeChat, sending only uid and token. Its payload type is Any,
 * so callers get no typed body, only the CommonParseModel wrapper.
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

interface BindWeiChatService {
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/user/bindWeChat")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun BindWeiChat(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<Any>>
}
