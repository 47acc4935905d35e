/*
 * Fetches two server results through EndLiveReposity, each request carrying the current user's id
 * and token, and posts them to LiveData for the end-of-live screen. Each load is a fresh request,
 * and its success replaces the value held. A failure instead posts the error's message to the base
 * class's toast LiveData. The getters hand the values out read-only, so only these loads set them.
 */
package com.calrovel.live.external.endlive

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.pince.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GuardianModel
import com.galmeto.base.bean.QrCodeModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.EndLiveReposity

/**
 * The end-of-live card's server parts: the share QR code and the anchor's top guardians. A refusal
 * is shown as a toast.
 */
class EndLiveViewModel(application: Application) : BaseViewModel(application) {

    private val qrCode = MutableLiveData<CommonParseModel<QrCodeModel>>()
    private val guardianRank = MutableLiveData<CommonListResult<GuardianModel>>()

    fun qrCodeLiveData(): LiveData<CommonParseModel<QrCodeModel>> = qrCode

    fun guardianRankLiveData(): LiveData<CommonListResult<GuardianModel>> = guardianRank

    /**
     * The reply, whatever its code, is set as is, so observers check its contents themselves.
     */
    @SuppressLint("CheckResult")
    fun loadQrCode() {
        getService(EndLiveReposity::class.java)
            .getQrCode(UserInfoManager.getUserIdtoString(), UserInfoManager.getToken())
            .subscribe({ qrCode.setValue(it) }, { showToastLiveData.setValue(it.message) })
    }

    /** period: "daily"...; page counts from "1". */
    @SuppressLint("CheckResult")
    fun loadGuardianRank(period: String, hostUid: String, page: String) {
        // hostUid and page pass straight through. GuardianRankingFragment only ever asks for page
        // "1".
        getService(EndLiveReposity::class.java)
            .getGuardianRank(UserInfoManager.getUserIdtoString(), UserInfoManager.getToken(), period, hostUid, page)
            .subscribe({ guardianRank.setValue(it) }, { showToastLiveData.setValue(it.message) })
    }
}
