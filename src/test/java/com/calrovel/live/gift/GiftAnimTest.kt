/*
 * Sends four gifts from viewer 10005 to host 10001 through the gift repository, then feeds the
 * server's replies to the room's gift layer. GiftAnimView spreads the gifts over four lanes and
 * reports each one to RoomHost. RoomHost forwards it to the gift-info list as a line of text. The
 * test checks which gift each lane ends up holding, the text of the four lines, and that
 * destroying the activity ends the animation factory's job.
 */
package com.calrovel.live.gift

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.BackendTest
import com.calrovel.live.R
import com.calrovel.live.giftanim.GiftTrackAnimLayout
import kotlinx.coroutines.Job
import com.calrovel.live.model.ChatLineModel
import com.calrovel.live.model.GiftInfoMsgModel
import com.calrovel.live.room.view.GiftAnimView
import com.calrovel.live.room.view.GiftInfoChatLineView
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.live.GiftAnimationModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.GiftReposity
import com.pince.frame.mvvm.architecture.BaseViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The room's gift layer showing the gifts viewer 10005 sent to host 10001 through the server. */
class GiftAnimTest : BackendTest() {

    /** A room screen holding the gift layer and the gift-info list, as the live room does. */
    class RoomHost : BaseActivity<BaseViewModel>(), GiftAnimView.OnGiftAnimNotifyListener {
        /**
         * Set in initView and read directly by the test.
         */
        lateinit var giftAnim: GiftAnimView
        lateinit var giftInfo: GiftInfoChatLineView

        /**
         * initView replaces this layout with its own vertical container of the two views.
         */
        override fun requestLayoutId() = R.layout.gift_info_msg

        override fun isToolBarEnable() = false

        override fun initView(contentView: View) {
            giftAnim = GiftAnimView(this, null)
            giftInfo = GiftInfoChatLineView(this, null)
            // Registers the activity as the notify listener, so onGiftInfo receives every gift
            // that is shown.
            giftAnim.setNotifyListener(this, null)
            setContentView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                addView(giftInfo)
                addView(giftAnim)
            })
        }

        /**
         * Chat lines play no part in these checks.
         */
        override fun onChatLine(lineModel: ChatLineModel) {}

        /**
         * Each gift the layer shows becomes one line in the gift-info list.
         */
        override fun onGiftInfo(messageInfo: GiftInfoMsgModel) = giftInfo.addMessage(messageInfo)
    }

    /**
     * Blocks until the subscription delivers the server's gift, so each send finishes before the
     * next one starts.
     */
    private fun send(gid: String, count: String, secret: String = "0"): GiftAnimationModel {
        var gift: GiftAnimationModel? = null
        // 10001 is passed both as the receiver and as the room. The last argument marks the gift
        // as secret when it is "1".
        GiftReposity().sendGift("10005", UserInfoManager.getToken(), "10001", "10001", gid, count, secret)
            .subscribe { gift = it.data }
        until { gift != null }
        return gift!!
    }

    @Test
    fun giftsGoToLanesBySenderAndGiftAndEachPostsAGiftInfoLine() {
        signIn("13800000005")
        // The secret gift's img must equal this value, which the assertion below checks.
        GiftDialog.secretGiftImg = "android.resource://com.calrovel.live/drawable/img_gift_mysterious"
        val controller = Robolectric.buildActivity(RoomHost::class.java).setup()
        val room = controller.get()
        val rose = send("1", "1")
        val moreRoses = send("1", "10")
        val lollipop = send("2", "1")
        val secret = send("1", "1", secret = "1")
        for (gift in listOf(rose, moreRoses, lollipop, secret)) {
            // All four go to the same receiver name and uid, so only the gift and the secret flag
            // separate them.
            room.giftAnim.showGift(gift, 2, "小鹿", "10001")
        }
        val lanes = listOf(R.id.giftAnimOne, R.id.giftAnimTwo, R.id.giftAnimThree, R.id.giftAnimFour)
            .map { room.giftAnim.findViewById<GiftTrackAnimLayout>(it)!! }
        // The third lane showing means the three distinct gifts have been placed. idle() then
        // flushes what is still queued.
        until { lanes[2].isShowing }
        shadowOf(Looper.getMainLooper()).idle()

        // Both rose sends share a sender and gift, so lane 0 ends up holding the later one, with
        // count 10.
        assertTrue(lanes[0].isSameGift(moreRoses))
        // With count 10 shown, the number row has two children.
        assertEquals(2, lanes[0].findViewById<LinearLayout>(R.id.ll_gift_num)!!.childCount)
        assertTrue(lanes[1].isSameGift(lollipop))
        // The server hands back the secret gift renamed, with the image configured above.
        assertEquals("神秘礼物", secret.name)
        assertEquals(GiftDialog.secretGiftImg, secret.img)
        // Although it is also gid 1, the secret gift gets its own lane.
        assertTrue(lanes[2].isSameGift(secret))
        // Only three lanes are needed, so the fourth never shows.
        assertFalse(lanes[3].isShowing)

        val lines = room.giftInfo.findViewById<RecyclerView>(R.id.giftInfoChatLine)!!
        until { lines.childCount == 4 }
        // Lines are listed in send order, and the secret gift appears under its new name.
        assertEquals(listOf("路人甲 送给 小鹿 玫瑰 x1", "路人甲 送给 小鹿 玫瑰 x10", "路人甲 送给 小鹿 棒棒糖 x1", "路人甲 送给 小鹿 神秘礼物 x1"),
            (0 until 4).map { (lines.getChildAt(it) as TextView).text.toString() })

        // Leaving the room ends the loop that waits for the next gift.
        val factory = GiftAnimView::class.java.getDeclaredField("animationFactory").apply { isAccessible = true }.get(room.giftAnim)
        // Both fields are private, so they are read through reflection before the activity is torn
        // down.
        val loop = factory.javaClass.getDeclaredField("job").apply { isAccessible = true }.get(factory) as Job
        controller.pause().stop().destroy()
        until { loop.isCompleted }
    }
}
