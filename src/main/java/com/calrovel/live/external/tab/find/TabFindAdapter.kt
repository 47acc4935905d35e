/*
 * Binds one discovery topic per row. The cover is sized to a third of the screen height and loaded
 * with a corner radius of 8. Up to three avatars are loaded from avatarList, and the row shows the
 * title with a leading "#" and a joined-count label.
 */
package com.calrovel.live.external.tab.find

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.galmeto.base.bean.FindModel

class TabFindAdapter: BaseQuickAdapter<FindModel.TopicListBean, BaseViewHolder>(R.layout.item_find) {

    override fun convert(helper: BaseViewHolder, item: FindModel.TopicListBean) {
        var params = helper.itemView.findViewById<ImageView>(R.id.iv_find_cover).layoutParams
        // Integer division sets the height: on a 1920 px tall screen the cover becomes 640 px.
        params.height = ScreenUtils.getScreenHeight(this.mContext) / 3
        // Assigning the params back makes the view apply the new height on its next layout.
        helper.itemView.findViewById<ImageView>(R.id.iv_find_cover).layoutParams = params
        GlideHelper.loadRoundCorner(helper.getView<ImageView>(yiyi.zhibo.app.R.id.iv_find_cover),item.img_url,8)
        // Up to three avatars; a slot past the end of avatarList is cleared.
        GlideHelper.loadRoundCorner(helper.getView<ImageView>(R.id.iv_avatar1),item.avatarList?.getOrNull(0),0)
        GlideHelper.loadRoundCorner(helper.getView<ImageView>(R.id.iv_avatar2),item.avatarList?.getOrNull(1),0)
        GlideHelper.loadRoundCorner(helper.getView<ImageView>(R.id.iv_avatar3),item.avatarList?.getOrNull(2),0)

        // Two text setters are chained. A title of "music" shows as "#music", and a joined_num of
        // 12 shows as "12人加入过".
        helper.setText(R.id.tv_topic_name,"#"+item.title).setText(R.id.tv_join_num,item.joined_num.toString()+"人加入过")
    }
}
