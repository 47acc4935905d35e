/*
 * Builds its own row in code, an image and a text, and sends the offered gift when any part of the
 * row is tapped. setGift must run first: it stores the listener, host and gift that send reads,
 * and a tap before it does nothing. startAnim pulses the row until a send succeeds. The answer's
 * code picks one of three outcomes: 200 to the listener, 402 to the balance prompt, anything else
 * to a toast.
 */
package com.calrovel.live.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calrovel.live.R;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.live.GiftAnimationModel;
import com.galmeto.base.bean.live.GiftModel;
import com.galmeto.base.helper.UserInfoManager;
import com.pince.renovace2.Renovace;
import com.pince.renovace2.ResultCallback;

/**
 * The first-gift offer for a user who never sent a gift: the room's cheapest gift, sent to the host
 * in one tap (the server takes its price in coins).
 */
public class FirstGiftView extends LinearLayout {
    /**
     * GiftDialog treats this same code as a lack of coins.
     */
    private static final int CODE_NO_COINS = 402;

    public interface FirstGiftListener {
        /** The first gift went out: the room shows and tells it. */
        void onFirstGiftSent(boolean isNewShell, GiftAnimationModel giftModel);

        void showInsufficientBalance();
    }

    private final ImageView giftImage;
    private final TextView giftText;
    private FirstGiftListener listener;
    private String hostId;
    private GiftModel gift;

    public FirstGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        giftImage = new ImageView(context);
        giftText = new TextView(context);
        giftText.setTextColor(ContextCompat.getColor(context, R.color.room_text));
        setBackgroundResource(R.color.room_accent);
        // LayoutParams take pixels, so the image is 72 px square whatever the screen density.
        addView(giftImage, new LayoutParams(72, 72));
        addView(giftText);
        setOnClickListener(v -> send());
    }

    /** The gift to offer, sent to the host hostId when tapped. */
    public void setGift(FirstGiftListener listener, String hostId, GiftModel gift) {
        this.listener = listener;
        this.hostId = hostId;
        this.gift = gift;
        GlideHelper.loadImage(giftImage, gift.getImg());
        giftText.setText("首次送礼 " + gift.getName() + " " + gift.getPrice());
    }

    /** A pulse drawing the eye to the offer. */
    public void startAnim() {
        // Grows to 110% about the centre over 600 ms and, with REVERSE, shrinks back, so one beat
        // takes 1.2 s. INFINITE keeps it going until clearAnimation.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        startAnimation(pulse);
    }

    private void send() {
        // setGift sets listener together with gift, so once gift is non-null a listener has been
        // given too.
        if (gift == null) {
            return;
        }
        Renovace.h().a("/live/sendGift").b("uid", UserInfoManager.INSTANCE.getUserIdtoString())
                .b("token", UserInfoManager.INSTANCE.getToken()).b("auid", hostId).b("touid", hostId)
                .b("gid", gift.getId()).b("count", "1").b("secret", "0")
                .a(new ResultCallback<CommonParseModel<GiftAnimationModel>>() {
                    @Override
                    public void a(CommonParseModel<GiftAnimationModel> result) {
                        if (result.code == 200) {
                            // Success stops the pulse, and the answer's isLiver goes to the
                            // listener as isNewShell.
                            clearAnimation();
                            listener.onFirstGiftSent(result.data.isLiver(), result.data);
                        } else if (result.code == CODE_NO_COINS) {
                            // No toast for this code: the listener shows its own balance prompt.
                            listener.showInsufficientBalance();
                        } else {
                            ToastUtils.show(getContext(), result.getMessage());
                        }
                    }
                });
    }
}
