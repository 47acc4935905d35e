/*
 * Covers the host's side of a room: going live, the room settings, ending the live and going live
 * again, a red packet sent from the room, and a PK with its countdown and score. Each test signs
 * host 10001 in on the IM engine. LiverLiveActivity is then started through a throwaway
 * FragmentActivity, so the real start intent is used to build it. The tests wait for the top bar
 * to show the host's name, and read server state back through rooms(), coins() and calls made as
 * other accounts.
 */
package com.calrovel.live.rooms

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.calrovel.live.R
import com.calrovel.live.external.endlive.EndLiveFragment
import com.calrovel.live.room.LiverLiveActivity
import com.calrovel.live.room.dialog.LiveSetDialog
import com.pince.lifcycleliveav.pushPlayer.LifcycleTXLivePusher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class GoLiveTest : RoomTest() {
    @Test
    fun goLiveSetTheRoomUpAndEndTheLive() {
        imLogin("13800000001")
        val menu = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        LiverLiveActivity.start(menu, "room10001")
        val live = Robolectric.buildActivity(LiverLiveActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        val pusher = live.requireViewById<LifcycleTXLivePusher>(R.id.livePusher)
        // Going live is complete once the pusher is pushing and the top bar shows the host's own
        // name.
        until { pusher.isPushing && live.findViewById<TextView>(R.id.tvTopHost)?.text == "小鹿" }

        live.requireViewById<View>(R.id.btnBottomSet).performClick()
        val fm = live.supportFragmentManager
        until { fm.findFragmentByTag("LiveSetDialog")?.view != null }
        val settings = fm.findFragmentByTag("LiveSetDialog") as LiveSetDialog
        // The mic button mutes the pusher at once, so the assert needs no wait.
        settings.requireView().requireViewById<View>(R.id.btnMic).performClick()
        assertTrue(pusher.isMute)
        settings.requireView().requireViewById<View>(R.id.btnLivePkSetting).performClick()
        until { ShadowToast.showedToast("设置成功") }

        live.requireViewById<View>(R.id.btnBottomExit).performClick()
        until { fm.findFragmentById(R.id.liverRoomFrame) is EndLiveFragment }
        assertFalse(pusher.isPushing)
        // Ending the live removes host 10001 from the hot list, leaving the other two rooms in
        // their order.
        assertEquals(listOf("10002", "10003"), rooms().map { it.host.uid })

        val again = live()
        until { again.requireViewById<LifcycleTXLivePusher>(R.id.livePusher).isPushing }
        // Going live again puts the host back, at the end of the list.
        assertEquals(listOf("10002", "10003", "10001"), rooms().map { it.host.uid })
    }

    /**
     * Starts the live the same way as the first test but waits only for the host name, for tests
     * that need the room shown rather than the pusher running.
     */
    private fun live(): LiverLiveActivity {
        imLogin("13800000001")
        val menu = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        LiverLiveActivity.start(menu, "room10001")
        val live = Robolectric.buildActivity(LiverLiveActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        until { live.findViewById<TextView>(R.id.tvTopHost)?.text == "小鹿" }
        return live
    }

    @Test
    fun theHostSendsARedPacketFromTheRoom() {
        // Viewer 10005 sends a 10-coin, one-share packet to this room, and the host grabs it. This
        // leaves the host holding the 10 coins that the packet below spends, which the final check
        // of 0 relies on.
        callAs("13800000005", "/live/sendRedPacket", "hostUid" to "10001", "coin" to "10", "num" to "1")
        callAs("13800000001", "/live/grabRedPacket", "id" to "1")
        val live = live()
        live.requireViewById<View>(R.id.btnBottomPacket).performClick()
        // The dialog is looked up again on each use, because its view only exists once it has been
        // shown.
        val dialog = { live.supportFragmentManager.findFragmentByTag("dialog")?.view }
        until { dialog() != null }
        dialog()!!.requireViewById<EditText>(R.id.etCoin).setText("10")
        dialog()!!.requireViewById<EditText>(R.id.etNum).setText("2")
        dialog()!!.requireViewById<View>(R.id.btnSend).performClick()
        until { ShadowToast.showedToast("红包已发出") }
        assertEquals("0", coins())
    }

    @Test
    fun aPkStartedFromTheHostRoomCountsDown() {
        val live = live()
        live.requireViewById<View>(R.id.btnBottomPk).performClick()
        until { live.supportFragmentManager.findFragmentByTag("dialog")?.view != null }
        live.supportFragmentManager.findFragmentByTag("dialog")!!.requireView().requireViewById<View>(R.id.btnRandomPk).performClick()
        val time = { live.findViewById<TextView>(R.id.tvPkTime)?.text?.toString().orEmpty() }
        until { time().isNotEmpty() }
        assertEquals("PK中", live.requireViewById<TextView>(R.id.btnBottomPk).text.toString())
        val first = time()
        // Advances the main looper's clock by two seconds, so the countdown text has to change
        // from the first value read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        until { time().isNotEmpty() && time() != first }
        // A danmaku that viewer 10005 buys in this room scores 10 for this side, which shows as 10
        // : 0.
        callAs("13800000005", "/live/buyDanmaku", "hostUid" to "10001", "type" to "barrage", "content" to "加油")
        until { live.findViewById<TextView>(R.id.tvPkScore)?.text == "10 : 0" }

        // Clicking the PK button while a PK runs asks whether to end it, and the alert's positive
        // button confirms.
        live.requireViewById<View>(R.id.btnBottomPk).performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { live.requireViewById<TextView>(R.id.btnBottomPk).text.toString() != "PK中" }
        // the other room's PK runs on, and its scores still reach this room
        callAs("13800000005", "/live/buyDanmaku", "hostUid" to "10001", "type" to "barrage", "content" to "再来")
        // There is no event to wait for here, so 1.5 seconds of real time are allowed to pass. Any
        // score arriving after the PK ended has that long to bring the score view back.
        val heard = System.currentTimeMillis() + 1500
        until { System.currentTimeMillis() > heard }
        // The score view must be absent or hidden, so a score sent after the PK ended does not
        // show it again.
        assertNull(live.findViewById<TextView>(R.id.tvPkScore)?.takeIf { it.isShown })
    }
}
