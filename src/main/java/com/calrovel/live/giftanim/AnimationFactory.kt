/*
 * Queues gift animations and hands each one to a gift view on a background coroutine. enqueueGift
 * adds a gift to a bounded queue and starts the lazy worker job. The worker takes one gift at a
 * time and offers it first to a showing view that reports the same gift, then to the first view
 * that is showing that gift or idle. onDestroy sets a flag the loop checks, cancels the job, then
 * clears the queue and the view list.
 */
package com.calrovel.live.giftanim

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.galmeto.base.bean.live.GiftAnimationModel
import java.util.concurrent.ArrayBlockingQueue
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible

class AnimationFactory(private val giftViews: MutableList<IGiftView>) : LifecycleObserver {
    private val queueCapacity = 500
    private val delayMillis = 100L
    @Volatile
    private var destroyed = false
    /**
     * offer on this queue never blocks, so once 500 gifts are waiting, a new gift is dropped.
     */
    private val giftQueue = ArrayBlockingQueue<GiftAnimationModel>(queueCapacity)
    /**
     * Nothing runs until enqueueGift calls start. If the queue is empty when the body begins, the
     * coroutine returns at once.
     */
    private val job = GlobalScope.launch(Dispatchers.Default, start = CoroutineStart.LAZY) {
        var gift = giftQueue.poll() ?: return@launch
        do {
            if (destroyed) {
                break
            }
            var send = false

            // prefer a view that is already showing
            for (giftView in giftViews) {
                if (!giftView.isShowing()) {
                    continue
                }

                // if current gift animation is belong to this channel
                if (giftView.isSameGift(gift)) {
                    giftView.show(gift)
                    send = true
                    break
                }
            }

            // otherwise take the first matching showing view or idle view
            if (!send) {
                for (giftView in giftViews) {
                    if (giftView.isShowing()) {
                        if (giftView.isSameGift(gift)) {
                            giftView.show(gift)
                            send = true
                            break
                        }
                    } else if (!giftView.isShowing()) {
                        giftView.show(gift)
                        send = true
                        break
                    }
                }
            }

            // When no view accepted the gift, send stays false, so the same gift is tried again
            // after this 100 ms pause.
            delay(delayMillis)

            if (send) {
                try {
                    // runInterruptible lets cancelling the job interrupt the blocking take, which
                    // otherwise waits until a gift arrives.
                    gift = runInterruptible { giftQueue.take() }
                } catch (ex: InterruptedException) {
                    ex.printStackTrace()
                }
            }
        } while (true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public fun onDestroy() {
        // This is set before cancel so the loop breaks at its next check even if cancellation is
        // not yet seen.
        destroyed = true
        if (job.isActive) {
            job.cancel()
        }
        release()
        giftViews.clear()
    }

    fun enqueueGift(giftModel: GiftAnimationModel) {
        giftQueue.offer(giftModel)
        if (!job.isActive) {
            job.start()
        }
    }

    fun release() {
        giftQueue.clear()
        giftViews.forEach {
            it.resetState()
        }
    }
}
