/*
 * Wraps the room's server calls for the screen. Each public method reads the user id and token
 * from UserInfoManager at call time, calls a repository and sets the answer on one LiveData that
 * the screen observes. Most failures share one handler that sets the error's message on the base
 * model's toast LiveData, while a failed enter goes to roomError. Values are written with
 * setValue, which LiveData allows only on the main thread, so the repositories' streams must
 * deliver there. No call here depends on another's result, so the screen decides the order.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.game.MyShopModel
import com.galmeto.base.bean.live.AuthInfoModel
import com.galmeto.base.bean.live.BannerModel
import com.galmeto.base.bean.live.CoinNumModel
import com.galmeto.base.bean.live.CoinResultModel
import com.galmeto.base.bean.live.DailyTaskModel
import com.galmeto.base.bean.live.EndLiveModel
import com.galmeto.base.bean.live.EnterRoomModel
import com.galmeto.base.bean.live.HotRankModel
import com.galmeto.base.bean.live.IsLiveModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.live.MedalEntryEffectModel
import com.galmeto.base.bean.live.MemberModel
import com.galmeto.base.bean.live.PushUrlModel
import com.galmeto.base.bean.live.RedPacketModel
import com.galmeto.base.bean.live.RoomUserStateModel
import com.galmeto.base.bean.live.ShellAndPointsModel
import com.galmeto.base.bean.live.UsepropConfigModel
import com.galmeto.base.bean.pk.PkStartModel
import com.galmeto.base.bean.pk.RefusePkModel
import com.galmeto.base.bean.safenum.InputSafeNumModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.HomeReposity
import com.galmeto.base.service.HotRankReposity
import com.galmeto.base.service.LiveRoomReposity
import com.galmeto.base.service.SafeNumReposity
import com.galmeto.base.service.UnionLiveReposity
import com.galmeto.im.call.JoinGroupListener
import com.galmeto.imengine.ImEngine
import com.pince.frame.mvvm.architecture.BaseViewModel

/**
 * A live room's data: each load or report asks the server and posts the answer to its LiveData.
 * A refused call posts the server's message as a toast; a refused entry posts a room error instead.
 */
class LiveRoomViewModel(application: Application) : BaseViewModel(application) {

    /** A bought danmaku: its type ("barrage", "broadcast" or "transfer") and the coins left. */
    class BuyDanmaku(val type: String, val result: CoinResultModel)

    /** A refused room call: which call ("enterRoom") and the server's message. */
    class RoomError(val from: String, val message: String?)

    /** The room this model serves; the calls take their ids from their own arguments. */
    private var liveModel: LiveModel? = null

    /**
     * Set by each successful enterRoom; the same answer's banners also feed banners.
     */
    val enterInfo = MutableLiveData<EnterRoomModel>()
    /**
     * Only loadEnterInfo writes here; every other failure goes to the toast.
     */
    val roomError = MutableLiveData<RoomError>()
    val banners = MutableLiveData<List<BannerModel>>()
    val memberList = MutableLiveData<CommonListResult<MemberModel>>()
    val followResult = MutableLiveData<CommonParseModel<Any>>()
    /**
     * hotRank and carInfo are given the same HotRankModel object by loadHotRank, so two observers
     * can each read their part of it.
     */
    val hotRank = MutableLiveData<HotRankModel>()
    val carInfo = MutableLiveData<HotRankModel>()
    val shellAndPoints = MutableLiveData<ShellAndPointsModel>()
    val coinNum = MutableLiveData<CoinNumModel>()
    val gameStatus = MutableLiveData<RoomUserStateModel>()
    /**
     * The isDaily_task flag of each loadRoomUserState answer.
     */
    val dailyTaskState = MutableLiveData<Boolean>()
    val liveState = MutableLiveData<IsLiveModel>()
    val safeNumCheck = MutableLiveData<CommonParseModel<InputSafeNumModel>>()
    val propConfig = MutableLiveData<CommonParseModel<UsepropConfigModel>>()
    val authInfoData = MutableLiveData<AuthInfoModel>()
    val pushUrlData = MutableLiveData<PushUrlModel>()
    val reportResultData = MutableLiveData<CommonParseModel<Any>>()
    val medalEntryEffectData = MutableLiveData<MedalEntryEffectModel>()
    val setPkLiveData = MutableLiveData<RefusePkModel>()
    val buyDanmakuResult = MutableLiveData<BuyDanmaku>()
    val redPacketSent = MutableLiveData<CoinResultModel>()
    val redPackets = MutableLiveData<CommonListResult<RedPacketModel>>()
    val redPacketGrabbed = MutableLiveData<CoinResultModel>()
    /**
     * This model only ever sets true on roomPassChecked and safeNumChecked. A refused check
     * reaches the toast instead, so observers must not wait for false.
     */
    val roomPassChecked = MutableLiveData<Boolean>()
    val safeNumChecked = MutableLiveData<Boolean>()
    val dailyTasks = MutableLiveData<CommonListResult<DailyTaskModel>>()
    val pkStarted = MutableLiveData<PkStartModel>()
    val gameShop = MutableLiveData<CommonListResult<MyShopModel>>()
    val unionLives = MutableLiveData<List<LiveModel>>()
    val endLiveData = MutableLiveData<EndLiveModel>()

    /** The toast messages (the same LiveData as the base model's). */
    val toastMessage: MutableLiveData<String> get() = showToastLiveData

    /**
     * These are getters, not stored values. Each use asks getRepository again and reads the token
     * and user id as they stand, so a new login applies to the next call.
     */
    private val room get() = getRepository(LiveRoomReposity::class.java)
    private val token get() = UserInfoManager.getToken()
    private val uid get() = UserInfoManager.getUserIdtoString()

    /**
     * The shared failure handler; a Throwable without a message sets null on the toast LiveData.
     */
    private val toast: (Throwable) -> Unit = { showToastLiveData.setValue(it.message) }

    fun setLiveModel(liveModel: LiveModel) {
        this.liveModel = liveModel
    }

    /** Enters the room: the server counts the user among its members. The host's own room opens with it, roomPassword "" for none. */
    @SuppressLint("CheckResult")
    @JvmOverloads
    fun loadEnterInfo(chatRoomId: String, roomPassword: String = "") {
        // CheckResult is suppressed in every method because the Disposable returned by subscribe
        // is not kept.
        room.enterRoom(uid, token, chatRoomId, roomPassword).subscribe({
            enterInfo.setValue(it.data)
            // Banners are set only when the answer carries a list; a null list leaves the last
            // banners in place.
            it.data.banners?.let { list -> banners.setValue(list) }
        }, { roomError.setValue(RoomError("enterRoom", it.message)) })
    }

    /** Joins the room's IM group, whose messages then reach the room's listener. */
    fun joinGroup(roomId: String, listener: JoinGroupListener?) = ImEngine.getInstance().joinGroup(roomId, listener)

    @SuppressLint("CheckResult")
    fun leaveRoom(chatRoomId: String, uid: String) {
        // The uid parameter shadows the property, so the given user is sent while the token stays
        // the logged-in user's.
        room.leaveRoom(uid, token, chatRoomId).subscribe({}, toast)
    }

    /** roomId: the room's chat or AV room id; page from "0". */
    @SuppressLint("CheckResult")
    fun loadMemberList(roomId: String, page: String) {
        // The page string is passed through unchanged, and the whole list result, not just its
        // data, goes to memberList.
        room.getMembers(uid, token, roomId, page).subscribe({ memberList.setValue(it) }, toast)
    }

    @SuppressLint("CheckResult")
    fun followHost(hostUid: String, follow: Boolean) {
        // The action is sent as "follow" or "unfollow", and the whole parsed answer goes to
        // followResult.
        getRepository(HotRankReposity::class.java)
            .setFollow(uid, token, hostUid, if (follow) "follow" else "unfollow", "")
            .subscribe({ followResult.setValue(it) }, toast)
    }

    /** The host's hot rank and the user's rank among the room's spenders, with the user's car. */
    @SuppressLint("CheckResult")
    fun loadHotRank(uid: String, hostUid: String) {
        // Here too the uid parameter, not the logged-in user, is sent with the logged-in token.
        room.getRoomRank(uid, token, hostUid).subscribe({
            hotRank.setValue(it.data)
            carInfo.setValue(it.data)
        }, toast)
    }

    @SuppressLint("CheckResult")
    fun loadShellAndPoints(uid: String, hostUid: String) {
        // Only the answer's data part is set, as it comes, on shellAndPoints.
        room.getShellAndPoints(uid, token, hostUid).subscribe({ shellAndPoints.setValue(it.data) }, toast)
    }

    /** The user's coin balance. */
    @SuppressLint("CheckResult")
    fun loadUserInfo(uid: String) {
        room.getCoinNum(uid, token).subscribe({ coinNum.setValue(it.data) }, toast)
    }

    /** Game entry and daily task state; the room's flag (false) changes nothing here. */
    @SuppressLint("CheckResult")
    fun loadRoomUserState(uid: String, chatRoomId: String, flag: Boolean) {
        room.getRoomUserState(uid, token, chatRoomId).subscribe({
            gameStatus.setValue(it.data)
            // gameStatus gets the whole answer and dailyTaskState only its isDaily_task flag, set
            // in that order.
            dailyTaskState.setValue(it.data.isDaily_task)
        }, toast)
    }

    @SuppressLint("CheckResult")
    fun loadHostInfo(hostUid: String) {
        // Sends only the host's uid, with no token.
        getRepository(HotRankReposity::class.java).isLiveing(hostUid)
            .subscribe({ liveState.setValue(it.data) }, toast)
    }

    @SuppressLint("CheckResult")
    fun checkSafeNum() {
        // Sends only the user id; the parsed answer, not just its data, goes to safeNumCheck.
        getRepository(SafeNumReposity::class.java).isShowInputNum(uid)
            .subscribe({ safeNumCheck.setValue(it) }, toast)
    }

    @SuppressLint("CheckResult")
    fun loadPropConfig() {
        room.getPropConfig(uid, token).subscribe({ propConfig.setValue(it) }, toast)
    }

    /** The server counts the time the user has spent in rooms today. */
    @SuppressLint("CheckResult")
    fun reportWatchTime() {
        // Success is ignored; only a failure shows, as a toast.
        room.reportWatchTime(uid, token).subscribe({}, toast)
    }

    @SuppressLint("CheckResult")
    fun reportDailyActive(avRoomId: String) {
        room.reportDailyActive(uid, token, avRoomId).subscribe({}, toast)
    }

    @SuppressLint("CheckResult")
    fun report(reportUid: String, type: String) {
        // The full parsed answer, message included, goes to reportResultData.
        room.report(uid, token, reportUid, type).subscribe({ reportResultData.setValue(it) }, toast)
    }

    @SuppressLint("CheckResult")
    fun loadMedalEntryEffect(uid: String) {
        room.getMedalEntryEffect(uid, token).subscribe({ medalEntryEffectData.setValue(it.data) }, toast)
    }

    /** The user's real-name state; the room allows a link mic only once it reads "已认证". */
    @SuppressLint("CheckResult")
    fun checkAuthInfo() {
        getRepository(HomeReposity::class.java).getAuthInfo(uid, token)
            .subscribe({ authInfoData.setValue(it.data) }, toast)
    }

    /** Queues the user for a link mic with the room's host; the answer is the user's push URL. */
    @SuppressLint("CheckResult")
    fun applyLinkMic(chatRoomId: String) {
        // Only the answer's PushUrlModel is set; on a refusal, pushUrlData keeps its last value
        // and the message shows as a toast.
        room.applyLinkMic(uid, token, chatRoomId).subscribe({ pushUrlData.setValue(it.data) }, toast)
    }

    /** refusing: the setting as it stands; the call switches it. */
    @SuppressLint("CheckResult")
    fun setRefusePk(refusing: Boolean) {
        // Example: refusing true sends "0" and refusing false sends "1"; the answer's
        // RefusePkModel goes to setPkLiveData.
        room.setRefusePk(uid, token, if (refusing) "0" else "1").subscribe({ setPkLiveData.setValue(it.data) }, toast)
    }

    /** Spends the type's price in coins; too few coins are refused with the server's message. */
    @SuppressLint("CheckResult")
    fun buyDanmaku(hostUid: String, type: String, content: String) {
        // The type is wrapped with the answer so one observer can tell which kind of purchase
        // succeeded.
        room.buyDanmaku(uid, token, hostUid, type, content)
            .subscribe({ buyDanmakuResult.setValue(BuyDanmaku(type, it.data)) }, toast)
    }

    /** Puts coin coins, in num parts, into a red packet in the host's room. */
    @SuppressLint("CheckResult")
    fun sendRedPacket(hostUid: String, coin: String, num: String) {
        // coin and num go to the server as the strings given; no range is checked here.
        room.sendRedPacket(uid, token, hostUid, coin, num).subscribe({ redPacketSent.setValue(it.data) }, toast)
    }

    @SuppressLint("CheckResult")
    fun loadRedPackets(hostUid: String) {
        room.getRedPackets(uid, token, hostUid).subscribe({ redPackets.setValue(it) }, toast)
    }

    @SuppressLint("CheckResult")
    fun grabRedPacket(id: String) {
        room.grabRedPacket(uid, token, id).subscribe({ redPacketGrabbed.setValue(it.data) }, toast)
    }

    /** The server checks the password of a password room; a wrong one comes back as a toast. */
    @SuppressLint("CheckResult")
    fun checkRoomPassword(avRoomId: String, pass: String) {
        // The answer's content is not read; any success sets true.
        room.checkRoomPass(uid, token, avRoomId, pass).subscribe({ roomPassChecked.setValue(true) }, toast)
    }

    @SuppressLint("CheckResult")
    fun checkSafeNumber(safenum: String) {
        getRepository(SafeNumReposity::class.java).checkSafetyAccount(uid, token, safenum)
            .subscribe({ safeNumChecked.setValue(true) }, toast)
    }

    @SuppressLint("CheckResult")
    fun loadDailyTasks() {
        room.getDailyTasks(uid, token).subscribe({ dailyTasks.setValue(it) }, toast)
    }

    /** Takes a done task's reward; the answer is the task list again. */
    @SuppressLint("CheckResult")
    fun receiveDailyTask(id: String) {
        room.receiveDailyTask(uid, token, id).subscribe({
            // The server's message is shown even on success, before the returned task list
            // replaces dailyTasks.
            showToastLiveData.setValue(it.message)
            dailyTasks.setValue(it)
        }, toast)
    }

    /** type "1": any live host, "2": one the host follows. */
    @SuppressLint("CheckResult")
    fun startPk(avRoomId: String, type: String) {
        room.startPk(uid, token, avRoomId, type).subscribe({ pkStarted.setValue(it.data) }, toast)
    }

    /** The game's shop of offerings. */
    @SuppressLint("CheckResult")
    fun loadGameShop() {
        room.getGameShop(uid, token).subscribe({ gameShop.setValue(it) }, toast)
    }

    /** The live rooms of the user's union. */
    @SuppressLint("CheckResult")
    fun loadUnionLives() {
        getRepository(UnionLiveReposity::class.java).getUnionList(uid, token)
            .subscribe({ unionLives.setValue(it.data.list.orEmpty()) }, toast)
    }

    /** Ends the host's live; the answer is its summary. */
    @SuppressLint("CheckResult")
    fun endLive() {
        room.endLive(uid, token).subscribe({ endLiveData.setValue(it.data) }, toast)
    }
}
