/*
 * Declares the Retrofit HTTP calls that TabReposity wraps, each returning an RxJava Observable.
 * List responses come back as CommonListResult and single objects as CommonParseModel. GET methods
 * send their arguments as @Query URL parameters, while POST methods are @FormUrlEncoded and send
 * them as @Field body entries. Every method carries the same RenovaceThread(observeThread = MAIN)
 * and AutoApi(filterCommonParseModel = false) annotations.
 */
package com.galmeto.base.service

import com.pince.renovace2.thread.RenovaceThread
import com.pince.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.FindModel
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.MatchModel
import com.galmeto.base.bean.TopicEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.BannerModel
import com.galmeto.base.bean.live.LiveModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface TabService {
    //获取广告位
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/q100/lunbo")
    @AutoApi(filterCommonParseModel = false)
    fun getBanner(@Query("uid") uid: String, @Query("token") token: String): Observable<CommonListResult<BannerModel>>


    //获取直播列表信息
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


    //关注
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


    /**
     * live/getRmlistWithoutGz
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/getRmlistWithoutGz")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getHotListNoGz(@Field("uid") uid: String): Observable<CommonListResult<LiveModel>>


    /**
     * 管理加管理员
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


    /**
     * 巅峰赛挑战赛记录
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q104/matchAnchorOfPeach")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getMatchCount(
        @Field("uid") uid: String
    ): Observable<CommonParseModel<MatchModel>>

    /**
     * 获取今日剩余可参加比赛次数
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q104/todayRemainTimesOfPeach")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getMatchTotalCount(
        @Field("uid") uid: String
    ): Observable<CommonParseModel<MatchModel>>


    /**
     * A GET with no parameters, so unlike most methods here it sends no uid or token.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/q104/findOfTopic")
    @AutoApi(filterCommonParseModel = false)
    fun findOfTopic(
    ): Observable<CommonParseModel<FindModel>>


    /**
     * The Int index is form-encoded as its decimal text, so joinTopicRoom(3) sends index=3 in the
     * body.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q104/joinTopicRoom")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun joinTopicRoom(
        @Field("index") index: Int
    ): Observable<CommonParseModel<TopicEnterModel>>
}
