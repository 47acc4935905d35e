/*
 * Checks the tab view model's lists, follow toggling, match quota, topics and blacklist search,
 * and the nearby model, as viewer 10005. Lists are compared by the host uids of their rooms, in
 * order, so both membership and sort order are asserted. Some loads repeat a request whose
 * LiveData already holds a value. Those use awaitChange so a stale value is not read.
 */
package com.calrovel.live.external.tab

import com.calrovel.live.BackendTest
import com.calrovel.live.external.tab.nearby.NearByViewModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.live.LiveModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class TabViewModelTest : BackendTest() {
    private lateinit var tab: TabViewModel

    /**
     * Reduces a room list to its host uids in list order, so each assertion covers the order too.
     */
    private fun hosts(list: CommonListResult<LiveModel>) = list.data.map { it.host.uid }

    @Before
    fun signInViewer() {
        signIn("13800000005")
        tab = TabViewModel(app)
    }

    @Test
    fun listsComeFromTheRoomsThatAreLive() {
        tab.loadHotList()
        // The hot list holds all four live hosts, with 10004 ahead of 10003.
        assertEquals(listOf("10001", "10002", "10004", "10003"), hosts(await(tab.getHotList)))
        tab.loadChatList()
        assertEquals(listOf("10002", "10004"), hosts(await(tab.getChatList)))
        tab.loadTalentList()
        assertEquals(listOf("10001"), hosts(await(tab.getTalentList)))
        tab.loadNovaList()
        assertEquals(listOf("10003"), hosts(await(tab.getNovaList)))
        // recommendations leave out password rooms
        tab.loadRecomList("1")
        // 10004 drops out and the remaining order is kept.
        assertEquals(listOf("10001", "10002", "10003"), hosts(await(tab.getRecomList)))
    }

    @Test
    fun followingAndUnfollowingChangesTheFollowList() {
        val room = LiveModel()
        tab.toggleFollow("10002", "follow", room)
        await(tab.addFollow)
        // toggleFollow also sets isFollow on the LiveModel it was handed, so the row can update
        // without a reload.
        assertTrue(room.isFollow)
        tab.loadFollowList()
        assertEquals(listOf("10002"), hosts(await(tab.getFollowList)))
        tab.loadHotListNoGz()
        // The hot list without follows is the full hot list minus the followed host 10002.
        assertEquals(listOf("10001", "10004", "10003"), hosts(await(tab.getHotListNoGz)))

        awaitChange(tab.addFollow) { tab.toggleFollow("10002", "cancel", room) }
        assertFalse(room.isFollow)
        val empty = awaitChange(tab.getFollowList) { tab.loadFollowList() }
        assertEquals(0, empty.data.size)
        // An empty follow list reports npi as -1.
        assertEquals(-1, empty.npi)
    }

    @Test
    fun matchesUseUpTheDailyQuota() {
        tab.loadMatchTotalCount()
        // The daily quota starts at 3.
        assertEquals(3, await(tab.getMatchTotalCount).data.leftNum)
        for (left in listOf(2, 1, 0)) {
            // Each loadMatchCount uses one match, so the remaining count drops 3 → 2 → 1 → 0.
            assertEquals(left, awaitChange(tab.getMatchCount) { tab.loadMatchCount() }.data.leftNum)
        }
        tab.loadMatchCount()
        // A fourth match with 0 left is refused with the server's message.
        assertEquals("今日匹配次数已用完", await(tab.e()))
        // The refused match used nothing, so the total still reads 0.
        assertEquals(0, awaitChange(tab.getMatchTotalCount) { tab.loadMatchTotalCount() }.data.leftNum)
    }

    @Test
    fun topicsListAndJoiningOneReturnsARoom() {
        tab.loadFindOfTopic()
        val find = await(tab.findOfTopic).data
        assertEquals(listOf("唱歌", "聊天"), find.topicList.map { it.title })
        tab.joinTopic(1)
        // Joining topic 1 returns a room hosted by 10002.
        assertEquals("10002", await(tab.joinTopicRoom).data.liveinfo.host.uid)
        // After the join, the second topic's joined_num reads "9".
        assertEquals("9", awaitChange(tab.findOfTopic) { tab.loadFindOfTopic() }.data.topicList[1].joined_num)

        tab.joinTopic(7)
        // Topic 7 does not exist on the backend.
        assertEquals("话题不存在", await(tab.e()))
    }

    @Test
    fun blacklistSearchFindsABlacklistedViewer() {
        // Viewer 10005 is added to host 10001's blacklist. The first await consumes that add
        // before the searches.
        tab.loadManagerGroupList("10001", "10001", "blacklist", "add", "10005", "0")
        await(tab.getManagerGroupList)
        val found = awaitChange(tab.getManagerGroupList) {
            tab.loadManagerGroupList("10001", "10001", "blacklist", "search", "10005", "0")
        }
        assertEquals(1, found.countNum)
        val other = awaitChange(tab.getManagerGroupList) {
            tab.loadManagerGroupList("10002", "10002", "blacklist", "search", "10005", "0")
        }
        // Blacklists are per host, so searching host 10002's list finds nothing.
        assertEquals(0, other.countNum)
    }

    @Test
    fun nearbyListIsSortedByDistance() {
        val nearby = NearByViewModel(app)
        // Longitude comes before latitude. Rooms are ordered by their distance from this point.
        nearby.loadNearbyList("121.4", "31.2")
        assertEquals(listOf("10002", "10001", "10003"), hosts(await(nearby.getNearbyList())))
    }
}
