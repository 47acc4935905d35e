/*
 * Binds each LiveModel in the list to the item layout. The cover is loaded with rounded corners of
 * radius 8, and the host's username and watch count go into the two text views.
 */
package com.calrovel.live.external.tab.nova

import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.live.LiveModel

/** A grid cell per live room: cover, host name and viewers. */
class LiveNovaAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_remen) {
    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        GlideHelper.loadRoundCorner(helper.getView(R.id.live_cover), item.cover, 8)
        helper.setText(R.id.nickname, item.host.username).setText(R.id.tv_hot_num, item.watchCount)
    }
}
