/*
 * Binds each LiveModel to an item_new_face row by sizing and loading the cover with a corner value
 * of 8, then filling the host name, watch count, level and location texts.
 */
package com.calrovel.live.external.tab.newface

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.galmeto.base.bean.live.LiveModel

class NewFaceAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_new_face) {
    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        // The cover's height is set from the screen height on every bind, so each cover spans a
        // full screen; the params are assigned back so the view applies the new height.
        val layoutParams = helper.itemView.findViewById<ImageView>(R.id.iv_newface_cover).layoutParams
        layoutParams.height = ScreenUtils.getScreenHeight(mContext)
        helper.itemView.findViewById<ImageView>(R.id.iv_newface_cover).layoutParams=layoutParams
        GlideHelper.loadRoundCorner(helper.getView(yiyi.zhibo.app.R.id.iv_newface_cover), item.cover, 8)
        val host = item.host
        helper.setText(R.id.tv_newface_name, host.username)
                .setText(R.id.tv_newface_number, item.watchCount.toString())
                .setText(R.id.tv_newface_icon, "Lv" + item.level)
        val lbs = item.lbs
        val address = lbs.address
        // An empty or null address falls back to a fixed placeholder text instead of leaving the
        // field blank.
        if (TextUtils.isEmpty(address)) {
            helper.setText(R.id.tv_newface_location, "未知")
        } else {
            helper.setText(R.id.tv_newface_location, item.lbs.address)
        }
    }
}
