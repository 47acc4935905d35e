/*
 * Repository for the lucky-star list. The LuckyStarService call is wrapped in
 * listOnlyFilterHttpCode and given to a new SimpleDataSource as its only API source. The resulting
 * Observable is returned.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.luckystar.LuckyStarListModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

class LuckyStarReposity : BaseReposity<LuckyStarService>() {
    fun getLuckyStarList(uid: String, auid: String): Observable<CommonListResult<LuckyStarListModel>> = SimpleDataSource(
        apiOnly = { listOnlyFilterHttpCode(apiService.getLuckyStarList(uid, auid)) }
    ).b()
}
