/*
 * Checks the countdown timer against Robolectric's paused main looper, where idleFor moves virtual
 * time forward so the ticks fall at exact points. The listener appends every tick and finish code
 * to two lists. The tests then compare those lists. JUnit builds a new instance for each test, so
 * both lists start empty every time.
 */
package com.calrovel.live.external.pk

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PkTimeCountTest {
    /**
     * Remaining milliseconds, in the order the timer reported them.
     */
    private val ticks = mutableListOf<Long>()
    /**
     * Finish codes received. The code is the third constructor argument, 7 in every test.
     */
    private val finished = mutableListOf<Int>()
    private val listener = object : PkTimeCount.TimeFinishLister {
        override fun onFinish(code: Int) {
            finished += code
        }

        override fun onTick(millisUntilFinished: Long) {
            ticks += millisUntilFinished
        }
    }

    @Test
    fun countsDownAndReportsTheFinish() {
        PkTimeCount(3000, 1000, 7, listener).start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        // The first tick comes at once with the full 3000. Later ticks come at 1000 ms (2000 left)
        // and at 2000 ms (1000 left). At 2500 ms the count has not reached 3000, so no finish has
        // been reported yet.
        assertEquals(listOf(3000L, 2000L, 1000L), ticks)
        assertTrue(finished.isEmpty())
        // Another 1000 ms brings virtual time to 3500, past the 3000 ms total, so the finish with
        // code 7 is reported exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(listOf(7), finished)
    }

    @Test
    fun stopEndsTheCountWithoutFinish() {
        val count = PkTimeCount(3000, 1000, 7, listener).start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        count.stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        // By 1500 ms only the 3000 and 2000 ticks have fired. The extra 3000 ms after stop() adds
        // no tick and no finish.
        assertEquals(2, ticks.size)
        assertTrue(finished.isEmpty())
    }

    @Test
    fun aSecondStartRestartsTheOneCount() {
        val count = PkTimeCount(3000, 1000, 7, listener).start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        count.start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000))
        // The restart at 500 ms emits a new 3000 and replaces the first count rather than running
        // beside it. Only one chain of 2000 and 1000 follows, and it finishes once.
        assertEquals(listOf(3000L, 3000L, 2000L, 1000L), ticks)
        assertEquals(listOf(7), finished)
    }
}
