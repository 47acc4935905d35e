/*
 * Repository for the user's own data. Each method forwards its arguments to the MineService call
 * of the same name and passes the Observable through onlyFilterHttpCode. It then wraps the result
 * in a SimpleDataSource built fresh for that call.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.InvideCodeModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.ext.onlyFilterHttpCode
import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

class MineReposity : BaseReposity<MineService>() {
    /**
     * Sends uid only, because MineService defines no token for this endpoint.
     */
    fun getInflideCode(uid: String): Observable<CommonParseModel<InvideCodeModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getInflideCode(uid)) }
    ).b()

    fun getUserInfo(uid: String, token: String): Observable<CommonParseModel<UserInfoModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getUserInfo(uid, token)) }
    ).b()
}
