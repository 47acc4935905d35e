/*
 * Drives the profile screens under Robolectric against the backend reached through BackendTest's
 * signIn, stub, until and await helpers. Each test signs an account in, sets up server state with
 * stub calls or view models, hosts a fragment in a bare AppCompatActivity, clicks an entry and
 * follows the Intent it started. The helpers chain in a fixed order: host attaches the fragment,
 * tap clicks and returns the recorded Intent, open builds the activity that Intent names, and page
 * takes that activity's first fragment. Anything loaded asynchronously is polled with until rather
 * than asserted right after the click.
 */
package com.calrovel.live.mine

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.BackendTest
import com.calrovel.live.R
import com.calrovel.live.external.follow.FollowAndFansActivity
import com.calrovel.live.external.mine.*
import com.calrovel.live.external.phone.BindPhoneFragment
import com.calrovel.live.external.tab.HomeViewModel
import com.calrovel.live.external.tab.TabViewModel
import com.calrovel.live.fragment.OfficialActingFragment
import com.calrovel.live.model.WebTransportModel
import com.calrovel.live.web.WebActivity
import com.galmeto.base.helper.UserInfoManager
import com.sobot.chat.SobotApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MineTest : BackendTest() {
    /**
     * commitNow attaches the fragment synchronously, so its views can be looked up on the returned
     * activity right away; android.R.id.content places it at the activity's root.
     */
    private fun host(fragment: Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    /**
     * Returns the next Intent the activity's shadow recorded, or null when nothing was started;
     * each call takes the oldest recorded Intent off the shadow's queue.
     */
    private fun FragmentActivity.tap(id: Int): Intent? {
        findViewById<View>(id)!!.performClick()
        return shadowOf(this).nextStartedActivity
    }

    /**
     * Builds whichever activity class the Intent's component names and passes the Intent, so its
     * extras reach the activity; the unchecked cast expects a FragmentActivity, and a null Intent
     * or component throws at the !! operators.
     */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent?): FragmentActivity =
        Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<FragmentActivity>, intent).setup().get()

    /**
     * Used for entries whose activity hosts a single page: the first fragment in its manager is
     * taken as that page.
     */
    private fun page(intent: Intent?): Fragment = open(intent).supportFragmentManager.fragments.first()

    /**
     * Reads the WebTransportModel that web entries put under WebActivity.EXTRA_MODEL, so the URL
     * is checked without opening WebActivity.
     */
    private fun web(intent: Intent?) = (intent!!.getSerializableExtra(WebActivity.EXTRA_MODEL) as WebTransportModel).url

    @Test
    fun mineShowsTheProfileAndEachEntryOpensItsPage() {
        // The second account logs in and follows 10001, so the profile signed in below has exactly
        // one fan for the count and list checks.
        val fan = stub("/user/login", "account" to "13800000002", "password" to "123456").getString("token")
        stub("/q100/follow", "uid" to "10002", "token" to fan, "followuid" to "10001", "type" to "follow")
        signIn("13800000001")
        // The user info is loaded and stored in UserInfoManager before MineFragment is hosted, so
        // it is already in place when the fragment starts.
        val home = HomeViewModel(app)
        home.loadUserInfo()
        UserInfoManager.setUserInfo(await(home.getUserInfo()))
        val mine = host(MineFragment())
        // The nickname arrives asynchronously, so it is polled instead of being asserted right
        // after hosting.
        until { mine.findViewById<TextView>(R.id.mine_fragment_nickname)!!.text == "小鹿" }
        assertEquals("ID : 10001", mine.findViewById<TextView>(R.id.tv_user_id)!!.text)

        // The top row opens FollowAndFansActivity, whose counts reflect the single follow arranged
        // above: one fan and no follows.
        val people = open(mine.tap(R.id.rl_top)) as FollowAndFansActivity
        until { people.findViewById<TextView>(R.id.tv_fans)!!.text == "粉丝 1" }
        assertEquals("关注 0", people.findViewById<TextView>(R.id.tv_follows)!!.text)
        people.tap(R.id.tv_fans)
        // The first row joins nickname and uid, here the follower 10002.
        assertEquals("阿星 (10002)", people.findViewById<ListView>(R.id.lv_follow_fans)!!.adapter.getItem(0))

        // Wallet and level text load later, so both are polled; the level check also tolerates a
        // view that is not created yet.
        val wallet = page(mine.tap(R.id.mine_icon_wallet))
        until { wallet.requireView().findViewById<TextView>(R.id.tv_page_text)!!.text == "金币：0" }
        val level = page(mine.tap(R.id.mine_icon_grade))
        until { level.view?.findViewById<TextView>(R.id.tv_valid_live_day)?.text == "12天" }
        // The ids are mapped in order to the class of the page each opens, so both lists must keep
        // the same order.
        assertEquals(listOf(EditInfoFragment::class.java, HonorControlFragment::class.java, NumberAndSafeFragment::class.java, SettingFragment::class.java),
            listOf(R.id.mine_icon_modify, R.id.mine_icon_honor, R.id.mine_icon_safe, R.id.mine_fragment_setting).map { page(mine.tap(it)).javaClass })
        assertEquals("$base/noble.html", web(mine.tap(R.id.mine_icon_noble)))
        // Only the recharge URL carries the signed-in uid as a query parameter.
        assertEquals("$base/recharge.html?uid=10001", web(mine.tap(R.id.rl_mine_recharge)))
        mine.tap(R.id.mine_icon_customer_service)
        // Customer service is checked through the Sobot chat's uid rather than through a started
        // Intent.
        assertEquals("10001", SobotApi.getChat().uid)
    }

    @Test
    fun bindsAPhoneWithAnSmsCodeAndUnbindsIt() {
        signIn("13800000005")
        // Account 10005 binds a new number, proves a login with it works, then unbinds it and
        // proves that login fails.
        val form = page(host(NumberAndSafeFragment()).tap(R.id.menu_1)) as BindPhoneFragment
        val view = form.requireView()
        view.findViewById<EditText>(R.id.et_phone)!!.setText("13900000009")
        // code() requests an SMS code, then reads it back from /stub/sms, repeating until that
        // returns a non-empty code, and types it in; it runs before both bind and unbind so each
        // action gets a fresh code.
        fun code() {
            view.findViewById<View>(R.id.btn_get_code)!!.performClick()
            var sent = ""
            until { sent = stub("/stub/sms", "cellphone" to "13900000009").getString("code"); sent.isNotEmpty() }
            view.findViewById<EditText>(R.id.et_code)!!.setText(sent)
        }
        // runCatching turns a refused login into a failed Result, so the same lambda gives the uid
        // after binding and a failure after unbinding.
        val login = { runCatching { stub("/user/login", "account" to "13900000009", "password" to "123456").getString("uid") } }
        code()
        view.findViewById<View>(R.id.btn_bind)!!.performClick()
        // The toast is the only sign that the asynchronous bind finished, so the login check waits
        // for it.
        until { ShadowToast.showedToast("绑定成功") }
        assertEquals("10005", login().getOrNull())
        code()
        view.findViewById<View>(R.id.btn_unbind)!!.performClick()
        until { ShadowToast.showedToast("解绑成功") }
        assertTrue(login().isFailure)
    }

    @Test
    fun aBlacklistedViewerIsTakenOffTheBlacklist() {
        signIn("13800000001")
        val rooms = TabViewModel(app)
        // The blacklist entry is added before the settings page opens, so the list starts with
        // exactly one row.
        rooms.loadManagerGroupList("10001", "10001", "blacklist", "add", "10005", "0")
        await(rooms.getManagerGroupList)
        // menu_2 opens a page whose root view is the RecyclerView itself.
        val list = page(host(SettingFragment()).tap(R.id.menu_2)).requireView() as RecyclerView
        until { list.childCount == 1 }
        assertEquals("路人甲", list.getChildAt(0).findViewById<TextView>(R.id.nickname)!!.text)
        // The row's button removes the viewer; the empty adapter shows the UI side, and the search
        // afterwards confirms the server count reached 0.
        list.getChildAt(0).findViewById<View>(R.id.btn)!!.performClick()
        until { list.adapter!!.itemCount == 0 }
        rooms.loadManagerGroupList("10001", "10001", "blacklist", "search", "10005", "0")
        until { rooms.getManagerGroupList.value!!.countNum == 0 }
    }

    @Test
    fun theAgentToolsShowForAnAgentOnly() {
        signIn("13800000005")
        // A new SettingFragment is hosted for each account, so each visibility check sees the
        // account signed in at that moment.
        assertEquals(View.GONE, host(SettingFragment()).findViewById<View>(R.id.menu_3)!!.visibility)
        signIn("13800000001")
        val settings = host(SettingFragment())
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.menu_3)!!.visibility)
        assertTrue(page(settings.tap(R.id.menu_3)) is OfficialActingFragment)
    }
}
