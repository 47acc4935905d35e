/*
 * Exposes the TabService endpoints to callers as Observables, with one repository method per
 * service method taking the same parameters in the same order. Each method puts its service call
 * inside the apiOnly lambda of a new SimpleDataSource and returns that source's b(). Calls whose
 * service result is a CommonListResult go through listOnlyFilterHttpCode. Calls returning a
 * CommonParseModel go through onlyFilterHttpCode. A new method must use the wrapper that matches
 * its response type.
 */
package com.galmeto.base.service

import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.FindModel
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.MatchModel
import com.galmeto.base.bean.TopicEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.BannerModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

/**
 * apiService is inherited from BaseReposity, and each call here goes to the TabService method of
 * the same name. The class holds no fields of its own, so every method call builds a fresh
 * SimpleDataSource. The service call inside the lambda runs only when that source invokes apiOnly.
 */
class TabReposity : BaseReposity<TabService>() {

    /**
     * 获取广告位
     */
    fun getBanner(uid: String, token: String): Observable<CommonListResult<BannerModel>> = SimpleDataSource(
        apiOnly = { listOnlyFilterHttpCode(apiService.getBanner(uid, token)) }
    ).b()

    /**
     * 获取直播列表信息
     */
    fun getLiveList(
        uid: String, token: String, posi: String, limit: String,
        iscryptshow: String, cpi: String
    ): Observable<CommonListResult<LiveModel>> = SimpleDataSource(
        apiOnly = {
            listOnlyFilterHttpCode(
                apiService.getLiveList(
                    uid,
                    token,
                    posi,
                    limit,
                    iscryptshow,
                    cpi
                )
            )
        }
    ).b()

    /**
     * Arguments reach TabService.setFollow by position, so the order uid, token, followuid, type,
     * rename must stay aligned with the form fields declared there. The body is typed Any, so
     * callers get no typed payload.
     */
    fun setFollow(uid: String, token: String, followuid: String, type: String, rename: String): Observable<CommonParseModel<Any>> =
        SimpleDataSource(
            apiOnly = {
                onlyFilterHttpCode(
                    apiService.setFollow(
                        uid,
                        token,
                        followuid,
                        type,
                        rename
                    )
                )
            }
        ).b()

    /**
     * Unlike getLiveList, this takes only uid and sends no token, posi, limit or cpi.
     */
    fun getHotListNoGz(uid: String): Observable<CommonListResult<LiveModel>> = SimpleDataSource(
        apiOnly = { listOnlyFilterHttpCode(apiService.getHotListNoGz(uid)) }
    ).b()


    /**
     * 拉取群管理员列表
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

    /**
     * 巅峰赛挑战赛记录
     */
    fun getMatchCount(uid: String): Observable<CommonParseModel<MatchModel>> =
        SimpleDataSource(
            apiOnly = { onlyFilterHttpCode(apiService.getMatchCount(uid)) }
        ).b()

    /**
     * 今日剩余次数
     */
    fun getMatchTotalCount(uid: String): Observable<CommonParseModel<MatchModel>> =
        SimpleDataSource(
            apiOnly = { onlyFilterHttpCode(apiService.getMatchTotalCount(uid)) }
        ).b()


    /**
     * Takes no arguments, since the matching service method is a GET with no query parameters.
     */
    fun findOfTopic(): Observable<CommonParseModel<FindModel>> =
        SimpleDataSource(
            apiOnly = { onlyFilterHttpCode(apiService.findOfTopic()) }
        ).b()

    /**
     * index is the only Int parameter in this class and is forwarded unchanged to be sent as a
     * form field.
     */
    fun joinTopicRoom(index: Int): Observable<CommonParseModel<TopicEnterModel>> =
        SimpleDataSource(
            apiOnly = { onlyFilterHttpCode(apiService.joinTopicRoom(index)) }
        ).b()
}
