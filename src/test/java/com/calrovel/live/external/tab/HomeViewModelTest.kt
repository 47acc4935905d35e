/*
 * Runs the home view model's loaders, and the mine and hot-rank view models, as viewer 10005
 * against the test backend. Each load call fills one LiveData, and the tests read that LiveData.
 * Expected values are the backend's seeded data for this viewer. Failures come through e() with
 * the server's message text.
 */
package com.calrovel.live.external.tab

import com.calrovel.live.BackendTest
import com.calrovel.live.external.hotrank.HotRankViewModel
import com.calrovel.live.external.mine.MineViewModel
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.helper.UserInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class HomeViewModelTest : BackendTest() {
    private lateinit var home: HomeViewModel

    @Before
    fun signInViewer() {
        // Sign-in comes first so the view model is created with viewer 10005 already stored.
        signIn("13800000005")
        home = HomeViewModel(app)
    }

    @Test
    fun homeDataIsTheSignedInUsers() {
        home.loadUserInfo()
        assertEquals("路人甲", await(home.getUserInfo()).nickname)
        home.loadSignLog()
        // The sign log lists seven coin entries.
        assertEquals(7, await(home.getSignLog()).coin_list.size)
        home.loadAnnounce()
        assertEquals(2, await(home.getAnnounce()).data.size)
        home.loadVersion()
        assertEquals("1", await(home.getVersion()).code)
        home.loadAnchorNewStar()
        assertEquals(0, await(home.getAnchorNewStar()).newStar)
        home.loadRechargeSwitch()
        assertTrue(await(home.getRechargeSwitch2()).isSwitchde)
        home.loadAuthInfo()
        assertEquals("", await(home.getAuthInfo()).authName)
        home.loadAvRoom()
        assertEquals("room10005", await(home.getAvRoom()).avRoomId)
        home.loadBannerList()
        assertEquals(2, await(home.getBannerList()).data.size)
        home.loadNobleState()
        assertNotNull(await(home.getNobleState()))
        home.loadNeedSafeNum()
        assertTrue(await(home.getNeedSafeNum()).data.isNeed_safety_account)
        home.loadShowInputNum()
        assertFalse(await(home.getShowInputNum()).data.isNeedCheck)
    }

    @Test
    fun firstRechargeStaysUnpaidUntilPaid() {
        home.loadFirstRechargeState()
        // The seeded viewer has not recharged yet.
        assertFalse(await(home.getRecharge()).is_recharge)
        // The stub marks uid 10005 as recharged on the backend.
        stub("/stub/recharge", "uid" to "10005")
        // getRecharge already holds the unpaid value, so awaitChange waits for the reload to
        // report paid.
        assertTrue(awaitChange(home.getRecharge()) { home.loadFirstRechargeState() }.is_recharge)
    }

    @Test
    fun aStaleTokenIsRefused() {
        // Only the stored token is replaced, so the next request carries "stale" and the server
        // answers with its expired-login message.
        UserInfoManager.updateLoginModel(LoginModel().apply { token = "stale" })
        home.loadUserInfo()
        assertEquals("登录已过期，请重新登录", await(home.e()))
    }

    @Test
    fun mineShowsUserInfoAndInviteCode() {
        val mine = MineViewModel(app)
        mine.fetchUserInfo("10005")
        assertEquals(10005, await(mine.userInfoLiveData).uid)
        mine.fetchInviteCode("10005")
        // The invite code is uid times 7919, written as uppercase hex: 10005 × 7919 = 79229595,
        // which is 4B8F29B.
        assertEquals("%X".format(10005 * 7919), await(mine.inviteCodeLiveData).code)
    }

    @Test
    fun hotRankFollowLiveCheckAndUserCard() {
        val rank = HotRankViewModel(app)
        rank.follow("10001", "follow")
        assertNotNull(await(rank.addFollow))
        rank.follow("10001", "cancel")
        assertNotNull(await(rank.cancelFollow))
        rank.loadHotList()
        assertEquals(4, await(rank.hotList).data.size)
        rank.loadHotRank("room10001")
        assertNotNull(await(rank.hotRank))
        rank.checkLive("10001")
        assertNotNull(await(rank.isLiveSatae))
        rank.loadUinfo("10005", "10005", "10001")
        assertEquals("路人甲", await(rank.unionInfo).nickname)

        // The signed-in viewer is 10005, so following 10005 is following oneself, and the server
        // refuses it.
        rank.follow("10005", "follow")
        assertEquals("不能关注自己", await(rank.e()))
    }
}
