/*
 * Opens the gift panel as a plain child fragment for viewer 10005 in host 10001's room, then taps
 * items the way a user would. The listener records sent gifts, bag animations and low-balance
 * calls for the tests to check. Server-side results are read back through stub calls for the coin
 * balance and the prop stock. Tab pages are child fragments found by their "tab" argument, and
 * each page's pager holds one inner RecyclerView per page of items.
 */
package com.calrovel.live.gift

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.BackendTest
import com.calrovel.live.R
import com.calrovel.live.application.App
import com.calrovel.live.application.AppConfig
import com.calrovel.live.model.WebTransportModel
import com.calrovel.live.web.WebActivity
import com.galmeto.base.bean.live.GiftAnimationModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.live.PropModel
import com.galmeto.base.helper.UserInfoManager
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The gift panel in a room of host 10001, opened by viewer 10005 (100 coins, 5 rose vouchers, 1 firework). */
class GiftPanelTest : BackendTest() {
    /**
     * Gifts the panel reports as sent.
     */
    private val sent = mutableListOf<GiftAnimationModel>()
    /**
     * Names of props whose bag animation was played.
     */
    private val bagAnims = mutableListOf<String>()
    /**
     * Number of times the panel reported too little balance.
     */
    private var noCoins = 0
    private val listener = object : GiftDialog.OnGiftListener {
        override fun onGiftAnimated(isNewShell: Boolean, giftModel: GiftAnimationModel) {
            sent += giftModel
        }
        override fun onGiftReceived(isNewShell: Boolean, giftModel: GiftAnimationModel) {}
        override fun playBagGiftAnim(giftName: String, giftResouse: String) {
            bagAnims += giftName
        }
        override fun onRequireVip() {}
        override fun showInsufficientBalance() {
            noCoins++
        }
        override fun openRecharge() {}
        override fun onPanelShown() {}
        override fun onPanelHidden() {}
        override fun setBottomVisible(show: Boolean) {}
    }
    private lateinit var activity: AppCompatActivity
    private lateinit var dialog: GiftDialog

    @Before
    fun openPanel() {
        signIn("13800000005")
        // giftList is static, so it is cleared to make the panel load the list fresh instead of
        // reusing one from an earlier test.
        App.giftList.clear()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        dialog = GiftDialog()
        dialog.setListener(listener)
        dialog.arguments = Bundle().apply {
            // The room's LiveModel for host 10001, parsed from JSON.
            putParcelable("data", Gson().fromJson("""{"host":{"uid":"10001","username":"小鹿"},"avRoomId":"10001"}""", LiveModel::class.java))
            putString("senderId", "10001")
            putString("senderName", "小鹿")
            // The panel is opened as a viewer, not as the host.
            putBoolean("liver", false)
        }
        // Added as an ordinary fragment with commitNow rather than shown as a dialog, so its views
        // are ready in the activity's content.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, dialog).commitNow()
        // Setup is complete once the gift tab exists and the pack has items.
        until { page<GiftFragment>(0) != null && pack().adapter.itemCount > 0 }
    }

    private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

    @Suppress("UNCHECKED_CAST")
    private fun <T> page(tab: Int): T? = dialog.childFragmentManager.fragments
        .firstOrNull { it is GiftFragment && it.arguments!!.getInt("tab") == tab } as T?

    private fun pack(): PackFragment = dialog.childFragmentManager.fragments.first { it is PackFragment } as PackFragment

    /**
     * Runs the posted work that clicks and tab changes leave on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tab(id: Int) {
        dialog.requireView().find<View>(id).performClick()
        idle()
    }

    /** Taps item i of the first page of a tab's pager, as the user does. */
    private fun tap(pager: RecyclerView, i: Int) {
        // Waits until the first page's inner RecyclerView has item i laid out, because pages fill
        // asynchronously.
        until { pager.childCount > 0 && (pager.getChildAt(0) as RecyclerView).childCount > i }
        (pager.getChildAt(0) as RecyclerView).getChildAt(i).performClick()
        idle()
    }

    /**
     * The pager id comes from the yiyi.zhibo.app resources.
     */
    private fun pager(fragment: androidx.fragment.app.Fragment) = fragment.requireView().find<RecyclerView>(yiyi.zhibo.app.R.id.recyclerview)

    private fun send() {
        dialog.requireView().find<View>(R.id.tvGiftSend).performClick()
    }

    /**
     * Reads the viewer's coin balance as the server now holds it.
     */
    private fun coins() = stub("/user/info", "uid" to "10005").getString("coin")

    private fun stock() = stub("/live/propList", "uid" to "10005", "token" to UserInfoManager.getToken())
        .getJSONArray("list").let { list -> (0 until list.length()).associate { list.getJSONObject(it).let { p -> p.getString("id") to p.getString("num") } } }

    @Test
    fun tappingAGiftSelectsItAndRepeatedTapsCycleItsCountAndTheNobleTabOpensTheNoblePage() {
        val gifts = page<GiftFragment>(0)!!
        tap(pager(gifts), 0)
        // Page 0, item 0 of the gift tab.
        val rose = gifts.adapter.data[0][0]
        assertTrue(rose.isSelect)
        assertEquals("1", rose.count)
        tap(pager(gifts), 0)
        assertEquals("10", rose.count)
        tap(pager(gifts), 0)
        // Repeated taps cycle the count 1 → 10 → 66.
        assertEquals("66", rose.count)
        tap(pager(gifts), 1)
        // Selecting another item clears the first one's selection, and the new item starts at 1.
        assertFalse(rose.isSelect)
        assertEquals("1", gifts.adapter.data[0][1].count)

        tab(R.id.tvTabNoble)
        val member = page<GiftFragment>(2)!!.requireView().find<View>(R.id.openmember)
        assertEquals(View.VISIBLE, member.visibility)
        member.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, started.component!!.className)
        assertEquals(AppConfig.NOBLE_URL, (started.getSerializableExtra(WebActivity.EXTRA_MODEL) as WebTransportModel).url)
    }

    @Test
    fun aGiftOrVoucherWithNoCountChoicesGoesOneAtATimeAndNewPagesStartANewSelection() {
        val gifts = page<GiftFragment>(0)!!
        // With no count choices, the next tap keeps the count at 1.
        gifts.adapter.data[0][1].newMultiLick.clear()
        tap(pager(gifts), 1)
        assertEquals("1", gifts.adapter.data[0][1].count)
        // Replacing the pages clears the old selection, and the first tap selects afresh.
        gifts.updateData(arrayListOf(arrayListOf(gifts.adapter.data[0][0])), arrayListOf())
        tap(pager(gifts), 0)
        assertTrue(gifts.adapter.data[0][0].isSelect)

        tab(R.id.tvTabPack)
        // For a prop, the count choices sit in grab_arr.
        pack().adapter.data[0][0].grab_arr.newMultiLick.clear()
        tap(pager(pack()), 0)
        assertEquals("1", pack().adapter.data[0][0].count)
    }

    @Test
    fun sendingAGiftSpendsCoinsOnTheServerAndReportsTheGift() {
        tap(pager(page<GiftFragment>(0)!!), 0)
        // The second tap raises the rose count to 10.
        tap(pager(page<GiftFragment>(0)!!), 0)
        send()
        until { sent.isNotEmpty() }
        assertEquals(listOf("玫瑰" to 10), sent.map { it.name to it.giftCount })
        assertEquals("10001", sent[0].otherUserId)
        // The balance drops from 100 to 90, so ten roses cost 10 coins.
        assertEquals("90", coins())
        // The panel's balance text catches up with the server.
        until { dialog.requireView().find<android.widget.TextView>(R.id.tvGiftCoin).text == "余额 90" }
    }

    @Test
    fun sendingAPropLowersItsStockAndAtZeroItIsDeselected() {
        tab(R.id.tvTabPack)
        // Item 1 of the pack is the single firework.
        tap(pager(pack()), 1)
        val firework: PropModel.PropBean = pack().adapter.data[0][1]
        assertTrue(firework.isSelect)
        send()
        until { bagAnims.isNotEmpty() }
        assertEquals(listOf("烟花"), bagAnims)
        assertEquals("0", firework.num)
        // Sending the only firework brings num to "0", and the prop is deselected.
        assertFalse(firework.isSelect)
        // Only the five rose vouchers are left on the server.
        assertEquals(mapOf("1" to "5"), stock())
    }

    @Test
    fun tooFewCoinsIsRefusedWithTheServersMessage() {
        // Item 2 costs more than the 100 coins the viewer holds.
        tap(pager(page<GiftFragment>(0)!!), 2)
        send()
        until { noCoins == 1 }
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
        assertTrue(sent.isEmpty())
        // The refused send spent nothing.
        assertEquals("100", coins())
    }

    @Test
    fun tooFewPropsIsRefusedAndTheStockStays() {
        tab(R.id.tvTabPack)
        tap(pager(pack()), 0)
        tap(pager(pack()), 0)
        val vouchers: PropModel.PropBean = pack().adapter.data[0][0]
        // Two taps set the count to 10, more than the 5 vouchers held.
        assertEquals("10", vouchers.count)
        send()
        until { ShadowToast.showedToast("剩余道具不足") }
        assertEquals("5", vouchers.num)
        // The server stock is unchanged as well.
        assertEquals("5", stock()["1"])
        assertTrue(sent.isEmpty())
    }
}
