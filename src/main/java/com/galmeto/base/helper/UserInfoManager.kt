/*
 * Holds the user id, login and profile in memory and mirrors each change into one preferences file
 * as Gson JSON. init must run on each start before any read; otherwise the getters return "" and
 * null. updateLoginModel and setUserInfo write both memory and file, and onLogout wipes both.
 */
package com.galmeto.base.helper

import android.content.Context
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.bean.user.UserInfoModel
import com.google.gson.Gson
import com.pince.ut.AppCache

/** The signed-in user: id and login (token, signature), kept across starts. */
object UserInfoManager {
    private const val PREFS = "user_info"
    private const val KEY_UID = "uid"
    private const val KEY_LOGIN = "login"
    private const val KEY_INFO = "info"

    private var userId = ""
    private var loginModel: LoginModel? = null
    private var userInfo: UserInfoModel? = null

    private fun prefs() = AppCache.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun init() {
        userId = prefs().getString(KEY_UID, "") ?: ""
        loginModel = prefs().getString(KEY_LOGIN, null)?.let { Gson().fromJson(it, LoginModel::class.java) }
        userInfo = prefs().getString(KEY_INFO, null)?.let { Gson().fromJson(it, UserInfoModel::class.java) }
    }

    /** A model without uid (a refreshed login) keeps the current user. */
    fun updateLoginModel(model: LoginModel) {
        // Only the stored id is kept: loginModel itself is still replaced by the new model, uid
        // and all.
        if (!model.uid.isNullOrEmpty()) {
            userId = model.uid
        }
        loginModel = model
        prefs().edit().putString(KEY_UID, userId).putString(KEY_LOGIN, Gson().toJson(model)).apply()
    }

    /** The profile the server last gave for this user, null before it loads. */
    fun setUserInfo(model: UserInfoModel) {
        userInfo = model
        prefs().edit().putString(KEY_INFO, Gson().toJson(model)).apply()
    }

    fun getUserInfo(): UserInfoModel? = userInfo

    /** The nickname of the loaded profile, "" before it loads. */
    fun getUserName(): String = userInfo?.nickname ?: ""

    fun getLoginInfo(): LoginModel? = loginModel

    fun getUserIdtoString(): String = userId

    /**
     * Parses the stored text: "1024" gives 1024, while "" or anything that is not a whole int
     * gives 0.
     */
    fun getUserId(): Int = userId.toIntOrNull() ?: 0

    fun getToken(): String = loginModel?.token ?: ""

    /**
     * Depends only on a login being held, not on its token being non-empty.
     */
    fun hasLogin(): Boolean = loginModel != null

    /** Forgets the user: the next start asks for a sign-in. */
    fun onLogout() {
        userId = ""
        loginModel = null
        userInfo = null
        // Clears every key of the file, not only the ones this object writes.
        prefs().edit().clear().apply()
    }
}
