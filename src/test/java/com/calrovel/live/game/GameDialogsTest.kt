/*
 * Checks the game dialogs and the shop adapter inside one lazily built activity. The web game is
 * driven through its WebView: the loaded URL, the evaluated JavaScript and the registered
 * JavaScript bridge. The notice dialog is opened once for each type, tagged by that type. The shop
 * test feeds two parsed rows to the adapter and advances virtual time so the special row's
 * countdown runs out.
 */
package com.calrovel.live.game

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.BackendTest
import com.calrovel.live.R
import com.calrovel.live.game.adapter.MyShopAdapter
import com.calrovel.live.game.common.GameComDialog
import com.calrovel.live.utils.JsonUtil
import com.calrovel.live.web.WebFragment
import com.galmeto.base.bean.game.MyShopModel
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class GameDialogsTest : BackendTest() {
    /**
     * Lazy, so the activity is created on first use inside each test.
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    @Test
    fun webGameLoadsItsPageTakesPoursAndClosesWhenThePageSays() {
        val url = "$base/webgame.html"
        val dialog = WebGameDialog.newInstance(url)
        dialog.show(activity.supportFragmentManager, "webGame")
        // The dialog creates its WebFragment's WebView only after it is added, so both conditions
        // are awaited before the shadow is read.
        until { dialog.isAdded && dialog.webFragment.webView != null }
        val web = shadowOf(dialog.webFragment.webView)
        assertEquals(url, web.lastLoadedUrl)

        dialog.sendPourInfo("""{"prop":"1","num":3}""")
        // sendPourInfo passes the JSON as one quoted string argument to receivePourInfo, escaping
        // its inner quotes.
        assertEquals("""receivePourInfo("{\"prop\":\"1\",\"num\":3}")""", web.lastEvaluatedJavascript)

        val bridge = web.getJavascriptInterface("appInterface")
        // Calls closeGame on the bridge registered as "appInterface", as the page's script would.
        // The dialog dismisses itself.
        bridge.javaClass.getMethod("closeGame").apply { isAccessible = true }.invoke(bridge)
        until { !dialog.isAdded }
    }

    @Test
    fun noticeShowsEachOfItsThreeKinds() {
        // Each dialog is tagged with its type, so the lookup at the end can find dialog "3".
        fun open(type: String): View {
            val dialog = GameComDialog.newInstance(type, "金元宝")
            dialog.show(activity.supportFragmentManager, type)
            until { dialog.view != null }
            return dialog.requireView()
        }
        fun text(v: View, id: Int) = v.requireViewById<TextView>(id).text.toString()

        val win = open("1")
        assertEquals(View.VISIBLE, win.requireViewById<View>(R.id.rlWinDialog).visibility)
        assertEquals(View.GONE, win.requireViewById<View>(R.id.rlComDialog).visibility)
        // Type "1" shows the win layout with the reward name and hides the common layout.
        assertTrue(text(win, R.id.tvWinInfo).contains("获得了以下奖励： 金元宝"))

        val god = open("2")
        assertEquals(View.GONE, god.requireViewById<View>(R.id.llTwoBtn).visibility)
        assertEquals(View.VISIBLE, god.requireViewById<View>(R.id.ivBigConfirm).visibility)
        // Type "2" has a single large confirm button and no two-button row.
        assertTrue(text(god, R.id.tvComInfo).startsWith("财神降临在了 “金元宝”"))

        val few = open("3")
        assertEquals(View.VISIBLE, few.requireViewById<View>(R.id.llTwoBtn).visibility)
        assertEquals("您的道具数量不足，即将消耗金币哦！", text(few, R.id.tvComInfo))
        few.requireViewById<View>(R.id.ivSmallConfirm).performClick()
        // Pressing the small confirm button dismisses dialog "3", so its tag stops resolving.
        until { activity.supportFragmentManager.findFragmentByTag("3") == null }
    }

    @Test
    fun shopRowsShowValueTagsAndCountDownTheSpecialOne() {
        var down = 0
        val adapter = MyShopAdapter(object : MyShopAdapter.ShopDownListener {
            override fun onShopDown() { down++ }
        })
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = adapter
        activity.setContentView(list)
        // Epoch seconds 90 s in the future, so the special item's countdown starts at about 1:30.
        val refresh = System.currentTimeMillis() / 1000 + 90
        val items: List<MyShopModel> = JsonUtil.getInstance().fromJson("""[
            {"id":"7","img":"","prize":"52000","type":"奢华","store":"3","refresh_time":$refresh,"is_special":"1"},
            {"id":"8","img":"","prize":"800","type":"热门","store":"0","refresh_time":0,"is_special":"0"}]""",
            object : TypeToken<List<MyShopModel>>() {}.type)
        adapter.setNewData(items)
        until { list.findViewHolderForAdapterPosition(1) != null }
        val special = list.findViewHolderForAdapterPosition(0)!!.itemView
        val plain = list.findViewHolderForAdapterPosition(1)!!.itemView

        // 52000 is shown in units of ten thousand as 5.2万. The plain row's 800 is shown as is.
        assertEquals("价值:5.2万欢币", special.requireViewById<TextView>(R.id.tvShopInfo).text.toString())
        assertEquals("库存:3", special.requireViewById<TextView>(R.id.tvStock).text.toString())
        // Either 01:29 or 01:30 is accepted, because a second boundary may pass between building
        // refresh and binding the row.
        assertTrue(special.requireViewById<TextView>(R.id.tvShopTime).text.matches(Regex("01:(29|30)")))
        assertEquals("价值:800欢币", plain.requireViewById<TextView>(R.id.tvShopInfo).text.toString())
        assertEquals(View.GONE, plain.requireViewById<View>(R.id.tvShopTime).visibility)
        assertTrue(plain.requireViewById<View>(R.id.ivGiftIcon).background != null)

        // 91 s of virtual time carries the countdown past zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91))
        assertEquals("00:00", special.requireViewById<TextView>(R.id.tvShopTime).text.toString())
        // The listener fires exactly once when the special row reaches 00:00.
        assertEquals(1, down)
    }
}
