/*
 * Shows one gift-sending track: the sender's avatar and name, a gift line, the gift picture, the
 * gift count drawn with digit images, and a background picked by the count. show() is the entry
 * point and posts its work to the view's thread. The first show after a hide slides the track in
 * and loads the images, while later shows only refresh the text and count. Gifts whose multiplier
 * is 500 or more go into pendingQueue and play the big-reward animation one at a time. The track
 * fades out only once the hide timer has fired and that queue is empty; stateFlag, isShowing and
 * hideReady carry this state between calls.
 */
package com.calrovel.live.giftanim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pince.ut.ViewUtil;
import com.calrovel.live.R;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.view.MarqueTextView;
import com.calrovel.live.view.RichText;
import com.galmeto.base.bean.live.GiftAnimationModel;
import com.galmeto.base.helper.soundpool.MediaManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class GiftTrackAnimLayout extends RelativeLayout implements IGiftView {

    /**
     * Milliseconds from the most recent show() until hideRunnable fires; every show() restarts
     * this countdown.
     */
    private static final int HIDE_DELAY_MS = 3500;

    /**
     * Raw sound resource ids handed to MediaManager at init; it holds one entry.
     */
    private List musicIds;

    /** 500 倍及以上大奖动画位置就绪时回调，坐标为窗口坐标 */
    public interface On500AnimaListener {
        /**
         * Called with the same cached point for every later big-reward model once a non-zero
         * position has been read.
         */
        void onPositionReady(PointF point, GiftAnimationModel result);

    }

    /**
     * May stay null; each callback site checks it before calling.
     */
    public On500AnimaListener on500AnimaListener;

    /** 大奖动画位置（窗口坐标），首次读取后缓存复用 */
    private PointF targetPoint;

    /**
     * Field and instance initializers, including pendingQueue and hideRunnable, run before
     * initViews in every constructor, so they already exist when the animators are built.
     */
    public GiftTrackAnimLayout(Context context) {
        super(context);
        initViews(context);
    }

    public GiftTrackAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GiftTrackAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /** 待播放的 500 倍及以上大奖动画队列，队首为正在播放的一项 */
    private Queue<GiftAnimationModel> pendingQueue = new ArrayDeque<>();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops all animations, clears the queue and hides the track, so no delayed hide or queued
        // big animation outlives the window.
        resetState();
    }

    /**
     * show() sets these on the calling thread before it posts its UI work, so isShowing() and
     * isSameGift() see the new gift at once.
     */
    private volatile GiftAnimationModel currentModel;
    private volatile boolean isShowing = false;
    /**
     * 0 means the track is hidden and the next show() must slide it in; 1 means it is already on
     * screen. fadeOutSet's end and resetState set it back to 0.
     */
    private int stateFlag = 0;

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public boolean isSameGift(GiftAnimationModel model) {
        // Matches only while a gift is shown, and only when name, sender name and id are all
        // equal. For example, the same sender with a different gift id does not match.
        if (currentModel == null) return false;
        return isShowing && currentModel.getName().equals(model.getName())
                && currentModel.getUserName().equals(model.getUserName())
                && currentModel.getId() == model.getId();
    }

    @Override
    public void resetState() {
        // Setting stateFlag to 0 makes the next show() run the full slide-in again.
        stateFlag = 0;
        isShowing = false;

        if (slideInSet != null) slideInSet.cancel();
        if (fadeOutSet != null) fadeOutSet.cancel();
        if (numberBumpSet != null) numberBumpSet.cancel();
        hideMultiText();
        if (bumpSet != null) bumpSet.cancel();

        currentModel = null;

        removeCallbacks(hideRunnable);

        if (trackLayout != null) {
            trackLayout.setVisibility(View.GONE);
        }

        // Cleared before bigAnimSet is cancelled below, so that set's end listener finds no queued
        // model to play next.
        if (pendingQueue != null) pendingQueue.clear();

        if (bgAnim!=null){
            bgAnim.cancel();
        }

        if (bigAnimSet != null) bigAnimSet.cancel();
        if (numScaleSet != null) numScaleSet.cancel();
        if (alphaAnimator != null) alphaAnimator.cancel();
        if (bgAnim != null) bgAnim.cancel();

    }

    @Override
    public void show(GiftAnimationModel model) {
        // A new gift cancels any pending hide decision; tryHide waits until hideRunnable fires
        // again.
        hideReady = false;
        currentModel = model;
        isShowing = true;

        // The view work runs on the view's own thread, after the fields above are already set.
        post(new Runnable() {
            @Override
            public void run() {
                // Dropping the earlier callback first means only one hide is pending. The track
                // then stays up 3500 ms after the latest gift.
                removeCallbacks(hideRunnable);
                postDelayed(hideRunnable, HIDE_DELAY_MS);

                sendUserNameText.setText(model.getUserName());

                // Lucky-star gifts get a prefix that depends on isLiver(). Other gifts name the
                // recipient in orange when getOthersName() is not empty, and otherwise show only
                // the gift name.
                if (model.isIs_luckStarMode()){
                    if (model.isLiver()){
                        giftNameText.setText("幸运星模式中送出 "+model.getName());
                    }else{
                        giftNameText.setText("幸运星模式中送给"+model.getOthersName()+model.getName());
                    }
                }else{
                    if (TextUtils.isEmpty(model.getOthersName())) {
                        giftNameText.setText("送出 "+model.getName());
                    } else {
                        Spanned text = Html.fromHtml("送给 <font color='#ff9600'>"+model.getOthersName()+"</font>");
                        giftNameText.setText(text);
                    }
                }
                // Only state 0 loads the gift picture and avatar and starts the slide-in. In state
                // 1 these views keep the first gift's images.
                switch (stateFlag) {
                    case 0:
                        GlideHelper.loadImage(giftPicImage, model.getImg());

                        RelativeLayout.LayoutParams itemParams;

                            itemParams = (RelativeLayout.LayoutParams) headImage
                                    .getLayoutParams();

                            // Resets the avatar's left margin to 0 dp before it is shown.
                            itemParams.leftMargin = ScreenUtils.dip2px(getContext(), 0);
                            headImage.setLayoutParams(itemParams);

                        GlideHelper.loadUserIcon(headImage, model.getUserIconUrl());
                        trackLayout.setVisibility(VISIBLE);
                        slideInSet.setTarget(trackLayout);
                        slideInSet.start();
                        stateFlag = 1;
                        break;
                }

                // Runs for every gift, whether or not the slide-in ran, so the count and
                // multiplier always show the latest model.
                showGift(model);
            }
        });
    }

    private void initViews(Context context) {
        // Inflated with attach set to true, so the layout's views become children of this layout
        // and the findViewById calls below resolve.
        LayoutInflater.from(context).inflate(R.layout.gift_track_layout, this, true);
        trackLayout = (RelativeLayout) findViewById(R.id.rl_gift_track_layout);
        headImage = (ImageView) findViewById(R.id.gift_track_head);
        sendUserNameText = (MarqueTextView) findViewById(R.id.gift_send_username);
        giftNameText = (MarqueTextView) findViewById(R.id.gift_name);
        giftInfoLayout = (RelativeLayout) findViewById(R.id.gift_track_info);

        giftPicImage = (ImageView) findViewById(R.id.img_gift_pic);

        multiImage = (ImageView) findViewById(R.id.iv_multi);
        giftNumLayout = (LinearLayout) findViewById(R.id.ll_gift_num);
        numberLayout = (LinearLayout) findViewById(R.id.ll_number_layout);
        awardMultiText = (TextView)findViewById(R.id.tv_award_multi);
        bigAnimLayout = (RelativeLayout)findViewById(R.id.rlBigAnimLayout);
        rotateAnimImage = (ImageView)findViewById(R.id.ivRotateAnim);
        bigRewardAnimImage = (ImageView)findViewById(R.id.ivBigRewardAnim);
        numInfoLayout = (LinearLayout) findViewById(R.id.llNumInfo);
        winNumLayout = (LinearLayout)findViewById(R.id.llWinNum);
        musicIds = new ArrayList();
        musicIds.add(R.raw.bei_music);
        // Registers the single sound resource with the shared MediaManager each time a layout is
        // built.
        MediaManager.INSTANCE.init(context, musicIds);

        // The animators are built here without targets. Each is given its target just before it
        // starts.
        initAnimators();
    }

    /** 初始化所有动画器 */
    private void initAnimators() {
        // --- bumpSet: 礼物数量缩放 ---
        bumpSet = new AnimatorSet();

        // Overshoots to 1.8x, dips to 0.6x and settles at 1.0x, so the count appears to pop.
        ObjectAnimator bx = new ObjectAnimator();
        bx.setDuration(100);
        bx.setPropertyName("scaleX");
        bx.setFloatValues(1.8f, 0.6f, 1.0f, 1.0f);

        ObjectAnimator by = new ObjectAnimator();
        by.setDuration(100);
        by.setPropertyName("scaleY");
        by.setFloatValues(1.8f, 0.6f, 1.0f, 1.0f);

        // Acts as a template: showGift clones it for each gift instead of starting it directly.
        bumpSet.playTogether(bx, by);
        bumpSet.setDuration(100);

        // --- slideInSet: 滑入动画 ---
        ObjectAnimator slideIn = new ObjectAnimator();
        slideIn.setPropertyName("translationX");
        // Starts 200 px left of the resting spot, so any offset left by slideOut is undone on each
        // slide-in.
        slideIn.setFloatValues(-200, 0);
        slideIn.setInterpolator(new BounceInterpolator());

        ObjectAnimator fadeIn = new ObjectAnimator();
        fadeIn.setPropertyName("alpha");
        fadeIn.setFloatValues(0.0f, 1.f);

        slideInSet = new AnimatorSet();
        slideInSet.playTogether(slideIn, fadeIn);
        // The set's duration overrides its children's, so the slide and the fade both take 50 ms.
        slideInSet.setDuration(50);
        slideInSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Makes the track fully visible and opaque when the slide-in starts, even after a
                // fade-out left its alpha at 0.
                trackLayout.setAlpha(1.0f);
                trackLayout.setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationRepeat(Animator animator) {}
            @Override public void onAnimationCancel(Animator animator) {}
            @Override public void onAnimationEnd(Animator animator) {}
        });

        // --- fadeOutSet: 淡出动画 ---
        ObjectAnimator fadeOut = new ObjectAnimator();
        fadeOut.setPropertyName("alpha");
        fadeOut.setFloatValues(1.0f, 0.0f);

        ObjectAnimator slideOut = new ObjectAnimator();
        slideOut.setPropertyName("translationX");
        // Moves the track 350 px to the right as it fades.
        slideOut.setFloatValues(0, 350);

        fadeOutSet = new AnimatorSet();
        fadeOutSet.playTogether(fadeOut, slideOut);
        fadeOutSet.setDuration(50);
        fadeOutSet.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {}
            @Override public void onAnimationRepeat(Animator animator) {}
            @Override
            public void onAnimationEnd(Animator animator) {
                // The count views and the track become INVISIBLE rather than GONE. Clearing
                // isShowing and stateFlag means the next show() slides in again.
                multiImage.setVisibility(View.INVISIBLE);
                giftNumLayout.setVisibility(View.INVISIBLE);
                trackLayout.setVisibility(View.INVISIBLE);
                isShowing = false;
                stateFlag = 0;
            }
            @Override public void onAnimationCancel(Animator animator) {}
        });

        // --- bigAnimSet: 大动画 ---
        bigAnimSet = new AnimatorSet();

        ObjectAnimator pulseAlpha = new ObjectAnimator();
        pulseAlpha.setPropertyName("alpha");
        // First step of the big animation: a 20 ms alpha pulse on the big-reward layout.
        pulseAlpha.setFloatValues(2.0f, 0.5f, 1.0f);
        pulseAlpha.setInterpolator(new LinearInterpolator());
        pulseAlpha.setDuration(20);

        ObjectAnimator widScaleX = new ObjectAnimator();
        widScaleX.setPropertyName("scaleX");
        widScaleX.setFloatValues(0.0f, 1.2f, 0.9f, 1.0f);
        widScaleX.setInterpolator(new LinearInterpolator());
        widScaleX.setDuration(280);

        ObjectAnimator widScaleY = new ObjectAnimator();
        widScaleY.setPropertyName("scaleY");
        widScaleY.setFloatValues(0.0f, 1.2f, 0.9f, 1.0f);
        widScaleY.setInterpolator(new LinearInterpolator());
        widScaleY.setDuration(280);

        numScaleSet = new AnimatorSet();
        // The set's 200 ms overrides the 280 ms set on both scale animators, so the grow,
        // overshoot and settle take 200 ms.
        numScaleSet.setDuration(200);
        numScaleSet.playTogether(widScaleX, widScaleY);

        ObjectAnimator alpha = new ObjectAnimator();
        alpha.setPropertyName("alpha");
        alpha.setFloatValues(1.0f, 0.0f);
        alpha.setDuration(200);

        // Holds alpha at 1 after a 150 ms delay, keeping the reward visible. enqueueBigAnim
        // changes its duration to 1600 or 800 ms.
        alphaAnimator = new ObjectAnimator();
        alphaAnimator.setPropertyName("alpha");
        alphaAnimator.setFloatValues(1.0f, 1.f);
        alphaAnimator.setDuration(2500);
        alphaAnimator.setStartDelay(150);

        // Runs pulse, scale-in, hold and fade-out in order. With a 1600 ms hold this is 20 + 200 +
        // 150 + 1600 + 200 = 2170 ms.
        bigAnimSet.playSequentially(pulseAlpha, numScaleSet, alphaAnimator, alpha);
        bigAnimSet.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {}
            @Override public void onAnimationRepeat(Animator animator) {}
            @Override
            public void onAnimationEnd(Animator animator) {
                // Removes the model that just finished, which is the queue head, then plays the
                // next head if there is one. Otherwise it hides the layout and lets the track hide
                // if the timer has already fired.
                pendingQueue.poll();
                if (!pendingQueue.isEmpty()) {
                    playBigAnim(pendingQueue.peek());
                } else {
                    bigAnimLayout.setVisibility(View.GONE);
                    tryHide();
                }
            }
            // Hides the big-reward layout when the animation is cancelled.
            @Override public void onAnimationCancel(Animator animator) {
                bigAnimLayout.setVisibility(View.GONE);
            }
        });
    }


    /** 大奖动画布局 */
    private RelativeLayout bigAnimLayout;

    private ImageView rotateAnimImage;
    private ImageView bigRewardAnimImage;
    private LinearLayout numInfoLayout;
    private AnimatorSet bigAnimSet;
    private AnimatorSet numScaleSet;
    private ObjectAnimator alphaAnimator;
    private Animation bgAnim;

    /** 倍数奖励文字 */
    TextView awardMultiText;

    private AnimatorSet bumpSet;
    private AnimatorSet slideInSet;
    private AnimatorSet fadeOutSet;
    private AnimatorSet numberBumpSet;

    RelativeLayout trackLayout;


    RelativeLayout giftInfoLayout;
    /** 用户头像 */
    ImageView headImage;
    /** 发送人昵称 */
    MarqueTextView sendUserNameText;
    /** 礼物名称 */
    MarqueTextView giftNameText;
    /** 礼物图片 */
    ImageView giftPicImage;



    /** x */
    ImageView multiImage;
    /** 礼物的数量 */
    LinearLayout giftNumLayout;
    /** 数字 */
    LinearLayout numberLayout;

    private LinearLayout winNumLayout;

    /**
     * Plays the big-reward animation for the queue head. Callers add the model to pendingQueue
     * first, because the end listener polls it.
     */
    private void playBigAnim(final GiftAnimationModel model) {

        bigAnimLayout.setVisibility(View.VISIBLE);
        // The background animation is reloaded for each play and starts 280 ms in.
        bgAnim = AnimationUtils.loadAnimation(getContext(), R.anim.win_500_small_bg_anim1);
        bgAnim.setStartOffset(280);
        rotateAnimImage.startAnimation(bgAnim);

        bigAnimSet.setTarget(bigAnimLayout);

        // Builds the multiplier digits for this model, for example 500 shows three digit images.
        showWinNumber(parseMultiple(model));
        winNumLayout.setVisibility(View.VISIBLE);

        // 已有缓存坐标则直接回调；否则延迟 400ms 读取位置后再回调
        if (targetPoint != null) {
            // Once a non-zero position has been cached, later plays reuse it without measuring
            // again.
            if (on500AnimaListener != null) on500AnimaListener.onPositionReady(targetPoint, model);
        } else {
            bigAnimLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reading the location after 400 ms gives the newly visible layout time to be
                    // placed. The callback is skipped, and nothing is kept, while y is still 0. The
                    // point is the layout's top, shifted 60 dp right of its left edge.
                    int[] location = new int[2];
                    bigAnimLayout.getLocationInWindow(location);
                    if (location[1] != 0) {
                        targetPoint = new PointF();
                        targetPoint.x = location[0] + ViewUtil.dp2px(60F);
                        targetPoint.y = location[1];
                        if (on500AnimaListener != null) on500AnimaListener.onPositionReady(targetPoint, model);
                    }
                }
            }, 400);
        }


        // Each queued model starts the same shared set again from its end listener.
        bigAnimSet.start();
    }

    /**
     * Returns the parsed multiplier, or -1 when data or its multiplier string is null or empty.
     */
    private int parseMultiple(GiftAnimationModel model) {
        if (model.data != null
                && model.data.getMutil() != null
                && !model.data.getMutil().isEmpty()) {
            return Integer.parseInt(model.data.getMutil());
        }
        return -1;
    }

    private void showGift(GiftAnimationModel model) {
        int mutil = -1;
        // A multiplier of -1 stands for "none" and takes the path that hides the bonus text.
        if (model.data != null && !TextUtils.isEmpty(model.data.getMutil())) {
            mutil = Integer.parseInt(model.data.getMutil());
        }

        // Multipliers from 1 to 499 show the bonus text, except in lucky-star mode. Multipliers of
        // 500 or more are queued for the big animation and leave the bonus text as it is.
        if(model.data != null && mutil > 0){
            if (mutil>= 500){
                enqueueBigAnim(model);
            }else{
                hideMultiText();
                if (model.isIs_luckStarMode()){
                    awardMultiText.setVisibility(View.GONE);
                }else{
                    awardMultiText.setVisibility(View.VISIBLE);
                    CharSequence bonus = buildBonusText(mutil);
                    awardMultiText.setText(bonus);
                }
            }
        }else{
            hideMultiText();
        }


        // The count is always shown, even when a big animation is queued.
        int num = model.getGiftCount();
        multiImage.setVisibility(View.VISIBLE);

        giftNumLayout.setVisibility(View.VISIBLE);


        showNumber(num,model.isIs_luckStarMode());

        // Each gift gets a fresh clone of bumpSet, stored in numberBumpSet so resetState can
        // cancel the latest one.
        synchronized (this) {
            numberBumpSet = bumpSet.clone();
            numberBumpSet.setTarget(giftNumLayout);
            numberBumpSet.start();
        }


        if (model.isIs_luckStarMode()){
            multiImage.setImageResource(R.mipmap.luckstar_x);
            giftInfoLayout.setBackgroundResource(R.drawable.luckstar_gift_bg);
        }else{
            multiImage.setImageResource(R.mipmap.x);
            // The background tier follows the count. For example, 150 picks bg2, 519 picks bg3 and
            // 520 picks bg4. A count of 0 or less leaves the previous background in place.
            if (num > 0 && num <= 99) {
                giftInfoLayout.setBackgroundResource(R.drawable.room_item_bg1);
            } else if (num >= 100 && num <= 199) {
                giftInfoLayout.setBackgroundResource(R.drawable.room_item_bg2);
            } else if (num >=200 && num <= 519) {
                giftInfoLayout.setBackgroundResource(R.drawable.room_item_bg3);
            } else if (num >=520 && num <= 999) {
                giftInfoLayout.setBackgroundResource(R.drawable.room_item_bg4);
            } else if (num >=1000 && num <= 1313) {
                giftInfoLayout.setBackgroundResource(R.drawable.room_item_bg5);
            } else if (num >=1314 && num <= 4999) {
                giftInfoLayout.setBackgroundResource(R.drawable.room_item_bg6);
            } else if (num >= 5000) {
                giftInfoLayout.setBackgroundResource(R.drawable.room_item_bg7);
            }

        }

    }

    private void enqueueBigAnim(GiftAnimationModel model){
        // When the set is idle and nothing is queued, the model is played at once with a 1600 ms
        // hold. Otherwise it waits in the queue, and the shared hold becomes 800 ms for the plays
        // that follow.
        if (!bigAnimSet.isRunning() && pendingQueue.isEmpty()) {
            pendingQueue.add(model);
            alphaAnimator.setDuration(1600);
            playBigAnim(model);
        }else{
            pendingQueue.add(model);
            alphaAnimator.setDuration(800);
        }
    }




    /** 隐藏倍数奖励文字 */
    private void hideMultiText() {
        awardMultiText.setVisibility(View.GONE);
    }


    /**
     * Digit images indexed by value, so index 0 is the "0" image. luckNumberIcons has the same
     * order.
     */
    private int[] numberIcons = {R.mipmap.num0,R.mipmap.num1,R.mipmap.num2,R.mipmap.num3,R.mipmap.num4,R.mipmap.num5,R.mipmap.num6,
            R.mipmap.num7,R.mipmap.num8,R.mipmap.num9};
    private int[] luckNumberIcons = {R.mipmap.luckstar_num0,R.mipmap.luckstar_num1,R.mipmap.luckstar_num2,R.mipmap.luckstar_num3,
            R.mipmap.luckstar_num4,R.mipmap.luckstar_num5,R.mipmap.luckstar_num6,R.mipmap.luckstar_num7,
            R.mipmap.luckstar_num8,R.mipmap.luckstar_num9};

    /**
     * Android 7.0 and later need the flagged fromHtml overload. Either way, 20 gives an orange
     * "20" followed by the reward suffix.
     */
    private CharSequence buildBonusText(int mutil) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml("<font color='#ff9600'>" + mutil + "</font>倍奖励",
                    Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml("<font color='#ff9600'>" + mutil + "</font>倍奖励");
    }

    /**
     * Replaces the multiplier view each time, so digits from an earlier play never pile up.
     */
    private void showWinNumber(int lotteryNum) {
        winNumLayout.removeAllViews();

        String numStr = String.valueOf(lotteryNum);
        // Splitting on "" yields one string per character. Any empty piece is skipped below.
        String[] numbers = numStr.split("");

        StringBuilder imgHtml = new StringBuilder();

        for (String s : numbers) {
            if (s.isEmpty()) continue;

            // Each digit becomes an img tag pointing at that digit's png in the app assets, for
            // example 5 points to 5.png.
            imgHtml.append("<img src='file:///android_asset/medal/gift/")
                    .append(s)
                    .append(".png")
                    .append("'>");
        }


        RichText richText = new RichText(getContext());
        richText.setRichText(imgHtml.toString());
        winNumLayout.addView(richText);
    }

    /**
     * Rebuilds the count as one ImageView per digit. For example, 12 gives the 1 and 2 icons,
     * taken from the lucky-star set when isLuckStar is true.
     */
    private void showNumber(int num,boolean isLuckStar){
        giftNumLayout.removeAllViews();
        String numStr = String.valueOf(num);
        String[] numbers = numStr.split("");


        for (String s : numbers) {
            if(s.isEmpty()) continue;

            ImageView numIv = new ImageView(getContext());
            if (isLuckStar){
                // The digit string is used directly as the index into the ten-entry icon array.
                numIv.setImageResource(luckNumberIcons[Integer.valueOf(s)]);
            }else{
                numIv.setImageResource(numberIcons[Integer.valueOf(s)]);
            }

            giftNumLayout.addView(numIv);

            // These layout params exist only after addView, which fills in defaults. Each digit is
            // then sized to 20 x 26 dp.
            ViewGroup.LayoutParams layoutParams = numIv.getLayoutParams();
            layoutParams.width = ScreenUtils.dip2px(getContext(),20);
            layoutParams.height = ScreenUtils.dip2px(getContext(),26);
            numIv.setLayoutParams(layoutParams);
        }
    }

    /**
     * Called both when the hide timer fires and when the last big animation ends. The fade-out
     * runs on whichever of the two comes last.
     */
    private void tryHide() {
        if (pendingQueue.isEmpty() && hideReady) {
            fadeOutSet.setTarget(trackLayout);
            fadeOutSet.start();
        }
    }

    private Runnable hideRunnable;
    /**
     * Set only by hideRunnable, and cleared by each show(), so a new gift keeps the track up.
     */
    private boolean hideReady = false;

    {
        // Built in an instance initializer so that it exists before any constructor body runs.
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                hideReady = true;
                tryHide();
            }
        };
    }

}
