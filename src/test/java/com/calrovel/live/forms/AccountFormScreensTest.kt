/*
 * Drives account-related screens (real-name banner and form, indulge strip, WeChat binding,
 * permission page, room password dialog, consent dialog) inside Robolectric activities, with
 * viewer 10005 signed in. show() attaches a fragment to a fresh host activity and waits for its
 * view. The tests then click views and read the views, toasts, static fields, preferences or
 * started intents the screen changes. Pages the screens open are fetched with OkHttp to confirm
 * the backend serves them.
 */
package com.calrovel.live.forms

import android.Manifest
import android.graphics.drawable.GradientDrawable
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.calrovel.live.BackendTest
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentTransparentActivtiy
import com.calrovel.live.application.App
import com.calrovel.live.external.bind.BindWeiChatFragment
import com.calrovel.live.external.indulge.IndulgeActivity
import com.calrovel.live.external.indulge.IndulgeLayout
import com.calrovel.live.external.indulge.PreventAddictionView
import com.calrovel.live.external.permision.PermissionCheckFragment
import com.calrovel.live.fragment.PasswordFragmentDialog
import com.calrovel.live.fragment.PermissionDialog
import com.calrovel.live.model.WebTransportModel
import com.calrovel.live.utils.SharedPreferencesTool
import com.calrovel.live.web.WebActivity
import com.calrovel.live.web.WebFragment
import com.galmeto.base.helper.UserInfoManager
import com.pince.share.Platform
import com.pince.share.ULoginBean
import com.pince.share.UShare
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class AccountFormScreensTest : BackendTest() {

    @Before
    fun signInViewer() = signIn("13800000005")

    /**
     * A plain AppCompatActivity taken through create, start and resume, used only as a container.
     */
    private fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).setup()

    /**
     * Dialog fragments are shown under the tag "dialog". Other fragments are added to the content
     * view with commitNow. Both wait until the fragment has a view, so callers can find children
     * at once.
     */
    private fun <F : Fragment> show(fragment: F): F {
        val activity = host().get()
        if (fragment is DialogFragment) fragment.show(activity.supportFragmentManager, "dialog")
        else activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        until { fragment.view != null }
        return fragment
    }

    /**
     * Throws if the view id is absent, so a wrong id fails the test instead of skipping the click.
     */
    private fun Fragment.click(id: Int) = requireView().requireViewById<View>(id).performClick()

    @Test
    fun realNameFormSubmitsAndTheBannerHides() {
        // authInfo is static and may hold a value from another test. Clearing it makes the wait
        // below see only this banner's own fetch.
        PreventAddictionView.authInfo = null
        val screen = host()
        val banner = PreventAddictionView(screen.get())
        screen.get().setContentView(banner)
        // As a lifecycle observer, the banner reloads when the activity resumes. The pause/resume
        // below relies on this.
        screen.get().lifecycle.addObserver(banner)
        banner.setUid(UserInfoManager.getUserIdtoString())
        until { PreventAddictionView.authInfo != null }
        assertEquals(View.VISIBLE, banner.visibility)

        ShadowSystemClock.advanceBy(Duration.ofHours(1)) // past any earlier test's click throttle
        banner.getChildAt(0).performClick()
        // The form is built from the intent the banner's click started, so it gets the same extras
        // the real launch would.
        val form = Robolectric.buildActivity(IndulgeActivity::class.java, shadowOf(screen.get()).nextStartedActivity).setup().get()
        // The reward number arrives asynchronously. Once it is shown, the form has finished
        // loading and can be filled.
        until { form.requireViewById<TextView>(R.id.tvAuthRewardNum).text.isNotEmpty() }
        form.requireViewById<EditText>(R.id.etName).setText("张三")
        form.requireViewById<EditText>(R.id.etIdentityCard).setText("11010519491231002X")
        form.requireViewById<View>(R.id.tvConfirmAuth).performClick()
        // On successful submission the form finishes itself.
        until { form.isFinishing }

        screen.pause().resume()
        // After resume the banner fetches the auth state again. Now that the user is
        // authenticated, it hides.
        until { banner.visibility == View.GONE }
    }

    @Test
    fun indulgeStripOpensTheForm() {
        val screen = host().get()
        val strip = IndulgeLayout(screen, null)
        // The second argument, 50, shows up as the reward amount in the strip's text.
        strip.updateContent("1", "50")
        assertEquals("点击填写防沉迷认证信息，立即领取 50 欢币！", strip.requireViewById<TextView>(R.id.tvIndulgeContent).text.toString())
        strip.requireViewById<View>(R.id.llIndulgeRoot).performClick()
        assertEquals(IndulgeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun bindsWeChatWithTheSignInProfile() {
        // Binding reads the WeChat profile set here, so the bind request carries this unionid.
        UShare.setProfile(Platform.Wechat, ULoginBean().apply { unionid = "union-forms" })
        val page = show(BindWeiChatFragment())
        page.click(R.id.btn_bind)
        until { page.requireView().requireViewById<View>(R.id.ll_bind_success).visibility == View.VISIBLE }
        assertEquals("绑定成功", page.requireView().requireViewById<TextView>(R.id.tv_bind_success_tip).text.toString())
    }

    @Test
    fun permissionPageShowsTheFiveStatesAndOpensThePrivacyPages() {
        // The grants and denials cover the five permissions whose states the page shows.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE)
        val page = show(PermissionCheckFragment())
        // Reads the solid colour of a GradientDrawable, so backgrounds compare by colour rather
        // than by drawable instance.
        fun colour(drawable: Any?) = (drawable as GradientDrawable).color!!.defaultColor
        val agree = colour(ContextCompat.getDrawable(app, R.drawable.permsion_state_agree))
        val refuse = colour(ContextCompat.getDrawable(app, R.drawable.permsion_state_refuse))
        val icons = listOf(R.id.ivOpenCamera, R.id.ivOpenMic, R.id.ivOpenAlbum, R.id.ivOpenLocation, R.id.ivOpenPhoneState)
        // The icons go camera, mic, album, location, phone state, so only camera and fine location
        // show the agree colour.
        assertEquals(listOf(agree, refuse, refuse, agree, refuse), icons.map { colour(page.requireView().requireViewById<View>(it).background) })

        val pages = mapOf(R.id.tvCamera to "privacy_camera", R.id.tvMic to "privacy_mic", R.id.tvAlbum to "privacy_file",
            R.id.tvLocation to "privacy_location", R.id.tvPhoneState to "privacy_phone")
        for ((label, name) in pages) {
            page.click(label)
            val opened = shadowOf(page.requireActivity()).nextStartedActivity
            val url = (opened.getSerializableExtra(WebActivity.EXTRA_MODEL) as WebTransportModel).url
            // Every privacy page URL gets the same three query parameters.
            assertEquals("$base/$name.html?app=26&tune=ASO000&lang=sc", url)
            assertEquals(200, OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.code })
        }
    }

    @Test
    fun roomPasswordTakesFourDigits() {
        // Cleared so the assertion below sees only what this dialog stores.
        App.secretPsd = null
        var confirmed = false
        val dialog = show(PasswordFragmentDialog().apply { setListener { confirmed = true } })
        dialog.requireView().requireViewById<EditText>(R.id.tv_import_password).setText("0427")
        dialog.click(R.id.btn_affirm_password)
        until { !dialog.isAdded }
        assertTrue(confirmed)
        assertEquals("0427", App.secretPsd)
        // A confirmed password also sets cryptCode to 1.
        assertEquals(1, App.cryptCode)
    }

    @Test
    fun consentDialogReportsTheChoiceAndOpensTheAgreements() {
        val choices = mutableListOf<String>()
        fun ask() = show(PermissionDialog.newInstance().apply {
            setListener(object : PermissionDialog.PermissionListener {
                override fun onAgree() { choices += "agree" }
                override fun onDisagree() { choices += "disagree" }
            })
        })
        // The confirm button's id comes from the im module's resources.
        ask().click(com.galmeto.im.R.id.btnConfirm)
        // Agreeing stores true under key "cleannetread" in the "cleannet" preferences. Disagreeing
        // below sets it back to false.
        assertTrue(SharedPreferencesTool.getBoolean(app, "cleannet", "cleannetread"))
        ask().click(R.id.btnCancel)
        assertFalse(SharedPreferencesTool.getBoolean(app, "cleannet", "cleannetread"))
        assertEquals(listOf("agree", "disagree"), choices)

        val dialog = ask()
        val links = dialog.requireView().requireViewById<TextView>(R.id.webStart)
        // Offsets 34 and 41 each fall inside exactly one clickable span. single() fails if a text
        // change moves a span or makes two overlap.
        for ((at, page) in listOf(34 to "UserAgreementFragment", 41 to "UserPrivateFragment")) {
            (links.text as Spanned).getSpans(at, at + 1, ClickableSpan::class.java).single().onClick(links)
            val opened = shadowOf(dialog.requireActivity()).nextStartedActivity
            assertEquals(page, opened.getStringExtra("FRAGMENTNAME"))
            // The started intent is launched for real to check that the hosted WebFragment loads a
            // URL the backend serves.
            val screen = Robolectric.buildActivity(FragmentTransparentActivtiy::class.java, opened).setup().get()
            val web = screen.supportFragmentManager.fragments.single() as WebFragment
            val url = shadowOf(web.webView).lastLoadedUrl
            assertEquals(200, OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.code })
        }
    }

    @Test
    fun anEmptyFieldIsRefused() {
        val form = Robolectric.buildActivity(IndulgeActivity::class.java).setup().get()
        form.requireViewById<EditText>(R.id.etName).setText("张三")
        form.requireViewById<View>(R.id.tvConfirmAuth).performClick()
        // The name is filled but the ID number is empty, so validation refuses with a toast before
        // anything is sent.
        assertEquals("身份证号码不能为空", ShadowToast.getTextOfLatestToast())
        // The form's background load is allowed to finish first, so the isFinishing check is not
        // reached too early.
        until { form.requireViewById<TextView>(R.id.tvAuthRewardNum).text.isNotEmpty() }
        assertFalse(form.isFinishing)
    }

    @Test
    fun aCancelledSignInShowsTheFailPanel() {
        // A null profile stands for a sign-in the user cancelled.
        UShare.setProfile(Platform.Wechat, null)
        val page = show(BindWeiChatFragment())
        page.click(R.id.btn_bind)
        until { page.requireView().requireViewById<View>(R.id.ll_bind_fail).visibility == View.VISIBLE }
        assertEquals(View.GONE, page.requireView().requireViewById<View>(R.id.ll_bind).visibility)
    }

    @Test
    fun fewerThanFourDigitsAreRefused() {
        App.secretPsd = null
        val dialog = show(PasswordFragmentDialog())
        dialog.requireView().requireViewById<EditText>(R.id.tv_import_password).setText("042")
        dialog.click(R.id.btn_affirm_password)
        // Three digits fail validation. The dialog stays open and nothing is stored.
        assertEquals(app.getString(R.string.please_input_exact_psd), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isAdded)
        assertNull(App.secretPsd)
    }
}
