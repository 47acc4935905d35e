/*
 * Binds each LiveModel to an item_match card: it loads the cover with rounded corners and shows
 * the host's username, a random age and the location address, with a fixed fallback label when the
 * address is empty.
 */
package com.calrovel.live.external.tab.match

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.bean.live.LiveModel
import java.util.Random

class MatchAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_match) {
    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        val random = Random()
        // nextInt(4) returns 0..3, so the age is 20..23, and it is drawn again on every bind, so a
        // rebound card may show a different age.
        val age = random.nextInt(4) + 20
        GlideHelper.loadRoundCorner(helper.getView<View>(R.id.iv_match_cover) as ImageView, item.cover,8)
        helper.setText(R.id.tv_match_name, item.host.username).setText(R.id.tv_match_age, age.toString())
        if (TextUtils.isEmpty(item.lbs.address)) helper.setText(R.id.tv_match_address,"未知") else helper.setText(R.id.tv_match_address,item.lbs.address)
    }
}
