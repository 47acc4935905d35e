/*
 * Drives a viewer's chat in host 10001's room through the UI. It covers plain lines, paid danmaku
 * and a VIP whisper from a member's card, plus the refusals for too few coins and for a mute. Each
 * test enters the room as a viewer and types through the edit dialog that say opens. The result is
 * then checked on screen or in the coin balance, or by signing the host in with a listener on
 * group chat10001 to collect what reached the group.
 */
package com.calrovel.live.rooms

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.calrovel.live.R
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.room.dialog.EditFragmentDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.imengine.ImEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class ChatTest : RoomTest() {
    /** Sends text from the room's input, as chat or (danmaku) as a paid danmaku. */
    private fun say(room: ViewerLiveActivity, text: String, danmaku: Boolean = false) {
        room.requireViewById<TextView>(R.id.btnBottomChat).performClick()
        val fm = room.viewerFragment.childFragmentManager
        // The edit dialog is added by tag to the viewer fragment's child manager, and its view
        // only exists after it has been shown, so the wait comes before the cast and any field
        // lookup.
        until { fm.findFragmentByTag("editDialog")?.view != null }
        val input = fm.findFragmentByTag("editDialog") as EditFragmentDialog
        // btnRoom switches the dialog to danmaku before the text is entered and sent.
        if (danmaku) input.requireView().requireViewById<TextView>(R.id.btnRoom).performClick()
        input.requireView().requireViewById<EditText>(R.id.edit).setText(text)
        input.requireView().requireViewById<TextView>(R.id.btnSend).performClick()
    }

    @Test
    fun chatAndPaidDanmakuReachTheHost() {
        val room = enter("13800000005")
        say(room, "主播好")
        until { lines(room).contains("路人甲: 主播好") }
        say(room, "来点弹幕", danmaku = true)
        // The paid danmaku lowers the balance held in UserInfoManager to 90, and coins() then
        // confirms that the server agrees.
        until { UserInfoManager.getUserInfo()!!.coin == "90" }
        assertEquals("90", coins())

        val heard = mutableListOf<String>()
        // The listener is set before the host signs in, so messages already in chat10001 arrive
        // with that login's first poll. The danmaku is told apart from plain chat by its
        // userAction being MSG_CUSTOM.
        listen("chat10001", heard)
        imLogin("13800000001")
        until { heard.any { it.contains("主播好") } && heard.any { it.contains("\"userAction\":${ImEngine.MSG_CUSTOM}") && it.contains("来点弹幕") } }
    }

    @Test
    fun aVipWhispersToAMemberFromTheirCard() {
        stub("/stub/vip", "uid" to "10005", "level" to "1")
        val (room, card) = memberCard()
        card.requireViewById<View>(R.id.btnWhisper).performClick()
        val fm = room.viewerFragment.childFragmentManager
        until { fm.findFragmentByTag("editDialog")?.view != null }
        val input = fm.findFragmentByTag("editDialog")!!.requireView()
        assertEquals("悄悄对夜猫说:", input.requireViewById<EditText>(R.id.edit).hint)
        input.requireViewById<EditText>(R.id.edit).setText("悄悄话")
        input.requireViewById<TextView>(R.id.btnSend).performClick()

        val heard = mutableListOf<String>()
        listen("chat10001", heard)
        imLogin("13800000001")
        // The whisper has to arrive with sendFlag 1 and the target's uid 10004. The flag is
        // matched by a regex because the JSON spacing around it is not fixed.
        until { heard.any { it.contains("悄悄话") && it.contains(Regex("sendFlag\\W+1")) && it.contains("10004") } }
    }

    @Test
    fun aDanmakuWithTooFewCoinsIsRefused() {
        val room = enter("13800000002")
        say(room, "没钱也想发", danmaku = true)
        until { ShadowToast.showedToast("星币不足") }
        // This account's balance stays at 0, so the refusal toast is the only effect.
        assertEquals("0", coins())
    }

    @Test
    fun aMutedViewerIsRefused() {
        val room = enter("13800000005")
        // The host, as admin 10001, mutes uid 10005 through groupmanage. The viewer sees a first
        // toast before speaking, and a second one when the later send is refused.
        callAs("13800000001", "/live/groupmanage", "adminUid" to "10001", "command" to "shutup", "type" to "add", "dellUid" to "10005")
        until { ShadowToast.showedToast("您被禁言了") }
        say(room, "我还能说话吗")
        until { ShadowToast.showedToast("您已经被禁言了.") }
    }
}
