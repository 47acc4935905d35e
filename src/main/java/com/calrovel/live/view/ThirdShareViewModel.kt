/*
 * Reports a third-party share to ThirdShareReposity.shareStatistics with the shared uid, the
 * current user's id, the share type and auid_red_id, then posts the response to shareCallback. The
 * error consumer is empty, so observers receive a value only when the request succeeds.
 */
package com.calrovel.live.view

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.pince.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.ThirdShareReposity

import io.reactivex.functions.Consumer

class ThirdShareViewModel(application: Application) : BaseViewModel(application) {

    val shareCallback: MutableLiveData<CommonParseModel<Any>> by
        lazy { MutableLiveData() }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    fun reportShare(uid: String, share_type: String, auid_red_id: String) {
        getService(ThirdShareReposity::class.java)
            .shareStatistics(
                uid,
                UserInfoManager.getUserIdtoString(), share_type, auid_red_id
            )
            .subscribe(Consumer {
                shareCallback.setValue(it)
            }, Consumer<Throwable> { })
    }
}
