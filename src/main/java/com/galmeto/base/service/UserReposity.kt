/*
 * Fetches a user's info from UserService by numeric uid.
 */
package com.galmeto.base.service

import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.ext.filterHttpCode
import io.reactivex.Observable

class UserReposity:BaseReposity<UserService>() {
    /**
     * Uses filterHttpCode rather than onlyFilterHttpCode. The Observable is typed UserInfoModel
     * itself, not a CommonParseModel wrapper.
     */
    fun getUserInfo(uid:Int): Observable<UserInfoModel> = SimpleDataSource(
        apiOnly = { filterHttpCode(apiService.getUserInfo(uid)) }
    ).b()
}
