/*
 * Runs the launch screen: it fetches the host config, gets privacy consent and runtime
 * permissions, then either logs a stored user back in or offers phone, Platform.Wechat and
 * Platform.QQ login, and ends by opening TabMenuActivity. Control starts in initView, which
 * requests the default host config. A good reply leads to the consent dialog; a bad one starts a
 * SpiderBuilder lookup whose host is fed back into the same request. Each later step is driven by
 * a view-model LiveData observer. The fields userName, iconUrl, gender and openId carry the
 * platform profile from fetchPlatformUserInfo into every thirdPartyLogin call.
 */
package com.calrovel.live.external.splash

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.lifecycle.Observer
import com.kding.spider.SpiderBuilder
import com.kding.spider.SpiderDoc
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pince.share.Platform
import com.pince.share.UAuthListener
import com.pince.share.ULoginBean
import com.pince.share.UShare
import com.pince.ut.AppCache
import com.pince.ut.SpUtil
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentTransparentActivtiy
import com.calrovel.live.application.App
import com.calrovel.live.application.AppConfig
import com.calrovel.live.external.tab.menu.TabMenuActivity
import com.calrovel.live.fragment.PermissionDialog
import com.calrovel.live.model.WebTransportModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.PubUtils
import com.calrovel.live.utils.SharedPreferencesTool
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.utils.Utility
import com.calrovel.live.view.CountDownView
import com.calrovel.live.view.LoadingDialog
import com.calrovel.live.web.WebActivity
import com.galmeto.base.BaseActivity
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.LoginSelectModel
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.launch.BootModel
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.bean.user.SplashModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

/**
 * Acts as the callback target for the host lookup, the consent dialog and both login dialogs, so
 * results from each of them come back to this one instance and share its fields.
 */
@NBSInstrumented
/**
 * 闪屏
 */
class SplashActivity : BaseActivity<SplashViewModel>(), SpiderBuilder.SpiderCallback, View.OnClickListener, View.OnLongClickListener, LoginTypeDialog.UserTypeListener, LoginSafeNumDialog.SafeNunResultListener, PermissionDialog.PermissionListener {

    /**
     * Profile values from the last platform user-info call. thirdPartyLogin callers unwrap them
     * with !!, so they must be filled before any of those calls runs.
     */
    private var userName: String? = null
    private var iconUrl: String? = null
    private var gender: String? = null
    /**
     * For Platform.Wechat this holds the unionid; for Platform.QQ it holds the uid with its first
     * 4 characters cut off. It stays empty until fetchPlatformUserInfo sets it.
     */
    private var openId: String = ""

    //流程中的状态
    //正在登录中
    private var loginInProgress = false

    private var loginFlag = false
    /**
     * Boot image settings saved from the auto-login reply. Only the splash observer sets it, so
     * after a manual login with no earlier auto-login it is null and the login observer goes
     * straight to the main screen.
     */
    private var bootModel: BootModel? = null

    override fun isToolBarEnable(): Boolean {
        return false
    }

    private var loginTypeDialog: LoginTypeDialog? = null

    private var safeNumDialog: LoginSafeNumDialog? = null

    /**
     * Created on first need and shared by the consent flow and all three login buttons. Each use
     * calls setListener before showing it, which replaces the listener left by the previous use.
     */
    private var permissionDialog: PermissionDialog? = null

    /**
     * Called by LoginTypeDialog when the user picks a new account. It logs in with the Wechat
     * profile, so fetchPlatformUserInfo must already have filled the fields.
     */
    override fun onNewAccount() {
        viewModel.thirdPartyLogin("weixin", userName!!, iconUrl!!, gender!!, openId)
    }

    /**
     * Called once the safe-number dialog confirms the binding; it continues with the same login
     * call as a new account.
     */
    override fun onSafeNumSuccess() {
        viewModel.thirdPartyLogin("weixin", userName!!, iconUrl!!, gender!!, openId)
    }

    /**
     * Cancelling either login dialog only hides the spinner, and the user stays on this screen to
     * pick a login button again.
     */
    override fun onSafeNumCancel() {
        LoadingDialog.dismiss()
    }

    /**
     * Consent refused: the share SDK is still initialised, the permission check is skipped, and
     * the flow moves on to the stored-user check.
     */
    override fun onDisagree() {

        initShareSdk()

        triggerHideWelcome()
    }

    /**
     * The dialog gets openId only when it is first created, and later calls reuse that instance.
     * isAdded stops it from being shown twice.
     */
    override fun onBindAccount() {

        if (safeNumDialog == null) {
            safeNumDialog = LoginSafeNumDialog.newInstance(openId)
        }

        if (!safeNumDialog!!.isAdded) {
            safeNumDialog!!.setListener(this)
            safeNumDialog!!.show(supportFragmentManager)
        }

    }

    override fun onUserTypeCancel() {
        LoadingDialog.dismiss()
    }

    /**
     * Consent given: after the share SDK is initialised, permissions are checked, and both
     * branches of requestPermissions end in triggerHideWelcome.
     */
    override fun onAgree() {

        initShareSdk()

        requestPermissions()
    }

    /**
     * The lookup returned a host, which goes back through applyHostUrl to add the suffix if needed
     * and request the host config again.
     */
    override fun onSuccess(url: String?, spiderDoc: SpiderDoc?) {

        if (url != null) {
            applyHostUrl(url)
        }

    }

    var traceUnit : NBSTraceUnit? = null
    /**
     * A failed lookup skips the host config and moves on to consent without updating AppConfig.
     */
    override fun onFailure(e: Exception?) {

        showPermissionDialog()
    }

    /**
     * Wires each view-model result to the next step of the launch flow. Together the host, splash,
     * login-type and third-party-login streams form the chain that initView starts.
     */
    override fun observeLiveData() {

        viewModel.getHostLiveData().observe(this, Observer {

            // Only code 200 counts as success. Its data updates both AppConfig and the cached
            // environment config before consent is asked, so later requests use the new host; any
            // other code falls back to the spider lookup.
            if (it.code == 200) {

                AppConfig.update(it.data)

                EnvironmentConfig.updateCahceConfig(it.data)

                showPermissionDialog()

            } else {
                triggerHostConfig()
            }

        })

        // Request errors take the same spider fallback as a reply that is not 200.
        viewModel.getHostErrorLiveData().observe(this, Observer<CommonParseModel<Any>> {

            triggerHostConfig()

        })

        viewModel.getSplashLiveData().observe(this, Observer<SplashModel> {

            // Copies the auto-login credentials into a new LoginModel, stores it, then copies the
            // agent and grab flags into App's statics. it!! throws if the observer receives null.
            val loginModel = LoginModel()
            loginModel.setSig(it!!.getAutoLogin().getSig())
            loginModel.setToken(it.getAutoLogin().getToken())
            loginModel.setIsmanager(it.getAutoLogin().isIsmanager())
            loginModel.setIsagent(it.getAutoLogin().isIsagent())
            loginModel.setUtype(it.getAutoLogin().getUtype())
            loginModel.setHavesendgrab(it.getAutoLogin().getHavesendgrab())
            UserInfoManager.updateLoginModel(loginModel)
            App.isUnionHost = it.getAutoLogin().isIsagent()
            App.havesendgrab = it.getAutoLogin().getHavesendgrab()
            bootModel = it.bootimg

            // An empty boot image URL skips the image screen; for example, an empty getImg() goes
            // straight to TabMenuActivity.
            if (!TextUtils.isEmpty(it.bootimg.getImg())) {
                showBootImage(it.bootimg.getImg())
            } else {
                triggerEnterMain()
            }
        })

        // A failed auto-login shows the message and then hides the welcome image, as happens when
        // no user is stored.
        viewModel.getSplashErrorData().observe(this, Observer<String> {
            it?.let {
                ToastUtils.show(this@SplashActivity, it)
                hideWelcome()
            } ?: run {
                ToastUtils.show(this@SplashActivity, it)
                hideWelcome()
            }
        })

        viewModel.getThirdPartyLoginLiveData().observe(this, Observer<LoginModel> {
            // Stores the logged-in user, then shows the boot image saved from auto-login if there
            // is one, otherwise enters the main screen. The loading dialog is dismissed in both
            // cases.
            App.havesendgrab = it.isHavesendgrab()
            UserInfoManager.updateLoginModel(it!!)

            if (!TextUtils.isEmpty(bootModel?.getImg())) {
                bootModel?.getImg()?.let {
                    showBootImage(bootModel?.getImg())
                }
            } else {
                triggerEnterMain()
            }

            LoadingDialog.dismiss()

        })

        // On failure the welcome image is hidden and the spinner started by the button press is
        // removed, so another login can be tried.
        viewModel.getThirdPartyLoginErrorLiveData().observe(this, Observer<String> {
            it?.let {
                ToastUtils.show(this@SplashActivity, it)
                hideWelcome()
                LoadingDialog.dismiss()
            } ?: run {
                ToastUtils.show(this@SplashActivity, it)
                hideWelcome()
                LoadingDialog.dismiss()
            }
        })

        // Stores the download URL and the server version code in App. Integer.valueOf throws
        // NumberFormatException if getCode() is not a number.
        viewModel.getVersionLiveData().observe(this, Observer<UpDataModel> {
            it?.let {
                App.UpDataUrl = it.getUrl()
                val version = Utility.getVersionCode(this@SplashActivity)
                val newVersion = Integer.valueOf(it.getCode())
                App.upCode = newVersion

                runOnUiThread {
                }
            }
        })

        // Runs after the Wechat user info arrives. The value "1" from getNeedTip() opens
        // LoginTypeDialog, any other value logs in at once, and a null model does nothing.
        viewModel.getShowLoginTypeLiveData().observe(this, Observer<LoginSelectModel> {

            if (it != null) {
                if ("1" == it.getNeedTip()) {
                    showLoginTypeDialog()
                } else {
                    viewModel.thirdPartyLogin("weixin",
                            userName!!, iconUrl!!, gender!!, openId)
                }
            }

        })
    }

    /**
     * Reuses one dialog instance, and isAdded stops a second show while it is still attached.
     */
    fun showLoginTypeDialog() {

        if (loginTypeDialog == null) {
            loginTypeDialog = LoginTypeDialog.newInstance()
        }

        if (!loginTypeDialog!!.isAdded) {
            loginTypeDialog!!.setDataResultListener(this)
            loginTypeDialog!!.show(supportFragmentManager)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every activity result goes to UShare as well as to the base class.
        UShare.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDialogDismiss() {

    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_start
    }

    /**
     * Binds click handlers for the three login buttons, the two agreement links and the skip text,
     * then starts the launch chain. The welcome image gets its click handler only later, in
     * showBootImage.
     */
    override fun initView(contentView: View?) {
        super.initView(contentView)

        PubUtils.initWindow(this)

        findViewById<ImageView>(R.id.welcome).setBackgroundResource(R.drawable.login_in)
        findViewById<View>(R.id.ll_btn_phone).setOnClickListener(this)
        findViewById<View>(R.id.btnQQ).setOnClickListener(this)
        findViewById<View>(R.id.ll_btn_wechat).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_user_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_user_private).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_skip_imgs).setOnClickListener(this)

        // Html.fromHtml colours only the bracketed title; onClick opens the matching fragment when
        // it is tapped.
        findViewById<TextView>(R.id.btn_user_agreement).text = Html.fromHtml("登录即同意 <font color=\'#666666\'>《用户协议》</font>")
        findViewById<TextView>(R.id.btn_user_private).text = Html.fromHtml("和<font color=\'#666666\'>《隐私声明》</font>")

        applyHostUrl("")
    }

    /**
     * Builds the host-config URL. An empty url means the built-in EnvironmentConfig.HOST_CONFIG;
     * otherwise HOST_URL_M is appended unless the url already ends with "master", in which case it
     * is used as is.
     */
    private fun applyHostUrl(url: String) {

        var hostUrl = url
        if (!TextUtils.isEmpty(hostUrl)) {
            if (!hostUrl.endsWith("master")) {
                hostUrl += EnvironmentConfig.HOST_URL_M
            }
        } else {
            hostUrl = EnvironmentConfig.HOST_CONFIG
        }

        viewModel.loadMainDomain(hostUrl)
    }

    /**
     * Checks all four permissions, and a single denied one is enough to request the whole array.
     * The grant results are never inspected, because onRequestPermissionsResult moves on in every
     * case.
     */
    @SuppressLint("WrongConstant")
    fun requestPermissions() {
        var isAllGranted = true
        for (per in requiredPermissions) {
            if (PermissionChecker.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false
            }
        }
        if (isAllGranted) {
            //已经全部授权
            triggerHideWelcome()
        } else {
            //申请授权
            ActivityCompat.requestPermissions(this, requiredPermissions, permissionRequestCode)
        }
    }

    /**
     * Fallback host lookup: SpiderBuilder fetches PY_GET_HOST with a 3000 ms timeout and reports
     * to onSuccess or onFailure on this activity.
     */
    private fun triggerHostConfig() {

        SpiderBuilder()
                .setTimeout(3 * 1000)
                .setCallback(this)
                .setKey(getSpiderKey())
                .setUrl(EnvironmentConfig.PY_GET_HOST)
                .start()
    }

    /**
     * Derives the key from the package name by dropping the first 4 characters and then every dot;
     * for example, "com.example.app" becomes "example.app" and then "exampleapp". A package name
     * shorter than 4 characters makes substring throw.
     */
    fun getSpiderKey(): String? {

        var key: String? = AppCache.getContext().getPackageName()

        //包名去掉前4位后再去掉所有的点
        key = key!!.substring(4)

        key = key.replace(".", "")

        Log.d("getSpiderKey--> ", key)

        return key
    }

    /**
     * The stored consent flag picks the path. false shows PermissionDialog with this activity as
     * listener, so onAgree and onDisagree above run; true goes straight to the permission check
     * and skips initShareSdk.
     */
    fun showPermissionDialog() {

        val isAgreed = SharedPreferencesTool.getBoolean(this, "cleannet", "cleannetread", false)

        if (!isAgreed) {
            if (permissionDialog == null) {
                permissionDialog = PermissionDialog.newInstance()
            }

            if (!permissionDialog!!.isAdded) {

                permissionDialog!!.setListener(this)

                permissionDialog?.show(supportFragmentManager, "dialog")
            }
        } else {
            requestPermissions()
        }
    }

    /**
     * Runs for any request code and whatever was granted, so the flow continues even after a
     * denial; super is called afterwards.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        triggerHideWelcome()
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * A stored user id means an earlier login, so the server is asked to refresh the session and
     * send a boot image, and the reply arrives through the splash LiveData. With no id, the
     * welcome image is hidden instead.
     */
    private fun triggerHideWelcome() {

        if (TextUtils.isEmpty(UserInfoManager.getUserIdtoString())) {

            hideWelcome()

            //如果上次登录用户存在，则表示已经登录成功
        } else {
            //启动应用，刷新token
            viewModel.autoLoginWithBootImg(UserInfoManager.getUserIdtoString())
        }
    }

    /**
     * Hides the welcome image and starts a version check that the version observer handles; this
     * is the path taken whenever no automatic login happens.
     */
    private fun hideWelcome() {
        findViewById<ImageView>(R.id.welcome).visibility = View.GONE
        viewModel.checkVersion()
    }

    /**
     * If any one of these is missing, all four are requested together.
     */
    private val requiredPermissions = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not check it.
     */
    private val permissionRequestCode = 1

    /**
     * Reads the id but does nothing with it. Returning false leaves the long click unconsumed.
     */
    override fun onLongClick(view: View?): Boolean {
        NBSActionInstrumentation.onLongClickEventEnter(view, this)
        view?.id
        NBSActionInstrumentation.onLongClickEventExit()
        return false
    }

    /**
     * Every click is wrapped in the tracing enter and exit calls; only the ids below do anything,
     * and others fall through.
     */
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v.id) {

            R.id.welcome -> {
                // Boot image tap: opens href in WebActivity, with an empty title when none is
                // given. The countdown is stopped first so its finish does not also open the main
                // screen, and nothing happens when href is null or empty.
                bootModel?.href?.let {
                    val bean = WebTransportModel()
                    bean.url = bootModel?.href
                    if (bootModel?.getTitle() != null) {
                        bean.title = bootModel?.getTitle()
                    } else {
                        bean.title = ""
                    }
                    if (bean.url.isNotEmpty()) {
                        findViewById<CountDownView>(R.id.cdv_time).stop()
                        WebActivity.start(this, bean)
                    }
                }
            }
            // Skip hides the countdown and itself, then enters the main screen; triggerEnterMain
            // also stops the countdown.
            R.id.iv_skip_imgs -> {
                findViewById<CountDownView>(R.id.cdv_time).visibility = View.GONE
                findViewById<TextView>(R.id.iv_skip_imgs).visibility = View.GONE
                triggerEnterMain()
            }

            // Both links open the same transparent host activity, and the FRAGMENTNAME extra
            // chooses which fragment it shows.
            R.id.btn_user_agreement, R.id.btn_user_private -> {
                val intent = Intent(this, FragmentTransparentActivtiy::class.java)
                if (v.id == R.id.btn_user_agreement) {
                    intent.putExtra("FRAGMENTNAME", "UserAgreementFragment")
                } else {
                    intent.putExtra("FRAGMENTNAME", "UserPrivateFragment")
                }
                startActivity(intent)
            }
            R.id.ll_btn_phone -> {

                // isAgreementChecked also saves the checkbox state. When the box is unticked, the
                // shared consent dialog opens with a listener that ticks it, saves it and opens
                // phone login, so agreeing in the dialog counts the same as ticking the box.
                if (isAgreementChecked()) {
                    // intent is the activity's own intent property, so this assignment also
                    // replaces it through setIntent.
                    intent = Intent(activityContext, PhoneLoginActivity::class.java)
                    startActivity(intent)
                } else {
                    //未同意
                    if (permissionDialog == null) {
                        permissionDialog = PermissionDialog.newInstance()
                    }

                    if (!permissionDialog!!.isAdded) {

                        // This overwrites the listener on the shared dialog; showPermissionDialog
                        // sets this activity back as listener before its own show.
                        permissionDialog!!.setListener(object : PermissionDialog.PermissionListener {
                            override fun onAgree() {

                                findViewById<CheckBox>(R.id.cbState).isChecked = true
                                SharedPreferencesTool.put(activityContext, "cleannet", "cleannetread",
                                        findViewById<CheckBox>(R.id.cbState).isChecked)
                                intent = Intent(activityContext, PhoneLoginActivity::class.java)
                                startActivity(intent)
                            }

                            override fun onDisagree() {
                                findViewById<CheckBox>(R.id.cbState).isChecked = false
                                // Disagreeing unticks the box and closes the dialog without saving
                                // anything.
                                permissionDialog!!.dismiss()
                            }
                        })

                        permissionDialog?.show(supportFragmentManager, "dialog")
                    }

                }

            }
            R.id.ll_btn_wechat -> {

                if (isAgreementChecked()) {
                    // loginInProgress is never reset here, so a boot image shown after login keeps
                    // the countdown and skip views hidden while the countdown still runs.
                    loginInProgress = true
                    LoadingDialog.show(this@SplashActivity)
                    loginWithPlatform(Platform.Wechat)
                } else {

                    if (permissionDialog == null) {
                        permissionDialog = PermissionDialog.newInstance()
                    }

                    if (!permissionDialog!!.isAdded) {

                        // Same consent fallback as phone login, except that agreeing starts the
                        // Wechat login with the spinner.
                        permissionDialog!!.setListener(object : PermissionDialog.PermissionListener {
                            override fun onAgree() {

                                findViewById<CheckBox>(R.id.cbState).isChecked = true

                                loginInProgress = true

                                SharedPreferencesTool.put(activityContext, "cleannet", "cleannetread",
                                        findViewById<CheckBox>(R.id.cbState).isChecked)
                                LoadingDialog.show(this@SplashActivity)
                                loginWithPlatform(Platform.Wechat)
                            }

                            override fun onDisagree() {

                                findViewById<CheckBox>(R.id.cbState).isChecked = false

                                permissionDialog!!.dismiss()
                            }
                        })

                        permissionDialog?.show(supportFragmentManager, "dialog")
                    }
                }

            }
            // Same pattern as Wechat, but QQ skips the login-type step and calls thirdPartyLogin
            // as soon as user info arrives.
            R.id.btnQQ -> {
                if (isAgreementChecked()) {
                    loginInProgress = true
                    LoadingDialog.show(this@SplashActivity)
                    loginWithPlatform(Platform.QQ)
                } else {

                    if (permissionDialog == null) {
                        permissionDialog = PermissionDialog.newInstance()
                    }

                    if (!permissionDialog!!.isAdded) {

                        permissionDialog!!.setListener(object : PermissionDialog.PermissionListener {
                            override fun onAgree() {

                                findViewById<CheckBox>(R.id.cbState).isChecked = true
                                SharedPreferencesTool.put(activityContext, "cleannet", "cleannetread",
                                        findViewById<CheckBox>(R.id.cbState).isChecked)

                                loginInProgress = true

                                LoadingDialog.show(this@SplashActivity)

                                loginWithPlatform(Platform.QQ)
                            }

                            override fun onDisagree() {

                                findViewById<CheckBox>(R.id.cbState).isChecked = false

                                permissionDialog!!.dismiss()
                            }
                        })

                        permissionDialog?.show(supportFragmentManager, "dialog")
                    }
                }

            }
            else -> {

            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Every call writes the checkbox state to the same preference that showPermissionDialog and
     * onResume read, so unticking the box and then tapping a login button clears the stored
     * consent.
     */
    private fun isAgreementChecked(): Boolean {
        SharedPreferencesTool.put(this, "cleannet", "cleannetread", findViewById<CheckBox>(R.id.cbState).isChecked)
        return findViewById<CheckBox>(R.id.cbState).isChecked
    }

    /**
     * 更新隐私协议勾选状态
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SplashActivity::class.java.name);
        super.onResume()

        // Restores the box from the preference each time the activity comes back, for example from
        // the agreement page or from phone login.
        findViewById<CheckBox>(R.id.cbState).isChecked = SharedPreferencesTool.getBoolean(this, "cleannet", "cleannetread", false)
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private fun showBootImage(uri: String?) {

        // Loads the boot image into the welcome view with login_in as placeholder. A failed load
        // goes straight to the main screen.
        GlideHelper.loadImage(findViewById<ImageView>(R.id.welcome), uri, R.drawable.login_in, object : GlideHelper.onRequestImageViewTarget() {
            override fun onLoadFailed() {
                triggerEnterMain()
            }

            override fun onResourceReady(resource: Drawable) {
                // Only a loaded image makes the welcome view tappable, which is what lets onClick
                // open its href.
                findViewById<ImageView>(R.id.welcome).setOnClickListener(this@SplashActivity)

                if (!loginInProgress) {
                    findViewById<CountDownView>(R.id.cdv_time).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.iv_skip_imgs).visibility = View.VISIBLE
                }
                // The finish listener is attached right after start. Countdown expiry, skip and a
                // tap on the image (through stop) are the three ways out.
                findViewById<CountDownView>(R.id.cdv_time).start()

                findViewById<CountDownView>(R.id.cdv_time).setAddCountDownListener(object : CountDownView.OnCountDownFinishListener {
                    override fun onFinish() {
                        findViewById<CountDownView>(R.id.cdv_time).visibility = View.GONE
                        findViewById<TextView>(R.id.iv_skip_imgs).visibility = View.GONE
                        triggerEnterMain()
                    }
                })
            }
        })

    }

    /**
     * Created lazily and maps view ids to views; getCachedView fills it on first lookup and
     * clearViewCache empties it.
     */
    private var viewCache: HashMap<Int, View>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun getCachedView(id: Int): View? {

        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]

        // A missing entry triggers findViewById. A null result is stored too, so such ids are
        // looked up again on every call.
        if (view == null) {
            view = findViewById(id)

            viewCache!![id] = view
        }

        return view
    }


    /**
     * Last step of every successful path: stops any running countdown, opens TabMenuActivity and
     * finishes this activity, so it drops out of the back stack.
     */
    private fun triggerEnterMain() {

        findViewById<CountDownView>(R.id.cdv_time)?.stop()

        intent = Intent(this, TabMenuActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Sets the analytics scenario type; the layout is built in initView.
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL)
    }

    fun initShareSdk() {

        // The persisted PermissionInfoConfirm flag is set before UShare.init runs. Once it is
        // true, every later call, on later launches too, skips UShare.init here.
        if (!SpUtil.getInstance("PermissionState").getBoolean("PermissionInfoConfirm", false)) {
            SpUtil.getInstance("PermissionState").putBoolean("PermissionInfoConfirm", true)
            UShare.init(App.getInstance(), BaseApplication.newShareConfig()
                    .setChannel(BaseApplication.chanic))
        }

    }

    private fun loginWithPlatform(platform: Platform) {
        // Logs out of the platform before authorising and ignores the logout result. A completed
        // authorisation with a bean moves on to user info, and an error only hides the spinner.
        UShare.logout(activityContext, platform, object : UAuthListener {
            override fun onComplete(bean: ULoginBean?) {
            }

            override fun onError(errorCode: Int, msg: String?) {
            }
        })
        UShare.authorize(activityContext, platform, object : UAuthListener {
            override fun onComplete(bean: ULoginBean?) {
                if (bean != null) {
                    fetchPlatformUserInfo(platform)
                }
            }

            override fun onError(errorCode: Int, msg: String?) {
                LoadingDialog.dismiss()
            }
        })
    }

    private fun fetchPlatformUserInfo(platform: Platform) {
        // Fills the profile fields and branches by platform. Wechat uses unionid as openId and
        // asks the server for the login type first; QQ uses uid and logs in directly.
        UShare.getUserInfo(activityContext, platform, object : UAuthListener {
            override fun onComplete(bean: ULoginBean?) {
                if (bean != null) {
                    when (platform) {
                        Platform.Wechat -> {
                            openId = bean.unionid
                            userName = bean.name
                            iconUrl = bean.iconUrl
                            gender = bean.gender
                            viewModel.loadLoginType(bean.unionid)
                        }
                        Platform.QQ -> {
                            openId = bean.uid
                            userName = bean.name
                            iconUrl = bean.iconUrl
                            gender = bean.gender
                            //QQ 的 uid 去掉前4位
                            if (openId.length >= 4) {
                                // For example, uid "ABCDEFGH" becomes "EFGH"; a uid shorter than 4
                                // characters is kept whole.
                                openId = openId.substring(4)
                            }
                            // !! on the three profile values throws if the platform left any of
                            // them null.
                            viewModel.thirdPartyLogin("qq", userName!!, iconUrl!!, gender!!, openId)
                        }
                        else -> {
                        }
                    }
                }
            }

            override fun onError(errorCode: Int, msg: String?) {
                LoadingDialog.dismiss()
            }
        })
    }

    /**
     * The lifecycle overrides wrap their super calls in tracing begin and end hooks and otherwise
     * keep the default behaviour.
     */
    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SplashActivity::class.java.name);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SplashActivity::class.java.name);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(SplashActivity::class.java.name);
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns();
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SplashActivity::class.java.name);
        super.onStop()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Records the key press for tracing and keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, SplashActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }


}
