/*
 * Serves the two requests declared in EndLiveService: a single QR code model and a paged guardian
 * ranking. The single-object call is filtered with onlyFilterHttpCode and the list call with
 * listOnlyFilterHttpCode, so each keeps its own wrapper type.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.GuardianModel
import com.galmeto.base.bean.QrCodeModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

class EndLiveReposity : BaseReposity<EndLiveService>() {
    /**
     * The only inputs are uid and token; the body carries no other fields.
     */
    fun getQrCode(uid: String, token: String): Observable<CommonParseModel<QrCodeModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getQrCode(uid, token)) }
    ).b()

    /** type: the period of the rank ("daily"...); cpi: the page. */
    fun getGuardianRank(uid: String, token: String, type: String, auid: String, cpi: String): Observable<CommonListResult<GuardianModel>> = SimpleDataSource(
        apiOnly = { listOnlyFilterHttpCode(apiService.getGuardianRank(uid, token, type, auid, cpi)) }
    ).b()
}
