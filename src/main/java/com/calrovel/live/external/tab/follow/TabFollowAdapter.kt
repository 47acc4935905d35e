/*
 * Binds each followed live room to one row. It stretches the cover to the full screen height and
 * loads it with rounded corners. It then fills in the host name, viewer count, level and location.
 */
package com.calrovel.live.external.tab.follow

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.galmeto.base.bean.live.LiveModel

class TabFollowAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_follow){
    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        // The height is reset on every bind, so every row's cover fills exactly one screen height
        // whatever the image's own size.
        var param = helper.itemView.findViewById<ImageView>(R.id.iv_newface_cover).layoutParams
        param.height = ScreenUtils.getScreenHeight(mContext)
        helper.itemView.findViewById<ImageView>(R.id.iv_newface_cover).layoutParams = param
        GlideHelper.loadRoundCorner(helper.getView(R.id.iv_newface_cover), item.cover,8)
        helper.setText(R.id.tv_newface_name, item.host.username)
                .setText(R.id.tv_newface_number, item.watchCount.toString())
                .setText(R.id.tv_newface_icon, "Lv" + item.level)
                .setVisible(R.id.tv_live_status_icon, true)

        // A null or empty address falls back to a fixed placeholder text instead of leaving the
        // location blank.
        if (TextUtils.isEmpty(item.lbs.address)){
            helper.setText(R.id.tv_newface_location,"未知")
        }else{
            helper.setText(R.id.tv_newface_location,item.lbs.address)
        }

    }
}
