/*
 * Wraps ThirdShareService.shareStatistics in a SimpleDataSource and returns its b(), with the
 * response passed through onlyFilterHttpCode.
 */
package com.galmeto.base.service

import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

/**
 * The four strings are forwarded in the order received. The body is typed Any, so callers get only
 * the CommonParseModel wrapper with no typed payload.
 */
class ThirdShareReposity : BaseReposity<ThirdShareService>() {
    /**
     * 第三方分享
     */
    fun shareStatistics(uid: String, sharer: String, share_type: String, auid_red_id: String): Observable<CommonParseModel<Any>> =
        SimpleDataSource(
            apiOnly = {
                onlyFilterHttpCode(
                    apiService.shareStatistics(
                        uid, sharer, share_type, auid_red_id
                    )
                )
            }
        ).b()
}
