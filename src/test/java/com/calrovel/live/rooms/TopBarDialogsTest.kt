/*
 * Checks what a viewer opens from the room's top bar. The member list's row action opens the gift
 * panel for that member, and a hot-rank row switches rooms. A member's card has a follow button,
 * and the host's card has a report. row opens a list dialog by its button and waits for the wanted
 * row of its rvList before returning that row's view.
 */
package com.calrovel.live.rooms

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.calrovel.live.room.ViewerLiveActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The member list and the hot rank, opened from the room's top bar. */
class TopBarDialogsTest : RoomTest() {
    /** Opens a list dialog from the top bar and waits for its row. */
    private fun row(room: ViewerLiveActivity, button: Int, tag: String, position: Int): View {
        room.requireViewById<View>(button).performClick()
        val fm = room.supportFragmentManager
        // The row is waited for because the list fills after the dialog shows. position is an
        // adapter position, not an on-screen child index.
        until { (fm.findFragmentByTag(tag) as DialogFragment?)?.view?.findViewById<RecyclerView>(R.id.rvList)?.findViewHolderForAdapterPosition(position) != null }
        return fm.findFragmentByTag(tag)!!.requireView().requireViewById<RecyclerView>(R.id.rvList).findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun aMemberPickedForAGiftAndARoomPickedFromTheHotRank() {
        val room = enter("13800000005")
        row(room, R.id.tvTopMembers, "MemberListDialog", 0).requireViewById<View>(R.id.tvRowAction).performClick()
        val fm = room.viewerFragment.childFragmentManager
        until { fm.findFragmentByTag("giftDialog")?.view != null }
        // The gift panel opened from the member row receives the signed-in viewer 10005 as
        // senderId.
        assertEquals("10005", fm.findFragmentByTag("giftDialog")!!.requireArguments().getString("senderId"))

        row(room, R.id.tvTopHot, "dialog1", 1).performClick()
        // Picking the second room of the hot rank moves the viewer there. The top bar then shows
        // that room's host, and the server lists 10005 as its only member.
        until { room.requireViewById<TextView>(R.id.tvTopHost).text == "阿星" && members("10002") == listOf("10005") }
    }

    @Test
    fun aMemberAvatarOpensTheCardWhoseFollowIsKept() {
        memberCard().second.requireViewById<View>(R.id.btnFollow).performClick()
        // The follow is stored on the server, where the viewer's first follow is 10004.
        until { call("/user/followAndFans", "uid" to "10005").getJSONObject("data").getJSONArray("follows").optJSONObject(0)?.getString("uid") == "10004" }
    }

    @Test
    fun theHostIsReportedFromTheHostsCard() {
        val room = enter("13800000005")
        room.requireViewById<View>(R.id.tvTopHost).performClick()
        until { room.viewerFragment.parentFragmentManager.findFragmentByTag("dialog")?.view != null }
        room.viewerFragment.parentFragmentManager.findFragmentByTag("dialog")!!.requireView().requireViewById<View>(R.id.btnReport).performClick()
        // Picks the fourth reason in the alert's report list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3)
        until { ShadowToast.showedToast("举报成功") }
        // The count of 2 covers the report made from the card and this call of the same type.
        assertEquals(2, call("/live/report", "reportUid" to "10001", "type" to "其他").getJSONObject("data").getInt("count"))
    }
}
