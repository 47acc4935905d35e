/*
 * Keeps the app's addresses and keys in one object: init reads the fixed ones from the properties
 * file, then replays any saved host configuration, and updateCahceConfig applies a fresh one and
 * saves it. Applying means pointing Renovace at the qxapi host, taking the customer-service
 * settings and the big group id, and calling onHostConfig. onHostConfig must be set before init,
 * or the cached configuration is applied without the listener hearing of it.
 */
package com.galmeto.base.env

import android.content.Context
import com.galmeto.base.bean.config.HostConfig
import com.google.gson.Gson
import com.pince.renovace2.Renovace
import java.util.Properties

/**
 * Where the app finds its servers and SDK keys: assets/environment.properties holds the settings;
 * the host configuration the server answers with is cached and names the API host.
 */
object EnvironmentConfig {
    private const val CACHE = "environment"
    private const val CACHE_KEY = "hostConfig"

    /** Full URL of the host configuration. */
    var HOST_CONFIG = ""

    /** Path of the host configuration under a host that the host lookup finds. */
    var HOST_URL_M = ""

    /** Host lookup service. */
    var PY_GET_HOST = ""

    var umengAppKey = ""
    var qqAppId = ""
    var qqAppKey = ""
    var wxAppId = ""
    var wxAppSecret = ""

    /** The customer-service (Sobot) app key and skill group of the host configuration. */
    val ZC_APPKEY get() = zhichi?.appKey ?: ""
    val ZC_GROUPID get() = zhichi?.groupId ?: ""
    private var zhichi: HostConfig.ZhichiBean? = null

    /** The IM big group every user listens to for the server's commands. */
    var IMSDK_BIGGROUDID = ""

    private lateinit var context: Context

    /** Told of each host configuration applied, the cached one included; the app derives its page addresses from it. */
    var onHostConfig: ((HostConfig) -> Unit)? = null

    fun init(context: Context) {
        this.context = context.applicationContext
        val settings = Properties()
        // The file must exist in the assets; open throws otherwise, and init fails before reading
        // anything. Any key missing from the file leaves its value as "".
        context.assets.open("environment.properties").use { settings.load(it) }
        HOST_CONFIG = settings.getProperty("host_config", "")
        HOST_URL_M = settings.getProperty("host_url_m", "")
        PY_GET_HOST = settings.getProperty("py_get_host", "")
        umengAppKey = settings.getProperty("umeng_app_key", "")
        qqAppId = settings.getProperty("qq_app_id", "")
        qqAppKey = settings.getProperty("qq_app_key", "")
        wxAppId = settings.getProperty("wx_app_id", "")
        wxAppSecret = settings.getProperty("wx_app_secret", "")
        // Reads through this.context, the application context, which later saves also use.
        val cached = this.context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).getString(CACHE_KEY, null)
        // With nothing cached, the API host stays whatever Renovace already had and the big group
        // id stays "".
        cached?.let { Gson().fromJson(it, HostConfig::class.java) }?.let {
            Renovace.setHost(it.qxapi)
            zhichi = it.zhichi
            IMSDK_BIGGROUDID = it.qximBigGroupID ?: ""
            onHostConfig?.invoke(it)
        }
    }

    /** Applies a host configuration and keeps it for the next start. */
    fun updateCahceConfig(config: HostConfig?) {
        config ?: return
        Renovace.setHost(config.qxapi)
        zhichi = config.zhichi
        IMSDK_BIGGROUDID = config.qximBigGroupID ?: ""
        onHostConfig?.invoke(config)
        // Before init has stored the context, the configuration is applied in memory but not
        // saved, so it is lost at the next start.
        if (this::context.isInitialized) {
            context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit()
                .putString(CACHE_KEY, Gson().toJson(config)).apply()
        }
    }
}
