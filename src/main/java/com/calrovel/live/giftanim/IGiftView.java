/*
 * Contract for one gift lane: a caller checks isShowing and isSameGift to choose a lane, then
 * calls show, and calls resetState to clear it.
 */
package com.calrovel.live.giftanim;

import com.galmeto.base.bean.live.GiftAnimationModel;

/** A gift lane that AnimationFactory hands gifts to. */
public interface IGiftView {
    /** Shows the gift; a lane already showing the same gift only updates its count. */
    void show(GiftAnimationModel model);

    boolean isShowing();

    /** Whether the lane is showing this sender's same gift. */
    boolean isSameGift(GiftAnimationModel model);

    /** Stops every animation and hides the lane. */
    void resetState();
}
