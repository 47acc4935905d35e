/*
 * Wraps HotRankReposity calls for the hot list, a room's hot rank, follow or unfollow, a user's
 * live status and room user info. Each call is a fire-and-forget Rx subscription that pushes its
 * result into a lazily created MutableLiveData for the UI to observe. Follow, loadHotRank and
 * loadHotList send the current user id and token from UserInfoManager, while checkLive and
 * loadUinfo pass only ids from the caller. Failures are handled differently: follow posts the
 * message to showToastLiveData and also toasts it, checkLive and loadHotList only toast, and
 * loadHotRank and loadUinfo ignore errors.
 */
package com.calrovel.live.external.hotrank

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.logger.LogUtil
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.live.HotRankModel
import com.galmeto.base.bean.live.IsLiveModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.live.UinfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.HotRankReposity

/**
 * Each request posts its result into one of the LiveData it exposes.
 * Only follow reacts to a failure; the other requests drop errors silently.
 */
class HotRankViewModel constructor(application: Application) :
    BaseViewModel(application) {

    /**
     * Receives the whole list result rather than just its data, unlike the other LiveData here.
     */
    val hotList: MutableLiveData<CommonListResult<LiveModel>> by
        lazy { MutableLiveData<CommonListResult<LiveModel>>() }
    val hotRank: MutableLiveData<HotRankModel> by lazy { MutableLiveData<HotRankModel>() }
    /**
     * CheckResult is suppressed on each request because the Disposable that subscribe returns is
     * not kept, so nothing here cancels a call that is still running.
     */
    @SuppressLint("CheckResult")
    fun follow( account: String,type: String){
        // Follow and unfollow share one endpoint: type is passed through unchanged and the last
        // argument is always an empty string.
        getService(HotRankReposity::class.java)
            .setFollow(
                UserInfoManager.getUserIdtoString(),
                    UserInfoManager.getToken(),
                    account,
                    type,
                    ""

            ).subscribe(
                {
                    // "follow" adds the follow, any other type cancels it
                    if("follow"==type){
                        // This uses setValue, not postValue, so the callback must run on the main
                        // thread.
                        addFollow.setValue(it)
                    }else{
                        cancelFollow.setValue(it)
                    }

                }, {
                    // The message reaches observers of showToastLiveData and is also shown
                    // directly, so a screen that observes both may show it twice.
                    showToastLiveData.setValue(it.message)
                        ToastUtil.show( AppCache.getContext(),it.message)

                    LogUtil.log( "关注或取消关注失败")
                }
            )


    }

    @SuppressLint("CheckResult")
    fun loadHotRank(roomId: String) {
        getService(HotRankReposity::class.java)
            .getHotRank(UserInfoManager.getUserIdtoString(), UserInfoManager.getToken(),roomId)
            .subscribe(
                {
                    // Only the payload is published, and the wrapper's other fields are dropped.
                    hotRank.setValue(it.data)
                }, { }
            )
    }

    /**
     * These are declared after follow but created lazily on first access, so the order of
     * declarations does not matter.
     */
    val addFollow: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }
    val cancelFollow: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }
    @SuppressLint("CheckResult")
    fun checkLive(uid: String){
        getService(HotRankReposity::class.java)
            .isLiveing(
                uid
            ).subscribe(
                {
                    isLiveSatae.setValue(it.data)
                }, { ToastUtil.show(AppCache.getContext(), it.message) }
            )

    }


    @SuppressLint("CheckResult")
    fun loadHotList( ){
        getService(HotRankReposity::class.java)
            .getLiveList(UserInfoManager.getUserIdtoString(), UserInfoManager.getToken(),
                "rm", "200", "1", "1"
            )
            .subscribe(
                {
                    hotList.setValue(it)
                }, { ToastUtil.show(AppCache.getContext(), it.message) }
            )
    }

    @SuppressLint("CheckResult")
    fun loadUinfo(uid: String,muid: String,auid: String){
        getService(HotRankReposity::class.java)
            .getRoomUinfo(
                uid,muid,auid
            ).subscribe(
                {
                    unionInfo.setValue(it.data)
                }, { }
            )
    }

    /**
     * These are the streams that loadUinfo and checkLive fill.
     */
    val unionInfo: MutableLiveData<UinfoModel> by lazy { MutableLiveData<UinfoModel>() }
    val isLiveSatae: MutableLiveData<IsLiveModel> by lazy { MutableLiveData<IsLiveModel>() }
}
