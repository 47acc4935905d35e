package com.galmeto.base.helper

import android.content.Context
import com.galmeto.base.bean.user.LoginModel
import com.google.gson.Gson
import com.pince.ut.AppCache

/** The signed-in user: id and login (token, signature), kept across starts. */
object UserInfoManager {
    private const val PREFS = "user_info"
    private const val KEY_UID = "uid"
    private const val KEY_LOGIN = "login"

    private var userId = ""
    private var loginModel: LoginModel? = null

    private fun prefs() = AppCache.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun init() {
        userId = prefs().getString(KEY_UID, "") ?: ""
        loginModel = prefs().getString(KEY_LOGIN, null)?.let { Gson().fromJson(it, LoginModel::class.java) }
    }

    /** A model without uid (a refreshed login) keeps the current user. */
    fun updateLoginModel(model: LoginModel) {
        if (!model.uid.isNullOrEmpty()) {
            userId = model.uid
        }
        loginModel = model
        prefs().edit().putString(KEY_UID, userId).putString(KEY_LOGIN, Gson().toJson(model)).apply()
    }

    fun getUserIdtoString(): String = userId

    fun getToken(): String = loginModel?.token ?: ""
}
