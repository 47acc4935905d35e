/*
 * Forwards gift and prop requests to GiftService. The two catalogue reads are filtered with
 * listOnlyFilterHttpCode or onlyFilterHttpCode. sendGift and sendProp hand the service Observable
 * to SimpleDataSource with no filter at all, so their callers receive whatever the service emits.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.GiftAnimationModel
import com.galmeto.base.bean.live.GiftModel
import com.galmeto.base.bean.live.PropModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

/** The gift panel's calls. Sends answer with the server's code, so a refusal's kind can be told. */
class GiftReposity : BaseReposity<GiftService>() {
    /**
     * The only call here without a token: the list is requested with uid and auid alone.
     */
    fun getGiftList(uid: String, auid: String): Observable<CommonListResult<GiftModel>> = SimpleDataSource(
        apiOnly = { listOnlyFilterHttpCode(apiService.getGiftList(uid, auid)) }
    ).b()

    fun getPropList(uid: String, token: String): Observable<CommonParseModel<PropModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getPropList(uid, token)) }
    ).b()

    /**
     * secret is forwarded as a form field, and sendProp has no such argument. count stays a
     * String, so five gifts are passed as "5".
     */
    fun sendGift(uid: String, token: String, auid: String, touid: String, gid: String, count: String,
                 secret: String): Observable<CommonParseModel<GiftAnimationModel>> = SimpleDataSource(
        apiOnly = { apiService.sendGift(uid, token, auid, touid, gid, count, secret) }
    ).b()

    /**
     * Mirrors sendGift with pid in place of gid and without secret. It yields the same
     * GiftAnimationModel wrapper.
     */
    fun sendProp(uid: String, token: String, auid: String, touid: String, pid: String, count: String):
            Observable<CommonParseModel<GiftAnimationModel>> = SimpleDataSource(
        apiOnly = { apiService.sendProp(uid, token, auid, touid, pid, count) }
    ).b()
}
