/*
 * Exposes the one WeChat-binding request. It forwards uid and token to BindWeiChatService inside a
 * SimpleDataSource and filters the result with onlyFilterHttpCode, keeping the
 * CommonParseModel<Any> wrapper.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode
import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

class BindWeiChatReposity : BaseReposity<BindWeiChatService>() {
    fun BindWeiChat(uid: String, token: String): Observable<CommonParseModel<Any>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.BindWeiChat(uid, token)) }
    ).b()
}
