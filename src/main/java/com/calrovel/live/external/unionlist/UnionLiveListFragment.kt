/*
 * Builds a horizontal row list of live rooms from LiveRoomViewModel, which this fragment scopes to
 * itself, and loads it once when the view is created. Rooms whose avRoomId equals the current
 * room's are dropped. A tap hands the picked room to the listener, and release cuts that link.
 */
package com.calrovel.live.external.unionlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrovel.live.R
import com.calrovel.live.adapter.RoomRowAdapter
import com.calrovel.live.room.viewmodel.LiveRoomViewModel
import com.galmeto.base.bean.live.LiveModel
import kotlinx.android.synthetic.main.dialog_room_list.*

/** The other live rooms of the union, from the server, over the room ("liveModel"); a pick moves to that room. */
class UnionLiveListFragment : Fragment() {

    interface FamilyLiveRoomFragmentListener {
        /** The current room is left for data. */
        fun onRoomDismissed(data: LiveModel)
    }

    private var listener: FamilyLiveRoomFragmentListener? = null
    // Each row reads the host name, then two spaces, then the literal prefix and the watch count.
    private val adapter = RoomRowAdapter<LiveModel>({ "${it.host.username}  热度${it.watchCount}" })

    fun setListener(listener: FamilyLiveRoomFragmentListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_room_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws if the fragment has no arguments. A missing "liveModel" leaves
        // current null, and then the rooms filtered out are those whose avRoomId is null.
        val current = requireArguments().getParcelable<LiveModel>("liveModel")?.avRoomId
        adapter.setOnItemClickListener { _, _, position -> listener?.onRoomDismissed(adapter.data[position]) }
        rvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvList.adapter = adapter
        tvListTitle.text = "公会直播"
        val viewModel = ViewModelProviders.of(this).get(LiveRoomViewModel::class.java)
        // The observer is tied to the view's lifecycle, so it goes away with the view and a new
        // one is added on each onViewCreated.
        viewModel.unionLives.observe(viewLifecycleOwner, Observer { rooms -> adapter.setNewData(rooms.filter { it.avRoomId != current }) })
        viewModel.loadUnionLives()
    }

    /** The room is going: picks no longer reach it. */
    fun release() {
        listener = null
        adapter.setNewData(null)
    }
}
