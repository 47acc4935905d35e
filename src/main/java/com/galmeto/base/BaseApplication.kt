/*
 * A base Android Application that fills shared static settings and initialises libraries at
 * startup. onCreate first copies the subclass's app id and channel into the companion fields, then
 * sets up sharing. It then runs the remaining setup on a worker thread and blocks until that
 * thread ends. Crash handling, lifecycle tracking, routing, toasts and subclass SDKs are set up
 * only when AppUtil.m(this) returns true. Subclasses supply the id, channel, share config and that
 * SDK setup.
 */
package com.galmeto.base

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.pince.imageloader.ImageLoader
import com.pince.logger.LogUtil
import com.pince.prouter.PRouter
import com.pince.prouter.permission.PermissionDispatcher
import com.pince.share.ShareConfig
import com.pince.share.UShare
import com.pince.toast.ToastFactory
import com.pince.ut.AppCache
import com.pince.ut.AppUtil
import com.pince.ut.SpUtil
import com.pince.ut.constans.Constants
import com.pince.ut.constans.FileConstants
import com.pince.ut.helper.ActivityManager
import com.pince.ut.helper.AppLifecycleHandler
import com.galmeto.base.config.SavaLogConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.soundpool.MediaManager
import com.galmeto.base.utils.CrashHandler
import kotlin.properties.Delegates

abstract class BaseApplication : Application() {


    companion object {

        /**
         * Reading this before onCreate assigns it throws IllegalStateException.
         */
        var instance: BaseApplication by Delegates.notNull()

        /**
         * Holds this default until onCreate overwrites it with getChanic(). Anything reading it
         * earlier sees the default.
         */
        var chanic: String = "ASO000"

        var appId: Int = 25

        /**
         * With complete false, only activities are finished and the process stays alive. With
         * true, AppCache is cleared before System.exit(0).
         */
        fun exitAPP(complete: Boolean) {
            //关闭全部Activity
            ActivityManager.getInstance().finishAll()
            //是否退出进程
            if (complete) {
                AppCache.a(null)
                System.exit(0)
            }
        }

        var watchTime = 0;


        /**
         * Reads chanic when called, so the result depends on whether onCreate has already run.
         */
        fun newShareConfig(): ShareConfig {
            return ShareConfig(EnvironmentConfig.umengAppKey)
                    .a(EnvironmentConfig.qqAppId, EnvironmentConfig.qqAppKey)
                    .c(EnvironmentConfig.wxAppId, EnvironmentConfig.wxAppSecret)
                    .a(chanic)
        }

        /**
         * Unlike the private instance version, this passes true as the last UShare argument
         * instead of a stored preference.
         */
        fun initUShare(app: Application) {
            UShare.a(app, newShareConfig()
                    .a(chanic), true)
        }
    }

    abstract fun initSDKOnMainProcess()

    abstract fun getAppId(): Int

    abstract fun getChanic(): String

    /**
     * Inside the class, an unqualified newShareConfig() resolves to this member rather than the
     * companion function. The private initUShare therefore uses the subclass's config.
     */
    abstract fun newShareConfig(): ShareConfig

    /**
     * 进行初始化配置
     */
    private fun initOnWorkerThread() {
        // Runs on a separate thread that onCreate waits for, so the first activity and every early
        // caller find these set up.
        Thread {
            UserInfoManager.init()
            EnvironmentConfig.init(this) //环境配置
            MediaManager.init(this) //播放
            FileConstants.a(this)
            LogUtil.a(SavaLogConfig())
            // If this check fails, only the steps above run on this thread.
            if (AppUtil.m(this)) {
                //捕获异常
                CrashHandler.getInstance().init(this)
                // 监听声明周期
                AppLifecycleHandler.a(this)
                ActivityManager.getInstance().a(this)
                initRouter(this)
                initToast()
                initSDKOnMainProcess()
            }
        }.apply { start() }.join()

    }

    private fun initRouter(app: Application) {
        // Constants.a must already be set; onCreate assigns it before starting this thread.
        PRouter.a(app, Constants.a) // 初始化路由
        PRouter.a { }
        PermissionDispatcher.a().a { }
    }

    private fun initToast() {
        ToastFactory.a { }
    }

    private fun initUShare(app: Application) {
        // The last argument is the "PermissionInfoConfirm" flag from the "PermissionState"
        // preferences, read as false when absent.
        UShare.a(app, newShareConfig()
                .a(chanic), SpUtil.get("PermissionState").a("PermissionInfoConfirm", false))
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed here so classes in secondary dex files can load before onCreate runs.
        MultiDex.install(base)
    }

    override fun onCreate() {
        // Assigned first so that initUShare, which appends chanic, uses the subclass's channel
        // rather than "ASO000".
        appId  = getAppId()
        chanic = getChanic()
        Constants.a = AppUtil.i(this)
        ImageLoader.a(this)
        instance = this
        initUShare(this)
        initOnWorkerThread()
        // Called only after the worker thread has joined, so all setup has finished by this point.
        super.onCreate()
    }


}
