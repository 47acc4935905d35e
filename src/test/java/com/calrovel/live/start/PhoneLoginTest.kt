/*
 * Tests phone sign-up and sign-in on PhoneLoginActivity against the backend. Extension helpers
 * type into fields and click views by id. submit fills in phone and password, taps submit and
 * requires the screen to finish and start TabMenuActivity. Registration reads its SMS code from
 * the backend stub for that number.
 */
package com.calrovel.live.start

import android.view.View
import android.widget.EditText
import com.calrovel.live.BackendTest
import com.calrovel.live.R
import com.calrovel.live.external.splash.PhoneLoginActivity
import com.calrovel.live.external.tab.menu.TabMenuActivity
import com.galmeto.base.helper.UserInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PhoneLoginTest : BackendTest() {

    @Before
    fun hosts() = connect()

    private fun screen() = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()

    private fun PhoneLoginActivity.type(id: Int, text: String) = requireViewById<EditText>(id).setText(text)

    private fun PhoneLoginActivity.click(id: Int) = requireViewById<View>(id).performClick()

    /** Signs in with the typed phone and password; the main screen follows. */
    private fun PhoneLoginActivity.submit(phone: String, password: String) {
        type(R.id.et_phone, phone)
        type(R.id.et_password, password)
        click(R.id.btn_submit)
        until { isFinishing }
        // nextStartedActivity takes the intent off Robolectric's queue, so each submit checks only
        // the start its own tap caused.
        assertEquals(TabMenuActivity::class.java.name, shadowOf(this).nextStartedActivity.component!!.className)
    }

    @Test
    fun registersWithTheSmsCodeThenLogsIn() {
        val register = screen()
        register.click(R.id.tv_register)
        register.type(R.id.et_phone, "13900000009")
        register.click(R.id.btn_get_code)
        until { ShadowToast.showedToast("验证码已发送") }
        // The code is read from the stub only after the sent toast appears, so the request for it
        // has gone out by then.
        register.type(R.id.et_code, stub("/stub/sms", "cellphone" to "13900000009").getString("code"))
        register.submit("13900000009", "secret1")
        val uid = UserInfoManager.getUserIdtoString()
        val token = UserInfoManager.getToken()

        screen().submit("13900000009", "secret1")
        assertEquals(uid, UserInfoManager.getUserIdtoString())
        // Signing in again keeps the same user id but must hand out a new token.
        assertNotEquals(token, UserInfoManager.getToken())
    }

    @Test
    fun wrongPasswordIsRefusedWithTheServersMessage() {
        val login = screen()
        login.type(R.id.et_phone, "13800000005")
        login.type(R.id.et_password, "wrong")
        login.click(R.id.btn_submit)
        until { ShadowToast.showedToast("账号或密码错误") }
        // A refused login leaves the screen open.
        assertFalse(login.isFinishing)
    }
}
