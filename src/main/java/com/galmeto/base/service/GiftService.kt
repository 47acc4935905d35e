/*
 * Declares the Retrofit endpoints for gifts and props under /live: two catalogue reads and two
 * sends. All four are form POSTs that return their wrapper untouched, with filterCommonParseModel
 * set to false on every one. GiftReposity decides which results get filtered.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.GiftAnimationModel
import com.galmeto.base.bean.live.GiftModel
import com.galmeto.base.bean.live.PropModel
import com.galmeto.annotation.AutoApi
import com.pince.renovace2.thread.RenovaceThread
import com.pince.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GiftService {
    /**
     * Returns CommonListResult rather than CommonParseModel, which is why the repository pairs it
     * with listOnlyFilterHttpCode.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/giftList")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getGiftList(
        @Field("uid") uid: String,
        @Field("auid") auid: String
    ): Observable<CommonListResult<GiftModel>>

    /**
     * Although the path says list, the declared payload is a single PropModel inside
     * CommonParseModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/propList")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getPropList(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<PropModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/sendGift")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun sendGift(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("auid") auid: String,
        @Field("touid") touid: String,
        @Field("gid") gid: String,
        @Field("count") count: String,
        @Field("secret") secret: String
    ): Observable<CommonParseModel<GiftAnimationModel>>

    /**
     * Uses the same field set as sendGift minus secret, with pid replacing gid, posted to its own
     * path.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/sendProp")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun sendProp(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("auid") auid: String,
        @Field("touid") touid: String,
        @Field("pid") pid: String,
        @Field("count") count: String
    ): Observable<CommonParseModel<GiftAnimationModel>>
}
