/*
 * Calls the lucky-star list, share and web view models directly against the backend as a signed-in
 * viewer, and reads each result from the LiveData the model posts to. The second load and the
 * second share report are read through awaitChange, which wraps the call that produces them.
 */
package com.calrovel.live.luckystar

import com.calrovel.live.BackendTest
import com.calrovel.live.luckystar.ViewModel.LuckyStarListViewModel
import com.calrovel.live.view.ThirdShareViewModel
import com.calrovel.live.web.WebViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class LuckyStarShareAndWebTest : BackendTest() {

    @Before
    fun signInViewer() = signIn("13800000005")

    @Test
    fun luckyStarsOfARoom() {
        val stars = LuckyStarListViewModel(app)
        stars.loadLuckyStarList("10001")
        val list = await(stars.luckyStarListLiveData).data
        assertEquals(listOf("路人甲"), list.map { it.senderName })
        // Room 10002 has no stars, so the loaded list is empty.
        val none = awaitChange(stars.luckyStarListLiveData) { stars.loadLuckyStarList("10002") }
        assertEquals(0, none.data.size)
    }

    @Test
    fun sharesAreCountedAndWebPagesGetShareInfo() {
        val share = ThirdShareViewModel(app)
        share.reportShare("10001", "1", "")
        assertEquals(200, await(share.shareCallback).code)
        // The second report for the room gives a count of 2; the count comes from an untyped map
        // and is compared as the Double 2.0.
        assertEquals(2.0, (awaitChange(share.shareCallback) { share.reportShare("10001", "2", "") }.data as Map<*, *>)["count"])

        val web = WebViewModel(app)
        web.requestUserShare()
        assertEquals(200, await(web.getShareInfo()).code)
    }
}
