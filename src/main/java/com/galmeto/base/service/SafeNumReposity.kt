/*
 * Repository for the safety-number checks. Each method forwards to the SafeNumService call of the
 * same name, filters it with onlyFilterHttpCode, and wraps it in a new SimpleDataSource.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.safenum.InputSafeNumModel
import com.galmeto.base.bean.safenum.NeedSafeNumModel
import com.galmeto.base.ext.onlyFilterHttpCode
import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

class SafeNumReposity : BaseReposity<SafeNumService>() {
    /**
     * Sends uid only and answers with a NeedSafeNumModel.
     */
    fun needSafetyAccount(uid: String): Observable<CommonParseModel<NeedSafeNumModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.needSafetyAccount(uid)) }
    ).b()

    fun isShowInputNum(uid: String): Observable<CommonParseModel<InputSafeNumModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.isShowInputNum(uid)) }
    ).b()

    /**
     * The only one of the three that sends a token. safenum goes through as given, with no
     * formatting here.
     */
    fun checkSafetyAccount(uid: String, token: String, safenum: String): Observable<CommonParseModel<Any>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.checkSafetyAccount(uid, token, safenum)) }
    ).b()
}
