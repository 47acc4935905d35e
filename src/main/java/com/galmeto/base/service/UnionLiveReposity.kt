/*
 * Exposes two UnionLiveService calls as Observables, each built by handing the service call to a
 * SimpleDataSource as its apiOnly lambda and returning b(). getUnionList yields a single
 * CommonParseModel and goes through onlyFilterHttpCode. getGroupManageList yields a
 * CommonListResult and goes through listOnlyFilterHttpCode.
 */
package com.galmeto.base.service

import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.FamilyLiveModel
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

/**
 * getGroupManageList here has the same six-string signature as the one in TabReposity, but it
 * calls UnionLiveService rather than TabService. Changing one does not change the other.
 */
class UnionLiveReposity : BaseReposity<UnionLiveService>(){
    /**
     * 拉取公会主播直播列表
     */
    fun getUnionList(uid: String, token: String): Observable<CommonParseModel<FamilyLiveModel>> = SimpleDataSource(
        apiOnly = { onlyFilterHttpCode(apiService.getUnionList(uid, token)) }
    ).b()

    /**
     * 管理加管理员
     */
    fun getGroupManageList(
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        dellUid: String,
        cpi: String
    ): Observable<CommonListResult<MangerModel>> = SimpleDataSource(
        apiOnly = {
            listOnlyFilterHttpCode(
                apiService.getGroupManageList(
                    uid,
                    adminUid,
                    command,
                    type,
                    dellUid,
                    cpi
                )
            )
        }
    ).b()


}
