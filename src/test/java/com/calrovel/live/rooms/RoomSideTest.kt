/*
 * Checks the side column of a viewer's room in host 10001's room. A banner, found by its content
 * description, starts WebActivity at a page served from base. The lucky-star icon opens a list
 * dialog whose first row starts a star shown in the room's star group. Both tests wait for views
 * that load after entering before clicking them.
 */
package com.calrovel.live.rooms

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.calrovel.live.luckystar.LuckyStarListDialog
import com.calrovel.live.luckystar.view.LuckyStarWebView
import com.calrovel.live.model.WebTransportModel
import com.calrovel.live.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** What the room's side column offers: its banners and the running lucky star. */
class RoomSideTest : RoomTest() {
    @Test
    fun aBannerOpensItsPage() {
        val room = enter("13800000005")
        val found = ArrayList<View>()
        // Banners are matched by content description rather than text. findViewsWithText fills
        // found, and the check repeats until the banner has loaded.
        until { room.requireViewById<View>(R.id.contentBannarFrame).apply { findViewsWithText(found, "魅力榜", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.let { found.isNotEmpty() } }
        found[0].performClick()
        val page = shadowOf(room).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        assertEquals("$base/web/charmRank.html", (page.getSerializableExtra(WebActivity.EXTRA_MODEL) as WebTransportModel).url)
    }

    @Test
    fun theRoomsLuckyStarStartsFromItsIcon() {
        val room = enter("13800000005")
        val icon = room.requireViewById<View>(R.id.ivLuckyStarIcon)
        until { icon.visibility == View.VISIBLE }
        icon.performClick()
        // The list dialog is looked up by type in the manager that holds the viewer fragment, and
        // looked up again on each check.
        val list = { room.viewerFragment.parentFragmentManager.fragments.filterIsInstance<LuckyStarListDialog>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.rvLuckyStarList) }
        until { list()?.findViewHolderForAdapterPosition(0) != null }
        list()!!.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<View>(R.id.tvStart).performClick()
        val group = room.requireViewById<ViewGroup>(R.id.llLuckyStarGroup)
        // The star counts as running once its group and the web view inside it are both visible.
        until { group.visibility == View.VISIBLE && (group.getChildAt(0) as LuckyStarWebView).visibility == View.VISIBLE }
    }
}
