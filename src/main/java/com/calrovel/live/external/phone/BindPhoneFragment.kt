/*
 * Phone page. One button asks the view model to send a code to the typed number with type "bind",
 * and the bind and unbind buttons send the typed code and number. Each answer comes back on its
 * own LiveData and is shown as a toast.
 */
package com.calrovel.live.external.phone

import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import com.calrovel.live.R
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseFragment

/** Binds a phone to the account with an SMS code, or unbinds the bound one likewise. */
class BindPhoneFragment : BaseFragment<BindPhoneViewModel>() {
    override fun requestLayoutId(): Int = R.layout.fragment_bind_phone

    override fun initView(rootView: View) {
        val phone = rootView.findViewById<EditText>(R.id.et_phone)
        val code = rootView.findViewById<EditText>(R.id.et_code)
        rootView.findViewById<View>(R.id.btn_get_code).setOnClickListener { viewModel.getCode(phone.text.toString(), "bind") }
        rootView.findViewById<View>(R.id.btn_bind).setOnClickListener {
            // Code and number are read at tap time, so any edit made after requesting the code is
            // sent as it stands.
            viewModel.bindPhone(code.text.toString(), phone.text.toString(), "")
        }
        rootView.findViewById<View>(R.id.btn_unbind).setOnClickListener {
            viewModel.cancelBind(code.text.toString(), phone.text.toString(), "")
        }
    }

    override fun observeLiveData() {
        viewModel.getGetCode().observe(this, Observer { ToastUtils.show(activity, getString(R.string.mine_code_sent)) })
        // A bind success shows the text the view model delivers, while a sent code and an unbind
        // show fixed strings.
        viewModel.getBindPhoneSucc().observe(this, Observer { ToastUtils.show(activity, it) })
        viewModel.getCancelBind().observe(this, Observer { ToastUtils.show(activity, getString(R.string.mine_unbound)) })
    }
}
