/*
 * Checks what a viewer does for host 10001 from inside the room: following, gifts, red packets,
 * sharing, the games panel, link-mic and the sound switch. Every test enters through
 * RoomTest.enter and acts on views and dialogs found by id or fragment tag. It then waits for the
 * UI and checks the server's side through call, coins or stub. For the gift, the host is signed in
 * on the IM engine to see the message reach chat10001. VIP level, identity checks and game events
 * are set up beforehand or pushed in through stub paths.
 */
package com.calrovel.live.rooms

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.calrovel.live.activity.FragmentTransparentActivtiy
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.calrovel.live.game.GameWebDialogFragment
import com.calrovel.live.gift.GiftDialog
import com.calrovel.live.gift.GiftFragment
import com.calrovel.live.room.ViewerLiveActivity
import com.galmeto.imengine.ImEngine
import com.pince.lifcycleliveav.pullPalyer.LifcycleTXLivePlayer
import com.tencent.rtmp.TXLivePlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.content.DialogInterface
import com.pince.share.Platform
import com.pince.share.UShare

/** What a viewer does for the host from the room: follow, send a gift. */
class HostActionsTest : RoomTest() {
    @Test
    fun followTheHostFromTheTopBar() {
        val room = enter("13800000005")
        val follow = room.requireViewById<View>(R.id.btnTopFollow)
        follow.performClick()
        // Once the follow is made, the follow button hides and a line about it is added to the
        // chat.
        until { follow.visibility == View.GONE && lines(room).contains("关注了主播") }
        // The signed-in viewer's follow list (posi gz) now holds the host's uid.
        assertTrue(call("/live/livelist", "posi" to "gz").getString("data").contains("\"10001\""))
    }

    @Test
    fun aGiftFromThePanelCostsCoinsAndReachesTheHost() {
        val room = enter("13800000005")
        room.requireViewById<View>(R.id.btnBottomGift).performClick()
        val fm = room.viewerFragment.childFragmentManager
        // The gift panel builds its GiftFragment tabs in its own child manager after it shows, so
        // the wait is for any of them before tab 0 is picked.
        until { (fm.findFragmentByTag("giftDialog") as GiftDialog?)?.childFragmentManager?.fragments.orEmpty().any { it is GiftFragment } }
        val panel = fm.findFragmentByTag("giftDialog") as GiftDialog
        val gifts = panel.childFragmentManager.fragments.first { it is GiftFragment && it.requireArguments().getInt("tab") == 0 }
        val pager = gifts.requireView().requireViewById<RecyclerView>(yiyi.zhibo.app.R.id.recyclerview)
        // The tab's list is a pager whose pages are each a RecyclerView of gifts. The first gift
        // of the first page is selected and then sent.
        until { pager.childCount > 0 && (pager.getChildAt(0) as RecyclerView).childCount > 0 }
        (pager.getChildAt(0) as RecyclerView).getChildAt(0).performClick()
        panel.requireView().requireViewById<View>(R.id.tvGiftSend).performClick()
        val info = room.requireViewById<RecyclerView>(R.id.giftInfoChatLine)
        until { info.childCount > 0 && (info.getChildAt(0) as TextView).text == "路人甲 送给 小鹿 玫瑰 x1" }
        assertEquals("99", coins())
        assertEquals(View.GONE, room.requireViewById<View>(R.id.mBottomView).visibility)
        // The top bar's totals are updated by the server's answer for the gift, so they are waited
        // for.
        until { room.requireViewById<TextView>(R.id.tvTopShell).text == "贝壳 1 积分 1" }
        room.requireViewById<View>(R.id.tvTopGuardian).performClick()
        // The guardian rank opens as a new activity, built from the intent the room started.
        val guardians = Robolectric.buildActivity(FragmentTransparentActivtiy::class.java, shadowOf(room).nextStartedActivity).setup().get()
        val rank = guardians.requireViewById<ListView>(R.id.lvGuardian)
        until { rank.adapter?.getItem(0) == "1. 路人甲  1315" }
        // Switching to the weekly tab reloads the rank, which then holds four rows.
        guardians.requireViewById<View>(R.id.rbGuardianWeekly).performClick()
        until { rank.adapter?.getItem(0) == "1. 路人甲  5201" && rank.adapter.count == 4 }

        val heard = mutableListOf<String>()
        listen("chat10001", heard)
        imLogin("13800000001")
        // The gift reached the group as a MSG_GIFT message naming the gift.
        until { heard.any { it.contains("\"userAction\":${ImEngine.MSG_GIFT}") && it.contains("玫瑰") } }
    }

    @Test
    fun anotherViewerGrabsARedPacketFromTheRoom() {
        // A 10-coin packet split into two shares is sent before viewer 10004 enters, so it is
        // already waiting when the room opens.
        callAs("13800000005", "/live/sendRedPacket", "hostUid" to "10001", "coin" to "10", "num" to "2")
        val room = enter("13800000004")
        // The packet's clickable view is the second child of the red-packet container.
        val packet = room.requireViewById<ViewGroup>(R.id.mRedpacketView).getChildAt(1)
        until { packet.visibility == View.VISIBLE }
        packet.performClick()
        val list = { room.supportFragmentManager.findFragmentByTag("dialog")?.view?.findViewById<RecyclerView>(R.id.rvList) }
        until { list()?.findViewHolderForAdapterPosition(0) != null }
        list()!!.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<View>(R.id.tvRowAction).performClick()
        // The grab gives this viewer one of the two shares, and the check waits for a balance of
        // 5.
        until { coins() == "5" }
    }

    @Test
    fun aShareFromTheRoomIsReported() {
        val room = enter("13800000005")
        // Marks WeChat sharing as available for this test only. The finally block turns it off
        // again even if the test fails, so later tests are unaffected.
        UShare.setSharing(Platform.Wechat, true)
        try {
            room.requireViewById<View>(R.id.btnBottomShare).performClick()
            ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btnShareWechat).performClick()
            until { lines(room).any { it.contains("分享了主播") } }
            // The share count is read back through stub for this host, sharer and share type 0.
            assertEquals(2, stub("/q100/shareStatistics", "uid" to "10001", "sharer" to "10005", "share_type" to "0").getInt("count"))
        } finally {
            UShare.setSharing(Platform.Wechat, false)
        }
    }

    @Test
    fun aVipViewerOpensTheGamesFromTheRoom() {
        // Makes viewer 10005 a level-1 VIP before entering the room.
        stub("/stub/vip", "uid" to "10005", "level" to "1")
        val room = enter("13800000005")
        room.requireViewById<View>(R.id.btnBottomGame).performClick()
        until { (room.supportFragmentManager.findFragmentByTag("GameDialog")?.view?.findViewById<RecyclerView>(R.id.rvList)?.childCount ?: 0) > 0 }
        val game = room.supportFragmentManager.findFragmentByTag("GameDialog")!!
        game.requireView().requireViewById<View>(R.id.tvListAction).performClick()
        // The web view is reached only once the dialog has a view, and it is looked up again on
        // each check.
        val web = { (room.supportFragmentManager.findFragmentByTag("GameWebDialogFragment") as GameWebDialogFragment?)?.takeIf { it.view != null }?.webFragment?.webView }
        until { web() != null }
        // The game page loads from the test server's base URL.
        assertEquals("$base/webgame.html", shadowOf(web()).lastLoadedUrl)
        // A game message pushed through the stub is handed to the page's JavaScript as
        // receivePourInfo, with the message as a string argument.
        stub("/stub/gameMessage", "uid" to "10001", "msg" to "pour 3")
        until { shadowOf(web()).lastEvaluatedJavascript == "receivePourInfo(\"pour 3\")" }
        // A game result pushed through the stub shows the second prize and its count in one of the
        // game dialog's child fragments.
        stub("/stub/gameResult", "uid" to "10001", "first" to "金元宝", "second" to "仙桃", "num" to "2")
        until { game.childFragmentManager.fragments.any { it.view?.findViewById<TextView>(R.id.tvWinInfo)?.text?.contains("仙桃 x2") == true } }
    }

    @Test
    fun aVerifiedVipViewerAsksTheHostToLinkMic() {
        // This viewer is given VIP level 2 and a verified identity before entering, the setup this
        // link-mic request is made under.
        stub("/stub/vip", "uid" to "10005", "level" to "2")
        callAs("13800000005", "/live/userCardRecognition", "name" to "张三", "cardId" to "11010119900101001X")
        val room = enter("13800000005")
        room.requireViewById<View>(R.id.btnBottomSet).performClick()
        until { room.supportFragmentManager.findFragmentByTag("ViewerSetDialog")?.view != null }
        room.supportFragmentManager.findFragmentByTag("ViewerSetDialog")!!.requireView().requireViewById<View>(R.id.ivLinkmic).performClick()
        val fm = room.viewerFragment.childFragmentManager
        until { fm.findFragmentByTag("linkMicDialog")?.view != null }
        fm.findFragmentByTag("linkMicDialog")!!.requireView().requireViewById<View>(R.id.iv_video_linkmic).performClick()
        until { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The accepted request shows a toast with the push address. That address is built from the
        // server host in base and the path live/<host uid>_<viewer uid>.
        until { ShadowToast.showedToast("rtmp://" + base.substringAfter("://") + "/live/10001_10005") }
    }

    @Test
    fun theVoiceSwitchTurnsTheRoomsSoundOn() {
        val room = enter("13800000005")
        room.requireViewById<View>(R.id.btnBottomSet).performClick()
        until { room.supportFragmentManager.findFragmentByTag("ViewerSetDialog")?.view != null }
        val settings = room.supportFragmentManager.findFragmentByTag("ViewerSetDialog")!!.requireView()
        settings.requireViewById<View>(R.id.ivVoiceSet).performClick()
        assertEquals("开启声音", settings.requireViewById<TextView>(R.id.tvVoice).text)
        // The player field and the SDK player's mute flag are private, so both are read by
        // reflection. After the switch, mute must be false.
        val player = ViewerLiveActivity::class.java.getDeclaredField("player").apply { isAccessible = true }.get(room) as LifcycleTXLivePlayer
        assertFalse(TXLivePlayer::class.java.getDeclaredField("mute").apply { isAccessible = true }.getBoolean(player.mTxLivePlayer))
    }
}
