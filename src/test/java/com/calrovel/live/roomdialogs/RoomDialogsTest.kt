/*
 * Shows room dialogs and checks their effect on the backend: member and hot-rank picks, red
 * packets sent and grabbed, and share reporting. show waits for a DialogFragment's view, and row
 * also waits for a RecyclerView row to be bound. Listener interfaces are satisfied by a reflective
 * recorder that logs every call into calls. Balances are read back with a fresh LiveRoomViewModel
 * per query, and tests that spend coins first earn them through the real-name reward.
 */
package com.calrovel.live.roomdialogs

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.BackendTest
import com.calrovel.live.R
import com.calrovel.live.external.hotrank.HotRankDialog
import com.calrovel.live.external.indulge.IndulgeViewModel
import com.calrovel.live.external.member.MemberListDialog
import com.calrovel.live.external.redpacket.RedPacketListDialog
import com.calrovel.live.external.redpacket.SendRedPacketDialog
import com.calrovel.live.room.viewmodel.LiveRoomViewModel
import com.calrovel.live.view.ThirdShareDialog
import com.galmeto.base.bean.live.LiveModel
import com.pince.share.Platform
import com.pince.share.UShare
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy

class RoomDialogsTest : BackendTest() {
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }
    /**
     * Method name and argument list of each recorded listener call, in call order.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    /** A listener that records each call. */
    private inline fun <reified T> recorder(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
        calls += m.name to args.orEmpty().toList(); null
    } as T

    private fun show(dialog: DialogFragment): View {
        dialog.show(activity.supportFragmentManager, "dialog")
        // The dialog's view is created after show returns, so it is polled for.
        until { dialog.view != null }
        return dialog.requireView()
    }

    private fun row(dialog: DialogFragment, position: Int): View {
        val list = show(dialog).requireViewById<RecyclerView>(R.id.rvList)
        // The view holder stays null until the adapter has data and the row is laid out, so this
        // waits for the server's list.
        until { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The viewer's coins after the real-name reward. */
    private fun earnCoins(): Int {
        val indulge = IndulgeViewModel(app)
        indulge.recognizeCard("张三", "11010519491231002X")
        await(indulge.getAuthAttestation())
        return coins("10005")
    }

    /**
     * A new view model per call means no balance left from an earlier load is read.
     */
    private fun coins(uid: String) = LiveRoomViewModel(app).run { loadUserInfo(uid); await(coinNum).coin_ramin.toInt() }

    /**
     * Fills in amount and count and presses send without waiting; callers check either dismissal
     * or a toast.
     */
    private fun sendRedPacket(coin: String, num: String): SendRedPacketDialog {
        val dialog = SendRedPacketDialog.newInstance("10001")
        val view = show(dialog)
        view.requireViewById<EditText>(R.id.etCoin).setText(coin)
        view.requireViewById<EditText>(R.id.etNum).setText(num)
        view.requireViewById<View>(R.id.btnSend).performClick()
        return dialog
    }

    @Test
    fun aMemberPickedForAGiftReachesTheListener() {
        signIn("13800000005")
        // Entering the room puts 10005 in its member list, so row 0 is this viewer.
        LiveRoomViewModel(app).run { loadEnterInfo("chat10001"); await(enterInfo) }
        val dialog = MemberListDialog.newInstance("chat10001")
        dialog.setListener(recorder(), "10001")
        // The row's action must report uid and nickname to the listener exactly once.
        row(dialog, 0).requireViewById<View>(R.id.tvRowAction).performClick()
        assertEquals(listOf("onMemberSelected" to listOf("10005", "路人甲")), calls)
    }

    @Test
    fun aRoomPickedInTheHotRankIsHandedOn() {
        signIn("13800000005")
        val picked = mutableListOf<LiveModel>()
        val dialog = HotRankDialog()
        dialog.setLiveModel(LiveModel().apply { avRoomId = "room10002" })
        dialog.setShowPersonalInfo(object : HotRankDialog.ShowPersonalInfo {
            override fun onShowPersonalInfo(liveModel: LiveModel) {
                picked += liveModel
            }
        })
        val second = row(dialog, 1)
        // Waiting for the title that reports room10002's rank puts the click after the rank list
        // has loaded.
        until { dialog.requireView().requireViewById<TextView>(R.id.tvListTitle).text == "热门排行  本房间第2名" }
        second.performClick()
        assertEquals(listOf("10002"), picked.map { it.host.uid })
    }

    @Test
    fun sendingARedPacketSpendsItsCoins() {
        signIn("13800000005")
        val before = earnCoins()
        val dialog = sendRedPacket("30", "3")
        // Dismissal signals success; the balance then shows 30 coins spent.
        until { !dialog.isAdded }
        assertEquals(before - 30, coins("10005"))
    }

    @Test
    fun aRedPacketWithTooFewCoinsIsRefused() {
        signIn("13800000005")
        // 300 coins exceed the viewer's starting 100, so a toast refuses the send, the dialog
        // stays open and the balance stays at 100.
        val dialog = sendRedPacket("300", "3")
        until { ShadowToast.showedToast("星币不足") }
        assertTrue(dialog.isAdded)
        assertEquals(100, coins("10005"))
    }

    @Test
    fun grabbingARedPacketAddsItsCoins() {
        signIn("13800000005")
        earnCoins()
        // 30 coins in 3 packets; the grabber, starting from 0 coins, takes row 0 and ends with 10.
        LiveRoomViewModel(app).run { sendRedPacket("10001", "30", "3"); await(redPacketSent) }
        signIn("13800000002")
        val dialog = RedPacketListDialog.newInstance("10001")
        dialog.setRedPacketListener(recorder())
        row(dialog, 0).requireViewById<View>(R.id.tvRowAction).performClick()
        until { ShadowToast.showedToast("抢到10星币") }
        assertEquals(10, coins("10002"))
    }

    @Test
    fun aShareIsReportedToTheServer() {
        signIn("13800000005")
        // Sharing is switched on through a static call and switched off in finally, so the setting
        // does not leak into other tests.
        UShare.setSharing(Platform.Wechat, true)
        try {
            val room = LiveModel().apply { avRoomId = "room10001"; host = LiveModel.HostBean().apply { uid = "10001" } }
            val dialog = ThirdShareDialog(activity, room, "0", "")
            dialog.setOnNewTaskListener(recorder())
            dialog.show()
            dialog.requireViewById<View>(R.id.btnShareWechat).performClick()
            // calls fills once the share reports back, with onShared before onTaskDone.
            until { calls.isNotEmpty() }
            assertEquals(listOf("onShared", "onTaskDone"), calls.map { it.first })
            // The same statistics request now returns count 2, so the click already recorded one
            // share.
            val again = stub("/q100/shareStatistics", "uid" to "10001", "sharer" to "10005", "share_type" to "0", "auid_red_id" to "10001")
            assertEquals(2, again.getInt("count"))
        } finally {
            UShare.setSharing(Platform.Wechat, false)
        }
    }
}
