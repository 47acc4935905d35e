/*
 * Retrofit declaration of the single lucky-star endpoint, a form-encoded POST whose list result is
 * observed on the main thread.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.luckystar.LuckyStarListModel
import com.galmeto.annotation.AutoApi
import com.pince.renovace2.thread.RenovaceThread
import com.pince.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LuckyStarService {
    /**
     * Unlike most services here, it sends uid and auid but no token. Both are plain text form
     * fields.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/luckyStarList")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getLuckyStarList(
        @Field("uid") uid: String,
        @Field("auid") auid: String
    ): Observable<CommonListResult<LuckyStarListModel>>
}
