/*
 * Lists the talent rooms in a two-column grid, loading them through TabViewModel on every resume
 * and pull-to-refresh. A tap stores the room and asks the server whether the user is on that
 * host's blacklist. The getManagerGroupList observer then either shows a toast or enters the
 * stored room, passing a copy of the whole list.
 */
package com.calrovel.live.external.tab.talent

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.calrovel.live.external.tab.TabViewModel
import com.calrovel.live.external.tab.nova.LiveNovaAdapter
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.view.ReItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** The talent rooms that are live. */
class TabTalentFragment : BaseFragment<TabViewModel>(), BaseQuickAdapter.OnItemClickListener {

    private val adapter = LiveNovaAdapter()
    /**
     * Holds the last tapped room between the tap and the blacklist answer; a second tap before the
     * answer replaces it.
     */
    private lateinit var tapped: LiveModel

    override fun requestLayoutId() = R.layout.fragment_tab_nova_layout

    override fun initView(rootView: View?) {
        val list = requireView().findViewById<RecyclerView>(R.id.rvNova)
        list.layoutManager = GridLayoutManager(context, 2)
        list.addItemDecoration(ReItemDecoration())
        list.adapter = adapter
        adapter.setOnItemClickListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.srNovaLayout).setOnRefreshListener {
            viewModel.loadTalentList()
            // Ends the refresh spinner straight away rather than when the new list arrives.
            it.finishRefresh()
        }
    }

    override fun observeLiveData() {
        // A null result leaves the current rows in place.
        viewModel.getTalentList.observe(this, Observer { if (it != null) adapter.setNewData(it.data) })
        // countNum 0: not on the host's blacklist, the room tapped is entered with the tab's rooms
        viewModel.getManagerGroupList.observe(this, Observer {
            if (it != null && HttpFunction.isSuccess(it.code) && it.countNum != 0) ToastUtils.show(activity, getString(R.string.tab_blacklisted))
            else if (it != null && HttpFunction.isSuccess(it.code)) ViewerLiveActivity.start(activity, null, tapped, ArrayList(adapter.data), null, "1", "")
        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        tapped = this.adapter.data[position]
        val host = tapped.host.uid
        // The host uid is passed as both of the first two arguments, with the current user's id
        // after the two fixed words.
        viewModel.loadManagerGroupList(host, host, "blacklist", "search", UserInfoManager.getUserIdtoString(), "0")
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadTalentList()
    }

    companion object {
        fun newInstance() = TabTalentFragment()
    }
}
