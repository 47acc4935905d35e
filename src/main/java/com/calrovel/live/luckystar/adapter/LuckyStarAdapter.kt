/*
 * Binds each LuckyStarListModel into a list row that shows the gift image, name, total value and a
 * countdown to the star's hold_time. The remaining time uses the device clock corrected by
 * timeOffset, which a background thread started in init fills from Utility.getTimeOffset(). Until
 * that thread finishes, the offset is 0. When a row's countdown ends, the listener built in
 * convert passes the item and the id reported by the view to the LuckyStarDownListener given to
 * the constructor. Clicks on tvStart are registered as child clicks for the host to handle.
 */
package com.calrovel.live.luckystar.adapter

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.Utility
import com.calrovel.live.view.CountdownView.CountdownTime
import com.calrovel.live.view.CountdownView.CountdownView
import com.galmeto.base.bean.luckystar.LuckyStarListModel

class LuckyStarAdapter(listener: LuckyStarDownListener) :
    BaseQuickAdapter<LuckyStarListModel, BaseViewHolder>(R.layout.item_lucky_star_list_layout) {

    /**
     * Holds only the listener from the most recent convert call, but each row's CountdownView
     * receives its own listener before this field is overwritten.
     */
    private var countdownOverListener: CountdownTime.OnTimeCountdownOverListener? = null
    private var timeOffset: Long = 0
    private var downListener: LuckyStarDownListener = listener
    fun clearCountdownOverListener() {
        countdownOverListener = null
    }

    override fun convert(helper: BaseViewHolder, item: LuckyStarListModel) {
        //设置倒计时字体
        val typeface: Typeface =
            Typeface.createFromAsset(mContext.getAssets(), "DINCond-Bold.otf")
        val tv_countdown = helper.itemView.findViewById<CountdownView>(R.id.tv_countdown)
        tv_countdown.setTypeface(typeface)
            helper.setTextColor(
                yiyi.zhibo.app.R.id.tv_countdown,
                0xFFF86E18.toInt()
            )
            tv_countdown.setShowFront(false)
        val luckyStar = item.giftResult.lucky_star
            // hold_time and the clock are both in seconds. For example, hold_time 1000100 at a
            // current time of 1000000 with an offset of 20 leaves 80 seconds.
            val remainSeconds = luckyStar.hold_time - System.currentTimeMillis() / 1000 - timeOffset
           tv_countdown.startCountdown(remainSeconds, luckyStar.lucky_star_id.toString(),helper.adapterPosition)
        countdownOverListener = object :CountdownTime.OnTimeCountdownOverListener{
            override fun onTimeCountdownOver(cid: Int) {
                try {
                    // Exceptions thrown by the host's callback are caught and printed instead of
                    // propagating into the countdown view.
                    downListener.onCountdownFinished(item,cid)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        if (countdownOverListener != null) {
            tv_countdown?.setTiemOverListener(countdownOverListener)
        }
        GlideHelper.loadImage(helper.itemView.findViewById<ImageView>(R.id.ivGiftImg),
            item.grabItem.img)
        helper.itemView.findViewById<TextView>(R.id.tvGiftName).text =item.grabItem.name
        helper.itemView.findViewById<TextView>(R.id.tvContent).text =
            "总价值：" + Integer.parseInt(item.grabItem.price)*luckyStar.count_limit+"星币"
        helper.addOnClickListener(R.id.tvStart)

    }
    interface LuckyStarDownListener{
        fun onCountdownFinished(item: LuckyStarListModel,cid:Int)
    }

    init {

        Thread {
            // Rows bound before this call returns compute their countdown with an offset of 0.
            timeOffset = Utility.getTimeOffset()
        }.start()


    }
}
