/*
 * Shows gift messages as a vertical list that fills from the bottom, backed by a list shared with
 * the adapter. addMessage may drop a win entry with a low multiplier; otherwise it appends,
 * notifies and scrolls to the newest entry.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calrovel.live.R;
import com.calrovel.live.adapter.GiftInfoMsgOtherAdapter;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.galmeto.base.bean.live.LiveModel;

import java.util.ArrayList;

/**
 * 送礼物轮播
 */
public class GiftInfoChatLineView extends RelativeLayout {
    /**
     * The adapter holds this same list, so each change here must be followed by a notify call.
     */
    private ArrayList<GiftInfoMsgModel> messages;
    protected ChatLineRecyclerView chatRecycler;
    protected LinearLayoutManager layoutManager;
    protected GiftInfoMsgOtherAdapter adapter;
    protected Context context;

    public GiftInfoChatLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        messages = new ArrayList<>();
        this.context = context;
        View view = View.inflate(getContext(), R.layout.live_room_giftinfo_chatline, null);
        addView(view);
        chatRecycler = view.findViewById(R.id.giftInfoChatLine);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setStackFromEnd(true);
        chatRecycler.setLayoutManager(layoutManager);
        adapter = new GiftInfoMsgOtherAdapter(context, R.layout.gift_info_msg, messages);
        chatRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    public void addMessage(GiftInfoMsgModel model) {
        int count = messages.size();
        if (model.getType() == 2) {
            // parseInt throws on an empty or non-numeric multiple. A value of "0" is dropped and
            // "3" is kept.
            if (Integer.parseInt(model.getMultiple()) >= 1) {
                messages.add(model);
            }
        } else {
            messages.add(model);
        }

        // Comparing against the size before the add tells whether the entry was kept.
        if (adapter != null && messages.size() > count) {
            // Only an added entry is told to the list and scrolled to; a dropped one changes nothing.
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
            scrollToItem(adapter.getItemCount() - 1);
        }

    }

    /**
     * Brings pos into view. Above the first visible row or below the last, it jumps there. A
     * visible row is scrolled up until its top meets the list top; with firstPos 5 and pos 8 that
     * is child 3.
     */
    private void scrollToItem(int pos) {
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        int lastPos = layoutManager.findLastVisibleItemPosition();
        if (pos <= firstPos) {
            chatRecycler.scrollToPosition(pos);
        } else if (pos <= lastPos) {
            View topChild = chatRecycler.getChildAt(pos - firstPos);
            int top = topChild.getTop();
            chatRecycler.scrollBy(0, top);
        } else
            chatRecycler.scrollToPosition(pos);
    }



    public void clearMessages() {
        if (messages != null) {
            messages.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setLiveModel(LiveModel liveModel) {
        // Sets the adapter's field directly, with no refresh, so rows already bound keep their old
        // binding.
        adapter.liveModel = liveModel;
    }

    public void setPkView(MyFrameLayout myFrameLayout) {
        if (chatRecycler != null) {
            chatRecycler.setPkView(myFrameLayout);
        }
    }

}
