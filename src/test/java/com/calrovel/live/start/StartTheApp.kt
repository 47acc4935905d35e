/*
 * Walks a new user from the launcher activity to the live-room list on the main screen, printing
 * each screen it reaches. launcher resolves the activity from the manifest. next waits for the
 * expected activity's intent and builds that activity from it. screen prints one line per step.
 * Each step waits for the async result of the one before: the consent dialog's view, the sign-in
 * choices, the SMS code and the hot-tab lists.
 */
package com.calrovel.live.start

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.BackendTest
import com.calrovel.live.R
import com.calrovel.live.external.splash.PhoneLoginActivity
import com.calrovel.live.external.splash.SplashActivity
import com.calrovel.live.external.tab.hot.LiveHotAdapter
import com.calrovel.live.external.tab.hot.LiveHotTopAdapter
import com.calrovel.live.external.tab.hot.TabHotFragment
import com.calrovel.live.external.tab.menu.TabMenuActivity
import com.galmeto.base.env.EnvironmentConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as a new user would, printing each screen it reaches: the launcher's SplashActivity, the
 * consent dialog, the phone sign-up with the SMS code from the backend stand-in's outbox, then the main
 * screen with the live rooms. `mvn -q test -Dtest=StartTheApp` runs it.
 */
class StartTheApp : BackendTest() {

    /** What the launcher starts: the manifest's MAIN/LAUNCHER activity. */
    private fun launcher(): Activity {
        Thread.sleep(300) // the app loads its settings on a background thread first
        EnvironmentConfig.HOST_CONFIG = "$base/config/hostConfig"
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() throws unless exactly one activity in this package answers MAIN/LAUNCHER.
        val name = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo.name
        // The intent is passed along, so the activity starts with the same intent the launcher
        // would use.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent).setup().get()
    }

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // Waits for an intent whose class matches, then builds that activity from the same intent
        // and takes it off the queue.
        until { shadowOf(from).peekNextStartedActivity()?.component?.className == type.name }
        return Robolectric.buildActivity(type, shadowOf(from).nextStartedActivity).setup().get().also { screen(it) }
    }

    /**
     * trim drops the trailing space when what is empty.
     */
    private fun screen(activity: Activity, what: String = "") = println("screen: ${activity.javaClass.simpleName} $what".trim())

    /**
     * The flow looks up its DialogFragments under the tag "dialog"; the result is null while none
     * is shown.
     */
    private fun FragmentActivity.dialog() = supportFragmentManager.findFragmentByTag("dialog") as DialogFragment?

    @Test
    fun newUserSignsUpByPhoneAndSeesTheLiveRooms() {
        val splash = launcher() as SplashActivity
        screen(splash)
        until { splash.dialog()?.view != null }
        screen(splash, "+ " + splash.dialog()!!.javaClass.simpleName + " (consent): agree")
        splash.dialog()!!.requireView().requireViewById<View>(R.id.btnConfirm).performClick()
        // The consent button leads to a permission request. Its request code and permission names
        // are read back so the answer can mirror them.
        val asked = shadowOf(splash).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // IntArray(size) holds only zeros, and 0 is PackageManager.PERMISSION_GRANTED. The result
        // therefore reports every requested permission as granted, matching the grant above.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        until { splash.requireViewById<View>(R.id.welcome).visibility == View.GONE }
        screen(splash, "sign-in choices: tick the agreement, phone")
        // The agreement box is ticked before phone sign-in is chosen.
        splash.requireViewById<CheckBox>(R.id.cbState).isChecked = true
        splash.requireViewById<View>(R.id.ll_btn_phone).performClick()

        val phone = next(splash, PhoneLoginActivity::class.java)
        phone.requireViewById<View>(R.id.tv_register).performClick()
        phone.requireViewById<EditText>(R.id.et_phone).setText("13900000001")
        phone.requireViewById<View>(R.id.btn_get_code).performClick()
        // code is a lambda, so each call reads the stub again. The code stays empty until the
        // app's request for it has arrived.
        val code = { stub("/stub/sms", "cellphone" to "13900000001").getString("code") }
        until { code().isNotEmpty() }
        screen(phone, "register 13900000001 with SMS code ${code()}")
        phone.requireViewById<EditText>(R.id.et_code).setText(code())
        phone.requireViewById<EditText>(R.id.et_password).setText("secret1")
        phone.requireViewById<View>(R.id.btn_submit).performClick()

        val main = next(phone, TabMenuActivity::class.java)
        // The home fragment is the visible one in contentFrame, and the hot tab lives in its child
        // fragment manager.
        val home = main.supportFragmentManager.fragments.first { it.id == R.id.contentFrame && !it.isHidden }
        until { home.childFragmentManager.fragments.any { it is TabHotFragment && it.view != null } }
        val hot = home.childFragmentManager.fragments.first { it is TabHotFragment }
        screen(main, "/ ${home.javaClass.simpleName} / ${hot.javaClass.simpleName}")
        val top = hot.requireView().requireViewById<RecyclerView>(R.id.rv_hot_top).adapter as LiveHotTopAdapter
        val rest = hot.requireView().requireViewById<RecyclerView>(R.id.rvHot).adapter as LiveHotAdapter
        until { rest.data.isNotEmpty() }
        // The top list's rooms come first, so the asserted order is the top list, then the main
        // list.
        val hosts = (top.data + rest.data).map { it.host.username }
        println("live rooms: " + hosts.joinToString())
        assertEquals(listOf("小鹿", "阿星", "夜猫", "糖糖"), hosts)
    }
}
