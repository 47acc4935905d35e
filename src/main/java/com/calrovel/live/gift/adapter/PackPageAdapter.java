/*
 * Fills one backpack cell of a page for PageAdapter from a prop: the image, the name and a count
 * line.
 */
package com.calrovel.live.gift.adapter;

import android.content.Context;

import com.calrovel.live.R;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.bean.live.PropModel;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

/** Pages of the user's props: image, name and the stock left (with the chosen count when selected). */
public class PackPageAdapter extends PageAdapter<PropModel.PropBean> {

    public PackPageAdapter(Context context, int layoutId, ArrayList<ArrayList<PropModel.PropBean>> pages) {
        super(context, layoutId, pages);
    }

    @Override
    protected void bindItem(ViewHolder holder, PropModel.PropBean prop) {
        GlideHelper.loadImage(holder.getView(R.id.ivGiftImg), prop.getImg());
        holder.setText(R.id.tvGiftName, prop.getName());
        // A selected prop shows the chosen count over its stock, so count 3 and num 10 give
        // "3/10". Otherwise it shows "剩余" and num, for example "剩余10".
        holder.setText(R.id.tvGiftPrice, prop.isSelect() ? prop.getCount() + "/" + prop.getNum() : "剩余" + prop.getNum());
        // The selected state comes from the prop's own flag.
        holder.itemView.setSelected(prop.isSelect());
    }
}
