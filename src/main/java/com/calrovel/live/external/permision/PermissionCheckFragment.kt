/*
 * Shows whether camera, microphone, storage, fine location and phone-state permissions are
 * granted, and lets the user act on each one. initView makes the fragment the click listener for
 * five text labels, five status icons and the back button, and onClick routes them. Any status
 * icon opens the system app-details settings page, each label opens its privacy web page in
 * WebActivity, and back finishes the host activity. onResume re-runs the five checks and swaps
 * each icon's background between the agree and refuse drawables, so a change made in system
 * settings appears once the user returns. The views come from synthetic accessors for the layout
 * named by requestLayoutId, so they can only be used after that layout is inflated.
 */
package com.calrovel.live.external.permision

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.content.PermissionChecker

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.calrovel.live.R
import com.calrovel.live.application.AppConfig
import com.calrovel.live.model.WebTransportModel
import com.calrovel.live.web.WebActivity
import com.galmeto.base.SimpleBaseFragment

import kotlinx.android.synthetic.main.activity_permission_check.*

@NBSInstrumented
class PermissionCheckFragment : SimpleBaseFragment(), View.OnClickListener {
    // Returns true only for PERMISSION_GRANTED, and every other result counts as not granted. The
    // context!! call throws if the fragment is not attached.
    private fun hasPermission(permission: String): Boolean {
        val permissionCheck = PermissionChecker.checkSelfPermission(context!!, permission)
        return permissionCheck == PackageManager.PERMISSION_GRANTED
    }

    // Builds an intent for the installed-app details screen of the hard-coded package
    // yiyi.zhibo.app, and picks its form by API level. Level 9 and above uses the
    // APPLICATION_DETAILS_SETTINGS action with a package URI, while level 8 and below targets the
    // InstalledAppDetails component directly and passes the package name as an extra. Together the
    // two branches cover every SDK_INT value.
    private fun openAppSettings(context: Context) {
        val localIntent = Intent()
        // FLAG_ACTIVITY_NEW_TASK is required when the context starting the activity is not an
        // Activity.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) { //大于等于9跳转方式
            localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
            localIntent.data = Uri.fromParts("package", "yiyi.zhibo.app", null)
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) { //9系以下
            localIntent.action = Intent.ACTION_VIEW;
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", "yiyi.zhibo.app");
        }
        // If the settings activity cannot be started, the exception only prints a stack trace and
        // the user stays on this screen.
        try {
            context.startActivity(localIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // Appends a fixed query to the given URL and opens it in WebActivity under a fixed title. For
    // example, base "u" with AppConfig.chanic "c" becomes "u?app=26&tune=c&lang=sc".
    fun openPrivacyPage(url:String){
        val webTransportModel = WebTransportModel()
        webTransportModel.url = url +"?app=26&tune="+ AppConfig.chanic+"&lang=sc"
        webTransportModel.title = "隐私权限详情"
        if (webTransportModel.url.isNotEmpty()) {
            WebActivity.start(activity, webTransportModel)
        }
    }
    override fun onClick(view: View) {
        // The enter and exit instrumentation calls bracket the whole dispatch, and exit runs after
        // every branch, including a view id that matches none.
        NBSActionInstrumentation.onClickEventEnter(view, this)
        when (view.id) {
            // All five status icons lead to the same app settings page, and the user picks the
            // permission there.
            R.id.ivOpenCamera -> {
                openAppSettings(context!!)
            }
            R.id.ivOpenMic -> {
                openAppSettings(context!!)
            }
            R.id.ivOpenAlbum -> {
                openAppSettings(context!!)
            }
            R.id.ivOpenLocation -> {
                openAppSettings(context!!)
            }
            R.id.ivOpenPhoneState -> {
                openAppSettings(context!!)
            }
            R.id.btn_back -> {
                activity!!.finish()
            }
            // Each text label maps to its own privacy URL from AppConfig.
            R.id.tvCamera -> {
                openPrivacyPage(AppConfig.privacyscCamera)
            }
            R.id.tvMic -> {
                openPrivacyPage(AppConfig.privacyscMai)
            }
            R.id.tvAlbum -> {
                openPrivacyPage(AppConfig.privacyscFile)
            }
            R.id.tvLocation -> {
                openPrivacyPage(AppConfig.privacyscSite)
            }
            R.id.tvPhoneState -> {
                openPrivacyPage(AppConfig.privacyscPhone)
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    // The checks run on every resume rather than once in initView, so coming back from the
    // settings page that onClick opened refreshes the icons. Each of the five checks sets exactly
    // one of two drawables.
    override fun onResume() {
        super.onResume()
        if (hasPermission(Manifest.permission.CAMERA)) {
            ivOpenCamera.setBackgroundResource(R.drawable.permsion_state_agree)
        } else {
            ivOpenCamera.setBackgroundResource(R.drawable.permsion_state_refuse)
        }
        if (hasPermission(Manifest.permission.RECORD_AUDIO)) {
            ivOpenMic.setBackgroundResource(R.drawable.permsion_state_agree)
        } else {
            ivOpenMic.setBackgroundResource(R.drawable.permsion_state_refuse)
        }
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ivOpenAlbum.setBackgroundResource(R.drawable.permsion_state_agree)
        } else {
            ivOpenAlbum.setBackgroundResource(R.drawable.permsion_state_refuse)
        }
        if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ivOpenLocation.setBackgroundResource(R.drawable.permsion_state_agree)
        } else {
            ivOpenLocation.setBackgroundResource(R.drawable.permsion_state_refuse)
        }
        if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            ivOpenPhoneState.setBackgroundResource(R.drawable.permsion_state_agree)
        } else {
            ivOpenPhoneState.setBackgroundResource(R.drawable.permsion_state_refuse)
        }
    }

    override fun initData(argments: Bundle?) {

    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_permission_check
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    // This must run after the layout from requestLayoutId is inflated, because the synthetic
    // accessors look the views up in it.
    override fun initView(rootView: View?) {
        tvCamera.setOnClickListener(this)
        tvMic.setOnClickListener(this)
        tvAlbum.setOnClickListener(this)
        tvLocation.setOnClickListener(this)
        tvPhoneState.setOnClickListener(this)
        ivOpenCamera.setOnClickListener(this)
        ivOpenMic.setOnClickListener(this)
        ivOpenAlbum.setOnClickListener(this)
        ivOpenLocation.setOnClickListener(this)
        ivOpenPhoneState.setOnClickListener(this)
        btn_back.setOnClickListener(this)
    }

}
