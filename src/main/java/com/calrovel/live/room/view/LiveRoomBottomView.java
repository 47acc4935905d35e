/*
 * Inflates the bar's layout and wires each button to OnBottomViewClickListener, then calls
 * init(false, null). The bar therefore starts as a viewer's bar, with the host-only PK, red-packet
 * and camera buttons gone. Calling init again switches modes, and its isLiver also decides which
 * settings dialog the settings button asks for. The listener must be set before any tap, since the
 * handlers call it without a check; only the camera button checks roomInterface.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.activity.roomInterface.NewChatRoomInterface;
import com.galmeto.base.bean.live.LiveModel;

/**
 * The room's bottom bar: chat input, gift, share, games, daily task, settings and exit; the host
 * also gets PK, red packet and camera buttons. The gift button is where gift animations fly to.
 */
public class LiveRoomBottomView extends LinearLayout {

    /** What the bar's buttons ask of the room. */
    public interface OnBottomViewClickListener {
        void onEditRequested();

        void openGiftDialog();

        void shareRoom();

        void showGameEntry();

        void exitRoom();

        /** The viewer's settings button. */
        default void onViewerSetting() {
            showViewerSetDialog();
        }

        default void showViewerSetDialog() {
        }

        /** The host's settings button. */
        default void showLiveSetDialog() {
        }

        default void showPkPattern() {
        }

        default void showRedPacketDialog() {
        }
    }

    /** The gift button, the target of the gift animations. */
    public ImageView giftTarget;
    private final ImageView dailyButton;
    private final View giftTips, gameButton;
    private final TextView pkButton;
    private OnBottomViewClickListener listener;
    private NewChatRoomInterface roomInterface;
    private boolean isLiver;
    /**
     * A single Runnable instance, so removeCallbacks in showGiftTips can cancel a hide that is
     * already pending.
     */
    private final Runnable hideTips = this::hideGiftTips;

    public LiveRoomBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.live_room_bottom_view, this);
        giftTarget = findViewById(R.id.btnBottomGift);
        dailyButton = findViewById(R.id.btnBottomDaily);
        giftTips = findViewById(R.id.tvGiftTips);
        gameButton = findViewById(R.id.btnBottomGame);
        pkButton = findViewById(R.id.btnBottomPk);
        findViewById(R.id.btnBottomChat).setOnClickListener(v -> listener.onEditRequested());
        giftTarget.setOnClickListener(v -> {
            // Tapping the gift button hides the gift tip before the gift dialog opens.
            hideGiftTips();
            listener.openGiftDialog();
        });
        findViewById(R.id.btnBottomShare).setOnClickListener(v -> listener.shareRoom());
        gameButton.setOnClickListener(v -> listener.showGameEntry());
        findViewById(R.id.btnBottomExit).setOnClickListener(v -> listener.exitRoom());
        findViewById(R.id.btnBottomSet).setOnClickListener(v -> {
            if (isLiver) {
                listener.showLiveSetDialog();
            } else {
                listener.onViewerSetting();
            }
        });
        pkButton.setOnClickListener(v -> listener.showPkPattern());
        findViewById(R.id.btnBottomPacket).setOnClickListener(v -> listener.showRedPacketDialog());
        findViewById(R.id.btnBottomCamera).setOnClickListener(v -> {
            if (roomInterface != null) {
                roomInterface.switchCamera();
            }
        });
        // Runs last, after every view has been found, because init uses pkButton and findViewById.
        init(false, null);
    }

    /** Shows the host's buttons only to the host. */
    public void init(boolean isLiver, LiveModel liveModel) {
        this.isLiver = isLiver;
        int hostOnly = isLiver ? VISIBLE : GONE;
        pkButton.setVisibility(hostOnly);
        findViewById(R.id.btnBottomPacket).setVisibility(hostOnly);
        findViewById(R.id.btnBottomCamera).setVisibility(hostOnly);
    }

    public void setRoomInterface(NewChatRoomInterface roomInterface) {
        this.roomInterface = roomInterface;
    }

    public void setOnBottomViewClickListener(OnBottomViewClickListener listener) {
        this.listener = listener;
    }

    /** The tip to send a gift, for 5 seconds. */
    public void showGiftTips() {
        giftTips.setVisibility(VISIBLE);
        // Removing the pending hide first restarts the 5 seconds on each call, so an earlier post
        // cannot hide a newer tip too soon.
        removeCallbacks(hideTips);
        postDelayed(hideTips, 5000);
    }

    private void hideGiftTips() {
        giftTips.setVisibility(GONE);
    }

    public void setGameStatus(boolean show) {
        gameButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setDailtBtnResource(int resId) {
        dailyButton.setImageResource(resId);
    }

    /** The PK button shows whether a PK is on. */
    public void setPKState(boolean inPk) {
        pkButton.setText(inPk ? "PK中" : "PK");
    }
}
