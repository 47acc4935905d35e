/*
 * Gathers the live room's requests behind LiveRoomService: entering and leaving, members and
 * ranks, balances, reports, link-mic and PK, danmaku, red packets, daily tasks, the game shop and
 * ending a live. Every method forwards its Strings in the same order to the service method of the
 * same name, inside a SimpleDataSource apiOnly lambda. The five list results (members, red
 * packets, both daily-task calls and the game shop) go through listOnlyFilterHttpCode and the rest
 * through onlyFilterHttpCode, so each keeps its wrapper.
 */
package com.galmeto.base.service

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
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

/**
 * Declares no fields, so calls share no state in this class and may be issued in any order as far
 * as it is concerned.
 */
class LiveRoomReposity : BaseReposity<LiveRoomService>() {
    /**
     * roomPassword is always forwarded, so entering a room without one still needs some String
     * argument here.
     */
    fun enterRoom(uid: String, token: String, chatRoomId: String, roomPassword: String): Observable<CommonParseModel<EnterRoomModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.enterRoom(uid, token, chatRoomId, roomPassword)) }
    ).b()

    /**
     * Takes the same chatRoomId as enterRoom, but no password.
     */
    fun leaveRoom(uid: String, token: String, chatRoomId: String): Observable<CommonParseModel<Any>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.leaveRoom(uid, token, chatRoomId)) }
    ).b()

    /**
     * page is a String, so a page number must be converted to text first.
     */
    fun getMembers(uid: String, token: String, roomId: String, page: String): Observable<CommonListResult<MemberModel>> = SimpleDataSource(
        apiOnly = { listOnlyFilterHttpCode(apiService.getMembers(uid, token, roomId, page)) }
    ).b()

    /**
     * Shares HotRankModel with HotRankReposity.getHotRank, but is keyed by hostUid rather than
     * roomId.
     */
    fun getRoomRank(uid: String, token: String, hostUid: String): Observable<CommonParseModel<HotRankModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getRoomRank(uid, token, hostUid)) }
    ).b()

    /**
     * uid and token identify the caller and hostUid the host; all three are forwarded unchanged.
     */
    fun getShellAndPoints(uid: String, token: String, hostUid: String): Observable<CommonParseModel<ShellAndPointsModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getShellAndPoints(uid, token, hostUid)) }
    ).b()

    /**
     * Needs only uid and token; no room or host id is sent.
     */
    fun getCoinNum(uid: String, token: String): Observable<CommonParseModel<CoinNumModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getCoinNum(uid, token)) }
    ).b()

    /**
     * Keyed by chatRoomId like enterRoom and leaveRoom, whereas reportDailyActive, checkRoomPass
     * and startPk take avRoomId. Both ids are plain Strings, so mixing them up compiles silently.
     */
    fun getRoomUserState(uid: String, token: String, chatRoomId: String): Observable<CommonParseModel<RoomUserStateModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getRoomUserState(uid, token, chatRoomId)) }
    ).b()

    fun getPropConfig(uid: String, token: String): Observable<CommonParseModel<UsepropConfigModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getPropConfig(uid, token)) }
    ).b()

    /**
     * Carries only uid and token, so nothing in the call names a room.
     */
    fun reportWatchTime(uid: String, token: String): Observable<CommonParseModel<Any>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.reportWatchTime(uid, token)) }
    ).b()

    /**
     * Takes avRoomId, not chatRoomId.
     */
    fun reportDailyActive(uid: String, token: String, avRoomId: String): Observable<CommonParseModel<Any>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.reportDailyActive(uid, token, avRoomId)) }
    ).b()

    /**
     * reportUid and type are forwarded unchanged after uid and token.
     */
    fun report(uid: String, token: String, reportUid: String, type: String): Observable<CommonParseModel<Any>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.report(uid, token, reportUid, type)) }
    ).b()

    fun getMedalEntryEffect(uid: String, token: String): Observable<CommonParseModel<MedalEntryEffectModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getMedalEntryEffect(uid, token)) }
    ).b()

    /**
     * Yields a PushUrlModel wrapper for the given chatRoomId.
     */
    fun applyLinkMic(uid: String, token: String, chatRoomId: String): Observable<CommonParseModel<PushUrlModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.applyLinkMic(uid, token, chatRoomId)) }
    ).b()

    /**
     * type is the only argument beyond uid and token.
     */
    fun setRefusePk(uid: String, token: String, type: String): Observable<CommonParseModel<RefusePkModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.setRefusePk(uid, token, type)) }
    ).b()

    /**
     * content is passed on as given; no length or emptiness check happens here.
     */
    fun buyDanmaku(uid: String, token: String, hostUid: String, type: String, content: String): Observable<CommonParseModel<CoinResultModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.buyDanmaku(uid, token, hostUid, type, content)) }
    ).b()

    /**
     * coin and num are Strings, so 100 coins in 10 packets go in as "100" and "10". Nothing here
     * checks that they are numbers or positive.
     */
    fun sendRedPacket(uid: String, token: String, hostUid: String, coin: String, num: String): Observable<CommonParseModel<CoinResultModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.sendRedPacket(uid, token, hostUid, coin, num)) }
    ).b()

    /**
     * Lists red packets for hostUid through listOnlyFilterHttpCode.
     */
    fun getRedPackets(uid: String, token: String, hostUid: String): Observable<CommonListResult<RedPacketModel>> = SimpleDataSource(
        apiOnly = { listOnlyFilterHttpCode(apiService.getRedPackets(uid, token, hostUid)) }
    ).b()

    /**
     * Takes a single id and yields a CoinResultModel, the same result type as sendRedPacket and
     * buyDanmaku.
     */
    fun grabRedPacket(uid: String, token: String, id: String): Observable<CommonParseModel<CoinResultModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.grabRedPacket(uid, token, id)) }
    ).b()

    /**
     * Sends pass with avRoomId, whereas enterRoom sends roomPassword with chatRoomId.
     */
    fun checkRoomPass(uid: String, token: String, avRoomId: String, pass: String): Observable<CommonParseModel<Any>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.checkRoomPass(uid, token, avRoomId, pass)) }
    ).b()

    /**
     * Shares its result type with receiveDailyTask, so either response fits the same list
     * handling.
     */
    fun getDailyTasks(uid: String, token: String): Observable<CommonListResult<DailyTaskModel>> = SimpleDataSource(
        apiOnly = { listOnlyFilterHttpCode(apiService.getDailyTasks(uid, token)) }
    ).b()

    /**
     * Takes a task id and yields a CommonListResult of DailyTaskModel rather than a single result.
     */
    fun receiveDailyTask(uid: String, token: String, id: String): Observable<CommonListResult<DailyTaskModel>> = SimpleDataSource(
        apiOnly = { listOnlyFilterHttpCode(apiService.receiveDailyTask(uid, token, id)) }
    ).b()

    /**
     * Sends avRoomId and type and yields a PkStartModel wrapper, while setRefusePk yields
     * RefusePkModel.
     */
    fun startPk(uid: String, token: String, avRoomId: String, type: String): Observable<CommonParseModel<PkStartModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.startPk(uid, token, avRoomId, type)) }
    ).b()

    /**
     * Yields a list of MyShopModel through listOnlyFilterHttpCode.
     */
    fun getGameShop(uid: String, token: String): Observable<CommonListResult<MyShopModel>> = SimpleDataSource(
        apiOnly = { listOnlyFilterHttpCode(apiService.getGameShop(uid, token)) }
    ).b()

    /**
     * Takes only uid and token; unlike leaveRoom, no room id is sent.
     */
    fun endLive(uid: String, token: String): Observable<CommonParseModel<EndLiveModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.endLive(uid, token)) }
    ).b()
}
