/*
 * Runs one screen in three modes. show switches the mode and relabels the title and the submit
 * button, and the submit and get-code taps read the fields afresh and hand them to the view model
 * call for that mode. Results come back through the view model's LiveData: a login or register
 * success goes to signedIn, a reset returns to login mode, and an SMS send is confirmed by a
 * toast. Every error shows the server's text through one shared observer.
 */
package com.calrovel.live.external.splash

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Observer
import com.calrovel.live.R
import com.calrovel.live.application.App
import com.calrovel.live.external.tab.menu.TabMenuActivity
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.helper.UserInfoManager

/**
 * Phone sign-in: log in with a password, register with an SMS code, or reset the password with one.
 * A sign-in keeps the login and opens the main screen; the server's refusals show as toasts.
 */
class PhoneLoginActivity : BaseActivity<PhoneLoginViewModel>() {

    /**
     * Each mode carries its title string, which is used for both the screen title and the submit
     * button, and the type sent with an SMS request made in that mode.
     */
    private enum class Mode(val title: Int, val smsType: String) {
        LOGIN(R.string.start_login, ""), REGISTER(R.string.start_register, "1"), RESET(R.string.start_reset, "2")
    }

    private var mode = Mode.LOGIN
    /**
     * Read on every access, so each tap sends what the fields hold at that moment; phone and code
     * are trimmed, but the password keeps its spaces.
     */
    private val phone get() = findViewById<EditText>(R.id.et_phone).text.toString().trim()
    private val password get() = findViewById<EditText>(R.id.et_password).text.toString()
    private val code get() = findViewById<EditText>(R.id.et_code).text.toString().trim()

    override fun requestLayoutId(): Int = R.layout.activity_phone_login

    override fun initView(contentView: View?) {
        super.initView(contentView)
        findViewById<View>(R.id.tv_login).setOnClickListener { show(Mode.LOGIN) }
        findViewById<View>(R.id.tv_register).setOnClickListener { show(Mode.REGISTER) }
        findViewById<View>(R.id.tv_forget).setOnClickListener { show(Mode.RESET) }
        findViewById<View>(R.id.btn_get_code).setOnClickListener { viewModel.sendSms(phone, mode.smsType) }
        findViewById<View>(R.id.btn_submit).setOnClickListener {
            when (mode) {
                Mode.LOGIN -> viewModel.login(phone, password)
                Mode.REGISTER -> viewModel.register(phone, password, code, "")
                Mode.RESET -> viewModel.lostpasswd(phone, password, code, "")
            }
        }
        // Starts in LOGIN, so the code row is hidden and the title matches before any tap.
        show(Mode.LOGIN)
    }

    /** The code row shows only where an SMS code is asked for. */
    private fun show(mode: Mode) {
        this.mode = mode
        setTitle(mode.title)
        findViewById<Button>(R.id.btn_submit).setText(mode.title)
        findViewById<View>(R.id.ll_code).visibility = if (mode == Mode.LOGIN) View.GONE else View.VISIBLE
    }

    override fun observeLiveData() {
        val refused = Observer<String> { ToastUtils.show(this, it) }
        viewModel.loginLiveData.observe(this, Observer { signedIn(it) })
        viewModel.registerLiveData.observe(this, Observer { signedIn(it) })
        // A reset does not sign in. The user is sent back to login mode, whose fields still hold
        // the phone and the new password just typed.
        viewModel.lostpasswdLiveData.observe(this, Observer {
            ToastUtils.show(this, getString(R.string.start_password_reset))
            show(Mode.LOGIN)
        })
        viewModel.sendSmsLiveData.observe(this, Observer { ToastUtils.show(this, getString(R.string.mine_code_sent)) })
        viewModel.loginErrorLiveData.observe(this, refused)
        viewModel.registerErrorLiveData.observe(this, refused)
        viewModel.lostpasswdErrorLiveData.observe(this, refused)
        viewModel.sendSmsErrorLiveData.observe(this, refused)
    }

    /** Keeps the login as the splash does, then the main screen replaces the sign-in screens. */
    private fun signedIn(login: LoginModel) {
        UserInfoManager.updateLoginModel(login)
        App.isUnionHost = login.isIsagent()
        App.havesendgrab = login.getHavesendgrab()
        // Clearing the task removes this screen and anything under it, so Back from the main
        // screen cannot return to sign-in.
        startActivity(Intent(this, TabMenuActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
}
