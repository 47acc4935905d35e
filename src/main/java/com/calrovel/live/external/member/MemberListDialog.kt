/*
 * Shows the room's members in the shared list layout, loaded through a dialog-scoped
 * LiveRoomViewModel for the room id held in the arguments. A row shows the member's nickname, or
 * the uid when there is none, with a 送礼 action. A row tap asks the listener to show the member's
 * card together with the host uid from setListener. An action tap hands the member's uid and
 * display name to the listener's onMemberSelected.
 */
package com.calrovel.live.external.member

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrovel.live.R
import com.calrovel.live.adapter.RoomRowAdapter
import com.calrovel.live.room.dialog.PersonalDataFragmentDailog.PersonalClickMoreNOSpeek
import com.calrovel.live.room.viewmodel.LiveRoomViewModel
import com.galmeto.base.bean.live.MemberModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.android.synthetic.main.dialog_room_list.*

/** The room's members, from the server: a name opens the member's card, "送礼" picks the member for a gift. */
class MemberListDialog : BaseDialogFragment() {

    private var listener: PersonalClickMoreNOSpeek? = null
    // Empty until setListener is called, and passed along with every card request.
    private var hostUid = ""

    companion object {
        /**
         * The room id travels in the arguments bundle, so it is kept when the fragment is
         * recreated.
         */
        fun newInstance(roomId: String) = MemberListDialog().apply { arguments = Bundle().apply { putString("roomId", roomId) } }
    }

    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    fun setListener(listener: PersonalClickMoreNOSpeek, hostUid: String) {
        this.listener = listener
        this.hostUid = hostUid
    }

    override fun getViewLayoutId() = R.layout.dialog_room_list

    override fun init() {
        val adapter = RoomRowAdapter<MemberModel>({ it.nickname ?: it.uid }, { "送礼" })
        adapter.setOnItemClickListener { _, _, position -> listener?.showPersonalData(adapter.data[position].uid, hostUid) }
        // Child clicks come from the action view, which RoomRowAdapter registers on every row.
        adapter.setOnItemChildClickListener { _, _, position ->
            adapter.data[position].let { listener?.onMemberSelected(it.uid, it.nickname ?: it.uid) }
        }
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
        val viewModel = ViewModelProviders.of(this).get(LiveRoomViewModel::class.java)
        viewModel.memberList.observe(viewLifecycleOwner, Observer {
            // The count in the title comes from the reply's realCount field, not from counting the
            // rows received.
            tvListTitle.text = "在线成员(${it.realCount})"
            adapter.setNewData(it.data)
        })
        // A missing roomId sends an empty id, and the second argument is always "0".
        viewModel.loadMemberList(requireArguments().getString("roomId", ""), "0")
    }
}
