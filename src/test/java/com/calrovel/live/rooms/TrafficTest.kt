/*
 * Drives a viewer's live room with IM and backend traffic, then checks what the screen shows in
 * answer: gift lines, danmaku texts, the bag-gift animation and closing prompts. The helpers find
 * a shown AlertDialog by its exact message, confirm one and wait for the room activity to finish,
 * or record every text added to the danmaku layer. A recorder from flown only sees views added
 * after it is installed, so each test installs it before it triggers the traffic.
 */
package com.calrovel.live.rooms

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.Utility
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the room's IM traffic does to a viewer's room. */
class TrafficTest : RoomTest() {
    /** The shown prompt with this message, once it shows. */
    private fun shown(message: String): AlertDialog {
        // find is a lambda, so each call scans the dialogs again. lastOrNull picks the newest
        // AlertDialog that is showing and whose message matches exactly, which skips dismissed and
        // older prompts.
        val find = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing && shadowOf(it).message == message } }
        until { find() != null }
        return find()!!
    }

    /** Confirms the shown prompt with this message. */
    private fun confirm(room: ViewerLiveActivity, message: String) {
        shown(message).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button is expected to close the room, so the wait ends only once the
        // activity is finishing.
        until { room.isFinishing }
    }

    /** The texts that cross the room's danmaku layer from now on. */
    private fun flown(room: ViewerLiveActivity) = mutableListOf<CharSequence>().also { flown ->
        room.requireViewById<ViewGroup>(R.id.danmuAnimView).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            // Each child the layer gains is taken as a TextView, and its text is appended in the
            // order it arrives.
            override fun onChildViewAdded(parent: View?, child: View?) { flown += (child as TextView).text }
            override fun onChildViewRemoved(parent: View?, child: View?) = Unit
        })
    }

    @Test
    fun aGiftFromAnotherMemberAnimatesAndAKickCloses() {
        imLogin("13800000002")
        engine.joinGroup("chat10001", null)
        val room = enter("13800000005")
        // The engine logs in again as the sender so the gift goes out under that account. It is
        // switched back to the viewer before the room's gift line is read.
        imLogin("13800000002")
        var sent = false
        engine.sendGiftMessage("chat10001", """{"uid":10002,"userName":"阿星","name":"玫瑰","id":1,"cid":1,"price":"1","giftCount":1,
            "otherUserId":"10001","otherName":"小鹿","data":{"mutil":"0"}}""", object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String?) = Unit
            // sent turns true only on success, so the wait below lasts until the group has
            // accepted the message.
            override fun onSuccess(t: TIMMessage?) { sent = true }
        })
        until { sent }
        imLogin("13800000005")
        val info = room.requireViewById<RecyclerView>(R.id.giftInfoChatLine)
        // The first row of the gift list must join userName, "送给", otherName, name and "x" with
        // giftCount, all taken from the JSON above.
        until { info.childCount > 0 && (info.getChildAt(0) as TextView).text == "阿星 送给 小鹿 玫瑰 x1" }

        // Another account, acting as admin, blacklists the viewer through the group-management
        // call; this raises the kick prompt in the room.
        callAs("13800000001", "/live/groupmanage", "adminUid" to "10001", "command" to "blacklist", "type" to "add", "dellUid" to "10005")
        confirm(room, "您已被主播踢出直播间")
    }

    @Test
    fun anOperatorsNoticeCrossesTheRoom() {
        val flown = flown(enter("13800000005"))
        stub("/stub/worldNotice", "content" to "今晚八点有活动")
        until { flown.contains("【公告】今晚八点有活动") }
    }

    @Test
    fun anotherMembersBigRedPacketAndBagGiftShowInTheRoom() {
        val room = enter("13800000004")
        val flown = flown(room)
        // The red packet comes from another account, so it reaches this room only through the
        // traffic, as a danmaku line.
        callAs("13800000005", "/live/sendRedPacket", "hostUid" to "10001", "coin" to "100", "num" to "1")
        until { flown.contains("路人甲 发了一个大红包") }
        callAs("13800000005", "/live/sendProp", "pid" to "2", "count" to "1", "auid" to "10001", "touid" to "10001")
        until { room.findViewById<TextView>(R.id.tvBagGiftAnim)?.text == "路人甲 送给 小鹿 烟花" }
    }

    @Test
    fun theOperatorsBanTheLiveThenCloseTheRoom() {
        val room = enter("13800000005")
        // The stub answers with the ban's end time. The expected prompt text is rebuilt from that
        // value with Utility.formatTime, so both sides must format the same instant the same way.
        val end = stub("/stub/banLive", "uid" to "10001", "reason" to "违规", "seconds" to "3600").getLong("until")
        shown("原因: 违规,\n时间: " + Utility.formatTime(end))
        // Closing the room after the ban raises a second prompt, and confirming that prompt
        // finishes the room.
        stub("/stub/closeRoom", "uid" to "10001")
        confirm(room, "直播间已被关闭!请文明直播")
    }

    @Test
    fun theEndOfTheLiveClosesTheRoom() {
        val room = enter("13800000005")
        callAs("13800000001", "/live/endLive")
        // The expected message is the app's own dialog_endlive string resource, not a literal.
        confirm(room, room.getString(R.string.dialog_endlive))
    }
}
