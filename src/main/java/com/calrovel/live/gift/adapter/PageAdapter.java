/*
 * Binds each page, a list of items, to a view that holds rvGiftGrid. Every bind gives that grid a
 * fresh four-column layout and an inner adapter over the page, and subclasses fill its cells
 * through bindItem. A tap on a cell goes to the one OnClickListener with the page and item
 * positions, and setNewData swaps every page at once.
 */
package com.calrovel.live.gift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/** Pages of the gift panel, each a grid of items; a tap on an item reports its page and place. */
public abstract class PageAdapter<T> extends CommonAdapter<ArrayList<T>> {
    /**
     * With GiftDialog's eight items per page, four columns make two rows.
     */
    static final int COLUMNS = 4;
    private OnClickListener listener;

    public interface OnClickListener {
        void onItemSelected(int pageIndex, int itemIndex, boolean isClick);
    }

    PageAdapter(Context context, int layoutId, ArrayList<ArrayList<T>> pages) {
        super(context, layoutId, pages);
    }

    /** Binds one item of a page (layout item_gift). */
    protected abstract void bindItem(ViewHolder holder, T item);

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the adapter's own list, not a copy, so a change to it shows on the next bind.
     */
    public List<ArrayList<T>> getData() {
        return mDatas;
    }

    public void setNewData(ArrayList<ArrayList<T>> pages) {
        // The whole list is replaced and every page rebinds; no change is reported for a single
        // page.
        mDatas = pages;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, ArrayList<T> page, int pageIndex) {
        RecyclerView grid = holder.getView(R.id.rvGiftGrid);
        // A recycled page holder gets a new layout manager and inner adapter on each bind, and
        // both capture this page and its pageIndex.
        grid.setLayoutManager(new GridLayoutManager(mContext, COLUMNS));
        grid.setAdapter(new RecyclerView.Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gift, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder item, int itemIndex) {
                bindItem(item, page.get(itemIndex));
                item.itemView.setOnClickListener((View v) -> {
                    if (listener != null) {
                        // isClick is always true from here; with no listener set, taps are
                        // ignored.
                        listener.onItemSelected(pageIndex, itemIndex, true);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return page.size();
            }
        });
    }
}
