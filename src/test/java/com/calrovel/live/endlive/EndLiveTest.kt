/*
 * Shows the end-of-live summary screen for account 13800000001. endTheLive asks the backend to end
 * the live, passes the returned summary to EndLiveFragment as the serialized "liveModel" argument
 * and waits until the ranking is on screen. The tests then check the figures and the QR code and
 * drive the share buttons, whose outcome depends on UShare's sharing flag. closeSharing turns that
 * flag off after each test.
 */
package com.calrovel.live.endlive

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.calrovel.live.BackendTest
import com.calrovel.live.R
import com.calrovel.live.external.endlive.EndLiveFragment
import com.calrovel.live.external.endlive.EndLiveViewModel
import com.galmeto.base.bean.live.EndLiveModel
import com.galmeto.base.helper.UserInfoManager
import com.google.gson.Gson
import com.pince.share.Platform
import com.pince.share.UShare
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class EndLiveTest : BackendTest() {

    private lateinit var fragment: EndLiveFragment

    @Before
    fun endTheLive() {
        signIn("13800000001")
        // The summary is the response's data object, converted to EndLiveModel through its JSON
        // text.
        val summary = stub("/live/endLive", "uid" to "10001", "token" to UserInfoManager.getToken())
        fragment = EndLiveFragment().apply {
            arguments = Bundle().apply {
                putSerializable("liveModel", Gson().fromJson(summary.toString(), EndLiveModel::class.java))
            }
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Waits for the third ranked name, which appears later than the figures taken from the
        // argument.
        until { text(R.id.tv_name_best3) == "糖糖" }
    }

    @After
    fun closeSharing() = UShare.setSharing(Platform.Wechat_Circle, false)

    private fun text(id: Int) = fragment.requireView().findViewById<TextView>(id)!!.text.toString()

    @Test
    fun showsTheSummaryAndSharesIt() {
        assertEquals("小鹿", text(R.id.str))
        assertEquals("1200", text(R.id.strCoins))
        assertEquals("2000", text(R.id.strCoins2))
        assertTrue(text(R.id.currentLiveTime).startsWith("01:30:0"))
        assertTrue(text(R.id.todayTimeSpan2).startsWith("02:30:0"))
        assertEquals(listOf("路人甲", "阿星", "糖糖"),
            listOf(R.id.tv_name_best12, R.id.tv_name_best22, R.id.tv_name_best32).map(::text))
        assertEquals("1314", text(R.id.tv_coin_best1))
        val qr = await(ViewModelProvider(fragment).get(EndLiveViewModel::class.java).qrCodeLiveData())
        // The QR image URL carries share?code= in percent-encoded form, as part of a query value.
        assertTrue(qr.data!!.ercode_image.contains("share%3Fcode%3D"))

        // With the flag on, the share completes, shows a success toast and closes the loading
        // dialog.
        UShare.setSharing(Platform.Wechat_Circle, true)
        fragment.requireView().findViewById<TextView>(R.id.shareWeiChat)!!.performClick()
        until { ShadowToast.showedToast("分享成功") }
        assertFalse((ShadowDialog.getLatestDialog() as Dialog).isShowing)
    }

    @Test
    fun aShareNotDoneOnlyClosesTheLoading() {
        // The flag is off here, so the loading dialog opens, then closes without any toast.
        fragment.requireView().findViewById<TextView>(R.id.btnWeChat)!!.performClick()
        assertTrue((ShadowDialog.getLatestDialog() as Dialog).isShowing)
        until { !(ShadowDialog.getLatestDialog() as Dialog).isShowing }
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
