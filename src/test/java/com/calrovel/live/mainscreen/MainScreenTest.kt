/*
 * Drives TabMenuActivity under Robolectric through its tabs, its start-up prompts and room entry
 * from the home list past password and blacklist checks. It also covers the follow, find and match
 * tabs, going live, and commands that arrive on the IM big group. A test clicks a view and then
 * waits with until for a fragment, row, dialog, toast or started intent, because the backend
 * answers asynchronously. Started activities are only recorded unless a test builds one from the
 * recorded intent. After each test the activities in opened are destroyed and App.cryptCode is
 * reset.
 */
package com.calrovel.live.mainscreen

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.BackendTest
import com.calrovel.live.R
import com.calrovel.live.application.App
import com.calrovel.live.fragment.PasswordFragmentDialog
import com.calrovel.live.model.WebTransportModel
import com.calrovel.live.web.WebActivity
import com.pince.lifcycleliveav.pushPlayer.LifcycleTXLivePusher
import com.calrovel.live.external.attendance.DailyAttendanceDialog
import com.calrovel.live.external.auth.IdentityAuthActivity
import com.calrovel.live.external.firstrecharge.NewFirstRechargeDialog
import com.calrovel.live.external.mine.MineFragment
import com.calrovel.live.external.password.DeblockingFragmentDialog
import com.calrovel.live.external.safenum.SafeNumFragmentDialog
import com.calrovel.live.external.splash.SplashActivity
import com.calrovel.live.external.tab.HomeViewModel
import com.calrovel.live.external.tab.TabViewModel
import com.calrovel.live.external.tab.find.TabFindFragment
import com.calrovel.live.external.tab.follow.TabFollowAdapter
import com.calrovel.live.external.tab.follow.TabFollowFragment
import com.calrovel.live.external.tab.home.HomeFragment
import com.calrovel.live.external.tab.hot.TabHotFragment
import com.calrovel.live.external.tab.match.TabMatchFragment
import com.calrovel.live.external.tab.menu.TabMenuActivity
import com.calrovel.live.fragment.SecretFragmentDialog
import com.calrovel.live.room.LiverLiveActivity
import com.calrovel.live.room.ViewerLiveActivity
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.im.call.JoinGroupListener
import com.galmeto.imengine.ImEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The main screen as the app opens it after sign-in, against the backend stand-in. */
class MainScreenTest : BackendTest() {

    /** The main screens a test opened; those still open are closed after it, so none answers into a later test. */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    @After
    fun closeOpened() {
        // Only controllers whose activity is still alive go through pause, stop and destroy, in
        // that lifecycle order.
        opened.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        // Resets the app-wide cryptCode so that a value set in one test does not carry into the
        // next.
        App.cryptCode = 0
    }

    private fun open(phone: String): TabMenuActivity {
        signIn(phone)
        // The controller is recorded in opened so that closeOpened destroys it after the test.
        return Robolectric.buildActivity(TabMenuActivity::class.java).setup().also { opened += it }.get()
    }

    private fun TabMenuActivity.tab(id: Int): Fragment {
        // Drains the main looper after the click so the fragment transaction commits. The page
        // shown in contentFrame is then the one fragment there that is not hidden, and single
        // fails if there are none or several.
        requireViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.fragments.single { it.id == R.id.contentFrame && !it.isHidden }
    }

    private inline fun <reified T : Fragment> FragmentManager.shown(): T {
        // A view means the fragment has been created and shown; reified T lets the is check test
        // the type at run time.
        until { fragments.any { it is T && it.view != null } }
        return fragments.first { it is T } as T
    }

    private fun TabMenuActivity.started(): Intent {
        // Robolectric records started intents instead of launching them. This waits for one and
        // then consumes it, so each call returns the next start.
        until { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity
    }

    private fun RecyclerView.row(position: Int): View {
        // A RecyclerView binds only rows near the screen, so it scrolls first and then waits for
        // the holder at that position.
        scrollToPosition(position)
        until { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun alert(): AlertDialog {
        // Returns the most recent AlertDialog that Robolectric has recorded, once there is one.
        until { ShadowAlertDialog.getLatestAlertDialog() != null }
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    }

    @Test
    fun bottomTabsSwitchPagesAndBackGoesToTheLauncher() {
        val main = open("13800000005")
        assertTrue(main.tab(R.id.layout_follow) is TabFollowFragment)
        assertTrue(main.tab(R.id.layout_find) is TabFindFragment)
        assertTrue(main.tab(R.id.layout_match) is TabMatchFragment)
        assertTrue(main.tab(R.id.layout_people) is MineFragment)
        assertTrue(main.tab(R.id.layout_room) is HomeFragment)
        // Back on the main screen starts a HOME-category intent and does not finish the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(main.started().hasCategory(Intent.CATEGORY_HOME))
        assertFalse(main.isFinishing)
    }

    @Test
    fun startUpLoadsTheUserAndPromptsCheckInOnceADayUpdateAndSafeNumber() {
        val main = open("13800000005")
        // Start-up fetches the user's profile; the nickname shows that it reached UserInfoManager.
        until { UserInfoManager.getUserInfo()?.nickname == "路人甲" }
        // The update prompt is an appcompat AlertDialog, so it is picked out by that class among
        // the shown dialogs.
        until { ShadowDialog.getShownDialogs().any { it is androidx.appcompat.app.AlertDialog } }
        val update = ShadowDialog.getShownDialogs().first { it is androidx.appcompat.app.AlertDialog }
        assertEquals(main.getString(R.string.tab_update), update.requireViewById<TextView>(android.R.id.message).text)
        // Start-up must also show both the safe-number and the check-in dialogs.
        main.supportFragmentManager.shown<SafeNumFragmentDialog>()
        val checkIn = main.supportFragmentManager.shown<DailyAttendanceDialog>()
        checkIn.requireView().requireViewById<View>(R.id.btn_attendance_sign).performClick()
        until { ShadowToast.getTextOfLatestToast()?.startsWith("签到成功") == true }

        // A second main screen after checking in: once its sign log is loaded and posted work has
        // run, no check-in dialog appears.
        val again = Robolectric.buildActivity(TabMenuActivity::class.java).setup().get()
        await(ViewModelProvider(again).get(HomeViewModel::class.java).getSignLog())
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(again.supportFragmentManager.fragments.find { it is DailyAttendanceDialog })
    }

    @Test
    fun homeListsTheLiveRoomsAndEntersThemPastPasswordAndBlacklist() {
        val main = open("13800000005")
        val hot = main.supportFragmentManager.shown<HomeFragment>().childFragmentManager.shown<TabHotFragment>()
        val list = hot.requireView().requireViewById<RecyclerView>(R.id.rvHot)
        // The hot list for this user holds three rooms.
        until { list.adapter!!.itemCount == 3 }
        assertEquals("糖糖", list.row(2).requireViewById<TextView>(R.id.nickname).text.toString())
        list.row(2).performClick()
        // Row 2 is an open room, so a tap goes straight to the viewer room.
        assertEquals(ViewerLiveActivity::class.java.name, main.started().component!!.className)

        // Row 1 is locked: a wrong password shows the error toast and starts nothing, while the
        // right one starts the room with its LiveModel under chatRoomMsg.
        list.row(1).performClick()
        val password = hot.parentFragmentManager.shown<DeblockingFragmentDialog>().requireView()
        password.requireViewById<EditText>(R.id.tv_import_password).setText("0000")
        password.requireViewById<View>(R.id.btn_affirm_password).performClick()
        until { ShadowToast.showedToast("密码错误，请重新输入") }
        assertNull(shadowOf(main).peekNextStartedActivity())
        password.requireViewById<EditText>(R.id.tv_import_password).setText("1234")
        password.requireViewById<View>(R.id.btn_affirm_password).performClick()
        val room = main.started().getSerializableExtra("chatRoomMsg") as LiveModel
        assertEquals("10004", room.host.uid)

        // Adds user 10005, the signed-in viewer, to the blacklist of host 10003. await blocks
        // until the server answers, so the block is in place before row 2 is tapped again.
        TabViewModel(app).run { loadManagerGroupList("10003", "10003", "blacklist", "add", "10005", "0"); await(getManagerGroupList) }
        list.row(2).performClick()
        // The tap must show the blacklist alert instead of starting the room.
        until { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true && shadowOf(alert()).message == "您已经被该房间列入黑名单了!" }
        assertNull(shadowOf(main).peekNextStartedActivity())
    }

    /**
     * Waits for the home fragment, its hot tab and all three rooms before returning the list.
     */
    private fun hotList(main: TabMenuActivity): RecyclerView {
        val hot = main.supportFragmentManager.shown<HomeFragment>().childFragmentManager.shown<TabHotFragment>()
        return hot.requireView().requireViewById<RecyclerView>(R.id.rvHot).also { list -> until { list.adapter!!.itemCount == 3 } }
    }

    @Test
    fun theHotBannerOpensItsPageAndARoomShowsTheAnnouncements() {
        val main = open("13800000005")
        val list = hotList(main)
        // The banner's first child is the pager that holds its pages; the first page opens the
        // charm-rank web page.
        val pager = list.requireViewById<ViewGroup>(R.id.ivBanner).getChildAt(0) as ViewGroup
        until { pager.childCount > 0 }
        pager.getChildAt(0).performClick()
        assertEquals("$base/web/charmRank.html", (main.started().getSerializableExtra(WebActivity.EXTRA_MODEL) as WebTransportModel).url)
        // The room is entered only after the profile has reached UserInfoManager.
        until { UserInfoManager.getUserInfo() != null }
        list.row(2).performClick()
        // Builds the viewer room from the intent that the tap recorded, and tracks it in opened
        // for cleanup.
        val room = Robolectric.buildActivity(ViewerLiveActivity::class.java, main.started()).setup().also { opened += it }.get()
        val chat = room.requireViewById<ViewGroup>(R.id.mChatLineView)
        // The announcement is expected as the second child of the chat view, so the wait is for
        // more than one child.
        until { chat.childCount > 1 }
        assertEquals("未成年人请在家长陪同下观看", (chat.getChildAt(1) as TextView).text.toString())
    }

    /** A host, once real-name verified, taps go-live: the public-or-password dialog. */
    private fun goLive(host: TabMenuActivity, uid: String, name: String): View {
        // Stubs a real-name record for the host so that go-live counts it as verified, then lets a
        // second of looper time pass before the tap.
        stub("/live/userCardRecognition", "uid" to uid, "name" to name, "cardId" to "11010119900101123X")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        host.requireViewById<View>(R.id.img_live).performClick()
        return host.supportFragmentManager.shown<SecretFragmentDialog>().requireView()
    }

    @Test
    fun aHostGoesLiveWithANewPasswordThatAViewerMustGive() {
        val host = open("13800000004")
        // The password option leads to a dialog where the host sets the room's password.
        goLive(host, "10004", "夜猫").requireViewById<View>(R.id.btn_live_password).performClick()
        val password = host.supportFragmentManager.shown<PasswordFragmentDialog>().requireView()
        password.requireViewById<EditText>(R.id.tv_import_password).setText("1357")
        password.requireViewById<View>(R.id.btn_affirm_password).performClick()
        // Built from the intent the host screen recorded; the room must reach a pushing state and
        // is then destroyed here, not through opened.
        val live = Robolectric.buildActivity(LiverLiveActivity::class.java, host.started()).setup()
        until { live.get().requireViewById<LifcycleTXLivePusher>(R.id.livePusher).isPushing }
        live.pause().stop().destroy()

        val main = open("13800000005")
        // Row 1 is host 10004's room, now locked with the password just set.
        hotList(main).row(1).performClick()
        val unlock = main.supportFragmentManager.shown<HomeFragment>().childFragmentManager.shown<DeblockingFragmentDialog>().requireView()
        unlock.requireViewById<EditText>(R.id.tv_import_password).setText("1357")
        unlock.requireViewById<View>(R.id.btn_affirm_password).performClick()
        assertEquals("10004", (main.started().getSerializableExtra("chatRoomMsg") as LiveModel).host.uid)
    }

    @Test
    fun followTabFollowsARecommendedHostAndListsTheFollowedRoom() {
        val main = open("13800000005")
        val follow = main.tab(R.id.layout_follow)
        val recommended = follow.requireView().requireViewById<RecyclerView>(R.id.header_recyclerview)
        // Three recommended hosts are listed.
        until { recommended.adapter!!.itemCount == 3 }
        recommended.row(0).requireViewById<View>(R.id.iv_corn_follow).performClick()
        // Waits for the follow request to be answered before the tabs are switched.
        await(ViewModelProvider(follow).get(TabViewModel::class.java).addFollow)
        // Switching away and back is expected to reload the follow tab, after which the followed
        // list holds only host 10001.
        main.tab(R.id.layout_room)
        main.tab(R.id.layout_follow)
        val followed = follow.requireView().requireViewById<RecyclerView>(R.id.rvFollow).adapter as TabFollowAdapter
        until { followed.data.map { it.host.uid } == listOf("10001") }
    }

    @Test
    fun findTabTopicOpensTheRoomTheServerPicks() {
        val main = open("13800000005")
        val topics = main.tab(R.id.layout_find).requireView().requireViewById<RecyclerView>(R.id.rv_tab_find)
        until { topics.adapter!!.itemCount == 3 }
        // The room for a topic is picked by the server; row 2 is expected to open host 10002's
        // room.
        topics.row(2).performClick()
        assertEquals("10002", (main.started().getSerializableExtra("chatRoomMsg") as LiveModel).host.uid)
    }

    /** A finger drag to the right across the top card of the match stack. */
    private fun RecyclerView.swipeRight() {
        // All events share one down time t. The finger goes down at the centre, moves to +50, +100
        // and +250 px at 20 ms steps, and comes up at +250 px after 100 ms.
        val t = SystemClock.uptimeMillis()
        val (x, y) = width / 2f to height / 2f
        for ((i, step) in listOf(0f, 0.2f, 0.4f, 1f).withIndex()) {
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x + 250 * step, y, 0))
        }
        dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + 250, y, 0))
        // A second of looper time lets the swipe and the work it posts finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun matchSwipeRightFollowsAndOnceTheQuotaIsUsedTheFirstRechargeShows() {
        val main = open("13800000005")
        val match = main.tab(R.id.layout_match)
        val cards = match.requireView().requireViewById<RecyclerView>(R.id.rv_tab_match)
        // Four cards at first; the right swipe removes one, leaving three.
        until { cards.adapter!!.itemCount == 4 }
        cards.swipeRight()
        assertEquals(3, cards.adapter!!.itemCount)
        // LiveData carrying the remaining match quota.
        val left = ViewModelProvider(match).get(TabViewModel::class.java).getMatchCount
        // Each cancel tap removes the top card and lowers the quota, so over three taps n goes 2,
        // 1, 0 and both the quota and the card count must equal n.
        for (n in 2 downTo 0) {
            val card = cards.row(0)
            match.requireView().requireViewById<View>(R.id.match_icon_cancel).performClick()
            until { left.value?.data?.leftNum == n && cards.adapter!!.itemCount == n }
            // The removed card's view must carry no animation once it is done.
            assertNull(card.animation)
        }
        // Switching away and back shows a card again; a follow tap with no quota left opens the
        // first-recharge dialog.
        main.tab(R.id.layout_room)
        main.tab(R.id.layout_match)
        cards.row(0)
        match.requireView().requireViewById<View>(R.id.match_icon_follow).performClick()
        match.parentFragmentManager.shown<NewFirstRechargeDialog>()
        val follows = TabViewModel(app).run { loadFollowList(); await(getFollowList) }.data
        // The follow list then holds only host 10001.
        assertEquals(listOf("10001"), follows.map { it.host.uid })
    }

    @Test
    fun goLiveAsksForTheRealNameThenOpensTheHostsRoom() {
        // An account with no real-name record gets an alert, and its positive button opens
        // identity verification.
        val unverified = open("13800000002")
        unverified.requireViewById<View>(R.id.img_live).performClick()
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(IdentityAuthActivity::class.java.name, unverified.started().component!!.className)

        val host = open("13800000001")
        goLive(host, "10001", "小鹿").requireViewById<View>(R.id.btn_live_public).performClick()
        val live = host.started()
        assertEquals(LiverLiveActivity::class.java.name, live.component!!.className)
        // The AV room id is the host's uid with a room prefix, so uid 10001 gives room10001.
        assertEquals("room10001", live.getStringExtra("avRoomId"))
    }

    private fun joinBigGroup() {
        // Joins the big group that app-wide commands arrive on; errors are not acted on, and the
        // wait ends only on success.
        var joined = false
        ImEngine.getInstance().joinGroup("@TGS#bigGroup", object : JoinGroupListener {
            override fun onJoinGroupSuccess(groupId: String) { joined = true }
            override fun onJoinGroupError(errno: Int, errmsg: String, rid: String) = Unit
        })
        until { joined }
    }

    @Test
    fun uploadLogCommandOnTheBigGroupUploadsTheLog() {
        val main = open("13800000005")
        java.io.File(main.filesDir, "crash.log").writeText("crash at start")
        joinBigGroup()
        // Posts an upload-log command for this user to the big group; the app must upload
        // crash.log, whose text the logs stub then reports as the last upload.
        stub("/stub/bigGroup", "type" to "normal_UPLOG", "body" to """{"uid":"10005","type":"1"}""")
        until { stub("/stub/logs", "uid" to "10005").optString("last") == "crash at start" }
    }

    @Test
    fun forcedOfflineCommandOnTheBigGroupLogsOut() {
        val main = open("13800000005")
        joinBigGroup()
        // A force-offline command for this user: confirming its alert opens the splash screen,
        // logs out and finishes the main screen.
        stub("/stub/bigGroup", "type" to "normal_forceOffline", "body" to """{"uid":"10005","type":"0","contents":"账号违规已被封禁"}""")
        until { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message } == "账号违规已被封禁" }
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(SplashActivity::class.java.name, main.started().component!!.className)
        assertFalse(UserInfoManager.hasLogin())
        assertTrue(main.isFinishing)
    }

    @Test
    fun aConfirmedWebLoginNoticeGoesBackToTheSplashStillSignedIn() {
        val main = open("13800000005")
        joinBigGroup()
        // Confirming this notice also opens the splash screen, but unlike force-offline it keeps
        // the login.
        stub("/stub/bigGroup", "type" to "normal_waplogin", "body" to """{"uid":"10005","showMsg":"您的账号已在网页登录"}""")
        until { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message } == "您的账号已在网页登录" }
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(SplashActivity::class.java.name, main.started().component!!.className)
        assertTrue(UserInfoManager.hasLogin())
    }
}
