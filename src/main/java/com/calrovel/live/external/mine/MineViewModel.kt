/*
 * Holds the profile and invite-code LiveData for the mine page and fills them from MineReposity
 * requests. Each fetch subscribes to its repository call. On success it writes the response's data
 * into the matching LiveData, and on failure it puts the error message into showToastLiveData.
 */
package com.calrovel.live.external.mine

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.logger.LogUtil
import com.galmeto.base.bean.user.InvideCodeModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.MineReposity

class MineViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Each MutableLiveData is created the first time its getter is read, and every later read
     * returns that same instance.
     */
    private val userInfoLazy = lazy { MutableLiveData<UserInfoModel>() } //个人信息
    private val inviteCodeLazy = lazy { MutableLiveData<InvideCodeModel>() } //邀请码数据

    val inviteCodeLiveData: MutableLiveData<InvideCodeModel>
        get() = inviteCodeLazy.value
    val userInfoLiveData: MutableLiveData<UserInfoModel>
        get() = userInfoLazy.value


    @SuppressLint("CheckResult")
    fun fetchInviteCode(uid: String) {
        getService(MineReposity::class.java)
                .getInflideCode(uid)
                .subscribe({
                    inviteCodeLiveData.value = it.data
                }, {
                    showToastLiveData.value = it.message
                })
    }

    fun fetchUserInfo(uid: String) {
        // Passes the stored token along with the uid. The fragment receives the result through
        // userInfoLiveData.
        getService(MineReposity::class.java).getUserInfo(uid, UserInfoManager.getToken()).subscribe({
                    userInfoLiveData.value = it.data
                }, {
                    showToastLiveData.setValue(it.message)
                    // Logs a fixed message in addition to the toast text.
                    LogUtil.e("请求列表失败")

                })
    }
}
