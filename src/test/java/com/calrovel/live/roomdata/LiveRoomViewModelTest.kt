/*
 * Exercises LiveRoomViewModel against the backend: room membership, danmaku purchases, red packets
 * and the PK refusal switch. Each call starts a load whose answer lands in a LiveData that await
 * or awaitChange reads; balances come from loadUserInfo and coinNum. Tests that spend more than
 * the starting balance first call earnCoins, while the refusal test relies on the viewer's initial
 * 100 coins.
 */
package com.calrovel.live.roomdata

import com.calrovel.live.BackendTest
import com.calrovel.live.external.indulge.IndulgeViewModel
import com.calrovel.live.room.viewmodel.LiveRoomViewModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.live.MemberModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

class LiveRoomViewModelTest : BackendTest() {
    /**
     * Rebuilt by signInViewer before every test, so each test starts with a fresh view model
     * signed in as 10005.
     */
    private lateinit var room: LiveRoomViewModel

    @Before
    fun signInViewer() {
        signIn("13800000005")
        room = LiveRoomViewModel(app)
    }

    /** The viewer's coins after the real-name reward. */
    private fun earnCoins(): Int {
        val indulge = IndulgeViewModel(app)
        indulge.recognizeCard("张三", "11010519491231002X")
        // Waiting for the attestation result before reading the balance makes the returned number
        // include the reward.
        await(indulge.getAuthAttestation())
        room.loadUserInfo("10005")
        return await(room.coinNum).coin_ramin.toInt()
    }

    /** Reloads the members until they pass the check (an earlier call may still be on its way). */
    private fun members(check: (CommonListResult<MemberModel>) -> Boolean): CommonListResult<MemberModel> {
        // asked starts as Unit, which memberList never holds, so the first pass always issues a
        // load; afterwards it holds the value that was current when the last load was issued.
        var asked: Any? = Unit
        until {
            val now = room.memberList.value
            when {
                // The same object as at the last load means no reply yet, so nothing is reloaded;
                // identity is compared so an equal but new result still counts as a reply.
                now === asked -> false
                // A value is passed to check only once it differs from the one seen at the last
                // load, so a stale earlier result is never accepted.
                asked !== Unit && now != null && check(now) -> true
                else -> {
                    asked = now
                    room.loadMemberList("chat10001", "0")
                    false
                }
            }
        }
        return room.memberList.value!!
    }

    @Test
    fun enteringAndLeavingChangesTheMemberList() {
        // Even members { true } waits for a reply to its own load, giving a fresh baseline count.
        val before = members { true }.count
        room.loadEnterInfo("chat10001")
        assertEquals("10001", await(room.enterInfo).roomInfo.host.uid)
        val inside = members { it.realCount == 1 }
        assertEquals(listOf("10005"), inside.data.map { it.uid })
        assertEquals(before + 1, inside.count)
        room.leaveRoom("chat10001", "10005")
        assertEquals(before, members { it.realCount == 0 }.count)
    }

    @Test
    fun aDanmakuSpendsItsPriceInCoins() {
        val coins = earnCoins()
        room.loadPropConfig()
        // The price is read from the prop config, so the expected remainder follows whatever a
        // barrage costs.
        val price = await(room.propConfig).data.barrage.toInt()
        room.buyDanmaku("10001", "barrage", "主播好")
        val bought = await(room.buyDanmakuResult)
        assertEquals("barrage", bought.type)
        assertEquals((coins - price).toString(), bought.result.remainCoins)
        // The reloaded coin_ramin must match the remainCoins the purchase reported.
        assertEquals(bought.result.remainCoins, awaitChange(room.coinNum) { room.loadUserInfo("10005") }.coin_ramin)
    }

    @Test
    fun aDanmakuWithTooFewCoinsIsRefused() {
        // Without earnCoins the viewer has 100 coins; the refusal arrives as a toast, no purchase
        // result is posted and the balance stays at 100.
        room.buyDanmaku("10001", "broadcast", "大家好")
        assertEquals("星币不足", await(room.toastMessage))
        assertNull(room.buyDanmakuResult.value)
        room.loadUserInfo("10005")
        assertEquals("100", await(room.coinNum).coin_ramin)
    }

    @Test
    fun aRedPacketsCoinsGoToWhoGrabsThem() {
        val coins = earnCoins()
        // 60 coins in 2 packets: the grabber gets 30, and left_num falls from 2 to 1.
        room.sendRedPacket("10001", "60", "2")
        assertEquals((coins - 60).toString(), await(room.redPacketSent).remainCoins)

        signIn("13800000002")
        val grabber = LiveRoomViewModel(app)
        grabber.loadRedPackets("10001")
        val packet = await(grabber.redPackets).data.single()
        assertEquals(2, packet.left_num)
        grabber.grabRedPacket(packet.id)
        val won = await(grabber.redPacketGrabbed)
        assertEquals("30", won.coin)
        grabber.loadUserInfo("10002")
        assertEquals(won.remainCoins, await(grabber.coinNum).coin_ramin)
        assertEquals(1, awaitChange(grabber.redPackets) { grabber.loadRedPackets("10001") }.data.single().left_num)
    }

    @Test
    fun refusingPkIsStoredAndSwitchedBack() {
        signIn("13800000001")
        val host = LiveRoomViewModel(app)
        host.setRefusePk(false)
        assertEquals("1", await(host.setPkLiveData).type)
        // false is answered with type 1 and true with type 0; awaitChange requires the second
        // answer to be a new value.
        assertEquals("0", awaitChange(host.setPkLiveData) { host.setRefusePk(true) }.type)
    }
}
