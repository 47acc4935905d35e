/*
 * Safe-number check shown over the room. The view model and its observers are made in
 * createViewModelAndObserveLiveData, with the fragment itself as lifecycle owner, and init wires
 * both buttons. A success closes the dialog without a listener call, so the user stays; the close
 * button closes it and asks the listener to leave the room.
 */
package com.calrovel.live.external.safenum

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.calrovel.live.R
import com.calrovel.live.room.viewmodel.LiveRoomViewModel
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_num_verify.*

/**
 * Asks for the user's safe number, which the server checks; the right one closes the dialog. Closing it
 * without tells the listener (the room then exits).
 */
class NumVerifyFragmentDialog : BaseDialogFragment(), View.OnClickListener {

    interface DialogCloseListener {
        fun exitRoom()
    }

    companion object {
        fun newInstance() = NumVerifyFragmentDialog()
    }

    private var listener: DialogCloseListener? = null
    // Set in createViewModelAndObserveLiveData, so that hook must have run before the verify
    // button is tapped.
    private lateinit var viewModel: LiveRoomViewModel

    fun setDialogCloseListener(listener: DialogCloseListener) {
        this.listener = listener
    }

    override fun getViewLayoutId() = R.layout.dialog_num_verify

    override fun createViewModelAndObserveLiveData() {
        viewModel = ViewModelProviders.of(this).get(LiveRoomViewModel::class.java)
        // Any value on safeNumChecked counts as a pass.
        viewModel.safeNumChecked.observe(this, Observer { dismiss() })
        viewModel.toastMessage.observe(this, Observer { ToastUtils.show(context, it) })
    }

    override fun init() {
        applyCancelable(false)
        btnVerifySafeNum.setOnClickListener(this)
        btnCloseSafeNum.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btnVerifySafeNum) {
            viewModel.checkSafeNumber(etSafeNum.text.toString())
        } else {
            // The dialog is dismissed first and the room is then told to exit; with no listener,
            // the dialog just closes.
            dismiss()
            listener?.exitRoom()
        }
    }
}
