/*
 * Checks room panels under plain Robolectric, driving time through the paused main looper. Each
 * test shows a panel on one AppCompatActivity, acts on it, and advances the looper with idle so
 * posted work and timers run. What the panel's listener reported is collected in heard and
 * compared as a whole sequence; alert-based prompts are reached through ShadowAlertDialog.
 */
package com.calrovel.live.roomdialogs

import android.app.AlertDialog
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calrovel.live.R
import com.calrovel.live.application.App
import com.calrovel.live.external.firstrecharge.NewFirstRechargeDialog
import com.calrovel.live.external.pk.PKFragment
import com.calrovel.live.view.CommDialogSelect
import com.calrovel.live.view.DialogchangHeadImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** The room's panels that need no server: the PK count-down, the first-recharge lure, the report and VIP prompts. */
@RunWith(RobolectricTestRunner::class)
class PanelDialogsTest {
    /**
     * Listener calls in the order they happened; assertions compare the whole list, so an extra or
     * missing call fails.
     */
    private val heard = mutableListOf<String>()
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * idleFor runs every main-looper task due within the given simulated seconds; idle(0) runs
     * only what is already due.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    /**
     * The cast requires the prompt to be an android.app.AlertDialog.
     */
    private fun latest() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    @Test
    fun thePkCountsDownShowsTheScoresAndEnds() {
        val pk = PKFragment()
        val room = object : PKFragment.OnPKListener {
            // startPk records the punish time and swaps in arguments carrying it; closePkFragment
            // records the close and releases the fragment.
            override fun startPk(endTime: String, pkStateType: Int, punishTime: Int) {
                heard += "punish $punishTime"
                pk.arguments = Bundle().apply { putString("hostId", "10001"); putInt("pkStateType", pkStateType); putInt("PunishTime", punishTime) }
            }

            override fun closePkFragment() {
                heard += "close"
                pk.release()
            }
        }
        pk.setOnPKListener(room)
        // With PunishTime 2, updateScore's 3 gives PK 00:03; after 3 seconds the result shows and
        // the punish phase reads 00:02, and 2 more seconds end it with close.
        pk.arguments = Bundle().apply { putString("hostId", "10001"); putString("endTime", ""); putInt("PunishTime", 2) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, pk).commitNow()
        fun text(id: Int) = pk.requireView().requireViewById<TextView>(id).text.toString()

        // Scores are keyed by uid; with hostId 10001 that side is shown first, so this JSON reads
        // 5 : 3.
        pk.updateScore("", """{"10002": 3, "10001": 5}""", 3, "")
        idle(0)
        assertEquals("PK 00:03", text(R.id.tvPkTime))
        assertEquals("5 : 3", text(R.id.tvPkScore))
        // App.isCurrentStatePK is a global flag, set while the PK runs and cleared once it closes.
        assertTrue(App.isCurrentStatePK)
        idle(3)
        assertEquals("胜利", text(R.id.tvPkResult))
        assertEquals("惩罚 00:02", text(R.id.tvPkTime))
        idle(2)
        assertEquals(listOf("punish 2", "close"), heard)
        assertFalse(App.isCurrentStatePK)
    }

    @Test
    fun theFirstRechargeLureOpensTheRechargePage() {
        val dialog = NewFirstRechargeDialog.newInstance()
        dialog.setFirstRechargeListener(object : NewFirstRechargeDialog.FirstRechargeListener {
            override fun openRechargePage() { heard += "recharge" }
        })
        dialog.show(activity.supportFragmentManager)
        idle(0)
        dialog.requireView().requireViewById<TextView>(R.id.btnFirstRecharge).performClick()
        idle(0)
        assertEquals(listOf("recharge"), heard)
        // The click must both reach the listener and dismiss the dialog, which isAdded confirms
        // after the looper runs.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun aReportReasonIsPicked() {
        DialogchangHeadImage().show(activity, { heard += it }, App.listReport)
        shadowOf(latest()).clickOnItem(1)
        // Clicking item 1 must return exactly App.listReport[1], so items appear in list order.
        assertEquals(listOf(App.listReport[1]), heard)
    }

    @Test
    fun theVipPromptCanBeSilenced() {
        CommDialogSelect().apply {
            init(activity, "提示", "成为VIP", "不再提示", false, android.R.color.holo_red_dark, "立即办理", "取消", object : CommDialogSelect.Callback {
                override fun onConfirm() { heard += "confirm" }
                override fun onNeverRemind() { heard += "never" }
                override fun onCancel() { heard += "cancel" }
            })
        }.show()
        latest().getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle(0)
        // The neutral button must call onNeverRemind alone, with neither confirm nor cancel.
        assertEquals(listOf("never"), heard)
    }
}
