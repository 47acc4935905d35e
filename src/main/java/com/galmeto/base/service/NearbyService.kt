/*
 * Retrofit declaration of two list endpoints. Both are form-encoded POSTs observed on the main
 * thread and answered with a CommonListResult.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.annotation.AutoApi
import com.pince.renovace2.thread.RenovaceThread
import com.pince.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface NearbyService {
    /**
     * Sends the position as longitude and latitude text fields along with uid and token. Every
     * field is non-null, so a caller without a location must still supply strings.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/nearby")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getNearByList(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("longitude") longitude: String,
        @Field("latitude") latitude: String
    ): Observable<CommonListResult<LiveModel>>

    /**
     * One endpoint for group management, driven by the command and type fields, with dellUid and
     * cpi sent as given. The same path and fields appear in UnionLiveService.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/groupmanage")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getGroupManageList(
        @Field("uid") uid: String,
        @Field("adminUid") adminUid: String,
        @Field("command") command: String,
        @Field("type") type: String,
        @Field("dellUid") dellUid: String,
        @Field("cpi") cpi: String
    ): Observable<CommonListResult<MangerModel>>
}
