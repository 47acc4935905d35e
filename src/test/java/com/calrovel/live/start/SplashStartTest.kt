/*
 * Starts SplashActivity for a user who already agreed to the terms and has the permissions
 * granted, then follows where it leads. The paths are re-sign-in with the boot-image countdown, a
 * fallback from a failing host config to the host lookup, and WeChat and QQ sign-in through share
 * profiles. The config URLs are set just before each activity is built. next() takes intents off
 * Robolectric's queue of started activities, so each call sees the following start. Share profiles
 * are cleared after every test.
 */
package com.calrovel.live.start

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.calrovel.live.BackendTest
import com.calrovel.live.R
import com.calrovel.live.application.AppConfig
import com.calrovel.live.external.splash.SplashActivity
import com.calrovel.live.external.tab.menu.TabMenuActivity
import com.calrovel.live.utils.SharedPreferencesTool
import com.calrovel.live.web.WebActivity
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.pince.share.Platform
import com.pince.share.ULoginBean
import com.pince.share.UShare
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A user who agreed to the terms before starts the app from the splash. */
class SplashStartTest : BackendTest() {

    @Before
    fun agreedBefore() {
        // Marks the terms as already agreed. StartTheApp, which skips this step, has to answer the
        // consent dialog itself.
        SharedPreferencesTool.put(app, "cleannet", "cleannetread", true)
        // Granting these up front spares the tests the permission request that StartTheApp answers
        // by hand.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun noProfiles() = listOf(Platform.Wechat, Platform.QQ).forEach { UShare.setProfile(it, null) }

    private fun splash(hostConfig: String = "$base/config/hostConfig"): SplashActivity {
        Thread.sleep(300) // the app loads its settings on a background thread first
        // Both host URLs are set after the sleep and before the activity is built, so the splash
        // picks up the test's values.
        EnvironmentConfig.HOST_CONFIG = hostConfig
        EnvironmentConfig.PY_GET_HOST = "$base/config/hostLookup"
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    private fun SplashActivity.next(): String {
        // peek leaves the intent queued and nextStartedActivity then removes it. A later call
        // therefore waits for the next start instead of returning this one again.
        until { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity.component!!.className
    }

    private fun SplashActivity.signInWith(id: Int) {
        // welcome turns GONE once the sign-in choices are open, and only then is a button clicked.
        until { requireViewById<View>(R.id.welcome).visibility == View.GONE }
        requireViewById<View>(id).performClick()
    }

    @Test
    fun returningUserSignsInAgainSeesTheBootImageAndCountsDownToTheMainScreen() {
        signIn("13800000005")
        val token = UserInfoManager.getToken()
        val first = splash()
        until { first.requireViewById<View>(R.id.cdv_time).visibility == View.VISIBLE }
        // The splash signs the returning user in again, which replaces the stored token.
        assertNotEquals(token, UserInfoManager.getToken())
        // Four simulated seconds let the countdown run out by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(TabMenuActivity::class.java.name, first.next())

        val again = splash()
        until { again.requireViewById<View>(R.id.cdv_time).visibility == View.VISIBLE }
        // Tapping the boot image opens WebActivity first; skipping afterwards still reaches the
        // main screen.
        again.requireViewById<View>(R.id.welcome).performClick()
        assertEquals(WebActivity::class.java.name, again.next())
        again.requireViewById<View>(R.id.iv_skip_imgs).performClick()
        assertEquals(TabMenuActivity::class.java.name, again.next())
    }

    @Test
    fun aFailingHostConfigFallsBackToTheHostLookup() {
        signIn("13800000005")
        // Cleared so the assertion below can only pass if the fallback fills it in.
        AppConfig.NOBLE_URL = ""
        // The config URL points at a path that fails, so the splash has to fall back to the host
        // lookup.
        val start = splash("$base/config/gone")
        until { start.requireViewById<View>(R.id.cdv_time).visibility == View.VISIBLE }
        assertEquals("$base/noble.html", AppConfig.NOBLE_URL)
        start.requireViewById<View>(R.id.iv_skip_imgs).performClick()
        assertEquals(TabMenuActivity::class.java.name, start.next())
    }

    @Test
    fun weChatAndQqSignInReachTheMainScreenACancelledOneStays() {
        val cancelled = splash()
        cancelled.signInWith(R.id.ll_btn_wechat)
        // With no WeChat profile set, the sign-in counts as cancelled: after idling, nothing has
        // started and the splash stays open.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(cancelled).peekNextStartedActivity())
        assertFalse(cancelled.isFinishing)

        UShare.setProfile(Platform.Wechat, ULoginBean().apply { unionid = "wx-1"; name = "微信用户"; iconUrl = ""; gender = "1" })
        val weChat = splash()
        weChat.signInWith(R.id.ll_btn_wechat)
        // With a WeChat profile, LoginTypeDialog appears, and choosing a new account finishes the
        // sign-in.
        until { weChat.supportFragmentManager.findFragmentByTag("LoginTypeDialog")?.view != null }
        val type = weChat.supportFragmentManager.findFragmentByTag("LoginTypeDialog") as DialogFragment
        type.requireView().requireViewById<View>(R.id.btn_new_account).performClick()
        assertEquals(TabMenuActivity::class.java.name, weChat.next())
        val weChatUser = UserInfoManager.getUserIdtoString()

        UShare.setProfile(Platform.QQ, ULoginBean().apply { uid = "QQ--4321"; name = "QQ用户"; iconUrl = ""; gender = "2" })
        // Logging out first makes the QQ sign-in start with no user. The assertion below requires
        // it to land on a different account from the WeChat one.
        UserInfoManager.onLogout()
        val qq = splash()
        qq.signInWith(R.id.btnQQ)
        assertEquals(TabMenuActivity::class.java.name, qq.next())
        assertNotEquals(weChatUser, UserInfoManager.getUserIdtoString())
    }
}
