/*
 * Fetches the lucky-star list for an auid from LuckyStarReposity and publishes it through
 * luckyStarListLiveData for observers. The request also sends the current user's id. On failure
 * the message goes to showToastLiveData, is shown directly as a toast, and a log line is written,
 * so the error surfaces both through the view layer and immediately.
 */
package com.calrovel.live.luckystar.ViewModel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.logger.LogUtil
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.luckystar.LuckyStarListModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.LuckyStarReposity

import io.reactivex.functions.Consumer

class LuckyStarListViewModel(application: Application) : BaseViewModel(application) {

    val luckyStarListLiveData: MutableLiveData<CommonListResult<LuckyStarListModel>> by
        lazy { MutableLiveData() }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not stored.
     */
    @SuppressLint("CheckResult")
    fun loadLuckyStarList(auid: String) {
        getService(LuckyStarReposity::class.java)
            .getLuckyStarList(UserInfoManager.getUserIdtoString(), auid)
            .subscribe(Consumer {
                // Each successful response replaces the previous list value, and observers get the
                // whole result object.
                luckyStarListLiveData.setValue(it)
            }, Consumer<Throwable> {
                showToastLiveData.setValue(it.message)
                ToastUtil.show(AppCache.getContext(), it.message)
                LogUtil.log("获取幸运星列表失败")
            })
    }
}
