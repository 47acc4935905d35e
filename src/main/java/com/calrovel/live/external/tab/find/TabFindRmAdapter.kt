/*
 * Binds each recommended LiveModel to an item_find_rm row: a cover half the screen tall, loaded
 * with rounded corners, and the host's username as the nickname.
 */
package com.calrovel.live.external.tab.find

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.galmeto.base.bean.live.LiveModel

class TabFindRmAdapter :
    BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_find_rm) {

    override fun convert(holder: BaseViewHolder, item: LiveModel) {
        var params = holder.itemView.findViewById<ImageView>(R.id.live_cover).layoutParams
        // Set on every bind because holders are recycled; integer division turns a 1920 px screen
        // into a 960 px cover.
        params.height = ScreenUtils.getScreenHeight(mContext)/2
        holder.itemView.findViewById<ImageView>(R.id.live_cover).layoutParams = params
        GlideHelper.loadRoundCorner(holder.getView<ImageView>(yiyi.zhibo.app.R.id.live_cover),item.cover,8)
        holder.setText(yiyi.zhibo.app.R.id.nickname,item.host.username)
    }
}
