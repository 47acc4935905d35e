/*
 * Groups reads from HomeService that are mostly keyed by uid and token. Every method forwards its
 * Strings unchanged inside a SimpleDataSource apiOnly lambda. Single objects go through
 * onlyFilterHttpCode, and the two lists (announcements and banners) go through
 * listOnlyFilterHttpCode. No method calls another or touches shared state, so the class itself
 * imposes no call order.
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
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

class HomeReposity : BaseReposity<HomeService>() {
    /**
     * The only method here without uid or token. It sends app, platform and type, so none of the
     * user's values are needed to build it.
     */
    fun getVersion(app: String, platform: String, type: String): Observable<CommonParseModel<UpDataModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getVersion(app, platform, type)) }
    ).b()

    fun getAnchorNewStar(uid: String, token: String): Observable<CommonParseModel<AnchorNewStarModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getAnchorNewStar(uid, token)) }
    ).b()

    /**
     * The list element type is plain String, so each announcement arrives as bare text with no
     * model around it.
     */
    fun getAnnounce(uid: String, token: String): Observable<CommonListResult<String>> = SimpleDataSource(
        apiOnly = { listOnlyFilterHttpCode(apiService.getAnnounce(uid, token)) }
    ).b()

    fun getAuthInfo(uid: String, token: String): Observable<CommonParseModel<AuthInfoModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getAuthInfo(uid, token)) }
    ).b()

    fun getAvRoom(uid: String, token: String): Observable<CommonParseModel<AvRoomModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getAvRoom(uid, token)) }
    ).b()

    /**
     * Banners come back as a CommonListResult of BannerModel, the second list read in this class.
     */
    fun getHomeBanner(uid: String, token: String): Observable<CommonListResult<BannerModel>> = SimpleDataSource(
        apiOnly = { listOnlyFilterHttpCode(apiService.getHomeBanner(uid, token)) }
    ).b()

    fun getFirstRechargeState(uid: String, token: String): Observable<CommonParseModel<ChargeModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getFirstRechargeState(uid, token)) }
    ).b()

    /**
     * Named gain rather than get, but it is the same kind of read: uid and token go in, and a
     * NobModel wrapper comes out.
     */
    fun gainNobState(uid: String, token: String): Observable<CommonParseModel<NobModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.gainNobState(uid, token)) }
    ).b()

    /**
     * The first parameter is key, not uid, and it is forwarded as the "key" form field. A caller
     * must pass the switch key in this position, not a user id.
     */
    fun getRechargeSwitch(key: String, token: String): Observable<CommonParseModel<LiveSwitchModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getRechargeSwitch(key, token)) }
    ).b()

    fun getSignLog(uid: String, token: String): Observable<CommonParseModel<AttendanceHistroyModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getSignLog(uid, token)) }
    ).b()

    /**
     * Forwards to the only endpoint of this group under the /user root.
     */
    fun getUserInfo(uid: String, token: String): Observable<CommonParseModel<UserInfoModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getUserInfo(uid, token)) }
    ).b()
}
