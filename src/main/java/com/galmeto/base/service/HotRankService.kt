/*
 * Declares the Retrofit form POSTs behind HotRankReposity: one under /q100 for following and four
 * under /live. They return the raw CommonParseModel or CommonListResult Observable, and every
 * method carries the same four annotations.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.HotRankModel
import com.galmeto.base.bean.live.IsLiveModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.live.UinfoModel
import com.galmeto.annotation.AutoApi
import com.pince.renovace2.thread.RenovaceThread
import com.pince.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface HotRankService {
    /**
     * Five String form fields. A swapped uid and followuid compile without complaint and would go
     * out under each other's keys.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/follow")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun setFollow(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("followuid") followuid: String,
        @Field("type") type: String,
        @Field("rename") rename: String
    ): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/hotRank")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getHotRank(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("roomId") roomId: String
    ): Observable<CommonParseModel<HotRankModel>>

    /**
     * The path says isLiving while the Kotlin name is isLiveing. Only the path string reaches the
     * server.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/isLiving")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun isLiveing(
        @Field("uid") uid: String
    ): Observable<CommonParseModel<IsLiveModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/livelist")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getLiveList(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("posi") posi: String,
        @Field("limit") limit: String,
        @Field("iscryptshow") iscryptshow: String,
        @Field("cpi") cpi: String
    ): Observable<CommonListResult<LiveModel>>

    /**
     * The path is /live/uinfo, and no token field is sent.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/uinfo")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getRoomUinfo(
        @Field("uid") uid: String,
        @Field("muid") muid: String,
        @Field("auid") auid: String
    ): Observable<CommonParseModel<UinfoModel>>
}
