/*
 * Lists live rooms as hot-rank rows in the shared room list layout and, when the current room is
 * set, adds that room's rank to the title. Two requests run through HotRankViewModel. The list
 * fills the adapter, and the rank rewrites the title. Tapping a row passes that room's LiveModel
 * to the ShowPersonalInfo callback.
 */
package com.calrovel.live.external.hotrank

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrovel.live.R
import com.calrovel.live.adapter.RoomRowAdapter
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.android.synthetic.main.dialog_room_list.*

/** The live rooms by hot rank, from the server, with the current room's place; a pick hands the room on. */
class HotRankDialog : BaseDialogFragment() {

    interface ShowPersonalInfo {
        fun onShowPersonalInfo(liveModel: LiveModel)
    }

    private var showPersonalInfo: ShowPersonalInfo? = null
    private var liveModel: LiveModel? = null

    // Called from the constructor, so the bottom gravity is chosen before the dialog is shown.
    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    fun setShowPersonalInfo(showPersonalInfo: ShowPersonalInfo) {
        this.showPersonalInfo = showPersonalInfo
    }

    /** The room the user is in. */
    fun setLiveModel(liveModel: LiveModel) {
        this.liveModel = liveModel
    }

    override fun getViewLayoutId() = R.layout.dialog_room_list

    override fun init() {
        // Each row reads "host  热度N", with N the room's watch count. No action function is passed,
        // so the action text is empty.
        val adapter = RoomRowAdapter<LiveModel>({ "${it.host.username}  热度${it.watchCount}" })
        adapter.setOnItemClickListener { _, _, position -> showPersonalInfo?.onShowPersonalInfo(adapter.data[position]) }
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
        tvListTitle.text = "热门排行"
        val viewModel = ViewModelProviders.of(this).get(HotRankViewModel::class.java)
        // Observed with the view's lifecycle owner, so updates stop when the dialog's view is
        // destroyed and a recreated view doesn't get a second observer.
        viewModel.hotList.observe(viewLifecycleOwner, Observer { adapter.setNewData(it.data) })
        // Replaces the plain title set above once the rank arrives. For example, rank 3 gives
        // "热门排行  本房间第3名".
        viewModel.hotRank.observe(viewLifecycleOwner, Observer { tvListTitle.text = "热门排行  本房间第${it.rank}名" })
        viewModel.loadHotList()
        // If setLiveModel wasn't called before the dialog showed, only the list loads and the
        // title stays plain.
        liveModel?.let { viewModel.loadHotRank(it.avRoomId) }
    }
}
