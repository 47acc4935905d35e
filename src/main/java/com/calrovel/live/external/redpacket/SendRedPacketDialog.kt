/*
 * Send dialog: the send button passes the host uid argument and the coin and count fields, as
 * typed, to the view model. A success sets the locally cached coin balance to what the answer
 * reports, shows a toast and closes the dialog. Any error message is toasted and the dialog stays
 * open for another try.
 */
package com.calrovel.live.external.redpacket

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.calrovel.live.R
import com.calrovel.live.room.viewmodel.LiveRoomViewModel
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import kotlinx.android.synthetic.main.dialog_send_red_packet.*

/** Puts coins, in parts, into a red packet in the host's room; the server spends them (too few are refused). */
class SendRedPacketDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(hostUid: String) = SendRedPacketDialog().apply { arguments = Bundle().apply { putString("hostUid", hostUid) } }
    }

    override fun getViewLayoutId() = R.layout.dialog_send_red_packet

    override fun init() {
        val viewModel = ViewModelProviders.of(this).get(LiveRoomViewModel::class.java)
        viewModel.redPacketSent.observe(viewLifecycleOwner, Observer {
            UserInfoManager.getUserInfo()?.coin = it.remainCoins
            ToastUtils.show(context, "红包已发出")
            dismiss()
        })
        viewModel.toastMessage.observe(viewLifecycleOwner, Observer { ToastUtils.show(context, it) })
        btnSend.setOnClickListener {
            // Both fields are sent as raw text and are not checked here; a missing hostUid
            // argument becomes "".
            viewModel.sendRedPacket(requireArguments().getString("hostUid", ""), etCoin.text.toString(), etNum.text.toString())
        }
    }
}
