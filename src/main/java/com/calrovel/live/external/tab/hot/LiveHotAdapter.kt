/*
 * Binds each live-stream entry into a grid cell. It sizes the cover to about half the screen
 * width, loads the stream cover with rounded corners, and writes the host name and viewer count.
 */
package com.calrovel.live.external.tab.hot

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.galmeto.base.bean.live.LiveModel

import java.util.Random

class LiveHotAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_remen) {

    private val tagDrawables = intArrayOf(R.drawable.remen_tag_red,R.drawable.remen_tag_green,R.drawable.remen_tag_purple)

    private val randomGenerator = Random()


    /**
     * Returns one of the three tag drawables at random; nextInt(3) yields 0 to 2, which matches
     * the array's size.
     */
    private fun pickRandomTag():Int{
        return tagDrawables[randomGenerator.nextInt(3)]
    }

    override fun convert(holder: BaseViewHolder, item: LiveModel) {
        val layoutParams = holder.itemView.findViewById<ImageView>(R.id.live_cover).layoutParams
        // On a 1080px-wide screen where 8dp comes to 24px, the cover gets 540 - 24 = 516px of
        // height.
        layoutParams.height = ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dip2px(mContext, 8.0f)
        holder.itemView.findViewById<ImageView>(R.id.live_cover).layoutParams = layoutParams


        val coverImgView = holder.getView<View>(yiyi.zhibo.app.R.id.live_cover) as ImageView
        GlideHelper.loadRoundCorner(coverImgView, item.cover, 8)

        //主播名称
        holder.setText(yiyi.zhibo.app.R.id.nickname, item.host.username)
                .setText(R.id.tv_hot_num, "${item.watchCount}")
    }
}
