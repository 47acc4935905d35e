/*
 * Fills one gift cell of a page for PageAdapter: the image, the name, and a price line that
 * changes with selection.
 */
package com.calrovel.live.gift.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.calrovel.live.R;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.bean.live.GiftModel;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

/** Pages of gifts: image, name, price, and the chosen count on the selected one. */
public class GiftPageAdapter extends PageAdapter<GiftModel> {

    public GiftPageAdapter(Context context, int layoutId, ArrayList<ArrayList<GiftModel>> pages) {
        super(context, layoutId, pages);
    }

    @Override
    protected void bindItem(ViewHolder holder, GiftModel gift) {
        GlideHelper.loadImage(holder.getView(R.id.ivGiftImg), gift.getImg());
        holder.setText(R.id.tvGiftName, gift.getName());
        // A selected gift with a count shows that count, for example "x10". An unselected gift, or
        // one with an empty count, shows its price followed by "欢币", for example "100欢币".
        holder.setText(R.id.tvGiftPrice, gift.isSelect() && !TextUtils.isEmpty(gift.getCount())
                ? "x" + gift.getCount() : gift.getPrice() + "欢币");
        // The selected state follows the gift's own isSelect flag, which this bind only reads.
        holder.itemView.setSelected(gift.isSelect());
    }
}
