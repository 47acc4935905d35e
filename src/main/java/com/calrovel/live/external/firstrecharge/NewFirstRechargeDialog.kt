/*
 * Shows the offer with two buttons and reports the user's choice to a listener. The main button
 * asks the listener to open the recharge page. The close button, or a cancel by back press or an
 * outside touch, tells the listener the offer was turned down.
 */
package com.calrovel.live.external.firstrecharge

import android.content.DialogInterface
import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_first_recharge.*

/** The first-recharge offer: its button has the listener open the recharge page, where paying happens. */
class NewFirstRechargeDialog : BaseDialogFragment() {

    interface FirstRechargeListener {
        fun openRechargePage()

        /**
         * Has an empty default body, so a listener only has to implement openRechargePage.
         */
        fun onRechargeCancel() {}
    }

    companion object {
        fun newInstance() = NewFirstRechargeDialog()
    }

    private var listener: FirstRechargeListener? = null

    fun setFirstRechargeListener(listener: FirstRechargeListener) {
        this.listener = listener
    }

    override fun getViewLayoutId() = R.layout.dialog_first_recharge

    override fun init() {
        btnFirstRecharge.setOnClickListener {
            // Dismisses before calling the listener, so the dialog is already closing when the
            // recharge page opens.
            dismiss()
            listener?.openRechargePage()
        }
        btnFirstRechargeClose.setOnClickListener {
            dismiss()
            listener?.onRechargeCancel()
        }
    }

    // A back press or an outside touch reaches the listener the same way the close button does.
    // DialogFragment.dismiss does not call onCancel, so each path reports once.
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onRechargeCancel()
    }
}
