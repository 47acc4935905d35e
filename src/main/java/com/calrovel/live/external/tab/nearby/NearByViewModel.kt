/*
 * Fetches nearby live rooms and a group-management list through NearbyReposity and publishes each
 * result into its own lazily created LiveData. Each load method subscribes once, writes a success
 * into the matching holder, and on failure prints the stack trace and toasts the error message.
 * Callers observe the holders through the two getters.
 */
package com.calrovel.live.external.tab.nearby

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.pince.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.NearbyReposity

import io.reactivex.functions.Consumer
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache

class NearByViewModel( application: Application) : BaseViewModel(application) {

    private val nearbyListHolder by lazy { MutableLiveData<CommonListResult<LiveModel>>() }

    /**
     * The Disposable returned by subscribe is not kept, so the unused-result lint warning is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    fun loadNearbyList(longitude: String, latitude: String) {
        getRepository(NearbyReposity::class.java).getNearByList(UserInfoManager.getUserIdtoString(), UserInfoManager.getToken(), longitude, latitude).subscribe(Consumer {
            getNearbyList().setValue(it)
        }, Consumer<Throwable> { it.printStackTrace(); ToastUtil.show(AppCache.getContext(), it.message) })
    }

    private val managerGroupListHolder by lazy { MutableLiveData<CommonListResult<MangerModel>>() }

    @SuppressLint("CheckResult")
    fun loadManagerGroupList(uid: String, adminUid: String, command: String, type: String, dellUid: String, cpi: String) {
        getRepository(NearbyReposity::class.java).getGroupManageList(uid, adminUid, command, type, dellUid, cpi).subscribe(Consumer {
            getManagerGroupList().setValue(it)
        }, Consumer<Throwable> { it.printStackTrace(); ToastUtil.show(AppCache.getContext(), it.message) })
    }

    /**
     * Returns the same lazily built instance on every call, so an observer registered before
     * loading still receives later results.
     */
    fun getManagerGroupList(): MutableLiveData<CommonListResult<MangerModel>> {
        return managerGroupListHolder
    }

    fun getNearbyList(): MutableLiveData<CommonListResult<LiveModel>> {
        return nearbyListHolder
    }
}
