/*
 * Binds each star-level config entry to one RecyclerView row through CommonAdapter, which inflates
 * layoutId and calls convert once for each bound position.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.widget.TextView;

import com.calrovel.live.model.AnchorStarLevelModel;
import com.calrovel.live.utils.Utility;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import yiyi.zhibo.app.R;

public class AnchorStarLevelAdapter extends CommonAdapter<AnchorStarLevelModel.AnchorStarConfigBean> {
    public AnchorStarLevelAdapter(Context context, int layoutId, List<AnchorStarLevelModel.AnchorStarConfigBean> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, AnchorStarLevelModel.AnchorStarConfigBean config, int position) {
        TextView tv_anchor_level = holder.getView(R.id.tv_anchor_level);
        // The row's ids come from two R classes, yiyi.zhibo.app.R for the level and
        // com.calrovel.live.R for the other three, so the layout must define all four ids.
        TextView tv_anchor_day = holder.getView(com.calrovel.live.R.id.tv_anchor_day);
        TextView tv_anchor_rechage = holder.getView(com.calrovel.live.R.id.tv_anchor_rechage);
        TextView tv_anchor_vip = holder.getView(com.calrovel.live.R.id.tv_anchor_vip);
        tv_anchor_level.setText(config.getStarName());
        // Numeric fields get a Chinese unit suffix: 30 days shows as "30天" and 5 VIPs as "5个".
        tv_anchor_day.setText(config.getDays()+"天");
        tv_anchor_rechage.setText(Utility.formatNumber(config.getAll_points()));
        tv_anchor_vip.setText(config.getVip_num()+"个");
    }
}
