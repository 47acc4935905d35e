/*
 * Builds LuckyStarWebView on a bare activity. It checks that the view loads the game page, that
 * the page's script calls the appInterface bridge, and that bridge calls reach the room listener
 * passed to show. Bridge methods are invoked by reflection in the page's order (load finished,
 * gift result, close), with the main looper drained between steps so posted work runs. The second
 * test checks that the WebViewClient keeps only the game's own address inside this view.
 */
package com.calrovel.live.luckystar

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.calrovel.live.BackendTest
import com.calrovel.live.R
import com.calrovel.live.application.AppConfig
import com.calrovel.live.external.mine.MineViewModel
import com.calrovel.live.luckystar.ViewModel.LuckyStarListViewModel
import com.calrovel.live.luckystar.view.LuckyStarWebView
import com.calrovel.live.model.ChatLineModel
import com.calrovel.live.model.GiftInfoMsgModel
import com.galmeto.base.bean.RewardInfoModel
import com.galmeto.base.bean.live.GiftAnimationModel
import com.galmeto.base.helper.UserInfoManager
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class LuckyStarWebViewTest : BackendTest() {

    @Test
    fun pageLoadsAndItsBridgeReachesTheRoom() {
        signIn("13800000005")
        val mine = MineViewModel(app)
        mine.fetchUserInfo("10005")
        // The viewer's profile, fetched from the backend, is stored in UserInfoManager before the
        // overlay is built.
        UserInfoManager.setUserInfo(await(mine.userInfoLiveData))
        val stars = LuckyStarListViewModel(app)
        stars.loadLuckyStarList("10001")
        // show is given the first listed star, and its sender is expected as the receiver in the
        // gift message.
        val star = await(stars.luckyStarListLiveData).data[0]

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val overlay = LuckyStarWebView(activity)
        activity.setContentView(overlay)
        // The child of llWebView wraps the actual WebView as its first child, so two getChildAt
        // calls reach it.
        val x5 = overlay.requireViewById<ViewGroup>(R.id.llWebView).getChildAt(0) as ViewGroup
        val web = shadowOf(x5.getChildAt(0) as WebView)
        assertEquals(AppConfig.LUCKY_STAR_URL, web.lastLoadedUrl)
        // Fetches the page over HTTP to confirm that its script calls sendGiftResult on
        // appInterface, the same name the bridge is looked up by below.
        val page = OkHttpClient().newCall(Request.Builder().url(AppConfig.LUCKY_STAR_URL).build()).execute().body!!.string()
        assertTrue(page.contains("appInterface.sendGiftResult("))

        // The page's script, as it runs against the bridge.
        val bridge = web.getJavascriptInterface("appInterface")
        fun page(name: String, vararg args: Any) =
            bridge.javaClass.methods.first { it.name == name }.apply { isAccessible = true }.invoke(bridge, *args)
        page("onloadFinish")

        val heard = mutableListOf<Any>()
        overlay.show("10001", RewardInfoModel(), star, object : LuckyStarWebView.OnLuckyWebListener {
            override fun onClose() { heard += "closed" }
            override fun onChatMessage(chatLineModel: ChatLineModel) { heard += chatLineModel.normal_Msg }
            override fun onGiftMessage(giftInfoMsg: GiftInfoMsgModel) { heard += giftInfoMsg }
            override fun onLuckyGift(giftAnimationModel: GiftAnimationModel, autMode: Boolean) { heard += giftAnimationModel }
        })
        // Advances the main looper by 600 ms so the work that show posts can run; the last URL
        // loaded is then a javascript: call to showLuckyStar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(web.lastLoadedUrl.startsWith("javascript:showLuckyStar({"))

        // A result with count 2 and multiplier 5 is expected to give one gift animation of 2, one
        // gift message to the star's sender and a chat line carrying the multiplier.
        page("sendGiftResult", """{"count":2,"grab_per_count":1,"current_multi":5,"seq":1}""", false)
        shadowOf(Looper.getMainLooper()).idle()
        val gift = heard.filterIsInstance<GiftAnimationModel>().single()
        assertEquals(2, gift.giftCount)
        assertEquals("路人甲", heard.filterIsInstance<GiftInfoMsgModel>().single().receiveName)
        assertTrue(heard.contains("系统消息，您送出幸运星中得5倍大奖"))

        page("closeGame")
        shadowOf(Looper.getMainLooper()).idle()
        // Closing tells the listener last and hides the overlay's root.
        assertEquals("closed", heard.last())
        assertEquals(View.GONE, overlay.requireViewById<View>(R.id.rlLuckyStarRoot).visibility)
    }

    @Test
    fun onlyTheGamesOwnSiteOpensInTheViewThatCarriesTheBridge() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val x5 = LuckyStarWebView(activity).requireViewById<ViewGroup>(R.id.llWebView).getChildAt(0) as ViewGroup
        val web = x5.getChildAt(0) as WebView
        val client = shadowOf(web).webViewClient
        // false keeps the game's address, even with a query, loading in this view; true keeps any
        // other site out of the view that exposes appInterface.
        assertFalse(client.shouldOverrideUrlLoading(web, AppConfig.LUCKY_STAR_URL + "?round=2"))
        assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/luckystar.html"))
    }
}
