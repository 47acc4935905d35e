/*
 * Builds its two children in code, the hint above the icon in a centred vertical column, and
 * starts with both hidden. The room shows each one separately through the two visibility setters.
 * Only the icon can be tapped, and a tap with no listener set does nothing.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calrovel.live.R;

/** The room's red-packet entry: its icon, and a hint above it when a red packet arrives. */
public class RoomRedpacketView extends LinearLayout {

    public interface OnRedpacketClickListener {
        void onRedpacketClick();
    }

    private final ImageView packet;
    private final TextView hint;
    private OnRedpacketClickListener listener;

    public RoomRedpacketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        hint = new TextView(context);
        hint.setText("有红包啦");
        hint.setTextColor(ContextCompat.getColor(context, R.color.room_text));
        hint.setBackgroundResource(R.color.room_accent);
        packet = new ImageView(context);
        packet.setImageResource(R.drawable.live_room_packet);
        packet.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRedpacketClick();
            }
        });
        // The order of the adds puts the hint above the icon.
        addView(hint);
        addView(packet);
        setLivePacketHintVisibility(false);
        setLivePacketVisibility(false);
    }

    public void setOnRedpacketClickListener(OnRedpacketClickListener listener) {
        this.listener = listener;
    }

    public void setLivePacketHintVisibility(boolean visible) {
        hint.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLivePacketVisibility(boolean visible) {
        packet.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Changes only the icon's drawable, not whether it is shown.
     */
    public void setLivePacketResource(int resId) {
        packet.setImageResource(resId);
    }
}
