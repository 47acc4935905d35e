/*
 * Dialog with one field: its confirm button sends the current user's uid, the token and the
 * trimmed safety number to /safe/setSafetyAccount. Every answer's message is toasted, and only a
 * success code closes the dialog, so a refused number can be edited and sent again.
 */
package com.calrovel.live.external.safenum

import android.widget.EditText
import android.widget.TextView
import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.pince.renovace2.Renovace
import com.pince.renovace2.ResultCallback

/** Asks a user without one to set the account's safety number, which the server keeps. */
class SafeNumFragmentDialog : BaseDialogFragment() {

    override fun getViewLayoutId() = R.layout.dialog_safe_num

    override fun init() {
        requireView().findViewById<TextView>(R.id.btn_safe_num_confirm).setOnClickListener {
            // The field is read and trimmed at each tap, so leading and trailing spaces never
            // reach the server.
            Renovace.h().a("/safe/setSafetyAccount").b("uid", UserInfoManager.getUserIdtoString())
                .b("token", UserInfoManager.getToken())
                .b("safenum", requireView().findViewById<EditText>(R.id.et_safe_num).text.toString().trim())
                .a(object : ResultCallback<CommonParseModel<Any>>() {
                    override fun a(result: CommonParseModel<Any>) {
                        ToastUtils.show(context, result.message)
                        if (HttpFunction.isSuccess(result.code)) dismiss()
                    }
                })
        }
    }

    companion object {
        fun newInstance() = SafeNumFragmentDialog()
    }
}
