/*
 * Declares the Retrofit endpoints behind HomeReposity, spread over several path roots: /q100,
 * /q104, /live, /pay and /user. Every endpoint is a form POST returning the raw wrapper, with
 * identical RenovaceThread and AutoApi settings. A new endpoint here needs all four annotations
 * copied alongside its path.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.AttendanceHistroyModel
import com.galmeto.base.bean.AvRoomModel
import com.galmeto.base.bean.ChargeModel
import com.galmeto.base.bean.LiveSwitchModel
import com.galmeto.base.bean.NobModel
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.AuthInfoModel
import com.galmeto.base.bean.live.BannerModel
import com.galmeto.base.bean.user.AnchorNewStarModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.annotation.AutoApi
import com.pince.renovace2.thread.RenovaceThread
import com.pince.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface HomeService {
    /**
     * The body has app, platform and type keys and nothing that identifies a user.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/version")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getVersion(
        @Field("app") app: String,
        @Field("platform") platform: String,
        @Field("type") type: String
    ): Observable<CommonParseModel<UpDataModel>>

    /**
     * The only path under /q104; everything else in this interface uses /q100, /live, /pay or
     * /user.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q104/anchorNewStar")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getAnchorNewStar(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<AnchorNewStarModel>>

    /**
     * Declared as CommonListResult<String>, one of the two list endpoints here alongside
     * getHomeBanner.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/announce")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getAnnounce(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonListResult<String>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/authInfo")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getAuthInfo(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<AuthInfoModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/avRoom")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getAvRoom(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<AvRoomModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/homeBanner")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getHomeBanner(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonListResult<BannerModel>>

    /**
     * The only /pay endpoint in this interface.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/pay/firstRechargeState")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getFirstRechargeState(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<ChargeModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/nobState")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun gainNobState(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<NobModel>>

    /**
     * key and token are the only fields; no uid is sent.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/switch")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getRechargeSwitch(
        @Field("key") key: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<LiveSwitchModel>>

    /**
     * The history comes back as one AttendanceHistroyModel, not as a list.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/signLog")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getSignLog(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<AttendanceHistroyModel>>

    /**
     * Shares the /user root with the binding and sign-in services, and sends the same uid and
     * token keys as its neighbours.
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
