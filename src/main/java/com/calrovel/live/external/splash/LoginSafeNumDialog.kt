/*
 * Dialog asking for an existing account and its safe number, which it posts to the safe-number
 * bind API with the openId argument as the token. A 200 answer closes the dialog and reports
 * success; any other answer toasts the server's message and leaves it open. Leaving by the cancel
 * button or by cancelling the dialog reports onSafeNumCancel.
 */
package com.calrovel.live.external.splash

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.calrovel.live.R
import com.calrovel.live.application.AppConfig
import com.calrovel.live.funaction.HttpAction
import com.calrovel.live.http.HttpBusinessCallback
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import org.json.JSONObject

/** Binds the WeChat account (openId) to an existing account, proven by that account's safe number. */
class LoginSafeNumDialog : BaseDialogFragment() {

    interface SafeNunResultListener {
        fun onSafeNumSuccess()
        fun onSafeNumCancel()
    }

    private var listener: SafeNunResultListener? = null

    fun setListener(listener: SafeNunResultListener) {
        this.listener = listener
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_login_safe_num

    override fun init() {
        val view = requireView()
        // DialogFragment does not call onCancel on dismiss, so this path reports the cancel itself
        // and the listener hears it once.
        view.findViewById<View>(R.id.btnCancel).setOnClickListener { dismiss(); listener?.onSafeNumCancel() }
        view.findViewById<View>(R.id.btnConfirm).setOnClickListener {
            // The token field carries the openId argument that newInstance stored.
            HttpAction.getInstance().post(AppConfig.SAFE_NUM_BIND_API, object : HttpBusinessCallback() {
                override fun onSuccess(jsonStr: String?) {
                    // A null body becomes an empty object whose missing code reads as 0, so it is
                    // shown as a failure with the network-error text as the fallback message.
                    val answer = JSONObject(jsonStr ?: "{}")
                    if (answer.optInt("code") == 200) {
                        dismiss()
                        listener?.onSafeNumSuccess()
                    } else {
                        ToastUtils.show(context, answer.optString("message", getString(R.string.start_network_error)))
                    }
                }
            }, "account", view.findViewById<EditText>(R.id.et_account).text.toString().trim(),
                "safenum", view.findViewById<EditText>(R.id.et_safe_num).text.toString().trim(),
                "token", requireArguments().getString("openId"))
        }
    }

    /**
     * Called when the dialog itself is cancelled, for example by the back key, and not by the
     * cancel button's dismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onSafeNumCancel()
    }

    companion object {
        fun newInstance(openId: String) = LoginSafeNumDialog().apply { arguments = Bundle().apply { putString("openId", openId) } }
    }
}
