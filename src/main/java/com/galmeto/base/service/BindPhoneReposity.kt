/*
 * Wraps the phone-binding requests of BindPhoneService for callers. Each method passes its
 * arguments unchanged to the service method of the same name, inside a SimpleDataSource apiOnly
 * lambda, and runs the result through onlyFilterHttpCode. The CommonParseModel wrapper is kept in
 * what each method returns.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.SecurityCodeModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode
import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

class BindPhoneReposity : BaseReposity<BindPhoneService>() {
    fun getCode(uid: String, token: String, cellphone: String, type: String): Observable<CommonParseModel<SecurityCodeModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getCode(uid, token, cellphone, type)) }
    ).b()

    fun bindPhone(uid: String, token: String, code: String, cellphone: String, smsid: String): Observable<CommonParseModel<Any>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.bindPhone(uid, token, code, cellphone, smsid)) }
    ).b()

    /**
     * Unlike bindPhone, which sends smsid, this sends cid last. All five parameters are Strings,
     * so swapping cid and code at a call site compiles silently and sends each under the other's
     * key.
     */
    fun cancelBind(uid: String, token: String, code: String, cellphone: String, cid: String): Observable<CommonParseModel<Any>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.cancelBind(uid, token, code, cellphone, cid)) }
    ).b()
}
