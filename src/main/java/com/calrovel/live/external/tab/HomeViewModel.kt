/*
 * Fetches home-screen data for the signed-in user and exposes each result through its own
 * MutableLiveData. Each load method makes one call on HomeReposity or SafeNumReposity, mostly
 * keyed by the user id and token from UserInfoManager. On success it writes the result into the
 * matching holder. On failure it logs and, for some requests, pushes the error message to
 * showToastLiveData. The getters hand out the same lazily created holder every time, so a view can
 * start observing before or after calling the load method, and the loads don't depend on one
 * another's order.
 */
package com.calrovel.live.external.tab

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.logger.LogUtil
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
import com.galmeto.base.bean.safenum.InputSafeNumModel
import com.galmeto.base.bean.safenum.NeedSafeNumModel
import com.galmeto.base.bean.user.AnchorNewStarModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.HomeReposity
import com.galmeto.base.service.SafeNumReposity

class HomeViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Each holder is created on first access through its getter or a load method and keeps only
     * the latest value written, replacing any earlier one; nothing in this class clears them.
     */
    private val bannerListHolder by lazy { MutableLiveData<CommonListResult<BannerModel>>() }
    private val versionHolder by lazy { MutableLiveData<UpDataModel>() }
    private val userInfoHolder by lazy { MutableLiveData<UserInfoModel>() }
    private val nobleStateHolder by lazy { MutableLiveData<NobModel>() }
    private val announceHolder by lazy { MutableLiveData<CommonListResult<String>>() }
    private val anchorNewStarHolder by lazy { MutableLiveData<AnchorNewStarModel>() }
    private val authInfoHolder by lazy { MutableLiveData<AuthInfoModel>() }
    private val avRoomHolder by lazy { MutableLiveData<AvRoomModel>() }
    private val signLogHolder by lazy { MutableLiveData<AttendanceHistroyModel>() }
    /**
     * These two hold the whole CommonParseModel rather than an unwrapped data field, so observers
     * receive the response wrapper itself.
     */
    private val needSafeNumHolder by lazy { MutableLiveData<CommonParseModel<NeedSafeNumModel>>() }
    private val showInputNumHolder by lazy { MutableLiveData<CommonParseModel<InputSafeNumModel>>() }
    private val rechargeHolder by lazy { MutableLiveData<ChargeModel>() }
    private val rechargeSwitchHolder by lazy { MutableLiveData<LiveSwitchModel>() }

    /**
     * CheckResult is suppressed because the value returned by subscribe is dropped; nothing in
     * this class keeps or disposes it.
     */
    @SuppressLint("CheckResult")
    fun loadNeedSafeNum() {
        // Only the user id is sent here, with no token, unlike the HomeReposity calls.
        a(SafeNumReposity::class.java).needSafetyAccount(
            UserInfoManager.getUserIdtoString()
        ).subscribe({
            // setValue, unlike postValue, must run on the main thread, so this success callback
            // has to be delivered there.
            getNeedSafeNum().setValue(it)
        }, {
            // The error path shows it.message as a toast before logging; a Throwable's message can
            // be null, and then the toast LiveData receives null.
            showToastLiveData.setValue(it.message)
            LogUtil.a("获取是否需要设置安全账号失败")
        })

    }

    @SuppressLint("CheckResult")
    fun loadShowInputNum() {
        a(SafeNumReposity::class.java).isShowInputNum(
            UserInfoManager.getUserIdtoString()
        ).subscribe({
            getShowInputNum().setValue(it)
        }, {
            showToastLiveData.setValue(it.message)
            LogUtil.a("获取是否需要输入验证安全账号失败")
        })

    }

    @SuppressLint("CheckResult")
    fun loadAnchorNewStar() {
        a(HomeReposity::class.java).getAnchorNewStar(
                UserInfoManager.getUserIdtoString(),
                UserInfoManager.getToken()
        )
                .subscribe({
                    // Only the response's data field is stored, so observers see an
                    // AnchorNewStarModel rather than the wrapper; the later auth, room, noble,
                    // recharge, sign and user loads do the same.
                    getAnchorNewStar().setValue(it.data)
                }, {
                    showToastLiveData.setValue(it.message)
                    LogUtil.a("获取主播星级失败")
                })

    }

    @SuppressLint("CheckResult")
    fun loadAnnounce() {
        a(HomeReposity::class.java).getAnnounce(
                UserInfoManager.getUserIdtoString(),
                UserInfoManager.getToken(),
        )
                .subscribe({
                    getAnnounce().setValue(it)
                }, {
                    // Failures here only log, with no toast, so an observer of getAnnounce keeps
                    // whatever value it had before, or none.
                    LogUtil.a("请求列表失败")
                })

    }

    @SuppressLint("CheckResult")
    fun loadAuthInfo() {
        a(HomeReposity::class.java).getAuthInfo(
                UserInfoManager.getUserIdtoString(),
                UserInfoManager.getToken()
        ).subscribe({
            getAuthInfo().setValue(it.data)
        }, {
            showToastLiveData.setValue(it.message)
            LogUtil.a("实名认证失败")
        })

    }

    @SuppressLint("CheckResult")
    fun loadAvRoom() {
        a(HomeReposity::class.java)
                .getAvRoom(
                        UserInfoManager.getUserIdtoString(),
                        UserInfoManager.getToken()
                )
                .subscribe({
                       getAvRoom().setValue(it.data)
                    }, {
                    showToastLiveData.setValue(it.message)
                    LogUtil.a("获取开播房间失败")
                })

    }

    @SuppressLint("CheckResult")
    fun loadBannerList() {
        a(HomeReposity::class.java)
            .getHomeBanner(UserInfoManager.getUserIdtoString(), UserInfoManager.getToken())
            .subscribe({
                // As with loadAnnounce, the full CommonListResult is stored and a failure is only
                // logged.
                getBannerList().setValue(it)
            }, {
                LogUtil.a("请求列表失败")
            })
    }

    @SuppressLint("CheckResult")
    fun loadFirstRechargeState() {
        a(HomeReposity::class.java)
                .getFirstRechargeState(UserInfoManager.getUserIdtoString(), UserInfoManager.getToken())
                .subscribe({
                    // The result goes to the holder returned by getRecharge, which is separate
                    // from the one that loadRechargeSwitch fills through getRechargeSwitch2.
                    getRecharge().setValue(it.data)
                }, {
                   LogUtil.a("请求列表失败")
                })
    }

    @SuppressLint("CheckResult")
    fun loadNobleState() {
        a(HomeReposity::class.java).gainNobState(
            UserInfoManager.getUserIdtoString(),
            UserInfoManager.getToken()
        )
            .subscribe({
                getNobleState().setValue(it.data)
            }, {
                showToastLiveData.setValue(it.message)
                LogUtil.a("获取贵族状态失败")
            })

    }

    @SuppressLint("CheckResult")
    fun loadRechargeSwitch() {
        // Unlike the other loads, this sends a fixed key string in place of the user id, alongside
        // the token.
        a(HomeReposity::class.java).getRechargeSwitch("lureRecharge", UserInfoManager.getToken())
            .subscribe({
                getRechargeSwitch2().setValue(it.data)
            }, {
                LogUtil.a("请求列表失败")
            })
    }

    @SuppressLint("CheckResult")
    fun loadSignLog() {
        a(HomeReposity::class.java)
                .getSignLog(UserInfoManager.getUserIdtoString(), UserInfoManager.getToken())
                .subscribe({
                    getSignLog().setValue(it.data)
                }, {
                    LogUtil.a("请求列表失败")
                })
    }

    fun loadUserInfo() {
        a(HomeReposity::class.java).getUserInfo(
                UserInfoManager.getUserIdtoString(),
                UserInfoManager.getToken()
        ).subscribe({
            // Follows the same pattern as the annotated loads: user id and token in, data field
            // into the holder, toast and log on error.
            getUserInfo().setValue(it.data)
        }, {
            showToastLiveData.setValue(it.message)
            LogUtil.a("请求列表失败")
        })
    }

    /**
     * No user credentials are sent and all three arguments are constants, so every call makes the
     * same request.
     */
    fun loadVersion() {
        // the app's version code is sent for the update check
        a(HomeReposity::class.java).getVersion(26.toString(), "android","new")
                .subscribe({
                    getVersion().setValue(it.data)
                }, {
                    LogUtil.a("请求列表失败")
                })
    }

    /**
     * The getters return the holder itself typed as MutableLiveData, so callers can both observe
     * it and write to it; the load methods write through these same getters.
     */
    fun getNeedSafeNum(): MutableLiveData<CommonParseModel<NeedSafeNumModel>> {
        return needSafeNumHolder
    }

    fun getShowInputNum(): MutableLiveData<CommonParseModel<InputSafeNumModel>> {
        return showInputNumHolder
    }

    fun getAnchorNewStar(): MutableLiveData<AnchorNewStarModel> {
        return anchorNewStarHolder
    }

    fun getAnnounce(): MutableLiveData<CommonListResult<String>> {
        return announceHolder
    }

    fun getAuthInfo(): MutableLiveData<AuthInfoModel> {
        return authInfoHolder
    }

    fun getAvRoom(): MutableLiveData<AvRoomModel> {
        return avRoomHolder
    }

    fun getBannerList(): MutableLiveData<CommonListResult<BannerModel>> {
        return bannerListHolder
    }

    fun getNobleState(): MutableLiveData<NobModel> {
        return nobleStateHolder
    }

    fun getRecharge(): MutableLiveData<ChargeModel> {
        return rechargeHolder
    }

    fun getRechargeSwitch2(): MutableLiveData<LiveSwitchModel> {
        return rechargeSwitchHolder
    }

    fun getSignLog(): MutableLiveData<AttendanceHistroyModel> {
        return signLogHolder
    }

    fun getUserInfo(): MutableLiveData<UserInfoModel> {
        return userInfoHolder
    }

    fun getVersion(): MutableLiveData<UpDataModel> {
        return versionHolder
    }

}
