/*
 * Keeps the chat lines in a list shared with an inner adapter. addChatLine appends a line, drops
 * the oldest once there are more than MAX_LINES, notifies the adapter of each change and scrolls
 * to the end. A bound line shows "nick: text", or only the text when there is no nickname. A line
 * can be tapped only when it has a nonzero sender id and a listener is set.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.model.ChatLineModel;
import com.galmeto.imengine.ImEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's chat: one line a message ("name: text"), kept to the last MAX_LINES and scrolled to
 * the newest. Tapping a line with a sender asks for that user; a member entering asks for the
 * member list again.
 */
public class ChatLineView extends RecyclerView {
    /**
     * Cap on the lines kept: the 101st add removes index 0 first, so the list never holds more
     * than 100.
     */
    private static final int MAX_LINES = 100;

    public interface OnChatLineChangeListener {
        void onUserClick(String uid);

        void onRefreshMembers();
    }

    /**
     * Backing list for the adapter; every change to it must be followed by the matching notify
     * call so the positions stay in step.
     */
    private final List<ChatLineModel> lines = new ArrayList<>();
    private OnChatLineChangeListener listener;

    public ChatLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView text = new TextView(parent.getContext());
                text.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.room_text));
                text.setBackgroundResource(R.color.room_line_bg);
                return new ViewHolder(text) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                ChatLineModel line = lines.get(position);
                ((TextView) holder.itemView).setText(TextUtils.isEmpty(line.nickName)
                        ? line.normal_Msg : line.nickName + ": " + line.normal_Msg);
                // The click listener is set or cleared on every bind, so a recycled view never
                // keeps the previous line's handler.
                holder.itemView.setOnClickListener(line.userId == 0 || listener == null ? null
                        : v -> listener.onUserClick(String.valueOf(line.userId)));
            }

            @Override
            public int getItemCount() {
                return lines.size();
            }
        });
    }

    public void setOnChatLineChangeListener(OnChatLineChangeListener listener) {
        this.listener = listener;
    }

    /** A line of the room itself (type 10: an announcement, 266: a tip) with no sender. */
    public void addMessage(int type, String text, String pageSource) {
        ChatLineModel line = new ChatLineModel();
        line.userAction = type;
        line.normal_Msg = text;
        addChatLine(line, pageSource);
    }

    public void addChatLine(ChatLineModel line, String pageSource) {
        lines.add(line);
        if (lines.size() > MAX_LINES) {
            // The removal is notified before the insert, so the adapter's positions match: after
            // index 0 goes, the new line sits at size - 1.
            lines.remove(0);
            getAdapter().notifyItemRemoved(0);
        }
        getAdapter().notifyItemInserted(lines.size() - 1);
        scrollToPosition(lines.size() - 1);
        // The member refresh runs only for enter messages, and only after the line is already in
        // the list.
        if (line.userAction == ImEngine.MSG_ENTER && listener != null) {
            listener.onRefreshMembers();
        }
    }

    public void clear() {
        lines.clear();
        getAdapter().notifyDataSetChanged();
    }
}
