/*
 * Lets the caller learn which way an unknown WeChat sign-in should go. init wires the three
 * buttons, and each tap closes the dialog and then reports the choice to the listener set by
 * setDataResultListener. Every close also reports onDialogDismiss, so a listener hears both a
 * choice and the dismissal.
 */
package com.calrovel.live.external.splash

import android.content.DialogInterface
import android.view.View
import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/** Asks a WeChat user the server does not know yet: a new account, or bind WeChat to an existing one. */
class LoginTypeDialog : BaseDialogFragment() {

    interface UserTypeListener {
        fun onNewAccount()
        fun onBindAccount()
        fun onUserTypeCancel()
        fun onDialogDismiss()
    }

    private var listener: UserTypeListener? = null

    fun setDataResultListener(listener: UserTypeListener) {
        this.listener = listener
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_login_type

    override fun init() {
        val view = requireView()
        view.findViewById<View>(R.id.btn_new_account).setOnClickListener { dismiss(); listener?.onNewAccount() }
        view.findViewById<View>(R.id.btn_bind_account).setOnClickListener { dismiss(); listener?.onBindAccount() }
        view.findViewById<View>(R.id.btnCancel).setOnClickListener { dismiss(); listener?.onUserTypeCancel() }
    }

    /**
     * Reached when the dialog itself is cancelled, for example with Back, rather than by a button.
     * It reports the same cancel that the Cancel button gives.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onUserTypeCancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDialogDismiss()
    }

    companion object {
        fun newInstance() = LoginTypeDialog()
    }
}
