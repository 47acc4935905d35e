/*
 * Wallet page of the shared profile layout, showing the fetched user's coin count as its text.
 */
package com.calrovel.live.external.mine

import com.calrovel.live.R
import com.galmeto.base.bean.user.UserInfoModel

/** The wallet: the user's coins. */
class MyProfitFragment : MinePageFragment() {
    override fun title() = R.string.mine_wallet

    override fun show(info: UserInfoModel) = text(getString(R.string.mine_coin, info.coin))
}
