/*
 * Binds MyShopModel items to shop rows in a BaseQuickAdapter list. Items whose is_special is "1"
 * show their stock and a countdown to refresh_time. When that countdown ends, the adapter calls
 * the ShopDownListener passed to the constructor so the owner can react. Every other item hides
 * both views and picks a tag image from its type, or shows no tag.
 */
package com.calrovel.live.game.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.Utility
import com.calrovel.live.view.CountdownView.CountdownTime
import com.calrovel.live.view.CountdownView.CountdownView
import com.galmeto.base.bean.game.MyShopModel

class MyShopAdapter(listener: ShopDownListener) : BaseQuickAdapter<MyShopModel,BaseViewHolder>(R.layout.game_item_shop) {

    /**
     * Assigned from the constructor argument in init, which is why convert can use !! on it.
     */
    private var listener: ShopDownListener? = null

    interface ShopDownListener {
        fun onShopDown();
    }

    init {
        this.listener = listener
    }


    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: MyShopModel) {

        GlideHelper.loadImage(helper.getView(R.id.ivShopImg),item.img)
        var tvShopInfo = helper.getView<TextView>(R.id.tvShopInfo)
        tvShopInfo.setText("价值:"+ Utility.formatNumber(item.prize)+"欢币")
        var tvShopTime = helper.getView<CountdownView>(R.id.tvShopTime)
        var tvStock = helper.getView<TextView>(R.id.tvStock)
        // A string comparison, so any value other than "1", including null, takes the non-special
        // branch.
        if ("1" == item.is_special) {
            tvShopTime.visibility = View.VISIBLE
            tvStock.visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.ivGiftIcon).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.ivGiftIcon).setBackgroundResource(R.drawable.icon_game_label_special)
            tvStock.setText("库存:"+item.store)
            helper.setTextColor(yiyi.zhibo.app.R.id.tvShopTime,Color.parseColor("#ccffffff"))
            tvShopTime.setShowFront(false)
            // Whole epoch seconds, so refresh_time must also be in seconds: a refresh 90 s from
            // now gives startTime 90.
            var currentTime = System.currentTimeMillis()/1000
            var startTime = item.refresh_time -currentTime
            tvShopTime.startCountdown(startTime,item.id,helper.adapterPosition)
            // A new listener is attached on each bind, and it ignores the id it receives, so the
            // end of any special row's countdown triggers onShopDown.
            tvShopTime.setTiemOverListener(object :CountdownTime.OnTimeCountdownOverListener{
                override fun onTimeCountdownOver(id: Int) {
                    listener!!.onShopDown()
                }
            })
        }else{
            tvShopTime.visibility = View.GONE
            tvStock.visibility = View.GONE
            // Rows are recycled, so each branch resets every visibility the other branch may have
            // changed; the tag icon is shown here and hidden again below if no type matches.
            helper.getView<ImageView>(R.id.ivGiftIcon).visibility = View.VISIBLE
            // Only these two exact type strings get a tag image.
            if ("奢华" == item.type) {
                helper.getView<ImageView>(R.id.ivGiftIcon).setBackgroundResource(R.drawable.luxury_gift_tag)
            }else if ("热门" == item.type){
                helper.getView<ImageView>(R.id.ivGiftIcon).setBackgroundResource(R.drawable.hot_gift_tag)
            }else{
                helper.getView<ImageView>(R.id.ivGiftIcon).visibility = View.GONE
            }
        }

    }
}
