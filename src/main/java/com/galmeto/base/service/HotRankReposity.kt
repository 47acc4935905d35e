/*
 * Forwards follow, ranking, live-status, live-list and room-user requests to HotRankService. Each
 * method wraps its service call in a SimpleDataSource apiOnly lambda. getLiveList alone goes
 * through listOnlyFilterHttpCode, because its service returns a CommonListResult; the rest go
 * through onlyFilterHttpCode.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.HotRankModel
import com.galmeto.base.bean.live.IsLiveModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.live.UinfoModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

class HotRankReposity : BaseReposity<HotRankService>() {
    /**
     * No argument is checked here. An empty rename still goes out as a form field with an empty
     * value, since Retrofit skips only null fields.
     */
    fun setFollow(uid: String, token: String, followuid: String, type: String, rename: String): Observable<CommonParseModel<Any>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.setFollow(uid, token, followuid, type, rename)) }
    ).b()

    fun getHotRank(uid: String, token: String, roomId: String): Observable<CommonParseModel<HotRankModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getHotRank(uid, token, roomId)) }
    ).b()

    /**
     * Needs only uid, with no token.
     */
    fun isLiveing(uid: String): Observable<CommonParseModel<IsLiveModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.isLiveing(uid)) }
    ).b()

    /**
     * posi, limit and cpi are all Strings, so a caller paging by number must convert each one, for
     * example a limit of 20 as "20".
     */
    fun getLiveList(uid: String, token: String, posi: String, limit: String, iscryptshow: String, cpi: String): Observable<CommonListResult<LiveModel>> = SimpleDataSource(
        apiOnly = { listOnlyFilterHttpCode(apiService.getLiveList(uid, token, posi, limit, iscryptshow, cpi)) }
    ).b()

    /**
     * Takes three ids (uid, muid and auid) and no token.
     */
    fun getRoomUinfo(uid: String, muid: String, auid: String): Observable<CommonParseModel<UinfoModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getRoomUinfo(uid, muid, auid)) }
    ).b()
}
