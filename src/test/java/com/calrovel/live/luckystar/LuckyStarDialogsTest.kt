/*
 * Shows LuckyStarListDialog on a bare activity for a signed-in viewer and drives it by taps. The
 * tests check the first row's text and countdown, the start button passing a live star to the
 * listener, the rules dialog opened from the list, and a star that runs out before start is
 * tapped. openList builds the activity, runs an optional setup step, shows the dialog and waits
 * until row 0 is bound. Every star that the listener receives lands in picked.
 */
package com.calrovel.live.luckystar

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.BackendTest
import com.calrovel.live.R
import com.calrovel.live.luckystar.adapter.LuckyStarAdapter
import com.galmeto.base.bean.luckystar.LuckyStarListModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class LuckyStarDialogsTest : BackendTest() {
    /**
     * Filled only by onLuckyStarSelected; if it stays empty, start handed nothing on.
     */
    private val picked = mutableListOf<LuckyStarListModel>()
    private lateinit var activity: AppCompatActivity
    private lateinit var dialog: LuckyStarListDialog

    @Before
    fun signInViewer() = signIn("13800000005")

    /** What the room does on a tap on its lucky-star icon; returns the first row once it shows. */
    private fun openList(auid: String, beforeLoad: () -> Unit = {}): View {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Runs after the activity exists but before the dialog is created, so a stub set here
        // applies to the list that the dialog loads.
        beforeLoad()
        dialog = LuckyStarListDialog.newInstance(auid)
        dialog.setListener(object : LuckyStarListDialog.LuckyStarListListener {
            override fun onLuckyStarSelected(luckyStar: LuckyStarListModel) {
                picked += luckyStar
            }
        })
        dialog.show(activity.supportFragmentManager)
        val list = { dialog.requireView().requireViewById<RecyclerView>(R.id.rvLuckyStarList) }
        // The dialog has a view only once it is shown, and row 0 has a holder only once the list
        // has loaded and laid out.
        until { dialog.view != null && list().findViewHolderForAdapterPosition(0) != null }
        return list().findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun listShowsTheRoomsStarsAndStartPicksALiveOne() {
        val row = openList("10001")
        assertEquals("幸运星", row.requireViewById<TextView>(R.id.tvGiftName).text)
        assertEquals("总价值：100星币", row.requireViewById<TextView>(R.id.tvContent).text)
        // Either the full 01:00:00 or a 59:ss reading is accepted, because the countdown may
        // already have ticked by the time this is read.
        assertTrue(row.requireViewById<TextView>(R.id.tv_countdown).text.matches(Regex("01:00:00|59:\\d\\d")))
        row.requireViewById<View>(R.id.tvStart).performClick()
        assertEquals(listOf("路人甲"), picked.map { it.senderName })
    }

    @Test
    fun rulesOpenFromTheListAndClose() {
        openList("10001")
        dialog.requireView().requireViewById<View>(R.id.ivRuleExpansion).performClick()
        until { dialog.childFragmentManager.fragments.any { it is LuckyStarRuleDialog && it.view != null } }
        val rules = dialog.childFragmentManager.fragments.first { it is LuckyStarRuleDialog } as LuckyStarRuleDialog
        // The rules dialog is not cancelable, so only its close button dismisses it.
        assertFalse(rules.isCancelable)
        rules.requireView().requireViewById<View>(R.id.ivRuleClose).performClick()
        until { !rules.isAdded }
    }

    @Test
    fun aStarThatRanOutWhileListedIsNotStarted() {
        // Stubs the star with id 1 to be held for 3 seconds, so it runs out while the list is
        // still showing.
        val row = openList("10001") { stub("/stub/luckyStarHold", "id" to "1", "seconds" to "3") }
        val star = ((row.parent as RecyclerView).adapter as LuckyStarAdapter).data[0]
        // hold_time is compared with the clock in whole seconds, so the loop waits until that
        // second has fully passed before start is tapped.
        while (System.currentTimeMillis() / 1000 <= star.giftResult.lucky_star.hold_time) Thread.sleep(100)
        row.requireViewById<View>(R.id.tvStart).performClick()
        assertEquals("幸运星已过期", ShadowToast.getTextOfLatestToast())
        assertTrue(picked.isEmpty())
    }
}
