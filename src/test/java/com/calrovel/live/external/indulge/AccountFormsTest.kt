/*
 * Runs the account forms of the viewer account 13800000005 against the backend: real-name
 * verification, linking a WeChat union id and binding a phone by SMS code. Each test drives a view
 * model and waits on its LiveData. The SMS codes are read from the server's outbox through stub.
 */
package com.calrovel.live.external.indulge

import com.calrovel.live.BackendTest
import com.calrovel.live.external.bind.BindWeiChatViewModel
import com.calrovel.live.external.phone.BindPhoneViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class AccountFormsTest : BackendTest() {

    @Before
    fun signInViewer() = signIn("13800000005")

    @Test
    fun realNameIsStoredAndReadsBackAsDone() {
        val indulge = IndulgeViewModel(app)
        indulge.loadUserAuthInfo()
        assertEquals("0", await(indulge.getUserAuthInfoData()).is_auth)
        indulge.recognizeCard("张三", "11010519491231002X")
        assertNotNull(await(indulge.getAuthAttestation()))
        // awaitChange is needed because the auth LiveData still holds the earlier answer, so await
        // would return the old "0".
        assertEquals("1", awaitChange(indulge.getUserAuthInfoData()) { indulge.loadUserAuthInfo() }.is_auth)
    }

    @Test
    fun anEmptyNameIsRefused() {
        val indulge = IndulgeViewModel(app)
        indulge.recognizeCard("", "11010519491231002X")
        until { ShadowToast.showedToast("请输入真实姓名") }
        assertNull(indulge.getAuthAttestation().value)
        indulge.loadUserAuthInfo()
        // A refused name leaves the stored state unchanged, and a fresh load still reports "0".
        assertEquals("0", await(indulge.getUserAuthInfoData()).is_auth)
    }

    @Test
    fun bindsWeChatOnceOnly() {
        val bind = BindWeiChatViewModel(app)
        bind.bindWeChat("union-1")
        assertEquals("绑定成功", await(bind.bindResult))
        // Signs in as a second account, whose new view model tries the same union id.
        signIn("13800000002")
        val other = BindWeiChatViewModel(app)
        other.bindWeChat("union-1")
        assertEquals("该微信已绑定其他账号", await(other.bindFail))
    }

    @Test
    fun bindsAndUnbindsAPhoneWithAnSmsCode() {
        val phone = BindPhoneViewModel(app)
        phone.getCode("13900000009", "1")
        await(phone.getGetCode())
        // The valid code is read from the server's SMS outbox for that number.
        phone.bindPhone(stub("/stub/sms", "cellphone" to "13900000009").getString("code"), "13900000009", "")
        assertEquals("绑定成功", await(phone.getBindPhoneSucc()))

        // A wrong code is refused, and the error arrives through e().
        phone.cancelBind("123456", "13900000009", "")
        assertEquals("验证码错误", await(phone.e()))
        // Asks for a new code of type "2"; awaitChange is needed because getGetCode still holds
        // the first answer.
        awaitChange(phone.getGetCode()) { phone.getCode("13900000009", "2") }
        phone.cancelBind(stub("/stub/sms", "cellphone" to "13900000009").getString("code"), "13900000009", "")
        assertNotNull(await(phone.getCancelBind()))
    }
}
