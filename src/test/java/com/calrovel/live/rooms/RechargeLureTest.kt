/*
 * Checks the offers the room makes to lead a viewer toward paying. One is a first-recharge offer
 * shown on swiping back from the room while App.isLureRecharge is on. The other is the noble page
 * offered for link-mic below VIP level 2. Both tests follow the offer's button to the WebActivity
 * it starts and check the URL it is given. The flag is reset after each test.
 */
package com.calrovel.live.rooms

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.calrovel.live.application.App
import com.calrovel.live.application.AppConfig
import com.calrovel.live.model.WebTransportModel
import com.calrovel.live.web.WebActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

class RechargeLureTest : RoomTest() {
    @After
    fun lureOff() {
        // App.isLureRecharge is global state, so it is cleared after every test whatever the
        // outcome.
        App.isLureRecharge = false
    }

    @Test
    fun swipingBackOffersTheFirstRechargeWhoseButtonOpensTheUnpaidRechargePage() {
        App.isLureRecharge = true
        val room = enter("13800000005")
        val pages = room.requireViewById<RecyclerView>(R.id.rv_viewpage)
        val page = (pages.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // Scrolls toward the previous room. With the lure on, the list must stay on the current
        // page and the offer dialog appears instead.
        pages.smoothScrollToPosition(page - 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(page, (pages.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        until { room.supportFragmentManager.findFragmentByTag("dialog")?.view != null }
        room.supportFragmentManager.findFragmentByTag("dialog")!!.requireView().requireViewById<View>(R.id.btnFirstRecharge).performClick()

        val rechargePage = shadowOf(room).nextStartedActivity
        assertEquals(WebActivity::class.java.name, rechargePage.component!!.className)
        // The recharge page gets the viewer's uid, and the server still reports no first recharge,
        // since the button only opens the page.
        assertEquals(AppConfig.RECHARGE_URL + "?uid=10005", (rechargePage.getSerializableExtra("msgBanner") as WebTransportModel).url)
        assertFalse(call("/pay/firstRechargeState").getJSONObject("data").getBoolean("is_recharge"))
    }

    @Test
    fun linkMicBelowVipTwoOffersTheNoblePage() {
        stub("/stub/vip", "uid" to "10005", "level" to "1")
        val room = enter("13800000005")
        room.requireViewById<View>(R.id.btnBottomSet).performClick()
        until { room.supportFragmentManager.findFragmentByTag("ViewerSetDialog")?.view != null }
        room.supportFragmentManager.findFragmentByTag("ViewerSetDialog")!!.requireView().requireViewById<View>(R.id.ivLinkmic).performClick()
        until { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the main looper's pending work before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(room).nextStartedActivity
        assertEquals(AppConfig.NOBLE_URL, (page.getSerializableExtra(WebActivity.EXTRA_MODEL) as WebTransportModel).url)
    }
}
