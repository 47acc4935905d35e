/*
 * Renders row adapters and the looping carousel inside one bare activity, without calling the
 * backend; until is used only to let layout happen on the main looper. Rows are built from JSON
 * parsed with Gson into the app's models, then checked for text, icon colour, visibility and click
 * callbacks.
 */
package com.calrovel.live.agent

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.BackendTest
import com.calrovel.live.R
import com.calrovel.live.adapter.BlackAdapter
import com.calrovel.live.adapter.CarouselPagerAdapter
import com.calrovel.live.model.BlackListModel
import com.calrovel.live.room.adapter.MemberOnlineAdapter
import com.calrovel.live.view.CarouselViewPager
import com.galmeto.base.bean.live.MemberModel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AgentRowsTest : BackendTest() {
    /**
     * Lazy, so the activity is built during the test, after startBackend has run.
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    /**
     * Parsing into an array class keeps the element type at runtime, so Gson builds real model
     * objects instead of maps.
     */
    private fun <T> parse(json: String, type: Class<Array<T>>): List<T> = Gson().fromJson(json, type).toList()

    /** The rows the adapter binds in a list on screen. */
    private fun rows(adapter: RecyclerView.Adapter<*>): List<View> {
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = adapter
        activity.setContentView(list)
        // Requires every row to fit on screen; otherwise childCount never reaches itemCount and
        // the wait fails after 30 seconds.
        until { list.childCount == adapter.itemCount }
        return (0 until adapter.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Assumes the icon's drawable is a GradientDrawable with a single colour.
     */
    private fun color(view: ImageView) = (view.drawable as GradientDrawable).color!!.defaultColor

    @Test
    fun blackListRowShowsTheUserAndItsButtonReportsTheUid() {
        val users = parse("""[{"uid":"10005","nickname":"路人甲","level":"3","sex":"2","avatar":""},
            {"uid":"10002","nickname":"阿星","level":"5","sex":"1","avatar":""}]""",
            Array<BlackListModel.ListBean>::class.java)
        val clicked = mutableListOf<String>()
        val rows = rows(BlackAdapter(activity, R.layout.item_black_list, users) { clicked.add(it) })
        assertEquals("路人甲", rows[0].findViewById<TextView>(R.id.nickname)!!.text)
        // The sex icon's colour follows the sex field, with "2" in the first row and "1" in the
        // second.
        assertEquals(0xFFEC407A.toInt(), color(rows[0].findViewById(R.id.iconSex)!!))
        assertEquals(0xFF42A5F5.toInt(), color(rows[1].findViewById(R.id.iconSex)!!))
        assertTrue(rows[0].findViewById<ImageView>(R.id.iconLv)!!.drawable is BitmapDrawable)
        // Clicked in reverse order, so the recorded list shows that each button reports its own
        // row's uid rather than the order of the clicks.
        rows[1].findViewById<View>(R.id.btn)!!.performClick()
        rows[0].findViewById<View>(R.id.btn)!!.performClick()
        assertEquals(listOf("10002", "10005"), clicked)
    }

    @Test
    fun memberRowShowsOneBadge() {
        // The first member is a manager with a medal, the second has only a medal and the third
        // has only my_agent; each row shows at most one badge in iconVip.
        val members = parse("""[{"uid":"1","ismanager":true,"medal_use":"http://x/m.png"},
            {"uid":"2","medal_use":"http://x/m.png"}, {"uid":"3","my_agent":true}]""", Array<MemberModel>::class.java)
        val badges = rows(MemberOnlineAdapter(activity, R.layout.item_member_online, members))
            .map { it.findViewById<ImageView>(R.id.iconVip)!! }
        assertEquals(0xFFD32F2F.toInt(), color(badges[0]))
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), badges.map { it.visibility })
    }

    @Test
    fun carouselLoopsPastItsEnds() {
        val pager = CarouselViewPager(activity)
        activity.setContentView(pager)
        pager.adapter = object : CarouselPagerAdapter<CarouselViewPager>(pager) {
            override fun getRealCount() = 3
            override fun instantiateRealItem(container: ViewGroup, position: Int): Any =
                TextView(activity).apply { text = "page $position"; container.addView(this) }
        }
        // With 3 real pages the adapter reports 30 positions, so the pager can move past either
        // end.
        assertEquals(30, pager.adapter!!.count)
        // The pager first settles on position 3, which is real page 0 in the second round.
        until { pager.currentItem == 3 }
        pager.setCurrentItem(29, false)
        // Moving to the last position, 29 (real page 2, since 29 mod 3 = 2), makes the pager jump
        // back to position 2, the same real page near the start.
        assertEquals(2, pager.currentItem)
    }
}
