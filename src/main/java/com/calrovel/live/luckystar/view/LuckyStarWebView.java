/*
 * Hosts the lucky-star game page in an X5 WebView inside an inflated layout and links it to the
 * app in both directions. show() stores the anchor id, reward info, lucky-star list and listener,
 * then either pushes the list into the page or, if the page never reported loading, shows a close
 * button and a toast. The page calls back through the "appInterface" bridge to read user and
 * lucky-star data, report load completion and batch numbers, close itself, and report gift
 * results. Gift results become a GiftAnimationModel that is handed to OnLuckyWebListener on the
 * main thread as a gift message, an optional chat line and the animation. Fields such as
 * luckyStarList, pageLoaded and userInfoRequested are written by bridge callbacks and read by UI
 * methods.
 */
package com.calrovel.live.luckystar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSWebChromeX5Client;
import com.pince.ut.AppCache;
import com.pince.ut.AppUtil;
import com.pince.ut.MainThreadHelper;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.gift.reward.RewardLuckyStarView;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.bean.RewardInfoModel;
import com.galmeto.base.bean.RewardWinModel;
import com.galmeto.base.bean.live.GiftAnimationModel;
import com.galmeto.base.bean.live.LuckyStarGiftModel;
import com.galmeto.base.bean.luckystar.LuckyStarListModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

public class LuckyStarWebView extends RelativeLayout {
    /**
     * Either the app-wide App.mWebView, when one exists, or a fresh instance made in initWebView.
     */
    private WebView webView;
    private LinearLayout webContainer;
    /**
     * Null until initWebView runs; show() and onRewardWin() check it before calling into the page.
     */
    private AppInterface bridge;
    private RewardInfoModel rewardInfo;
    private RewardLuckyStarView rewardView;

    private LuckyStarListModel luckyStarList;
    private String anchorId;
    private boolean isLiver;
    /**
     * Becomes true only when the page calls onloadFinish(); show() uses it to decide whether the
     * page can receive the lucky-star list.
     */
    private boolean pageLoaded = false;
    private OnLuckyWebListener listener;
    private RelativeLayout rootLayout;
    private ImageView closeButton;
    private GiftInfoMsgModel giftInfoMsg;
    private GiftAnimationModel giftAnimation;
    private String rewardType;
    /**
     * Taken from the list's getType() in show(); showReward() shows the reward view only for 0 or
     * 2, so the default 0 also shows it.
     */
    private int luckyType;
    /**
     * Set when the page asks for user info through gameUserInfo() or userInfo(); onRewardWin()
     * forwards win results only after that.
     */
    private boolean userInfoRequested;

    // Called when the page asks to close the game; also clears the web cache
    private void hideAndClearCache() {
        if (rootLayout != null)
            rootLayout.setVisibility(View.GONE);
        if (webView != null)
            webView.clearCache(true);
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Used by the close button; unlike hideAndClearCache it leaves the web cache in place.
     */
    private void hideView() {
        if (rootLayout != null)
            rootLayout.setVisibility(View.GONE);
        if (listener != null) {
            listener.onClose();
        }
    }

    private void onInitDone() {
    }

    /**
     * The layout is inflated with no parent and attached afterwards with addView. initWebView runs
     * before that, so the game URL starts loading while the view is built.
     */
    public LuckyStarWebView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_web_lucky_star_layout, null);
        webContainer = view.findViewById(R.id.llWebView);
        rewardView = view.findViewById(R.id.rewardLuckyStar);
        rootLayout = view.findViewById(R.id.rlLuckyStarRoot);
        closeButton = view.findViewById(R.id.tvCloseLuckyStar);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideView();
            }
        });

        initWebView();
        addView(view);
        onInitDone();
    }

    public LuckyStarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While a finger is down, the parent is told not to intercept touches, so scrolling containers
     * do not take gestures meant for the game. UP or CANCEL hands interception back.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * The container is emptied before the web view is added, so calling this again never leaves
     * two web views stacked. The bridge is created before configWebSettings because that method
     * registers it.
     */
    private void initWebView() {
        if (App.mWebView != null) {
            webView = App.mWebView;
        } else {
            webView = new WebView(getContext());
        }

        webContainer.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        webContainer.addView(webView);
        bridge = new AppInterface();

        configWebSettings();
        loadGameUrl();
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void configWebSettings() {
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposed to page scripts as window.appInterface; the page must use exactly this name.
        webView.addJavascriptInterface(bridge, "appInterface");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the page is switched on only when the app is built as
            // debuggable.
            WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }

        webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        webView.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // A transparent background lets the layout behind the web view show through the game page.
        webView.setBackgroundColor(0);
        webView.getSettings().setDomStorageEnabled(true);
        // The marker is appended straight after the existing user agent with no separator, so the
        // page can tell it runs inside this app.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "livemeng_android");

        webView.setWebViewClient(new WebViewClient() {
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            // Only the game's own site opens here: this view carries the bridge with the session token.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps the load in this web view; returning true drops it. A link
                // on the same host as LUCKY_STAR_URL returns false and opens in place, while any
                // other host, or a URL with no host, returns true.
                return !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(AppConfig.LUCKY_STAR_URL).getHost());
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Passes every progress update to the monitoring hook so it can attach its script
                // to the page.
                NBSWebChromeX5Client.initJSMonitorX5(view, newProgress);
            }

            public void onRequestFocus(WebView view) {
                super.onRequestFocus(view);
            }
        });
    }

    private void loadGameUrl() {
        webView.loadUrl(AppConfig.LUCKY_STAR_URL);
    }

    class AppInterface {
        @JavascriptInterface
        public void closeGame() {
            // Hiding views and clearing the cache must run on the main thread, so the work is
            // posted there.
            MainThreadHelper.d(new Runnable() {
                @Override
                public void run() {
                    hideAndClearCache();
                }
            });
        }

        @JavascriptInterface
        public void showLuckyStar() {
            try {
                // The list is serialized at call time and injected 500 ms later as a literal
                // argument to the page's showLuckyStar function. The delayed runnable checks
                // webView again before loading.
                final String json = JsonUtil.getInstance().toJson(luckyStarList);
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            webView.loadUrl("javascript:showLuckyStar(" + json + ")");
                        }
                    }
                }, 500L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public String gameUserInfo() {
            // Returns only uid and token as a JSON object. It also sets the flag that lets
            // onRewardWin push win results into the page.
            userInfoRequested = true;
            HashMap<String, Object> map = new HashMap<>();
            map.put("uid", UserInfoManager.INSTANCE.getUserIdtoString());
            map.put("token", UserInfoManager.INSTANCE.getToken());
            return JsonUtil.getInstance().toJson(map);
        }

        @JavascriptInterface
        public String luckyInfo() {
            // Lets the page pull the same list that show() stored, serialized on each call.
            return JsonUtil.getInstance().toJson(luckyStarList);
        }

        @JavascriptInterface
        public void onloadFinish() {
            pageLoaded = true;
        }

        @JavascriptInterface
        public void refreshBatch(int giftBatch) {
            // Stores the page's batch number app-wide; show() resets it to 0 each time the game
            // opens.
            App.giftBatch = giftBatch;
        }

        /**
         * Also called from native code by onRewardWin. It serializes the model and posts a call to
         * the page's rewardWinResult function on the main thread.
         */
        @JavascriptInterface
        public void rewardWinResult(RewardWinModel model) {
            final String json = JsonUtil.getInstance().toJson(model);
            MainThreadHelper.d(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.loadUrl("javascript:rewardWinResult(" + json + ")");
                    }
                }
            });
        }

        @JavascriptInterface
        public void sendGiftResult(String str, boolean luckStarAuto) {
            // A null parse result ends at the null check at the top of onSendGift.
            LuckyStarGiftModel luckyGift = JsonUtil.getInstance().fromJson(str, LuckyStarGiftModel.class);
            onSendGift(luckyGift, luckStarAuto);
        }

        @JavascriptInterface
        public String userInfo() {
            // The full identity payload: profile fields, anchor id, channel (sent under both
            // "appChanic" and "tune") and a version value. It also sets userInfoRequested.
            userInfoRequested = true;
            HashMap<String, Object> map = new HashMap<>();
            map.put("uid", UserInfoManager.INSTANCE.getUserIdtoString());
            map.put("avatar", UserInfoManager.INSTANCE.getUserInfo().getAvatar());
            map.put("nickname", UserInfoManager.INSTANCE.getUserInfo().getNickname());
            map.put("token", UserInfoManager.INSTANCE.getToken());
            map.put("anchorID", anchorId);
            map.put("appnum", String.valueOf(26));
            map.put("appChanic", AppConfig.chanic);
            map.put("tune", AppConfig.chanic);
            map.put("vipLevel", UserInfoManager.INSTANCE.getUserInfo().getVip_level());
            map.put("v", String.valueOf(AppUtil.e(AppCache.a())));
            return JsonUtil.getInstance().toJson(map);
        }
    }

    /**
     * Detaches the web view from the container and releases the reward view. The WebView itself is
     * never destroyed here, so a shared App.mWebView stays usable. Exceptions are printed and
     * swallowed.
     */
    public void release() {
        try {
            if (webContainer != null) {
                webContainer.removeAllViews();
            }

            if (rewardView != null) {
                rewardView.release();
                rewardView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateReward(final RewardInfoModel rewardInfoModel) {
        // Runs 200 ms later on the main thread; rewardView is checked again because release() may
        // have cleared it by then.
        MainThreadHelper.a(new Runnable() {
            @Override
            public void run() {
                if (rewardView != null)
                    rewardView.update(rewardType, rewardInfoModel);
            }
        }, 200L);
    }

    public void showReward(RewardInfoModel rewardInfoModel) {
        // Only lucky types 0 and 2 show the reward view; any other type leaves it as it is.
        if (luckyType == 0 || (2 == luckyType)) {
            rewardView.setVisibility(View.VISIBLE);
            updateReward(rewardInfoModel);
        }
    }

    public void onRewardWin(RewardWinModel rewardWinModel) {
        // Win results reach the page only after it has asked for user info, and only once the
        // bridge exists.
        if (bridge != null && userInfoRequested) {
            bridge.rewardWinResult(rewardWinModel);
        }
    }

    private void sendGiftMessage(GiftAnimationModel giftAnimationModel) {

        // Gifts with cid 1 are reported only when their uid matches the current user; other cids
        // always pass.
        if (giftAnimationModel.cid == 1) {
            if (giftAnimationModel.uid != UserInfoManager.INSTANCE.getUserId()) {
                return;
            }
        }

        giftInfoMsg = new GiftInfoMsgModel();
        giftInfoMsg.setSenderName(giftAnimationModel.getUserName());
        giftInfoMsg.setGiftName(giftAnimationModel.getName());
        giftInfoMsg.setReceiveName(giftAnimationModel.otherName);
        giftInfoMsg.setGiftCount(String.valueOf(giftAnimationModel.getGiftCount()));
        // cid is always "1" and type always 0 here, whatever the animation model held.
        giftInfoMsg.setCid(String.valueOf(1));
        // The multiplier comes from the data bean that onSendGift fills from current_multi.
        giftInfoMsg.setMultiple(giftAnimationModel.data.getMutil());
        giftInfoMsg.setType(0);
        giftInfoMsg.setPrice(String.valueOf(giftAnimationModel.getPrice()));

        if (listener != null) {
            listener.onGiftMessage(giftInfoMsg);
        }
    }

    /**
     * Both batch counters are reset so sequence checks in onSendGift start fresh for each opening.
     */
    public void show(String anchorId, RewardInfoModel rewardInfoModel, LuckyStarListModel luckyStarListModel, OnLuckyWebListener listener) {
        App.giftBatch = 0;
        App.addPointBatch = 0;

        this.anchorId = anchorId;
        this.rewardInfo = rewardInfoModel;
        this.luckyStarList = luckyStarListModel;
        this.listener = listener;
        // A null list leaves rewardType, luckyType and isLiver at their previous values.
        if (luckyStarList != null) {
            if (luckyStarList.getGrabItem() != null) {
                rewardType = luckyStarList.getGrabItem().getRewardType();
            }
            luckyType = luckyStarList.getType();
            isLiver = luckyStarList.isLiver();
        }
        rootLayout.setVisibility(View.VISIBLE);
        // The list is pushed only when the page has reported loading; otherwise the user gets a
        // close button and a toast asking them to close and retry.
        if (bridge != null && pageLoaded ) {
            closeButton.setVisibility(View.GONE);
            rewardView.setVisibility(View.VISIBLE);
            bridge.showLuckyStar();
        } else {
            closeButton.setVisibility(View.VISIBLE);
            rewardView.setVisibility(View.GONE);
            ToastUtils.show(getContext(), "幸运星加载失败，请点击右上角关闭按钮退出重试");
        }

    }


    private void onSendGift(final LuckyStarGiftModel luckyGift, boolean autMode) {
        if (luckyGift == null) {
            return;
        }

        // Reads the grab item, sender name and sender id from luckyStarList, so show() must have
        // stored a list before the page reports gifts.
        giftAnimation = new GiftAnimationModel().makeGiftAnimationModel(
                luckyStarList.getGrabItem(),
                luckyStarList.getSenderName(),
                UserInfoManager.INSTANCE.getUserInfo(),
                luckyStarList.getSenderId()
        );

        giftAnimation.setDaily_shell(luckyGift.getDaily_shell() );
        giftAnimation.setDaily_points(luckyGift.getDaily_points());

        // Keeps the highest sequence seen since show(). With addPointBatch at 3, seq 5 stores 5
        // and allows a daily-points update. A later seq 4 is refused, and a repeated 5 is allowed
        // again.
        if (luckyGift.getSeq()>= App.addPointBatch) {
            App.addPointBatch = luckyGift.getSeq();
            giftAnimation.setCanUpdate_dailyPoints(true);
        } else {
            giftAnimation.setCanUpdate_dailyPoints(false);
        }

        if (giftAnimation != null) {
            // The multiplier becomes a string, e.g. current_multi 5 gives "5". With count 3 and
            // grab_per_count 10, giftCount is 3 × 10 = 30 while giftAmount shows 10.
            GiftAnimationModel.DataBean dataBean = new GiftAnimationModel.DataBean();
            dataBean.setMutil(luckyGift.getCurrent_multi() + "");
            giftAnimation.setId(giftAnimation.getId());
            giftAnimation.setIs_luckStarMode(true);
            giftAnimation.setLuckAutoMode(autMode);
            //设置有效礼物个数
            giftAnimation.setGiftCount(luckyGift.getCount() * luckyGift.getGrab_per_count());
            //设置显示礼物个数
            giftAnimation.setGiftAmount(luckyGift.getGrab_per_count());
            giftAnimation.setData(dataBean);
            giftAnimation.setLiver(isLiver);
            giftAnimation.setSecretGift(false);
        }
        // The bridge call that reaches here runs off the main thread, and the listener work below
        // updates UI, so it is posted.
        MainThreadHelper.d(new Runnable() {
            @Override
            public void run() {
                dispatchGift(luckyGift, giftAnimation, isLiver);
            }
        });
    }


    /**
     * The gift message and lucky chat line go out before is_MyluckStar is set on the model. The
     * third listener argument receives the liver flag from show().
     */
    private void dispatchGift(LuckyStarGiftModel luckyGift, GiftAnimationModel giftAnimation, boolean isLiverRed) {
        sendGiftMessage(giftAnimation);
        sendLuckyMessage(giftAnimation);
        giftAnimation.setIs_MyluckStar(true);
        if (listener != null) {
            listener.onLuckyGift(giftAnimation, isLiverRed);
        }

    }

    private void sendLuckyMessage(GiftAnimationModel giftAnimation) {

        // Only lucky gifts with a positive multiplier produce a system chat line, e.g. "5" gives 5
        // and a message naming the gift and the 5× prize.
        if (giftAnimation == null || !giftAnimation.is_luck) {
            return;
        }

        int maxRateMult = Integer.valueOf(giftAnimation.data.getMutil());
        if (maxRateMult <= 0) {
            return;
        }

        String content = "系统消息，您送出" + giftAnimation.name + "中得" + giftAnimation.data.getMutil() + "倍大奖";
        // The chat line is built from the current user's profile plus the app-wide agent flags,
        // stored as 1 or 0.
        UserInfoModel myUserInfo = UserInfoManager.INSTANCE.getUserInfo();
        ChatLineModel chatLineModel = new ChatLineModel();
        chatLineModel.userAction = 10;
        chatLineModel.userId = myUserInfo.getUid();
        chatLineModel.headPic = myUserInfo.getAvatar();
        chatLineModel.nickName = myUserInfo.getNickname();
        chatLineModel.vipLevel = myUserInfo.getVip_level();
        chatLineModel.isNewAgent = App.isNewAgent ? 1 : 0;
        chatLineModel.isPotential = App.isPotential ? 1 : 0;
        chatLineModel.normal_Msg = content;

        MsgModel msgModel = new MsgModel(
                String.valueOf(myUserInfo.getLevel()),
                myUserInfo.getVip_level(),
                content,
                myUserInfo
        );
        // Besides the plain text in normal_Msg, the line carries a JSON-serialized MsgModel in its
        // msg field.
        chatLineModel.msg = JsonUtil.getInstance().toJson(msgModel);
        if (listener != null) {
            listener.onChatMessage(chatLineModel);
        }
    }

    /**
     * Every callback is made on the main thread: onClose from the close paths, and the other three
     * from dispatchGift.
     */
    public interface OnLuckyWebListener {
        void onClose();

        void onChatMessage(ChatLineModel chatLineModel);

        void onGiftMessage(GiftInfoMsgModel giftInfoMsg);

        void onLuckyGift(GiftAnimationModel giftAnimationModel, boolean autMode);
    }
}
