/*
 * Checks the agent-side pages against the local backend, signing in as account 13800000001, whose
 * invite code is agentCode. host places a fragment in a bare activity, while open clicks a menu
 * button in OfficialActingFragment and builds FragmentMgrActivity from the intent the click
 * started, as the app would. rows reads the strings of a page's query list after its adapter
 * arrives. Other accounts serve as an anchor bound to the agent, a viewer refused the pages and an
 * unknown uid.
 */
package com.calrovel.live.agent

import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.BackendTest
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentMgrActivity
import com.calrovel.live.fragment.AnchorStarLevelNewFragment
import com.calrovel.live.fragment.BoundAnchorFragment
import com.calrovel.live.fragment.GiftDeductFragment
import com.calrovel.live.fragment.InviteAnchorFragment
import com.calrovel.live.fragment.OfficialActingFragment
import com.calrovel.live.fragment.RelatedDataQueryFragment
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class AgentPagesTest : BackendTest() {
    /**
     * Derived the way the test expects the invite code to be shown: 10001 × 7919 = 79197919, which
     * in hex is 4b876df and uppercased becomes 4B876DF.
     */
    private val agentCode = Integer.toHexString(10001 * 7919).uppercase()

    /**
     * Throws if the view is missing, so a wrong id fails at the lookup rather than at a later
     * assertion.
     */
    private fun <T : View> Fragment.find(id: Int): T = requireView().findViewById<T>(id)!!

    private fun host(fragment: Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    /** Opens the page the menu button starts, as FragmentMgrActivity shows it. */
    private fun open(menu: AppCompatActivity, button: Int): Fragment {
        menu.findViewById<View>(button)!!.performClick()
        // Robolectric records the started intent instead of launching it, and nextStartedActivity
        // consumes it, so each call to open takes the intent started by its own click.
        val intent = shadowOf(menu).nextStartedActivity
        val page = Robolectric.buildActivity(FragmentMgrActivity::class.java, intent).setup().get()
        // single asserts that the page activity shows exactly one fragment.
        return page.supportFragmentManager.fragments.single()
    }

    private fun rows(page: Fragment): List<String> {
        val list = page.find<ListView>(R.id.lv_query)
        // Waits for the adapter because it is set only once the query answer arrives; every item
        // must be a String.
        until { list.adapter != null }
        return (0 until list.adapter!!.count).map { list.adapter!!.getItem(it) as String }
    }

    @Test
    fun starLevelPageShowsTheAnchorsFigures() {
        signIn("13800000001")
        val page = AnchorStarLevelNewFragment()
        host(page)
        val days = page.find<TextView>(R.id.tv_valid_live_day)
        // Waits for the day count, and the other figures are asserted right after, so they must be
        // on screen by then.
        until { days.text == "12天" }
        assertEquals("5.6万", page.find<TextView>(R.id.tv_month_income).text)
        assertEquals("3个", page.find<TextView>(R.id.tv_vip_num).text)
        val star = page.find<View>(R.id.iv_anchor_star).background as GradientDrawable
        // The Kotlin literal is a Long, and toInt keeps its ARGB bits as the negative Int that
        // defaultColor returns.
        assertEquals(0xFFFFB300.toInt(), star.color!!.defaultColor)
        val list = page.find<RecyclerView>(R.id.recyclerview)
        until { list.childCount > 0 }
        // Six level rows exist, but only the first one, which is bound on screen, is checked field
        // by field.
        assertEquals(6, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf("一星", "10天", "1万", "1个"), listOf(R.id.tv_anchor_level, R.id.tv_anchor_day, R.id.tv_anchor_rechage, R.id.tv_anchor_vip)
            .map { first.findViewById<TextView>(it)!!.text.toString() })
    }

    @Test
    fun inviteCodePageLoadsCopiesAndRefreshes() {
        signIn("13800000001")
        val menu = host(OfficialActingFragment())
        val page = open(menu, R.id.btn_invite_anchor) as InviteAnchorFragment
        val code = page.find<TextView>(R.id.tv_invited_code)
        until { code.text == agentCode }
        page.find<TextView>(R.id.tv_copy).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(agentCode, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("成功复制到剪切板", ShadowToast.getTextOfLatestToast())
        // Cleared before the refresh click, so the next wait proves that the reload wrote the code
        // again.
        code.text = ""
        page.find<TextView>(R.id.tv_reflash).performClick()
        until { code.text == agentCode }
    }

    @Test
    fun officialActingMenuOpensEachNamedPage() {
        // Sets up the data before signing in: the anchor logs in for its own token, joins the
        // agent's union with agentCode, and a share by 10002 is recorded for 10001; that share is
        // the 1 in the last figure below.
        val anchor = stub("/user/login", "account" to "13800000002", "password" to "123456").getString("token")
        stub("/union/join", "uid" to "10002", "token" to anchor, "code" to agentCode)
        stub("/q100/shareStatistics", "uid" to "10001", "sharer" to "10002", "share_type" to "1")
        signIn("13800000001")
        val menu = host(OfficialActingFragment())
        assertEquals(listOf("阿星 (10002)  直播中"), rows(open(menu, R.id.btn_bound_anchor) as BoundAnchorFragment))
        assertEquals(listOf("2026-12-01 阿星 玫瑰x10 -100 用户退款"), rows(open(menu, R.id.btn_gift_deduct) as GiftDeductFragment))
        // The figures follow this button order: attendance, fans growth, visitor and share, each
        // page showing one row for the bound anchor.
        val figures = listOf(R.id.btn_anchor_attendance, R.id.btn_fans_growth, R.id.btn_wechat_visitor, R.id.btn_anchor_share)
            .map { rows(open(menu, it) as RelatedDataQueryFragment).single() }
        assertEquals(listOf("阿星 (10002)  9", "阿星 (10002)  0", "阿星 (10002)  0", "阿星 (10002)  1"), figures)
        assertEquals(InviteAnchorFragment::class.java, open(menu, R.id.btn_invite_anchor).javaClass)
    }

    @Test
    fun inviteCodeErrorForAnUnknownAccountShowsTheServersMessage() {
        connect()
        // A login model for a uid the server does not know is stored directly, without a sign-in;
        // connect still supplies the host configuration.
        UserInfoManager.updateLoginModel(Gson().fromJson("""{"uid":"10099","token":"x"}""", LoginModel::class.java))
        val page = open(host(OfficialActingFragment()), R.id.btn_invite_anchor)
        until { ShadowToast.showedToast("用户不存在") }
        // After the error the code field is left empty.
        assertEquals("", page.find<TextView>(R.id.tv_invited_code).text.toString())
    }

    @Test
    fun aViewerIsRefusedTheAgentPages() {
        signIn("13800000005")
        open(host(OfficialActingFragment()), R.id.btn_bound_anchor)
        // Only the toast is checked; the viewer account reaches the menu but is refused the
        // bound-anchor page.
        until { ShadowToast.showedToast("只有公会长可以查看") }
    }
}
