/*
 * Watches live rooms as a viewer through the swipeable room pager. It checks the server-side
 * membership, the room's top bar and chat, and the enter and leave messages that each host's group
 * receives. Both hosts join their IM groups first, and only then does the engine log in as the
 * viewer. A swipe moves the viewer's membership from the first room to the second, and leaving
 * empties it.
 */
package com.calrovel.live.rooms

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.galmeto.imengine.ImEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class WatchTest : RoomTest() {
    @Test
    fun watchSwipeToTheNextRoomAndLeave() {
        for ((host, group) in listOf("13800000001" to "chat10001", "13800000002" to "chat10002")) {
            imLogin(host)
            engine.joinGroup(group, null)
        }
        imLogin("13800000005")
        val screen = watch(0)
        val top = { id: Int -> screen.get().requireViewById<TextView>(id).text.toString() }
        // Waits until the top bar shows the first room's host and member count, then checks
        // membership.
        until { top(R.id.tvTopHost) == "小鹿" && top(R.id.tvTopMembers) == "321" }
        assertEquals(listOf("10005"), members("10001"))
        val pages = screen.get().requireViewById<RecyclerView>(R.id.rv_viewpage)
        val page = (pages.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val cover = pages.findViewHolderForAdapterPosition(page)!!.itemView.requireViewById<View>(R.id.iv_cover)
        // page is the adapter position visible now; its cover turning GONE marks the page as
        // opened.
        until { cover.visibility == View.GONE }

        pages.smoothScrollToPosition(page + 1)
        // smoothScrollToPosition only starts the scroll. Idling the main looper for two simulated
        // seconds lets the scroll and the page change run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        until { top(R.id.tvTopHost) == "阿星" && members("10002") == listOf("10005") && lines(screen.get()).contains("路人甲: 进入了直播间") }
        assertEquals(listOf<String>(), members("10001"))

        back(screen)
        until { members("10002").isEmpty() }
        // Each host logs in to read its own group. The first group must have received a leave
        // action and the second an enter action, matched in the raw JSON as "userAction":<value>.
        for ((host, group, action) in listOf(Triple("13800000001", "chat10001", ImEngine.MSG_LEAVE), Triple("13800000002", "chat10002", ImEngine.MSG_ENTER))) {
            val lines = mutableListOf<String>()
            listen(group, lines)
            imLogin(host)
            until { lines.any { it.contains("\"userAction\":$action") } }
        }
    }

    @Test
    fun aRoomWhoseLiveEndedMeanwhileIsLeft() {
        imLogin("13800000005")
        val list = rooms()
        // The list is fetched before the live ends, so index 0 still points at a room whose live
        // is already over when it is opened.
        callAs("13800000001", "/live/endLive")
        val room = watch(0, list).get()
        until { ShadowToast.showedToast("直播已结束") && room.isFinishing }
    }

    @Test
    fun leavingARoomByASwipeShowsTheDailyTasks() {
        val room = enter("13800000005")
        val pages = room.requireViewById<RecyclerView>(R.id.rv_viewpage)
        pages.smoothScrollToPosition((pages.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() + 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        until { (room.supportFragmentManager.findFragmentByTag("DailyTaskDialog")?.view?.findViewById<ViewGroup>(R.id.llDailyTasks)?.childCount ?: 0) > 0 }
    }
}
