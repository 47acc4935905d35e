/*
 * Base for Robolectric tests that run the app's view models against a local Python backend process
 * that starts fresh for every test. startBackend launches the process and points base at the port
 * it reports, stopBackend ends it, and each test talks to it through connect, signIn and stub.
 * Network answers arrive on background threads, so until runs the main looper and polls, while
 * await and awaitChange build on it to wait for LiveData values.
 */
package com.calrovel.live

import android.os.Looper
import androidx.lifecycle.LiveData
import com.calrovel.live.external.splash.PhoneLoginViewModel
import com.calrovel.live.external.splash.SplashViewModel
import com.calrovel.live.utils.Utility
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
/** Starts the backend stand-in on a free loopback port for each test and points the app at it. */
abstract class BackendTest {
    lateinit var base: String
    private lateinit var server: Process
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        // Port 0 leaves the choice of port to the server; stderr is merged into stdout, so the
        // first line read is whatever the process prints first.
        server = ProcessBuilder("python3", File("stubs/backend/server.py").absolutePath, "--port", "0")
            .redirectErrorStream(true).start()
        // Blocks until the server prints a line; a process that exits without output gives null
        // and fails the test here.
        val line = server.inputStream.bufferedReader().readLine() ?: error("backend did not start")
        base = "http://127.0.0.1:" + line.substringAfter("listening on ").trim()
        EnvironmentConfig.init(app)
        UserInfoManager.init()
        // the fast-click guard's last click, kept across tests while each test's clock starts anew
        Utility::class.java.getDeclaredField("lastClick").run { isAccessible = true; setLong(null, 0) }
    }

    @After
    fun stopBackend() {
        server.destroy()
        // Waits up to 5 seconds for the process to end before the next test starts its own server.
        server.waitFor(5, TimeUnit.SECONDS)
    }

    /** What the splash does: loads the host configuration and applies it. */
    fun connect() {
        val splash = SplashViewModel(app)
        splash.loadMainDomain("$base/config/hostConfig")
        EnvironmentConfig.updateCahceConfig(await(splash.getHostLiveData()).data)
    }

    /** What the phone-login screen does: signs in and keeps the login. */
    fun signIn(account: String, password: String = "123456") {
        // Connects first, so the login request goes to the hosts from the test server's
        // configuration.
        connect()
        val phone = PhoneLoginViewModel(app)
        phone.login(account, password)
        UserInfoManager.updateLoginModel(await(phone.loginLiveData))
    }

    /** A test's own call to the stand-in (the SMS outbox, marking a recharge paid). */
    fun stub(path: String, vararg params: Pair<String, String>): JSONObject {
        val body = FormBody.Builder().apply { params.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url(base + path).post(body).build()
        // The response body must be JSON with a "data" object; a missing body or a missing field
        // throws, and use closes the response.
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()).getJSONObject("data") }
    }

    /**
     * Idles the main looper so that posted LiveData values and toasts are delivered, then sleeps
     * 10 ms to let network threads progress; after 30 seconds it fails and shows the last toast,
     * which usually carries the server's error.
     */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("nothing arrived within 30 s; the last toast: " + ShadowToast.getTextOfLatestToast())
    }

    /**
     * Returns as soon as the value is not null, so a LiveData that already holds an older answer
     * returns at once; awaitChange covers that case.
     */
    fun <T> await(live: LiveData<T>): T {
        until { live.value != null }
        return live.value!!
    }

    /** Waits for a value other than the one it held before the call. */
    fun <T> awaitChange(live: LiveData<T>, call: () -> Unit): T {
        val before = live.value
        call()
        // Compares by identity, so a new answer equal to the old one still counts as a change,
        // while the same object posted again does not.
        until { live.value.let { it != null && it !== before } }
        return live.value!!
    }
}
