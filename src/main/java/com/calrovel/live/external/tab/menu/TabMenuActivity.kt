/*
 * Hosts the main bottom-tab screen. It builds five tab fragments once and switches between them by
 * hiding all of them and showing one. The ViewModel's loads feed LiveData observers, which raise
 * dialogs or write global App flags. Startup runs through setViewData: it installs an HTTP cache,
 * sets up IM, click listeners and the push alias, adds the fragments, then starts the first loads.
 * The go-live button starts a chain of loads and observers: safety-number check, then identity
 * check, then a secret dialog, with onStartLive finally loading a room and opening the live
 * activity. IM group messages reach onReceiveMsg as Base64 JSON and can force logout dialogs or a
 * log upload for the current user.
 */
package com.calrovel.live.external.tab.menu

import android.content.Intent
import android.net.Uri
import android.net.http.HttpResponseCache
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer

import cn.jpush.android.api.JPushInterface

import com.kding.cos.KdingCosManager
import com.networkbench.agent.impl.NBSAppAgent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pince.ut.MainThreadHelper
import com.pince.ut.helper.ActivityManager
import com.calrovel.live.R
import com.calrovel.live.application.App
import com.calrovel.live.external.attendance.DailyAttendanceDialog
import com.calrovel.live.external.auth.IdentityAuthActivity
import com.calrovel.live.external.mine.MineFragment
import com.calrovel.live.external.safenum.NumVerifyFragmentDialog
import com.calrovel.live.external.safenum.SafeNumFragmentDialog
import com.calrovel.live.external.splash.SplashActivity
import com.calrovel.live.external.tab.HomeViewModel
import com.calrovel.live.external.tab.find.TabFindFragment
import com.calrovel.live.external.tab.follow.TabFollowFragment
import com.calrovel.live.external.tab.home.HomeFragment
import com.calrovel.live.external.tab.match.TabMatchFragment
import com.calrovel.live.fragment.SecretFragmentDialog
import com.calrovel.live.gift.GiftDialog
import com.calrovel.live.room.LiverLiveActivity
import com.calrovel.live.utils.PubUtils
import com.calrovel.live.utils.SharedPreferencesTool
import com.calrovel.live.utils.Utility
import com.calrovel.live.utils.roomSoundState
import com.calrovel.live.utils.string.security.Base64Utils
import com.calrovel.live.view.AuthDialog
import com.calrovel.live.view.CommDialog
import com.calrovel.live.view.LoadingDialog
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.AttendanceHistroyModel
import com.galmeto.base.bean.AvRoomModel
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.AuthInfoModel
import com.galmeto.base.bean.safenum.InputSafeNumModel
import com.galmeto.base.bean.safenum.NeedSafeNumModel
import com.galmeto.base.bean.user.AnchorNewStarModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.im.UserinfoProvider
import com.galmeto.im.call.TCChatRoomListener
import com.galmeto.imengine.ImEngine
import com.galmeto.imengine.SdkConfig
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMUserProfile

import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException

import org.json.JSONException

@NBSInstrumented
class TabMenuActivity : BaseActivity<HomeViewModel>(), View.OnClickListener, SecretFragmentDialog.SecretDialogListener, TCChatRoomListener, DailyAttendanceDialog.DailyAttendanceListener {

    /**
     * Tab fragments are created and added once in initFragments and then only shown or hidden.
     * They stay non-null after that, so switchTab normally takes its show branch.
     */
    private var mineFragment: Fragment? = null
    private var homeFragment: HomeFragment? = null
    private var followFragment: TabFollowFragment? = null
    private var findFragment: TabFindFragment? = null
    private var matchFragment: TabMatchFragment? = null
    /**
     * Assigned in initFragments. The dialogs and switchTab need setViewData to have run first,
     * because reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var fragmentManager: FragmentManager
    /**
     * Last newStar value from the anchor-new-star load in onResume. It stays 0 until that result
     * arrives and is passed to the secret dialog as the "anchorNewStar" argument.
     */
    private var anchorNewStar = 0

    lateinit var traceUnit: NBSTraceUnit
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that the base class's setup, including
        // setViewData, falls inside the traced span.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    /**
     * Puts every tab back to its idle look: unselected icons shown, selected icons gone, labels in
     * color_999999. Each onClick branch calls this first and then highlights only its own tab.
     */
    private fun resetTabIcons() {
        // Cleared here on every tab change; only the layout_people branch sets it back to true,
        // after this reset, so the order of those two calls matters.
        App.isShowme = false
        findViewById<ImageView>(R.id.tab_room_unselect).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.tab_room_select).visibility = View.GONE
        findViewById<ImageView>(R.id.tab_mine_unselect).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.tab_mine_select).visibility = View.GONE
        findViewById<ImageView>(R.id.tab_find_unselect).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.tab_find_select).visibility = View.GONE
        findViewById<ImageView>(R.id.tab_match_unselect).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.tab_match_select).visibility = View.GONE
        findViewById<ImageView>(R.id.tab_follow_unselect).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.tab_follow_select).visibility = View.GONE
        findViewById<TextView>(R.id.iv_tab_room).setTextColor(ContextCompat.getColor(this, R.color.color_999999))
        findViewById<TextView>(R.id.tv_tab_find).setTextColor(ContextCompat.getColor(this, R.color.color_999999))
        findViewById<TextView>(R.id.tv_tab_match).setTextColor(ContextCompat.getColor(this, R.color.color_999999))
        findViewById<TextView>(R.id.tv_tab_follow).setTextColor(ContextCompat.getColor(this, R.color.color_999999))
        findViewById<TextView>(R.id.iv_tab_me).setTextColor(ContextCompat.getColor(this, R.color.color_999999))
    }

    /**
     * Sets up the IM engine with a provider that reads the current user from UserInfoManager each
     * time it is asked, so later updates from the user-info observer are picked up without
     * re-initialising.
     */
    private fun initIM() {
        //初始化回调监听
        val sdkConfig = SdkConfig()
        val userinfoProvider: UserinfoProvider = object : UserinfoProvider {
            override fun getNickname(): String {
                // Throws if user info or its nickname is null when the IM engine asks. The same
                // precondition holds for avatar and level below.
                return UserInfoManager.getUserInfo()!!.nickname!!
            }

            override fun getUserId(): String {
                return UserInfoManager.getUserIdtoString()
            }

            override fun getAvatar(): String {
                return UserInfoManager.getUserInfo()!!.avatar!!
            }

            override fun getSig(): String {
                // Falls back to an empty signature when there is no login info, instead of
                // throwing like the other getters.
                return if (UserInfoManager.getLoginInfo() == null) "" else UserInfoManager.getLoginInfo()!!.sig
            }

            override fun getLevel(): Int {
                return UserInfoManager.getUserInfo()!!.level!!.toInt()
            }

        }
        // The engine must be initialised before the callback registration below. onDestroy undoes
        // the registration by passing false with the same timCallBack instance.
        ImEngine.getInstance().init(sdkConfig, userinfoProvider)
        //2.IM设置监听
        ImEngine.getInstance().registerTimCallBack(timCallBack, true)
    }

    /**
     * Shown by the auth-info observer when the identity check fails. Confirm opens
     * IdentityAuthActivity, and cancel only closes the dialog.
     */
    private fun showAuthDialog() {
        val authDialog = AuthDialog()
        authDialog.show(this, "", "开播前需要实名认证", false, R.color.color_ff7800,
                "去认证", "稍后", object : AuthDialog.Callback {
            override fun onConfirm() {
                val intent = Intent(this@TabMenuActivity, IdentityAuthActivity::class.java)
                startActivity(intent)
            }

            override fun onCancel() {

            }
        })
    }

    /**
     * Adds all five fragments in one transaction under fixed tags and hides every one except home,
     * so the screen opens on the home tab. Later tab switches only toggle visibility, which keeps
     * each fragment's state alive.
     */
    private fun initFragments() {
        fragmentManager = supportFragmentManager
        if (homeFragment == null) homeFragment = HomeFragment()
        if (mineFragment == null) mineFragment = MineFragment()
        if (followFragment == null) followFragment = TabFollowFragment()
        if (findFragment == null) findFragment = TabFindFragment()
        if (matchFragment == null) matchFragment = TabMatchFragment()
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.contentFrame, homeFragment!!, "ListFragment")
        fragmentTransaction.add(R.id.contentFrame, mineFragment!!, "peopleFragment")
        fragmentTransaction.hide(mineFragment!!)
        fragmentTransaction.add(R.id.contentFrame, followFragment!!, "tabFollowFragment")
        fragmentTransaction.hide(followFragment!!)
        fragmentTransaction.add(R.id.contentFrame, findFragment!!, "tabFindFragment")
        fragmentTransaction.hide(findFragment!!)
        fragmentTransaction.add(R.id.contentFrame, matchFragment!!, "tabMatchFragment")
        fragmentTransaction.hide(matchFragment!!)
        fragmentTransaction.show(homeFragment!!)
        // commit is asynchronous, so the fragments are attached when the FragmentManager next
        // executes pending transactions, not immediately.
        fragmentTransaction.commit()
    }


    private fun initViews() {
        // IM is initialised before any listener is attached, so a click can never reach code that
        // needs the engine before it exists.
        initIM()
        findViewById<LinearLayout>(R.id.layout_room).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_people).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_find).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_match).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_follow).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_live).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_live).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_rank).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layout_active).setOnClickListener(this)
        // Each tab layout, the live button and the extra entries all route to onClick, which
        // dispatches on the view id.
        roomSoundState.getInstance().init(App.getInstance())
        // Sets the push alias to the current user id string, so pushes can be addressed per user.
        JPushInterface.setAlias(this, UserInfoManager.getUserIdtoString(), null)
        //匿踪礼物配置
        GiftDialog.secretGiftImg = Uri.parse("android.resource://" + resources.getResourcePackageName(R.drawable.img_gift_mysterious) + "/"
                + resources.getResourceTypeName(R.drawable.img_gift_mysterious) + "/"
                + resources.getResourceEntryName(R.drawable.img_gift_mysterious)).toString()
    }

    override fun requestLayoutId(): Int {
        // The status bar is set up here, before the layout id is returned to the base class.
        PubUtils.setStatusBar(this, false)
        return R.layout.activity_tab_menu
    }

    /**
     * Runs the one-time setup. The order is HTTP cache, user-scoped settings, views and IM,
     * fragments, then data loads.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        // A non-null bundle means the activity is being recreated from saved state. Instead of
        // restoring, it restarts from SplashActivity in a cleared task and returns, skipping every
        // init below.
        if (savedInstanceState != null) {
            val intent = Intent(applicationContext, SplashActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            return
        }
        try {
            val responseCacheDir = File(App.FILEPATHHTTP, "http")
            // 1024 * 1024 * 128 = 134,217,728 bytes, a 128 MiB cache for HttpURLConnection
            // responses. If installing fails, the trace is printed and startup continues without a
            // cache.
            HttpResponseCache.install(responseCacheDir, (1024 * 1024 * 128).toLong())
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // The performance agent's user identifier is set to the same user id string that IM, push
        // and preferences use.
        NBSAppAgent.setUserIdentifier(UserInfoManager.getUserIdtoString())

        // Reads the per-user "timerCount" preference, keyed by the user id, into the global
        // App.roomalrWatchTime.
        App.roomalrWatchTime = SharedPreferencesTool.readUserValue(this@TabMenuActivity,
                UserInfoManager.getUserIdtoString(),
                "timerCount")
        initViews()
        initFragments()
        initData()
    }

    /**
     * Sign-in history and announcements are requested at once. The safety check and version check
     * are posted 50 ms later on the main thread. Their results arrive through the observers
     * registered in observeLiveData.
     */
    private fun initData() {
        viewModel.loadSignLog()
        viewModel.loadAnnounce()
        MainThreadHelper.postDelayed({
            viewModel.loadNeedSafeNum()
            viewModel.loadVersion()
        }, 50)
    }

    override fun observeLiveData() {
        // Update check: stores the download URL and the parsed remote code globally, then runs
        // UpDataRunnable on the UI thread. Integer.valueOf throws NumberFormatException if the
        // code is not numeric.
        viewModel.getVersion().observe(this, object : Observer<UpDataModel?> {
            override fun onChanged(t: UpDataModel?) {
                if (t != null) {
                    App.UpDataUrl = t.url
                    Integer.valueOf(Utility.getVersionCode(this@TabMenuActivity))
                    App.upCode = Integer.valueOf(t.code)
                    runOnUiThread(UpDataRunnable(t, this@TabMenuActivity))
                }
            }
        })
        // Announcements go to App.listAnnounce only when a non-null result arrives.
        viewModel.getAnnounce().observe(this, Observer { if (it != null) App.listAnnounce = it.data })
        // Daily sign-in: the dialog appears only when the last sign-in date differs from today's
        // local date. A count of 7 or more restarts at 0, so num 7 shows as day 0 and num 3 stays
        // 3.
        viewModel.getSignLog().observe(this, object : Observer<AttendanceHistroyModel?> {
            override fun onChanged(model: AttendanceHistroyModel?) {
                if (model != null) {
                    val date = model.date
                    var num = model.num
                    if (num >= 7) {
                        num = 0
                    }
                    // The current time is passed in seconds and formatted as yyyy-MM-dd, the same
                    // shape as model.date. If the record is dated today, no dialog is shown.
                    if (date != Utility.formatDate("yyyy-MM-dd", System.currentTimeMillis() / 1000)) {
                        val attenDialog = DailyAttendanceDialog.newInstance()
                        attenDialog.setListener(this@TabMenuActivity)
                        val coinList = model.coin_list
                        attenDialog.setData(num, coinList)
                        // Not cancelable, so the dialog stays up until it closes itself or calls
                        // back through DailyAttendanceListener.
                        attenDialog.setCancelable(false)
                        attenDialog.show(fragmentManager)
                    }
                }
            }

        })
        // Stores fresh user info in UserInfoManager; the IM provider from initIM reads from there.
        viewModel.getUserInfo().observe(this, object : Observer<UserInfoModel> {
            override fun onChanged(model: UserInfoModel) {
                UserInfoManager.setUserInfo(model)

            }

        })
        viewModel.getNobleState().observe(this, Observer { })
        viewModel.getAnchorNewStar().observe(this, object : Observer<AnchorNewStarModel> {
            override fun onChanged(t: AnchorNewStarModel?) {
                if (t != null) {
                    anchorNewStar = t.newStar
                }
            }

        })
        // Second step of the go-live chain. When authName equals the literal checked below, the
        // login info is marked authenticated and the secret dialog opens; otherwise the identity
        // prompt is shown.
        viewModel.getAuthInfo().observe(this, object : Observer<AuthInfoModel> {
            override fun onChanged(t: AuthInfoModel?) {
                if (t != null) {
                    // 判断二级认证
                    if ("已认证" == t.authName) {
                        val loginInfo = UserInfoManager.getLoginInfo()
                        // Throws if no login info is stored, so this path assumes a logged-in
                        // user.
                        loginInfo!!.isAuth = true
                        showSecretDialog()

                    } else {
                        showAuthDialog()
                    }
                }
            }
        })
        // Last step of the go-live chain: opens the live activity for the returned room id, then
        // closes the loading dialog that onStartLive opened.
        viewModel.getAvRoom().observe(this, object : Observer<AvRoomModel?> {
            override fun onChanged(model: AvRoomModel?) {
                if (model != null) {
                    LiverLiveActivity.start(this@TabMenuActivity, model.avRoomId)
                    LoadingDialog.dismiss()

                }
            }

        })
        // 需要安全控制
        viewModel.getNeedSafeNum().observe(this,
                object : Observer<CommonParseModel<NeedSafeNumModel>?> {
                    override fun onChanged(t: CommonParseModel<NeedSafeNumModel>?) {
                        if (t != null) {
                            // A required safety account opens SafeNumFragmentDialog; otherwise
                            // nothing happens. This runs once, from the delayed load in initData.
                            if (t.data.isNeed_safety_account) {
                                SafeNumFragmentDialog.newInstance().show(fragmentManager)
                            }
                        }
                    }
                }
        )
        // First step of the go-live chain, started by the live button. If verification is needed,
        // the number dialog opens and the chain stops there; otherwise it goes on to the identity
        // check.
        viewModel.getShowInputNum().observe(this,
                object : Observer<CommonParseModel<InputSafeNumModel>?> {
                    override fun onChanged(t: CommonParseModel<InputSafeNumModel>?) {
                        if (t != null) {
                            if (t.data.isNeedCheck) {
                                NumVerifyFragmentDialog.newInstance().show(fragmentManager)
                            } else {
                                viewModel.loadAuthInfo()
                            }
                        }
                    }
                }
        )
        //开关
        viewModel.getRechargeSwitch2().observe(this, androidx.lifecycle.Observer { p0 ->
            if (p0 != null) {
                App.isLureRecharge = p0.isSwitchde
            }
        })
        viewModel.getRecharge().observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                App.isRecharge = it.is_recharge
            }
        })
    }

    /**
     * Opens the secret dialog with this activity as listener and the latest anchorNewStar in its
     * arguments. Its fragment manager is handed over as well as passed to show.
     */
    private fun showSecretDialog() {
        val secretDialog = SecretFragmentDialog()
        if (!secretDialog.isAdded) {
            secretDialog.setListener(this)
            val bundle = Bundle()
            bundle.putInt("anchorNewStar", anchorNewStar)
            secretDialog.arguments = bundle
            secretDialog.setFragmentManager(fragmentManager)
            secretDialog.show(fragmentManager, "dialog")
        }
    }

    /**
     * show提示
     */
    private fun showLogoutDialog(message: String) {
        // Confirm-only notice, because the cancel text is empty. Confirm logs out of IM, clears
        // user state, opens SplashActivity and then finishes every tracked activity, so only the
        // splash remains.
        val dialog = CommDialog()
        dialog.show(this, "提示", message, true, R.color.color_ff9600, "确认", "",
                object : CommDialog.Callback {
                    override fun onConfirm() {
                        ImEngine.getInstance().logout(null)
                        UserInfoManager.onLogout()
                        val intent = Intent(this@TabMenuActivity, SplashActivity::class.java)
                        startActivity(intent)
                        finishAllActivities()
                    }

                    override fun onCancel() {

                    }
                })
    }

    /**
     * 账号冻结提示  退出
     */
    private fun showAccountBannedDialog(message: String) {
        // Same exit path as the password-change dialog, with a different title. Used when a
        // force-offline message targets the current user.
        val dialog = CommDialog()
        dialog.show(this, "封号提示", message, true, R.color.color_ff9600, "确认", "",
                object : CommDialog.Callback {
                    override fun onConfirm() {
                        ImEngine.getInstance().logout(null)
                        UserInfoManager.onLogout()
                        val intent = Intent(this@TabMenuActivity, SplashActivity::class.java)
                        startActivity(intent)
                        finishAllActivities()
                    }

                    override fun onCancel() {

                    }
                })
    }

    /**
     * Finishes every activity tracked by ActivityManager. It is called after startActivity, so the
     * new splash screen is not finished along with the others.
     */
    fun finishAllActivities() {
        ActivityManager.getInstance().finishAll()
    }

    /**
     * Handles a login-from-elsewhere notice. A null message gives the default dialog, whose
     * confirm logs back in to IM if the user is still logged in. A non-null message gives a dialog
     * where both buttons leave for the splash screen.
     */
    fun showWapLoginDialog(message: String?) {
        val dialog = CommDialog()
        if (message == null) {
            dialog.showDefault(this, null, R.color.color_ff9600, object : CommDialog.Callback {
                override fun onConfirm() {
                    if (UserInfoManager.hasLogin()) {
                        // Logs back in with the stored signature and throws if no login info is
                        // present, although hasLogin was checked just before.
                        ImEngine.getInstance().login(UserInfoManager.getUserIdtoString(), UserInfoManager.getLoginInfo()!!.sig, null)
                    } else {
                        ImEngine.getInstance().logout(null)
                        val intent = Intent(this@TabMenuActivity, SplashActivity::class.java)
                        startActivity(intent)
                        finishAllActivities()
                    }
                }

                override fun onCancel() {
                    ImEngine.getInstance().logout(null)
                    UserInfoManager.onLogout()
                    val intent = Intent(this@TabMenuActivity, SplashActivity::class.java)
                    startActivity(intent)
                    finishAllActivities()

                }
            })
        } else {
            dialog.show(this, null, message, true, R.color.color_ff9600, "确认", "取消", object : CommDialog.Callback {
                override fun onConfirm() {
                    ImEngine.getInstance().logout(null)

                    val intent = Intent(this@TabMenuActivity, SplashActivity::class.java)
                    startActivity(intent)
                    finishAllActivities()
                }

                override fun onCancel() {
                    ImEngine.getInstance().logout(null)
                    UserInfoManager.onLogout()
                    val intent = Intent(this@TabMenuActivity, SplashActivity::class.java)
                    startActivity(intent)
                    finishAllActivities()
                }
            })
        }
    }

    /**
     * 销毁回调
     */
    override fun onDestroy() {
        // IM teardown runs after super.onDestroy: listening stops, the engine exits, and the
        // callback registered in initIM is removed.
        super.onDestroy()
        //2.IM反注册设置监听
        ImEngine.getInstance().stopListening()
        //IM注销
        ImEngine.getInstance().exit()
        ImEngine.getInstance().registerTimCallBack(timCallBack, false)
    }

    /**
     * A single no-op callback object, so registering in initIM and unregistering in onDestroy both
     * pass the same instance. It is initialised with the object, before any lifecycle method runs.
     */
    private val timCallBack: TIMCallBack = object : TIMCallBack {
        override fun onError(code: Int, desc: String?) {}

        override fun onSuccess() {}
    }

    /**
     * Tab clicks reset every tab, switch the fragment and then highlight the clicked tab. The live
     * button starts the go-live chain.
     */
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v.getId()) {
            R.id.img_live -> {
                // The safety-number load runs only when Utility.isNotFastClick(200) allows it.
                if (Utility.isNotFastClick(200)) {
                    viewModel.loadShowInputNum()

                }
            }

            R.id.layout_active -> {
                resetTabIcons()
                switchTab(R.id.layout_active)
                findViewById<TextView>(R.id.iv_tab_active).setTextColor(ContextCompat.getColor(this, R.color.color_2B2B2B))
            }
            R.id.layout_room -> {
                resetTabIcons()
                switchTab(R.id.layout_room)
                findViewById<TextView>(R.id.iv_tab_room).setTextColor(ContextCompat.getColor(this, R.color.color_ff7366))
                findViewById<ImageView>(R.id.tab_room_unselect).visibility = View.GONE
                findViewById<ImageView>(R.id.tab_room_select).visibility = View.VISIBLE
            }

            R.id.layout_find -> {
                resetTabIcons()
                switchTab(R.id.layout_find)
                findViewById<TextView>(R.id.tv_tab_find).setTextColor(ContextCompat.getColor(this, R.color.color_ff7366))
                findViewById<ImageView>(R.id.tab_find_unselect).visibility = View.GONE
                findViewById<ImageView>(R.id.tab_find_select).visibility = View.VISIBLE
            }
            R.id.layout_match -> {
                resetTabIcons()
                switchTab(R.id.layout_match)
                findViewById<TextView>(R.id.tv_tab_match).setTextColor(ContextCompat.getColor(this, R.color.color_ff7366))
                findViewById<ImageView>(R.id.tab_match_unselect).visibility = View.GONE
                findViewById<ImageView>(R.id.tab_match_select).visibility = View.VISIBLE
            }
            R.id.layout_follow -> {
                resetTabIcons()
                switchTab(R.id.layout_follow)
                findViewById<TextView>(R.id.tv_tab_follow).setTextColor(ContextCompat.getColor(this, R.color.color_ff7366))
                findViewById<ImageView>(R.id.tab_follow_unselect).visibility = View.GONE
                findViewById<ImageView>(R.id.tab_follow_select).visibility = View.VISIBLE
            }
            R.id.layout_rank -> {
                resetTabIcons()
                switchTab(R.id.layout_rank)
                findViewById<TextView>(R.id.iv_tab_rank).setTextColor(ContextCompat.getColor(this, R.color.color_2B2B2B))
            }
            // App.isShowme is set to true after resetTabIcons has cleared it, marking the mine tab
            // as the one shown.
            R.id.layout_people -> {
                resetTabIcons()
                App.isShowme = true
                switchTab(R.id.layout_people)
                findViewById<TextView>(R.id.iv_tab_me).setTextColor(ContextCompat.getColor(this, R.color.color_ff7366))
                findViewById<ImageView>(R.id.tab_mine_unselect).visibility = View.GONE
                findViewById<ImageView>(R.id.tab_mine_select).visibility = View.VISIBLE
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Builds one transaction that hides every fragment and then shows the fragment for the given
     * tab id. An id with no case here leaves all of them hidden.
     */
    private fun switchTab(id: Int) {
        val transaction = fragmentManager.beginTransaction()
        // 先隐藏所有 Fragment
        hideAllFragments(transaction)
        // 显示目标 Fragment
        when (id) {
            R.id.layout_room -> {
                // This branch creates and adds a fragment without a tag. After initFragments the
                // field is non-null, so the show branch below is the usual path.
                if (homeFragment == null) {
                    homeFragment = HomeFragment()
                    transaction.add(R.id.contentFrame, homeFragment!!)
                } else {
                    // onResume is called directly on the fragment before it is shown, so its
                    // resume logic reruns on every switch back to this tab.
                    homeFragment!!.onResume()
                    transaction.show(homeFragment!!)
                }
            }
            R.id.layout_follow -> {
                if (followFragment == null) {
                    followFragment = TabFollowFragment()
                    transaction.add(R.id.contentFrame, followFragment!!)
                } else {
                    followFragment!!.onResume()
                    transaction.show(followFragment!!)
                }
            }
            R.id.layout_find -> {
                if (findFragment == null) {
                    findFragment = TabFindFragment()
                    transaction.add(R.id.contentFrame, findFragment!!)
                } else {
                    findFragment!!.onResume()
                    transaction.show(findFragment!!)
                }
            }
            R.id.layout_match -> {
                if (matchFragment == null) {
                    matchFragment = TabMatchFragment()
                    transaction.add(R.id.contentFrame, matchFragment!!)
                } else {
                    matchFragment!!.onResume()
                    transaction.show(matchFragment!!)
                }
            }
            R.id.layout_people -> {
                if (mineFragment == null) {
                    mineFragment = MineFragment()
                    transaction.add(R.id.contentFrame, mineFragment!!)
                } else {
                    mineFragment!!.onResume()
                    transaction.show(mineFragment!!)
                }
            }
        }
        transaction.commit()
    }

    /**
     * Hides only the fragments that exist, using safe calls, so it works on any mix of null and
     * non-null fields.
     */
    private fun hideAllFragments(transaction: FragmentTransaction) {
        homeFragment?.let { transaction.hide(it) }
        mineFragment?.let { transaction.hide(it) }
        followFragment?.let { transaction.hide(it) }
        findFragment?.let { transaction.hide(it) }
        matchFragment?.let { transaction.hide(it) }
    }
    /**
     * Back acts like the Home button: it launches the launcher in a new task and consumes the key,
     * so this activity stays alive instead of finishing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val home = Intent(Intent.ACTION_MAIN)
            home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            home.addCategory(Intent.CATEGORY_HOME)
            startActivity(home)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Every resume re-attaches the big-group chat-room listener, restarts IM listening and
     * refreshes user, noble, new-star and recharge data for the observers.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        //1.IM注册设置监听
        ImEngine.getInstance().addChatRoomListener(EnvironmentConfig.IMSDK_BIGGROUDID, this)
        ImEngine.getInstance().startListening()
        viewModel.loadUserInfo()
        viewModel.loadNobleState()
        viewModel.loadAnchorNewStar()
        viewModel.loadRechargeSwitch()
        viewModel.loadFirstRechargeState()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        // The customer-service module is initialised on every onStart with the configured app key
        // and group id.
        CustomerserviceManager.getInstance().init(this, EnvironmentConfig.ZC_APPKEY, EnvironmentConfig.ZC_GROUPID)
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Shows the loading dialog and requests a room. The av-room observer opens the live activity
     * and dismisses the dialog when the room arrives.
     */
    override fun onStartLive() {
        LoadingDialog.show(this)
        viewModel.loadAvRoom()
    }

    /**
     * Group messages are handled only when they carry no "|" and are valid Base64. The decoded
     * UTF-8 text is a JSON object whose "type" selects the action and whose "msgBody" is a second
     * JSON string parsed per case.
     */
    override fun onReceiveMsg(groupId: String, msg: String) {
        if (msg.contains("|") || !Base64Utils.isBase64(msg)) {
            return
        }
        val data = Base64Utils.decode(msg)
        var value: String? = null
        try {
            value = String(data, Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        try {
            val jsonTitle = NBSJSONObjectInstrumentation.init(value)
            val type = jsonTitle.optString("type")
            val msgbody = jsonTitle.optString("msgBody")
            // Every case acts only when the body's uid equals the current user id. optString
            // returns a default instead of throwing, so missing keys just fail that comparison.
            // Malformed JSON is caught below and only printed.
            when (type) {
                "normal_waplogin" -> {
                    val jsonbody = NBSJSONObjectInstrumentation.init(msgbody)
                    val uid = jsonbody.optString("uid")
                    val showmsg = jsonbody.optString("showMsg")
                    if (uid == UserInfoManager.getUserIdtoString()) {
                        showWapLoginDialog(showmsg)
                    }
                }
                "normal_UPLOG" -> {
                    //上传自定义日志
                    val jsonbody = NBSJSONObjectInstrumentation.init(msgbody)
                    val uid = jsonbody.optString("uid")
                    val type = jsonbody.optString("type")
                    if (uid == UserInfoManager.getUserIdtoString()) {
                        // Upload of the custom log through KdingCosManager under the current user
                        // id.
                        KdingCosManager.uploadLog(application, UserInfoManager.getUserIdtoString())
                    }
                }
                "normal_admin_change_psd" -> {
                    val jsonbody = NBSJSONObjectInstrumentation.init(msgbody)
                    val uid = jsonbody.optString("uid")
                    val desctxt = jsonbody.optString("desctxt")
                    if (uid == UserInfoManager.getUserIdtoString()) {
                        showLogoutDialog(desctxt)
                    }
                }
                "normal_forceOffline" -> {
                    val jsonbody = NBSJSONObjectInstrumentation.init(msgbody)
                    val userid = jsonbody.optString("uid")
                    val type = jsonbody.optString("type")
                    val content = jsonbody.optString("contents")
                    // Shows the banned dialog only when the body's type is "0" and the uid matches
                    // the current user.
                    if (userid == UserInfoManager.getUserIdtoString() && type == "0") {
                        showAccountBannedDialog(content)
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Forwards the filter to the home fragment, which must already exist; initFragments guarantees
     * that once setViewData has run.
     */
    override fun onFilterHotTab(num: String) {
        homeFragment!!.filterHotTab(num)
    }

    override fun onGroupEvent(type: Int, groupId: String?, timUserProfile: TIMUserProfile?, `is`: String?) {}

    override fun onCustomMsg(groupId: String?, jsonStr: String?) {}


}
