/*
 * Tests the room's custom views on a bare AppCompatActivity, with no live room around them. The
 * views are the top bar fed by LiveRoomViewModel data from the backend, the chat-line list, the
 * looping vertical room pager and the danmaku layer. Each view becomes the activity's content and
 * gets listeners that record callbacks into a list. The test then drives it with clicks or scrolls
 * and compares the recorded list in order.
 */
package com.calrovel.live.roomviews

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.BackendTest
import com.calrovel.live.R
import com.calrovel.live.model.AllDanmuModel
import com.calrovel.live.model.ChatLineModel
import com.calrovel.live.model.DanmakuEntity
import com.calrovel.live.room.view.ChatLineView
import com.calrovel.live.room.view.DanmuAnimView
import com.calrovel.live.room.view.LiveRoomTopView
import com.calrovel.live.room.viewmodel.LiveRoomViewModel
import com.calrovel.live.room.viewpage.PagerLayoutManager
import com.calrovel.live.room.viewpage.VerticalAdapter
import com.calrovel.live.view.danmu.DanmuBase
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.imengine.ImEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class RoomViewsTest : BackendTest() {
    /**
     * Built on first use, so each test instance creates its activity only when a view needs one.
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    @Test
    fun topViewShowsTheServersMembersAndTheirCount() {
        signIn("13800000005")
        val room = LiveRoomViewModel(app)
        room.loadEnterInfo("chat10001")
        val entered = await(room.enterInfo)
        room.loadMemberList("chat10001", "0")
        val members = await(room.memberList)
        val top = LiveRoomTopView(activity, null)
        activity.setContentView(top)
        val taps = mutableListOf<String>()
        top.setOnTopViewClickListener(object : LiveRoomTopView.OnTopViewClickListener {
            override fun onUserClick(uid: String, hostId: String) { taps += "$uid@$hostId" }
            override fun onGuardianClick() = Unit
            override fun onHostClick() = Unit
            override fun onHotRankClick() = Unit
            override fun onCharmRankClick() = Unit
            override fun onFollowClick() = Unit
            override fun onMemberClick() = Unit
            override fun onCloseClick() = Unit
        })
        top.setRoomInfo(false, entered.roomInfo, entered.enterInfo)
        top.setMembers(members.data, members.count, members.realCount)
        val avatars = top.requireViewById<RecyclerView>(R.id.rvTopMembers)
        until { avatars.childCount == 1 }
        // The count text must show members.count, even though realCount is passed alongside it.
        assertEquals(members.count.toString(), top.requireViewById<TextView>(R.id.tvTopMembers).text.toString())
        // Tapping the only avatar reports that member's uid joined to the host id with "@",
        // checked here as "10005@10001".
        avatars.getChildAt(0).performClick()
        assertEquals(listOf("10005@10001"), taps)
    }

    @Test
    fun chatLinesAreListedAndAnEnteringMemberRefreshesTheMembers() {
        val chat = ChatLineView(activity, null)
        activity.setContentView(chat)
        val heard = mutableListOf<String>()
        chat.setOnChatLineChangeListener(object : ChatLineView.OnChatLineChangeListener {
            override fun onUserClick(uid: String) { heard += "user $uid" }
            override fun onRefreshMembers() { heard += "refresh" }
        })
        // A plain message with no sender is shown as its text alone. The enter line below is shown
        // as nickname, colon, then message.
        chat.addMessage(266, "关注了主播", "")
        chat.addChatLine(ChatLineModel().apply {
            userAction = ImEngine.MSG_ENTER; userId = 10002; nickName = "小二"; normal_Msg = "进入了直播间"
        }, "")
        until { chat.childCount == 2 }
        assertEquals(listOf("关注了主播", "小二: 进入了直播间"), (0..1).map { (chat.getChildAt(it) as TextView).text.toString() })
        chat.getChildAt(1).performClick()
        // Adding the enter line is expected to fire onRefreshMembers, so "refresh" comes before
        // the "user" entry that the tap on that line adds.
        assertEquals(listOf("refresh", "user 10002"), heard)
    }

    @Test
    fun roomPagesLoopAndCarryTheOverlay() {
        val pages = RecyclerView(activity)
        activity.setContentView(pages)
        val pager = PagerLayoutManager(activity, RecyclerView.VERTICAL)
        pages.layoutManager = pager
        pages.adapter = VerticalAdapter().apply { setNewData(listOf("room1", "room2").map { LiveModel().apply { avRoomId = it } }) }
        // Int.MAX_VALUE / 2 / 2 * 2 + 1 works out to 1073741823. Halving twice gives 536870911,
        // doubling gives the even 1073741822, and adding one makes it odd, so start % 2 is 1 with
        // the two rooms.
        val start = Int.MAX_VALUE / 2 / 2 * 2 + 1
        pager.setInitPosition(start)
        val overlay = FrameLayout(activity)
        val heard = mutableListOf<String>()
        pager.setReloadListener(overlay, object : PagerLayoutManager.IreloadInterface {
            override fun onPageSelected(position: Int, bottom: Boolean, itemView: View) {
                heard += "selected $position"
                // The overlay frame must be moved into whichever page is selected.
                assertEquals(itemView, overlay.parent)
            }
            override fun interceptScroll(scrollDistance: Int) = -1
            override fun onPageRelease(isNext: Boolean, position: Int, itemView: View?) { heard += "released $position $isNext" }
        })
        // Waits for the first selection callback before scrolling, so the starting page is
        // settled.
        until { heard.isNotEmpty() }
        pages.smoothScrollToPosition(start + 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After the one-page forward scroll, the calls must be exactly these, in order: the first
        // selection reported as -1000, the release of position 1 with isNext true, then the
        // selection of 0. currentPosition must also report 0.
        assertEquals(listOf("selected -1000", "released 1 true", "selected 0"), heard)
        assertEquals(0, pager.currentPosition)
    }

    @Test
    fun aDanmakuFromAnotherRoomTakesTheViewerThere() {
        val danmu = DanmuAnimView(activity, null)
        activity.setContentView(danmu)
        val asked = mutableListOf<LiveModel>()
        danmu.setDanmuOnClick(object : DanmuBase.DanmuOnClick {
            override fun onTransferRequest(liveModel: LiveModel) { asked += liveModel }
        })
        val there = LiveModel().apply { avRoomId = "room10002" }
        val text = DanmakuEntity().apply { nickName = "小二"; content = "来我这" }
        // The same danmaku is shown twice: once from room10001, where it points elsewhere, and
        // once from room10002, the very room it points at.
        danmu.showAllDanmu(AllDanmuModel().apply { liveModel = there }, text, "room10001", activity)
        danmu.showAllDanmu(AllDanmuModel().apply { liveModel = there }, text, "room10002", activity)
        danmu.getChildAt(0).performClick()
        // Only the danmaku that points at another room can be clicked. The one for the current
        // room gets no listener, so asked holds the target exactly once.
        assertFalse(danmu.getChildAt(1).hasOnClickListeners())
        assertEquals(listOf(there), asked)
    }
}
