/*
 * Turns the rooms into an endless run of pages by reporting Integer.MAX_VALUE items and mapping
 * each page to a room by modulo. Binding goes straight through that mapping to convert, which
 * loads the room's cover into iv_cover.
 */
package com.calrovel.live.room.viewpage;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.calrovel.live.R;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmeto.base.bean.live.LiveModel;

/**
 * The rooms as full-screen pages, each with its player and cover. The list loops: page p shows room
 * p modulo the number of rooms, so swiping never runs out.
 */
public class VerticalAdapter extends BaseQuickAdapter<LiveModel, BaseViewHolder> {

    public VerticalAdapter() {
        super(R.layout.item_room_page);
    }

    /** The room of page position. */
    public int getRealPosition(int position) {
        // Example: with 3 rooms, page 7 is room 7 % 3 = 1.
        return position % getData().size();
    }

    @Override
    public int getItemCount() {
        // No rooms means no pages, so binding never reaches the modulo with an empty list.
        return getData().isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        convert(holder, getData().get(getRealPosition(position)));
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveModel room) {
        GlideHelper.loadImage((ImageView) holder.getView(R.id.iv_cover), room.getCover());
    }
}
