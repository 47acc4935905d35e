/*
 * Profile page that, for an anchor, swaps its own content for the anchor star-level fragment, and
 * for anyone else shows the user level as text, like the other profile pages.
 */
package com.calrovel.live.external.mine

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.calrovel.live.R
import com.calrovel.live.fragment.AnchorStarLevelNewFragment
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager

/** An anchor's (utype "1") star level; for other users their user level. */
class MyLevelFragment : MinePageFragment() {
    /**
     * Read again from the login info on every access; no login info counts as not an anchor.
     */
    private val anchor get() = UserInfoManager.getLoginInfo()?.utype == "1"

    override fun title() = R.string.mine_level

    override fun show(info: UserInfoModel) = text(getString(R.string.mine_user_level, info.level))

    override fun initView(rootView: View) {
        super.initView(rootView)
        if (anchor) {
            (rootView as ViewGroup).removeAllViews()
            // The title that super.initView set is removed along with the rest of the content.
            childFragmentManager.beginTransaction().replace(R.id.page_root, AnchorStarLevelNewFragment()).commit()
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // An anchor's page fetches no user info, so show never runs for an anchor.
        if (!anchor) super.setViewData(savedInstanceState)
    }
}
