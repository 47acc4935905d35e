/*
 * Embeds the lucky-star list as a child fragment and shows a line when a star is won. newInstance
 * stores the auid in the arguments, and init reads it back to build the list. A listener set
 * before init is handed on to the list, so presses on a star reach the caller.
 */
package com.calrovel.live.luckystar

import android.os.Bundle
import android.view.View
import com.calrovel.live.R
import com.galmeto.base.bean.RewardInfoModel
import com.galmeto.base.bean.RewardWinModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_lucky_star_host.*

/** Hosts a room's lucky-star list (LuckyStarListDialog) and tells of a lucky-star win. */
class LuckyStarFragmentDialog : BaseDialogFragment() {

    /** A star pressed in the list: the room opens its lucky-star page. */
    interface OnPressListener : LuckyStarListDialog.LuckyStarListListener

    private var listener: OnPressListener? = null

    companion object {
        /**
         * The auid is kept in the arguments, so it survives the fragment being recreated.
         */
        fun newInstance(auid: String) = LuckyStarFragmentDialog().apply { arguments = Bundle().apply { putString("auid", auid) } }
    }

    fun setListener(listener: OnPressListener) {
        this.listener = listener
    }

    override fun getViewLayoutId() = R.layout.dialog_lucky_star_host

    override fun init() {
        // A missing auid becomes an empty string rather than null.
        val list = LuckyStarListDialog.newInstance(requireArguments().getString("auid", ""))
        listener?.let { list.setListener(it) }
        childFragmentManager.beginTransaction().add(R.id.flLuckyStarList, list).commit()
    }

    /** The latest reward info, kept in the arguments for the page a star opens. */
    fun updateRewardInfo(model: RewardInfoModel) {
        // Stored in the same arguments Bundle under rewardInfoModel, replacing any earlier value.
        requireArguments().putParcelable("rewardInfoModel", model)
    }

    fun showRewardWin(model: RewardWinModel) {
        // The win line stays hidden until a win arrives; its text is fixed and does not change
        // with the win.
        tvRewardWin.visibility = View.VISIBLE
        tvRewardWin.text = "恭喜您抽中幸运星奖励，请到背包查看"
    }
}
