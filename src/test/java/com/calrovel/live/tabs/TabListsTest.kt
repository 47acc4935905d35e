/*
 * Tests the home tabs' lists against the backend's rooms, with a viewer signed in before each
 * test. It covers adapter binding, the match-card swipe and follow, daily check-in coins, search
 * into a password room, the nearby and talent tabs, and pull-to-refresh on the chat tab. show and
 * row wait for layout before a row is read. entered takes the next started ViewerLiveActivity
 * intent off Robolectric's queue and returns its room. Afterwards the tests read server state
 * again, through view-model loads or the stub's user info, to confirm that each action landed.
 */
package com.calrovel.live.tabs

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.BackendTest
import com.calrovel.live.R
import com.calrovel.live.external.attendance.DailyAttendanceDialog
import com.calrovel.live.external.search.SearchActivity
import com.calrovel.live.external.tab.HomeViewModel
import com.calrovel.live.external.tab.nearby.NearByFragment
import com.calrovel.live.external.tab.talent.TabTalentFragment
import com.calrovel.live.external.tab.TabViewModel
import com.calrovel.live.external.tab.chat.TabChatFragment
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.rooms.startImEngine
import com.calrovel.live.external.tab.find.TabFindRmAdapter
import com.calrovel.live.external.tab.follow.TabFollowAdapter
import com.calrovel.live.external.tab.hot.LiveHotAdapter
import com.calrovel.live.external.tab.hot.LiveHotTopAdapter
import com.calrovel.live.external.tab.match.MatchAdapter
import com.calrovel.live.external.tab.match.swipe.MyItemTouchHelperCallback
import com.calrovel.live.external.tab.match.swipe.OnSwipeListener
import com.calrovel.live.external.tab.match.swipe.SwipeCardLayout
import com.calrovel.live.external.tab.newface.NewFaceAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.imengine.ImEngine
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class TabListsTest : BackendTest() {
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }
    /**
     * Created fresh in signInViewer for each test, after the sign-in.
     */
    private lateinit var tab: TabViewModel

    @Before
    fun signInViewer() {
        signIn("13800000005")
        tab = TabViewModel(app)
    }

    private fun show(list: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        list.adapter = adapter
        activity.setContentView(list)
        // The adapter is set before the list becomes the content view, so the first layout already
        // has data. The wait ends at the first child.
        until { list.childCount > 0 }
    }

    private fun row(list: RecyclerView, position: Int): View {
        // A row may not be bound yet; findViewHolderForAdapterPosition returns null until that
        // position is laid out.
        until { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(row: View, id: Int) = row.requireViewById<TextView>(id).text.toString()

    @Test
    fun adaptersBindTheServersLiveRooms() {
        tab.loadHotList()
        val rooms = await(tab.getHotList).data
        // Each adapter is paired with the id of the view where it shows the host's name.
        val names = mapOf<BaseQuickAdapter<LiveModel, BaseViewHolder>, Int>(
            NewFaceAdapter() to R.id.tv_newface_name, TabFollowAdapter() to R.id.tv_newface_name,
            LiveHotAdapter() to R.id.nickname, LiveHotTopAdapter() to R.id.nickname,
            TabFindRmAdapter() to R.id.nickname, MatchAdapter() to R.id.tv_match_name)
        for ((adapter, name) in names) {
            adapter.setNewData(rooms)
            val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
            show(list, adapter)
            // The first room must bind as "小鹿" in every adapter.
            assertEquals("小鹿", text(row(list, 0), name))
        }
        // takeLast(2) limits the list to the last two rooms, whose number and location views are
        // checked next.
        val newFace = NewFaceAdapter().apply { setNewData(rooms.takeLast(2)) }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        show(list, newFace)
        // Each position is scrolled into view first, so a holder exists for it when row reads it.
        val rows = (0..1).map { list.scrollToPosition(it); row(list, it) }
        assertEquals(listOf("90", "40"), rows.map { text(it, R.id.tv_newface_number) })
        assertEquals(listOf("未知", "广州"), rows.map { text(it, R.id.tv_newface_location) })
    }

    /** A finger drag across the top card of the match stack. */
    private fun drag(list: RecyclerView, dx: Float) {
        // t is the gesture's down time for every event, and event times step 20 ms apart.
        val t = SystemClock.uptimeMillis()
        val x = list.width / 2f
        val y = list.height / 2f
        // The steps 0, 0.2, 0.4 and 1 put the finger at x, x + dx/5, x + 2dx/5 and x + dx. With dx
        // 250 that is x, x+50, x+100 and x+250. The first event is the down and the rest are
        // moves.
        for ((i, step) in listOf(0f, 0.2f, 0.4f, 1f).withIndex()) {
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x + dx * step, y, 0))
        }
        // The up at 100 ms ends the drag at the full offset. A second of idling lets the card
        // animation finish and the list lay out again.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun matchSwipeRightFollowsTheHostAndLeftDropsTheCard() {
        tab.loadHotListNoGz()
        // Copied into an ArrayList because the callback is handed this same list and the test
        // reads it later; after two swipes only the remaining two cards are left in it.
        val cards = ArrayList(await(tab.getHotListNoGz).data)
        val adapter = MatchAdapter().apply { setNewData(cards) }
        val list = RecyclerView(activity)
        val callback = MyItemTouchHelperCallback(adapter, cards)
        val helper = ItemTouchHelper(callback)
        // setSwipeItem { true } lets every card be swiped.
        list.layoutManager = SwipeCardLayout(list, helper).apply { setSwipeItem { true } }
        helper.attachToRecyclerView(list)
        val swiped = mutableListOf<Pair<String, Int>>()
        // what TabMatchFragment.onSwiped does: a swipe to the right follows the host
        callback.setOnSwipeListener(object : OnSwipeListener<LiveModel> {
            override fun onSwiping(holder: RecyclerView.ViewHolder, ratio: Float, direction: Int) {}
            override fun onEmpty() {}
            override fun onSwiped(holder: RecyclerView.ViewHolder, model: LiveModel, direction: Int) {
                swiped.add(model.host.username to direction)
                // A left swipe only records the card. The follow call here is what the follow-list
                // check at the end relies on.
                if (direction == ItemTouchHelper.RIGHT) tab.toggleFollow(model.avRoomId, "follow", model)
            }
        })
        show(list, adapter)
        drag(list, 250f)
        until { swiped.size == 1 }
        drag(list, -250f)
        until { swiped.size == 2 }
        assertEquals(listOf("小鹿" to ItemTouchHelper.RIGHT, "阿星" to ItemTouchHelper.LEFT), swiped)
        // Both swiped cards have left the shared list.
        assertEquals(listOf("夜猫", "糖糖"), cards.map { it.host.username })
        // Waits for the new top card to become visible before its name is read.
        until { list.findViewHolderForAdapterPosition(0)?.itemView?.visibility == View.VISIBLE }
        assertEquals("夜猫", text(row(list, 0), R.id.tv_match_name))
        tab.loadFollowList()
        // The right swipe must show up on the server: the follow list then holds exactly host
        // 10001.
        assertEquals(listOf("10001"), await(tab.getFollowList).data.map { it.host.uid })
    }

    private fun checkIn(): MutableList<String> {
        val home = HomeViewModel(app)
        home.loadSignLog()
        val log = await(home.getSignLog())
        val coins = mutableListOf<String>()
        val dialog = DailyAttendanceDialog.newInstance()
        dialog.setListener(object : DailyAttendanceDialog.DailyAttendanceListener {
            override fun onFilterHotTab(num: String) { coins.add(num) }
        })
        // The log's day count and per-day coin list feed the dialog, whose seventh day must read
        // "第7天\n+100".
        dialog.setData(log.num, log.coin_list)
        dialog.show(activity.supportFragmentManager)
        until { dialog.view != null }
        val days = dialog.requireView().requireViewById<android.view.ViewGroup>(R.id.ll_attendance_days)
        assertEquals("第7天\n+100", (days.getChildAt(6) as TextView).text.toString())
        dialog.requireView().requireViewById<View>(R.id.btn_attendance_sign).performClick()
        // Any toast ends this wait, which is why the test resets the toasts before the second
        // check-in.
        until { ShadowToast.getLatestToast() != null }
        // coins holds whatever onFilterHotTab reported, and stays empty when the signing did not
        // count.
        return coins
    }

    /**
     * The user's coin balance, read directly from the backend.
     */
    private fun coin() = stub("/user/info", "uid" to "10005").getString("coin")

    @Test
    fun dailyCheckInShowsTheSignLogAndSigningAddsTheDaysCoins() {
        // The first check-in reports 10 coins and raises the balance to "110".
        assertEquals(listOf("10"), checkIn())
        assertEquals("签到成功，获得10金币", ShadowToast.getTextOfLatestToast())
        assertEquals("110", coin())
        // Without the reset, the previous toast would satisfy the wait in checkIn at once.
        ShadowToast.reset()
        // Signing twice on one day reports no coins and leaves the balance at "110".
        assertEquals(emptyList<String>(), checkIn())
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast())
        assertEquals("110", coin())
    }

    @Test
    fun searchFindsUsersAndTheirRoomsByText() {
        // Loads the viewer's profile into UserInfoManager and starts the IM engine before the
        // search screen opens.
        HomeViewModel(app).run { loadUserInfo(); UserInfoManager.setUserInfo(await(getUserInfo())) }
        startImEngine()
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val users = search.requireViewById<RecyclerView>(R.id.rv_search_user)
        val rooms = search.requireViewById<RecyclerView>(R.id.rv_search_room)
        fun find(text: String) {
            search.requireViewById<EditText>(R.id.et_search).setText(text)
            search.requireViewById<View>(R.id.btn_search_go).performClick()
        }
        find("夜猫")
        assertEquals("夜猫", text(row(users, 0), R.id.tv_search_name))
        assertEquals("夜猫", text(row(rooms, 0), R.id.nickname))
        // The room that was found asks for a password in a "dialog" fragment before it opens.
        row(rooms, 0).performClick()
        until { search.supportFragmentManager.findFragmentByTag("dialog")?.view != null }
        val password = search.supportFragmentManager.findFragmentByTag("dialog")!!.requireView()
        password.requireViewById<EditText>(R.id.tv_import_password).setText("1234")
        password.requireViewById<View>(R.id.btn_affirm_password).performClick()
        until { shadowOf(search).peekNextStartedActivity() != null }
        // peekNextStartedActivity leaves the intent queued, so entered below can still take it and
        // check its room.
        val room = Robolectric.buildActivity(ViewerLiveActivity::class.java, shadowOf(search).peekNextStartedActivity()).setup()
        assertEquals("10004", entered(search).host.uid)
        // Waits for the room's viewer fragment to show the host in its top bar.
        until { room.get().viewerFragment?.view?.findViewById<TextView>(R.id.tvTopHost)?.text == "夜猫" }
        // The room is torn down and the IM engine exited before the next search.
        room.pause().stop().destroy()
        ImEngine.getInstance().exit()
        find("10005")
        // Searching for the id "10005" must match one user and no room.
        until { users.adapter!!.itemCount == 1 && rooms.adapter!!.itemCount == 0 }
        assertEquals("ID:10005", text(row(users, 0), R.id.tv_search_id))
    }

    /** The room the screen opened ViewerLiveActivity on. */
    private fun entered(screen: AppCompatActivity): LiveModel {
        until { shadowOf(screen).peekNextStartedActivity() != null }
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(ViewerLiveActivity::class.java.name, intent.component!!.className)
        // The room travels as a Serializable extra under the key "chatRoomMsg".
        return intent.getSerializableExtra("chatRoomMsg") as LiveModel
    }

    private fun names(fragment: Fragment): List<String> {
        // commitNow adds the fragment synchronously, so requireView already works on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().requireViewById<RecyclerView>(R.id.rvNova)
        until { list.adapter!!.itemCount > 0 && list.childCount > 0 }
        // Reads the name from every item, waiting for each row as it binds.
        return (0 until list.adapter!!.itemCount).map { text(row(list, it), R.id.nickname) }
    }

    @Test
    fun nearbyAndTalentTabsListTheirLiveRoomsAndATapEntersOne() {
        val nearby = NearByFragment.newInstance()
        // Nearby lists three rooms in this order, and its third row opens the room of host 10002.
        assertEquals(listOf("糖糖", "小鹿", "阿星"), names(nearby))
        row(nearby.requireView().requireViewById(R.id.rvNova), 2).performClick()
        assertEquals("10002", entered(activity).host.uid)
        val talent = TabTalentFragment.newInstance()
        assertEquals(listOf("小鹿"), names(talent))
        row(talent.requireView().requireViewById(R.id.rvNova), 0).performClick()
        assertEquals("10001", entered(activity).host.uid)
    }

    @Test
    fun chatTabRefreshShowsARoomOpenedMeanwhile() {
        // Logs in as a host through the stub to get its token, then ends that host's live so the
        // chat tab starts with a single room.
        val login = stub("/user/login", "account" to "13800000002", "password" to "123456")
        val host = arrayOf("uid" to "10002", "token" to login.getString("token"))
        stub("/live/endLive", *host)
        val chat = TabChatFragment.newInstance()
        assertEquals(listOf("夜猫"), names(chat))
        // Reopening the live behind the tab's back is what the refresh has to pick up.
        stub("/live/enterRoom", *host, "chatRoomId" to "room10002")
        val pull = chat.requireView().requireViewById<View>(R.id.srNovaLayout)
        val t = SystemClock.uptimeMillis()
        // A down near the top, a move to half the height and an up there form the pull that starts
        // the refresh; every event shares the time t.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 1f, MotionEvent.ACTION_MOVE to pull.height / 2f, MotionEvent.ACTION_UP to pull.height / 2f))
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10f, y, 0))
        val list = chat.requireView().requireViewById<RecyclerView>(R.id.rvNova)
        until { list.adapter!!.itemCount == 2 }
        // The reopened room is expected in the second row.
        assertEquals("阿星", text(row(list, 1), R.id.nickname))
    }
}
