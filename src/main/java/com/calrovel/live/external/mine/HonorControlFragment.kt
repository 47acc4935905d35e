/*
 * Fills the shared profile page's text with two lines, the user level above the noble level, both
 * from the fetched user info.
 */
package com.calrovel.live.external.mine

import com.calrovel.live.R
import com.galmeto.base.bean.user.UserInfoModel

/** The user's honours: user level and noble level. */
class HonorControlFragment : MinePageFragment() {
    override fun title() = R.string.mine_honor

    override fun show(info: UserInfoModel) =
        text(getString(R.string.mine_user_level, info.level) + "\n" + getString(R.string.mine_noble_level, info.vip_level))
}
