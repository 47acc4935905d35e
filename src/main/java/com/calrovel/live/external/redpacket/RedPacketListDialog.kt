/*
 * Red-packet list for a host's room. init wires a row adapter, loads the packets for the hostUid
 * argument and observes three LiveData: the list replaces the rows, a grab updates the locally
 * cached coin count and reloads the list, and errors are toasted. The listener hears when no
 * packet is left and when the dialog's view opens and closes.
 */
package com.calrovel.live.external.redpacket

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrovel.live.R
import com.calrovel.live.adapter.RoomRowAdapter
import com.calrovel.live.room.viewmodel.LiveRoomViewModel
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.bean.live.RedPacketModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import kotlinx.android.synthetic.main.dialog_room_list.*

/** The red packets left in the host's room, from the server; "抢" grabs one and adds its coins. */
class RedPacketListDialog : BaseDialogFragment() {

    /** What the list asks of the room. */
    interface RedPacketListener {
        /** No packet is left: the room hides its red-packet entry. */
        fun closeRedPacket()

        /** isOpen: the list is showing (the entry shows its opened icon). */
        fun setRedPacketIcon(isOpen: Boolean)
    }

    private var listener: RedPacketListener? = null
    private lateinit var viewModel: LiveRoomViewModel

    companion object {
        /**
         * hostUid is the only argument, and init reads it with "" as the fallback.
         */
        fun newInstance(hostUid: String) = RedPacketListDialog().apply { arguments = Bundle().apply { putString("hostUid", hostUid) } }
    }

    fun setRedPacketListener(listener: RedPacketListener) {
        this.listener = listener
    }

    override fun getViewLayoutId() = R.layout.dialog_room_list

    override fun init() {
        val hostUid = requireArguments().getString("hostUid", "")
        // The first lambda gives the row's text (nickname, coins, left over total), the second the
        // button label, chosen by isGrabbed.
        val adapter = RoomRowAdapter<RedPacketModel>({ "${it.nickname}的红包 ${it.coin}星币 剩${it.left_num}/${it.num}个" },
            { if (it.isGrabbed) "已抢" else "抢" })
        adapter.setOnItemChildClickListener { _, _, position ->
            adapter.data[position].let { if (!it.isGrabbed) viewModel.grabRedPacket(it.id) }
        }
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
        tvListTitle.text = "红包"
        viewModel = ViewModelProviders.of(this).get(LiveRoomViewModel::class.java)
        viewModel.redPackets.observe(viewLifecycleOwner, Observer {
            adapter.setNewData(it.data)
            // Null and empty data both count as no packets left; the adapter is updated before the
            // room is told.
            if (it.data.isNullOrEmpty()) listener?.closeRedPacket()
        })
        viewModel.redPacketGrabbed.observe(viewLifecycleOwner, Observer {
            ToastUtils.show(context, "抢到${it.coin}星币")
            // The grab answer carries the balance after the grab; only the cached user info
            // changes, and nothing changes if there is none.
            UserInfoManager.getUserInfo()?.coin = it.remainCoins
            // Reloading shows the packet's new count and its grabbed state.
            viewModel.loadRedPackets(hostUid)
        })
        viewModel.toastMessage.observe(viewLifecycleOwner, Observer { ToastUtils.show(context, it) })
        viewModel.loadRedPackets(hostUid)
        // Paired with onDestroyView, so the room's icon follows whether this list's view exists.
        listener?.setRedPacketIcon(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listener?.setRedPacketIcon(false)
    }
}
