/*
 * Retrofit declaration of two endpoints: the union live list and the group-management list. Both
 * are form-encoded POSTs observed on the main thread.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.FamilyLiveModel
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.annotation.AutoApi
import com.pince.renovace2.thread.RenovaceThread
import com.pince.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UnionLiveService {
    /**
     * Although the path is liveList, the result is one FamilyLiveModel inside a CommonParseModel,
     * not a CommonListResult.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/union/liveList")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getUnionList(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<FamilyLiveModel>>

    /**
     * Same path, field names and result type as NearbyService.getGroupManageList, so both
     * interfaces reach one endpoint. A change to its fields must be made in both places.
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
