/*
 * Fetches a user's identity-verification data through IndulgeReposity and publishes it to
 * observers through two LiveData holders. Each fetch method subscribes to a repository call keyed
 * by UserInfoManager's user id. On success it writes the response's data into its holder. On error
 * it shows the error message as a toast and logs a fixed note.
 */
package com.calrovel.live.external.indulge

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.logger.LogUtil
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache
import com.galmeto.base.bean.AuthInfModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.IndulgeReposity

class IndulgeViewModel(application: Application):BaseViewModel(application) {
    /**
     * These are lazy delegates, so each MutableLiveData is created on the first getter call, and
     * every later caller gets that same instance.
     */
    private val authAttestationDelegate=lazy{MutableLiveData<Any>()}
    private val userAuthInfoDataDelegate=lazy{MutableLiveData<AuthInfModel>()}

    /**
     * 获取实名认证结果
     */
    fun getAuthAttestation()=authAttestationDelegate.value

    fun getUserAuthInfoData()=userAuthInfoDataDelegate.value

    @SuppressLint("CheckResult")
    fun recognizeCard(name:String,cardId:String){
        a(IndulgeReposity::class.java).userCardRecognition(UserInfoManager.getUserIdtoString(),
                name, cardId)
                .subscribe ( { it: CommonParseModel<Any> ->
                    getAuthAttestation().setValue(it.data)
                },{
                    ToastUtil.a(AppCache.a(),it.message)
                    LogUtil.a("实名认证失败")
                })
    }

    @SuppressLint("CheckResult")
    fun loadUserAuthInfo(){
        a(IndulgeReposity::class.java).userAuthInfo(UserInfoManager.getUserIdtoString())
                .subscribe({it->
                    getUserAuthInfoData().setValue(it.data)
                },{
                    ToastUtil.a(AppCache.a(),it.message)
                    LogUtil.a("获取实名认证信息失败")
                })
    }
}
