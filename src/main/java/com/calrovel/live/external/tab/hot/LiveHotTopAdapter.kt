/*
 * Binds the top entries of the hot list, sizing the background and cover to about half the screen
 * width and filling in the cover, host name and viewer count. When the App flags show the recharge
 * lure is on and the user has not recharged, a lock and the background are shown and the cover is
 * swapped for a local drawable. That drawable list is redrawn only when position 0 is bound.
 */
package com.calrovel.live.external.tab.hot

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.application.App
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.calrovel.live.utils.Utility
import com.galmeto.base.bean.live.LiveModel

import java.util.ArrayList

class LiveHotTopAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_hot_top) {

    private val imgArray = listOf(R.drawable.hot_ing_top_1,R.drawable.hot_ing_top_2,R.drawable.hot_ing_top_3)
    private var randomImgList : List<Int> = ArrayList()

    /**
     * Stores the new pick in randomImgList and also returns it; convert reads indices 0 and 1, so
     * the result needs at least two entries.
     */
    private fun refreshRandomImgList():List<Int> {
        randomImgList = Utility.getRandomList(imgArray, 2)
        return randomImgList
    }

    override fun convert(holder: BaseViewHolder, item: LiveModel) {
        val bgParams = holder.itemView.findViewById<ImageView>(R.id.iv_tab_hot_bg).layoutParams
        // The background is 8dp taller than half the width while the cover is 8dp shorter, so the
        // background is 16dp taller than the cover.
        bgParams.height = (ScreenUtils.getScreenWidth(mContext) / 2) + ScreenUtils.dip2px(mContext, 8f)
        holder.itemView.findViewById<ImageView>(R.id.iv_tab_hot_bg).layoutParams = bgParams


        val layoutParams = holder.itemView.findViewById<ImageView>(R.id.live_cover).layoutParams
        layoutParams.height = ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dip2px(mContext, 8.0f)
        holder.itemView.findViewById<ImageView>(R.id.live_cover).layoutParams = layoutParams



        val coverImgView = holder.getView<View>(yiyi.zhibo.app.R.id.live_cover) as ImageView
        GlideHelper.loadRoundCorner(coverImgView, item.cover, 8)

        //主播名称
        holder.setText(yiyi.zhibo.app.R.id.nickname, item.host.username).setText(R.id.tv_hot_num, "${item.watchCount}")

        if (App.isLureRecharge && !App.isRecharge) {
            holder.setVisible(R.id.iv_lock,true).setVisible(yiyi.zhibo.app.R.id.iv_tab_hot_bg,true)

            // Other positions read index 1 of the list made at position 0; the list starts empty,
            // so position 0 must be bound first.
            if (holder.position == 0){
                refreshRandomImgList()
                GlideHelper.loadRoundCornerRes(holder.getView<View>(yiyi.zhibo.app.R.id.live_cover) as ImageView, randomImgList[0],
                        4, 0)
            }else{
                GlideHelper.loadRoundCornerRes(holder.getView<View>(yiyi.zhibo.app.R.id.live_cover) as ImageView, randomImgList[1],
                        4, 0)
            }
        }else{
            holder.setVisible(R.id.iv_lock,false).setVisible(yiyi.zhibo.app.R.id.iv_tab_hot_bg,false)
        }

    }
}
