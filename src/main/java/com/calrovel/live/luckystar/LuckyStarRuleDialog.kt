/*
 * Shows the lucky star rules in a centered dialog with cancelable turned off. The close icon is
 * the control it wires to dismiss itself.
 */
package com.calrovel.live.luckystar

import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.android.synthetic.main.dialog_lucky_star_rule_layout.*

class LuckyStarRuleDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(): LuckyStarRuleDialog {
            return LuckyStarRuleDialog()
        }
    }

    init {
        applyGravityStyle(GravityEnum.Center) // 设置Dialog对齐方式
        applyCancelable(false)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_lucky_star_rule_layout
    }

    override fun init() {
        ivRuleClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
