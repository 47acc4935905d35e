package com.calrovel.live.rooms

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.calrovel.live.gift.GiftDialog
import com.calrovel.live.gift.GiftFragment
import com.galmeto.imengine.ImEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** What a viewer does for the host from the room: follow, send a gift. */
class HostActionsTest : RoomTest() {
    @Test
    fun followTheHostFromTheTopBar() {
        val room = enter("13800000005")
        val follow = room.requireViewById<View>(R.id.btnTopFollow)
        follow.performClick()
        until { follow.visibility == View.GONE && lines(room).contains("关注了主播") }
        assertTrue(call("/live/livelist", "posi" to "gz").getString("data").contains("\"10001\""))
    }

    @Test
    fun aGiftFromThePanelCostsCoinsAndReachesTheHost() {
        val room = enter("13800000005")
        room.requireViewById<View>(R.id.btnBottomGift).performClick()
        val fm = room.viewerFragment.childFragmentManager
        until { (fm.findFragmentByTag("giftDialog") as GiftDialog?)?.childFragmentManager?.fragments.orEmpty().any { it is GiftFragment } }
        val panel = fm.findFragmentByTag("giftDialog") as GiftDialog
        val gifts = panel.childFragmentManager.fragments.first { it is GiftFragment && it.requireArguments().getInt("tab") == 0 }
        val pager = gifts.requireView().requireViewById<RecyclerView>(yiyi.zhibo.app.R.id.recyclerview)
        until { pager.childCount > 0 && (pager.getChildAt(0) as RecyclerView).childCount > 0 }
        (pager.getChildAt(0) as RecyclerView).getChildAt(0).performClick()
        panel.requireView().requireViewById<View>(R.id.tvGiftSend).performClick()
        until { coins() == "99" }
        assertEquals(View.GONE, room.requireViewById<View>(R.id.mBottomView).visibility)

        val heard = mutableListOf<String>()
        listen("chat10001", heard)
        imLogin("13800000001")
        until { heard.any { it.contains("\"userAction\":${ImEngine.MSG_GIFT}") && it.contains("玫瑰") } }
    }
}
