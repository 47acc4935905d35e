/*
 * Forwards the identity-card check and the auth-info read to IndulgeService. Each result is
 * filtered with onlyFilterHttpCode inside a SimpleDataSource, and the CommonParseModel wrapper is
 * kept.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.AuthInfModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode
import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

class IndulgeReposity : BaseReposity<IndulgeService>() {
    /**
     * name and cardId go out as plain form fields alongside uid; no token is sent.
     */
    fun userCardRecognition(uid: String, name: String, cardId: String): Observable<CommonParseModel<Any>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.userCardRecognition(uid, name, cardId)) }
    ).b()

    fun userAuthInfo(uid: String): Observable<CommonParseModel<AuthInfModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.userAuthInfo(uid)) }
    ).b()
}
