/*
 * Builds a signed JSON request body from the caller's map, which it modifies in place. Token, tune
 * and app entries are added, the map is signed with Md5.sign, and the signature is stored under
 * _sign before Gson serializes everything.
 */
package com.calrovel.live.room.viewmodel

import com.google.gson.Gson
import com.calrovel.live.application.AppConfig
import com.calrovel.live.utils.Md5
import com.galmeto.base.helper.UserInfoManager

import java.util.HashMap

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class RoomServiceExt {
    companion object {
        fun toSignedRequestBody(params: HashMap<String, String>): RequestBody {
            params["token"] = UserInfoManager.getToken()
            val chanic = AppConfig.chanic
            params["tune"] = chanic
            params["app"] = "26"
            // The signature is computed before _sign is added, so it covers every other entry,
            // including the three just set.
            val sign = Md5.sign(params)
            // Throws NullPointerException if Md5.sign returns null.
            params["_sign"] = sign!!
            return RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))
        }
    }
}
