/*
 * Repository that pairs each NearbyService call with listOnlyFilterHttpCode inside a new
 * SimpleDataSource. Both methods therefore yield list results and keep no state between calls.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

class NearbyReposity : BaseReposity<NearbyService>() {
    /**
     * Coordinates are strings, so the caller decides their format, for example "116.4" and "39.9".
     * Longitude comes first in this signature.
     */
    fun getNearByList(uid: String, token: String, longitude: String, latitude: String): Observable<CommonListResult<LiveModel>> = SimpleDataSource(
        apiOnly = { listOnlyFilterHttpCode(apiService.getNearByList(uid, token, longitude, latitude)) }
    ).b()

    /**
     * All six arguments pass through in the same order as in NearbyService.getGroupManageList.
     * Swapping two of the strings still compiles but sends the values under the wrong fields.
     */
    fun getGroupManageList(uid: String, adminUid: String, command: String, type: String, dellUid: String, cpi: String): Observable<CommonListResult<MangerModel>> = SimpleDataSource(
        apiOnly = { listOnlyFilterHttpCode(apiService.getGroupManageList(uid, adminUid, command, type, dellUid, cpi)) }
    ).b()
}
