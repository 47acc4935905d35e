/*
 * Shows the gift animations for a live room and reports each gift to a listener. showGift takes a
 * gift model and, for a secret gift sent to someone else, overwrites its name and image with the
 * secret placeholder. It then hands a GiftInfoMsgModel to the listener and posts a win line to
 * chat when showLuck is 1. A cid of 2 also plays the large scene, and every gift is queued on one
 * of four track lanes through AnimationFactory. Each sub-layout sits behind a ViewStub inflated on
 * first use, so its helper stays null until then. setNotifyListener must run before showGift.
 */
package com.calrovel.live.room.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.PointF;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.opensource.svgaplayer.SVGAImageView;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.gift.GiftDialog;
import com.calrovel.live.giftanim.AnimationFactory;
import com.calrovel.live.giftanim.Gif500CoinView;
import com.calrovel.live.giftanim.GiftTrackAnimLayout;
import com.calrovel.live.giftanim.IGiftView;
import com.calrovel.live.model.BagGiftAnimModel;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.view.BagGiftAnimation;
import com.calrovel.live.view.NewSceneAnimation;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.Win500Model;
import com.galmeto.base.bean.live.GiftAnimationModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.helper.soundpool.MediaManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** 礼物动画区, 包括一排和gif大礼物动画 */
public class GiftAnimView extends FrameLayout implements LifecycleObserver {
  /**
   * Each stub leaves its parent once inflate() runs, so the show methods test getParent() != null
   * to inflate only on first use.
   */
  private ViewStub win500Stub;
  private ViewStub bigGiftStub;
  private ViewStub bagGiftStub;
  private ViewStub trackStub;
  private Win500View win500View;
  private SVGAImageView bigGiftAnim;//2号礼物动画
  private TextView bigGiftContent;

  private SVGAImageView bagGiftAnim;//背包礼物动画
  private TextView bagGiftContent; //礼物描述

  private NewSceneAnimation newSceneAnim;
  private BagGiftAnimation bagGiftAnimation;
  private RelativeLayout bagGiftView;
  private RelativeLayout bigGiftView;//2号礼物
  private GiftTrackAnimLayout trackLayoutOne;
  private GiftTrackAnimLayout trackLayoutTwo;
  private GiftTrackAnimLayout trackLayoutThree;
  private GiftTrackAnimLayout trackLayoutFour;
  private OnGiftAnimNotifyListener notifyListener;

  private Context context;
  /** 礼物软件 打赏给个人的金币在头像上动画 */
  private Gif500CoinView coinView;
  /** 软件震动 */
  private Vibrator vibrator;
  /**选择震动的模式*/
  long[] vibratePattern = {100, 10, 100, 1000};
  private AnimationFactory animationFactory;
  /**
   * A new instance is built on every setGiftInfo call; the listener gets that object, not a shared
   * one.
   */
  private GiftInfoMsgModel giftInfoMsg;
  /**
   * Target of the coin flight; when null, vibration and sound still run but no coins fly.
   */
  private ImageView anchorView;

  public GiftAnimView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    // Inflated without a root and then added with addView, so it gets FrameLayout's default
    // match_parent params rather than the XML root's.
    View view = View.inflate(getContext(), R.layout.live_room_giftanim, null);
    win500Stub = view.findViewById(R.id.view_win500);
    bigGiftStub = view.findViewById(R.id.view_big_gift);
    bagGiftStub = view.findViewById(R.id.view_bag_gift);
    trackStub = view.findViewById(R.id.view_gift_trackanim);//轨道动画
    coinView = view.findViewById(R.id.gift500CoinView);
    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    addView(view);
  }

  /**
   * Call before showGift, since setGiftInfo passes every gift to the listener. anchorView may be
   * null, which skips the coin flight.
   */
  public void setNotifyListener(OnGiftAnimNotifyListener notifyListener, ImageView anchorView) {
    this.notifyListener = notifyListener;
    this.anchorView = anchorView;
  }

    /*
     绘制动画的方法
     */

  public void showGift(GiftAnimationModel giftAnimModel, int showLuck, String userName, String hostId) {
    if (giftAnimModel == null) return;
    // Masking is skipped for win messages; otherwise only the user whose id equals otherUserId
    // sees the real gift. Because the model itself is changed, the listener and the track lane
    // both show the placeholder.
    if (1 != showLuck) {
        if (!UserInfoManager.INSTANCE.getUserIdtoString().equals(giftAnimModel.otherUserId) && giftAnimModel.isSecretGift()) {
            giftAnimModel.name = "神秘礼物";
            giftAnimModel.img = GiftDialog.secretGiftImg;
        }
    }
    // Runs for every gift and calls notifyListener and model.data without null checks, so both
    // must be set.
    setGiftInfo(giftAnimModel);

    if (1 == showLuck) {
      sendLuckMessage(giftAnimModel); // 中奖消息发到聊天区
    }
    // A cid 2 gift plays the large scene and then still goes to a track lane.
    if (giftAnimModel.getCid() == 2) { //cid为2时为大礼物
      showBigGift(userName, giftAnimModel);
    }
    showTrackGift(giftAnimModel);//轨道动画
  }

  /** 发送中奖消息 到聊天区域 */
  private void sendLuckMessage(GiftAnimationModel model) {
    if (model == null)
      return;

    // Only the sender's own win reaches chat.
    if (model.uid != UserInfoManager.INSTANCE.getUserId()) {
      return;
    }
    // Integer.valueOf below throws on non-numeric text, so only the empty case is screened here. A
    // mutil of "10" with is_luck true posts a line announcing a 10x win.
    if (TextUtils.isEmpty(model.data.getMutil())) {
      return;
    }

    if (model.is_luck) {
      if (Integer.valueOf(model.data.getMutil()) > 0) {
        String msg = "系统消息，您送出" + model.name + "中得" + model.data.getMutil() + "倍大奖";
        UserInfoModel myUserInfo = UserInfoManager.INSTANCE.getUserInfo();

        ChatLineModel chatLine = new ChatLineModel();
        chatLine.userAction = 10;
        chatLine.userId = myUserInfo.getUid();
        chatLine.headPic = myUserInfo.getAvatar();
        chatLine.nickName = myUserInfo.getNickname();
        chatLine.vipLevel = myUserInfo.getVip_level();
        chatLine.isNewAgent = App.isNewAgent ? 1 : 0;
        chatLine.isPotential = App.isPotential ? 1 : 0;
        // The same text goes out twice: as plain text here and inside the JSON of a MsgModel in
        // chatLine.msg.
        chatLine.normal_Msg = msg;

        MsgModel msgModel = new MsgModel(String.valueOf(myUserInfo.getLevel()), myUserInfo.getVip_level(), msg, myUserInfo);
        chatLine.msg = JsonUtil.getInstance().toJson(msgModel);

        notifyListener.onChatLine(chatLine);
      }
    }

  }


  private void setGiftInfo(GiftAnimationModel model) {
    giftInfoMsg = new GiftInfoMsgModel();
    giftInfoMsg.setSenderName(model.getUserName()); //别人送 xx 名称
    giftInfoMsg.setGiftName(model.getName());//GIFT<xx>
    giftInfoMsg.setReceiveName(model.otherName); //给xx 其他人收取名称
    giftInfoMsg.setGiftCount(String.valueOf(model.getGiftCount())); //礼物数量
    // Cid is always "1" and type always 0, whatever the gift's own cid.
    // GiftInfoChatLineView.addMessage adds type 0 without its multiplier check.
    giftInfoMsg.setCid(String.valueOf(1));
    giftInfoMsg.setMultiple(model.data.getMutil());
    giftInfoMsg.setType(0);
    giftInfoMsg.setPrice(String.valueOf(model.getPrice()));

    notifyListener.onGiftInfo(giftInfoMsg);
  }

  /**
   * After this, animationFactory is null while the track stub is already inflated, so
   * showTrackGift no longer builds a factory and queues nothing.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  void onDestroy() {
    if (win500View != null) {
      win500View.release();
    }
    if (animationFactory != null) {
      animationFactory.onDestroy();
      animationFactory = null;
    }
  }

  //背包礼物动画显示
  private void showBagGiftAnim(BagGiftAnimModel bagGiftAnimBean) {
    // bagGiftAnimation is created only with the first inflate, and later calls reuse it.
    if (bagGiftStub.getParent() != null) {
      View view = bagGiftStub.inflate();
      bagGiftAnim = view.findViewById(R.id.bagGiftAnim);
      bagGiftContent = view.findViewById(R.id.tvBagGiftAnim);
      bagGiftView = view.findViewById(R.id.rlBagGiftAnim);
      bagGiftAnimation = new BagGiftAnimation(getContext());
    }
    bagGiftAnimation.show(bagGiftAnim, bagGiftAnimBean, bagGiftContent, bagGiftView, this.getContext());
  }

  public void showBagGift(BagGiftAnimModel bagGiftAnimBean) {
    showBagGiftAnim(bagGiftAnimBean);
  }

  /**
   * Stops the running animations but keeps every helper, so later gifts still play; App.giftList
   * is emptied as well.
   */
  public void clear() {
    App.giftList.clear();
    if (win500View != null) {
      win500View.stopAnim();
    }
    if (animationFactory != null) {
      animationFactory.release();
    }
    if (newSceneAnim != null) {
      newSceneAnim.clear();
    }
    if (bagGiftAnimation != null) {
      bagGiftAnimation.clear();
    }

  }

  /**
   * Unlike onDestroy, the reference is kept, so a later showWin500 starts the same view again.
   */
  public void resetWin500() {
    if (win500View != null) {
      win500View.stopAnim();
      win500View.release();
    }
  }


  /**
   * @param giftAnimModel 送礼物 model对象
   * @param showLuck      是否中奖
   */
  private void showWin500(GiftAnimationModel giftAnimModel, int showLuck) {
    if (win500Stub.getParent() != null) {
      View win500Layout = win500Stub.inflate();
      win500View = win500Layout.findViewById(R.id.win500_view);
    }
    if (win500View != null) {
      Win500Model win500Model = new Win500Model();
      // parseInt throws on an empty or non-numeric mutil; this method does not screen it first.
      int multiply = Integer.parseInt(giftAnimModel.data.getMutil());
      win500Model.setMutil(multiply);
      win500Model.setUid(giftAnimModel.getUid());
      win500View.start(win500Model); //开始中奖后的动画
    }
  }

  //礼物描述的动画
  private void showBigGift(String userName, GiftAnimationModel giftAnimModel) {
    if (bigGiftStub.getParent() != null) {
      View view = bigGiftStub.inflate();
      bigGiftAnim = view.findViewById(R.id.BigGift);
      bigGiftView = view.findViewById(R.id.BigGiftView);
      bigGiftContent = view.findViewById(R.id.BigGif_content);
      newSceneAnim = new NewSceneAnimation(getContext()); //礼物动画描述
    }
    newSceneAnim.show(userName, bigGiftAnim, bigGiftContent, giftAnimModel, bigGiftView, this.context);
  }

  /** 飘移动画效果 */
  private void showTrackGift(GiftAnimationModel giftAnimModel) {
    // On the first track gift this builds the four lanes, their shared factory and the position
    // listener. It registers the factory with the activity's lifecycle, which needs context to be
    // a BaseActivity.
    if (trackStub.getParent() != null) {
      View trackAnimLayout = trackStub.inflate();
      this.trackLayoutOne = trackAnimLayout.findViewById(R.id.giftAnimOne);
      this.trackLayoutTwo = trackAnimLayout.findViewById(R.id.giftAnimTwo);
      this.trackLayoutThree = trackAnimLayout.findViewById(R.id.giftAnimThree);
      this.trackLayoutFour = trackAnimLayout.findViewById(R.id.giftAnimFour);

      // The lanes are added in order One to Four, and that list is the one AnimationFactory
      // receives.
      List<IGiftView> giftViewList = new CopyOnWriteArrayList<>();
      giftViewList.add(trackLayoutOne);
      giftViewList.add(trackLayoutTwo);
      giftViewList.add(trackLayoutThree);
      giftViewList.add(trackLayoutFour);
      animationFactory = new AnimationFactory(giftViewList);
      trackLayoutOne.on500AnimaListener = on500AnimaListener;
      trackLayoutTwo.on500AnimaListener = on500AnimaListener;
      trackLayoutThree.on500AnimaListener = on500AnimaListener;
      trackLayoutFour.on500AnimaListener = on500AnimaListener;
      ((BaseActivity) context).getLifecycle().addObserver(animationFactory);
    }
    if (animationFactory != null) {
      animationFactory.enqueueGift(giftAnimModel);
    }
  }

  /**
   * All four lanes call this when a gift reaches its start point, handing over that screen point.
   */
  private GiftTrackAnimLayout.On500AnimaListener on500AnimaListener = new GiftTrackAnimLayout.On500AnimaListener() {
    @Override
    public void onPositionReady(PointF fromPoint, GiftAnimationModel model) {
      // 判断是否是自己打赏的礼物
      if (model == null
              || UserInfoManager.INSTANCE.getUserInfo() == null
              || model.getUid() != UserInfoManager.INSTANCE.getUserInfo().getUid()) {
        // Gifts from other users, or any gift while no user is loaded, get no vibration, sound or
        // coins.
        return;
      }
      // A stored true under "isVibrator" turns vibration off for this user.
      if (!SharedPreferencesTool.getBoolean(context, "isVibrator", UserInfoManager.INSTANCE.getUserIdtoString())) {
        // The pattern waits 100 ms, buzzes 10 ms, waits 100 ms, then buzzes 1000 ms.
        vibrator.vibrate(vibratePattern, -1);// 第二个参数是指重复次数，-1便是不重复，非-1便是从pattern的index处开始重复。
      }
      MediaManager.INSTANCE.playSoundDefaltConfig(R.raw.bei_music);
      // A flight already running takes the new start point and returns here, so each gift still
      // vibrates and plays its sound, but only one end callback fires.
      if (coinView.addIfAnimating(fromPoint)) {
        return;
      }

      if (anchorView != null) {
        coinView.setVisibility(VISIBLE);
        PointF toPoint = new PointF();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // With the avatar shown, coins land on its top-left screen corner. Otherwise they go to
        // the screen's horizontal centre at the avatar's height, for example x 540 on a
        // 1080-pixel-wide screen.
        if (anchorView.getVisibility() == View.VISIBLE) {
          // 直接打在头像上
          toPoint.x = location[0];
          toPoint.y = location[1];
        } else {
          toPoint.x = ScreenUtils.getScreenWidth() / 2.0F; // 打在屏幕上 开始Y 位置 飞向锚点头像
          toPoint.y = location[1];
        }
        //动画结束停止震动
        coinView.startAnim(fromPoint, toPoint, new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation) {
          }

          @Override
          public void onAnimationEnd(Animator animation) {
            // Ending the flight cuts the 1210 ms pattern short; with no anchorView there is no
            // flight, and the pattern runs in full.
            if (vibrator != null) {
              vibrator.cancel();
            }
          }

          @Override
          public void onAnimationCancel(Animator animation) {
          }

          @Override
          public void onAnimationRepeat(Animator animation) {
          }
        });

      }

    }
  };

  /**
   * Receives the chat lines and gift summaries this view produces; both are called on the calling
   * thread of showGift.
   */
  public interface OnGiftAnimNotifyListener {
    void onChatLine(ChatLineModel lineModel);

    void onGiftInfo(GiftInfoMsgModel messageInfo);
  }

}
