/*
 * Drives the splash and phone-login view models against the test backend from BackendTest, which
 * supplies app, base, connect, stub, await and awaitChange. Each step starts a request and then
 * reads the LiveData the view model fills. Failures arrive on separate error LiveData carrying the
 * server's message text. SMS codes are read back from the backend's stub endpoint instead of a
 * real message.
 */
package com.calrovel.live.external.splash

import com.calrovel.live.BackendTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SplashAndPhoneTest : BackendTest() {

    @Test
    fun startUpLoadsHostsSignsInAgainAndChecksVersion() {
        val splash = SplashViewModel(app)
        // loadMainDomain gets a full URL built from base, so it runs before connect(). The host it
        // returns for qxapi must be base itself.
        splash.loadMainDomain("$base/config/hostConfig")
        assertEquals(base, await(splash.getHostLiveData()).data.qxapi)
        connect()

        splash.autoLoginWithBootImg("10002")
        val model = await(splash.getSplashLiveData())
        // A renewed sign-in must hand back a 32-character token together with a boot image.
        assertEquals(32, model.getAutoLogin().token.length)
        assertNotNull(model.bootimg)

        splash.checkVersion()
        assertEquals("1", await(splash.getVersionLiveData()).code)
    }

    @Test
    fun unknownUserIsNotSignedInAgain() {
        connect()
        val splash = SplashViewModel(app)
        splash.autoLoginWithBootImg("99999")
        assertEquals("用户不存在", await(splash.getSplashErrorData()))
    }

    @Test
    fun registersWithSmsCodeThenLogsInAndResetsPassword() {
        connect()
        val phone = PhoneLoginViewModel(app)
        phone.sendSms("13900000001", "1")
        await(phone.sendSmsLiveData)
        // The stub endpoint returns the code the backend issued to this phone number, so the test
        // can register without a real SMS.
        val code = stub("/stub/sms", "cellphone" to "13900000001").getString("code")

        // The last argument is an empty string in both register and lostpasswd.
        phone.register("13900000001", "secret1", code, "")
        assertTrue(await(phone.registerLiveData).token.isNotEmpty())

        phone.login("13900000001", "secret1")
        assertNotNull(await(phone.loginLiveData).uid)

        // sendSmsLiveData still holds the first send's value, so awaitChange waits for a new one.
        // Here type "2" goes with the password reset, while "1" went with registration.
        awaitChange(phone.sendSmsLiveData) { phone.sendSms("13900000001", "2") }
        val resetCode = stub("/stub/sms", "cellphone" to "13900000001").getString("code")
        phone.lostpasswd("13900000001", "secret2", resetCode, "")
        await(phone.lostpasswdLiveData)
        // loginLiveData still holds the earlier login, so only a value from this new login with
        // secret2 counts.
        val again = awaitChange(phone.loginLiveData) { phone.login("13900000001", "secret2") }
        assertTrue(again.token.isNotEmpty())
    }

    @Test
    fun wrongPasswordAndWrongCodeAreRefusedWithTheServersMessage() {
        connect()
        val phone = PhoneLoginViewModel(app)
        phone.login("13800000005", "wrong")
        assertEquals("账号或密码错误", await(phone.loginErrorLiveData))

        phone.sendSms("13900000002", "1")
        await(phone.sendSmsLiveData)
        // "000000x" is never issued by the stub, so registration fails with the server's
        // wrong-code message.
        phone.register("13900000002", "secret1", "000000x", "")
        assertEquals("验证码错误", await(phone.registerErrorLiveData))
    }
}
