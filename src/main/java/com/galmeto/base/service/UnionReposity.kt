/*
 * Wraps two UnionService calls, each returning a single CommonParseModel passed through
 * onlyFilterHttpCode inside a SimpleDataSource's apiOnly lambda. The Observable returned comes
 * from b().
 */
package com.galmeto.base.service

import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.InviteAnchorModel
import com.galmeto.base.bean.JoinFamilyModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

/**
 * joinUnion takes the same uid and token as inviteAnchor plus a code, all forwarded unchanged and
 * in that order.
 */
class UnionReposity : BaseReposity<UnionService>() {
    /**
     * 邀请主播
     */
    fun inviteAnchor(uid: String, token: String): Observable<CommonParseModel<InviteAnchorModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.inviteAnchor(uid, token)) }
    ).b()

    /**
     * 加入公会
     */
    fun joinUnion(uid: String, token: String, code: String): Observable<CommonParseModel<JoinFamilyModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.joinUnion(uid, token, code)) }
    ).b()
}
