/*
 * Binds each LiveModel to a recommended-live grid cell, loading its cover with rounded corners,
 * showing the host's username and registering the cover and follow icon as child click targets.
 */
package com.calrovel.live.external.tab.follow

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.galmeto.base.bean.live.LiveModel

class TabRecomAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_new_tuijian) {
    override fun convert(holder: BaseViewHolder, item: LiveModel) {

        val view = holder.itemView.findViewById<ImageView>(R.id.live_cover)
        val params = view.layoutParams
        // Cover height is half the screen width less 8dp, e.g. a 1080px-wide screen at 3x density
        // gives 540 - 24 = 516px.
        params.height = ScreenUtils.getScreenWidth(mContext) /2-ScreenUtils.dip2px(mContext, 8f)
        holder.itemView.findViewById<ImageView>(R.id.live_cover).layoutParams = params

        val ivCover = holder.getView<View>(R.id.live_cover) as ImageView
        GlideHelper.loadRoundCorner(ivCover,item.cover,8)
        holder.addOnClickListener(R.id.live_cover)
        holder.addOnClickListener(R.id.iv_corn_follow)

        holder.setText(R.id.nickname, item.host.username)
    }

}
