/*
 * Wraps WebService.getUserShare, forwarding uid and token and passing the
 * CommonParseModel<ShareUserModel> response through onlyFilterHttpCode inside a SimpleDataSource
 * whose b() is returned.
 */
package com.galmeto.base.service

import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.ShareUserModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

/**
 * Holds no fields of its own, so each call builds its own SimpleDataSource.
 */
class WebReposity : BaseReposity<WebService>() {

    /**
     * 获取分享信息
     */
    fun getUserShare(uid: String, token: String): Observable<CommonParseModel<ShareUserModel>> =
        SimpleDataSource(
            apiOnly = {
                onlyFilterHttpCode(
                    apiService.getUserShare(
                        uid,
                        token
                    )
                )
            }
        ).b()


}
