package com.calrovel.live.rooms

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.calrovel.live.room.ViewerLiveActivity
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the room's IM traffic does to a viewer's room. */
class TrafficTest : RoomTest() {
    /** Confirms the shown prompt with this message. */
    private fun confirm(room: ViewerLiveActivity, message: String) {
        val find = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing && shadowOf(it).message == message } }
        until { find() != null }
        find()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { room.isFinishing }
    }

    @Test
    fun aGiftFromAnotherMemberAnimatesAndAKickCloses() {
        imLogin("13800000002")
        engine.joinGroup("chat10001", null)
        val room = enter("13800000005")
        imLogin("13800000002")
        var sent = false
        engine.sendGiftMessage("chat10001", """{"uid":10002,"userName":"阿星","name":"玫瑰","id":1,"cid":1,"price":"1","giftCount":1,
            "otherUserId":"10001","otherName":"小鹿","data":{"mutil":"0"}}""", object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String?) = Unit
            override fun onSuccess(t: TIMMessage?) { sent = true }
        })
        until { sent }
        imLogin("13800000005")
        val info = room.requireViewById<RecyclerView>(R.id.giftInfoChatLine)
        until { info.childCount > 0 && (info.getChildAt(0) as TextView).text == "阿星 送给 小鹿 玫瑰 x1" }

        callAs("13800000001", "/live/groupmanage", "adminUid" to "10001", "command" to "blacklist", "type" to "add", "dellUid" to "10005")
        confirm(room, "您已被主播踢出直播间")
    }

    @Test
    fun anOperatorsNoticeCrossesTheRoom() {
        val room = enter("13800000005")
        val flown = mutableListOf<CharSequence>()
        room.requireViewById<ViewGroup>(R.id.danmuAnimView).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) { flown += (child as TextView).text }
            override fun onChildViewRemoved(parent: View?, child: View?) = Unit
        })
        stub("/stub/worldNotice", "content" to "今晚八点有活动")
        until { flown.contains("【公告】今晚八点有活动") }
    }

    @Test
    fun theEndOfTheLiveClosesTheRoom() {
        val room = enter("13800000005")
        callAs("13800000001", "/live/endLive")
        confirm(room, room.getString(R.string.dialog_endlive))
    }
}
