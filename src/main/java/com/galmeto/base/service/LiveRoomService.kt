/*
 * Retrofit declaration of the live-room HTTP endpoints. Each method is a form-encoded POST, and
 * each parameter becomes a form field under the name in its Field annotation. The RxJava
 * Observable it returns emits the parsed body, wrapped either as one model (CommonParseModel) or
 * as a list (CommonListResult). The RenovaceThread annotation asks for results to be observed on
 * the main thread. The interface keeps no state, and the caller supplies every id and credential
 * on each call. All values are Strings, so numbers are formatted by the caller before they are
 * sent.
 */
package com.galmeto.base.service

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.game.MyShopModel
import com.galmeto.base.bean.live.CoinNumModel
import com.galmeto.base.bean.live.CoinResultModel
import com.galmeto.base.bean.live.DailyTaskModel
import com.galmeto.base.bean.live.EndLiveModel
import com.galmeto.base.bean.live.EnterRoomModel
import com.galmeto.base.bean.live.HotRankModel
import com.galmeto.base.bean.live.MedalEntryEffectModel
import com.galmeto.base.bean.live.MemberModel
import com.galmeto.base.bean.live.PushUrlModel
import com.galmeto.base.bean.live.RedPacketModel
import com.galmeto.base.bean.live.RoomUserStateModel
import com.galmeto.base.bean.live.ShellAndPointsModel
import com.galmeto.base.bean.live.UsepropConfigModel
import com.galmeto.base.bean.pk.PkStartModel
import com.galmeto.base.bean.pk.RefusePkModel
import com.pince.renovace2.thread.RenovaceThread
import com.pince.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** A live room's calls. Each carries the signed-in user's uid and token. */
interface LiveRoomService {
    /**
     * The room is given as chatRoomId, and the password goes under room_password. The password
     * field is always sent because the parameter is non-null, so callers entering an open room
     * still pass some string.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/enterRoom")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun enterRoom(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("chatRoomId") chatRoomId: String,
        @Field("room_password") roomPassword: String
    ): Observable<CommonParseModel<EnterRoomModel>>

    /**
     * Keyed by the same chatRoomId as enterRoom. The payload is typed Any, so callers look only at
     * the wrapper, not at a body.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/leaveRoom")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun leaveRoom(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("chatRoomId") chatRoomId: String
    ): Observable<CommonParseModel<Any>>

    /**
     * This endpoint keys the room by roomId, not chatRoomId. page goes out as text, so callers
     * convert the page number themselves.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/members")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getMembers(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("roomId") roomId: String,
        @Field("page") page: String
    ): Observable<CommonListResult<MemberModel>>

    /**
     * The room is picked by its host's uid (hostUid). The answer is one HotRankModel, not a list
     * result.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/roomRank")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getRoomRank(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("hostUid") hostUid: String
    ): Observable<CommonParseModel<HotRankModel>>

    /**
     * Also keyed by hostUid, and it answers with one ShellAndPointsModel for that host.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/shellAndPoints")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getShellAndPoints(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("hostUid") hostUid: String
    ): Observable<CommonParseModel<ShellAndPointsModel>>

    /**
     * Sends only uid and token, so the coin count returned belongs to the uid sent and not to any
     * room.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/coinNum")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getCoinNum(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<CoinNumModel>>

    /**
     * Asks for the caller's state in the room named by chatRoomId and gets back one
     * RoomUserStateModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/roomUserState")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getRoomUserState(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("chatRoomId") chatRoomId: String
    ): Observable<CommonParseModel<RoomUserStateModel>>

    /**
     * Room-independent: only uid and token are sent, and a UsepropConfigModel comes back.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/propConfig")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getPropConfig(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<UsepropConfigModel>>

    /**
     * No duration or room field is sent, only the credentials. The payload is Any, so only the
     * wrapper's outcome matters to callers.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/watchTime")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun reportWatchTime(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<Any>>

    /**
     * Keyed by avRoomId, a third kind of room id beside chatRoomId and roomId. Callers must pass
     * the one this endpoint names.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/dailyActive")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun reportDailyActive(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("avRoomId") avRoomId: String
    ): Observable<CommonParseModel<Any>>

    /**
     * The user being reported goes under reportUid. type is passed through as text, and no values
     * for it are defined here.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/report")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun report(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("reportUid") reportUid: String,
        @Field("type") type: String
    ): Observable<CommonParseModel<Any>>

    /**
     * Sends only uid and token, so the effect returned is for the uid sent.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/medalEntryEffect")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getMedalEntryEffect(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<MedalEntryEffectModel>>

    /**
     * Sends the room as chatRoomId and answers with a PushUrlModel rather than an empty body.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/applyLinkMic")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun applyLinkMic(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("chatRoomId") chatRoomId: String
    ): Observable<CommonParseModel<PushUrlModel>>

    /**
     * type is sent as text, and no values for it are defined in this file. The reply is a
     * RefusePkModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/setRefusePk")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun setRefusePk(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("type") type: String
    ): Observable<CommonParseModel<RefusePkModel>>

    /**
     * content is free text that Retrofit form-encodes, so callers pass it raw, not pre-escaped.
     * The result is a CoinResultModel, the same type the red-packet send and grab calls return.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/buyDanmaku")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun buyDanmaku(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("hostUid") hostUid: String,
        @Field("type") type: String,
        @Field("content") content: String
    ): Observable<CommonParseModel<CoinResultModel>>

    /**
     * coin and num are strings, so callers format the amounts themselves; a caller meaning coin
     * 100 and num 5 passes "100" and "5".
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/sendRedPacket")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun sendRedPacket(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("hostUid") hostUid: String,
        @Field("coin") coin: String,
        @Field("num") num: String
    ): Observable<CommonParseModel<CoinResultModel>>

    /**
     * Lists packets under hostUid as a CommonListResult, unlike the CommonParseModel that the
     * other red-packet calls return.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/redPacketList")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getRedPackets(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("hostUid") hostUid: String
    ): Observable<CommonListResult<RedPacketModel>>

    /**
     * Takes a packet id rather than a host. Its result type matches sendRedPacket's,
     * CoinResultModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/grabRedPacket")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun grabRedPacket(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("id") id: String
    ): Observable<CommonParseModel<CoinResultModel>>

    /**
     * The password goes under pass and the room under avRoomId, whereas enterRoom uses
     * room_password and chatRoomId. The two sets of field names are not interchangeable.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/checkRoomPass")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun checkRoomPass(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("avRoomId") avRoomId: String,
        @Field("pass") pass: String
    ): Observable<CommonParseModel<Any>>

    /**
     * The whole task list for the uid sent, returned as a CommonListResult.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/dailyTasks")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getDailyTasks(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonListResult<DailyTaskModel>>

    /**
     * Sends one task id and answers with a DailyTaskModel list, the same type as getDailyTasks, so
     * both replies can feed one display.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/dailyTaskReward")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun receiveDailyTask(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("id") id: String
    ): Observable<CommonListResult<DailyTaskModel>>

    /**
     * Keyed by avRoomId with a text type, and it returns a PkStartModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/startPk")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun startPk(
        @Field("uid") uid: String,
        @Field("token") token: String,
        @Field("avRoomId") avRoomId: String,
        @Field("type") type: String
    ): Observable<CommonParseModel<PkStartModel>>

    /**
     * The path is under /game, not /live, even though the method shares this interface and its
     * thread annotation.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/game/shop")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun getGameShop(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonListResult<MyShopModel>>

    /**
     * Sends no room id, only uid and token. An EndLiveModel comes back.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/endLive")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    fun endLive(
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<EndLiveModel>>
}
