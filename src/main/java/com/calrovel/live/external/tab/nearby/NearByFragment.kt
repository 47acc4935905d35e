/*
 * Shows nearby rooms in a two-column grid and reloads them on every resume and pull-to-refresh,
 * sending the device's coordinates to the view model. A tap first asks the server whether the user
 * is on that host's blacklist. The answer arrives in the getManagerGroupList observer, which
 * either shows a toast or enters the tapped room, and the tapped field links the tap to that
 * answer.
 */
package com.calrovel.live.external.tab.nearby

import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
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

/** The live rooms nearest to the device's last known place, nearest first. */
class NearByFragment : BaseFragment<NearByViewModel>(), BaseQuickAdapter.OnItemClickListener {

    private val adapter = LiveNovaAdapter()
    /**
     * Set by onItemClick before the blacklist check is sent and read when its answer arrives, so
     * the answer observer relies on a tap having come first.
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
            load()
            // The spinner stops at once; the list updates later, when the nearby LiveData
            // delivers.
            it.finishRefresh()
        }
    }

    override fun observeLiveData() {
        viewModel.getNearbyList().observe(this, Observer { if (it != null) adapter.setNewData(it.data) })
        // countNum 0: not on the host's blacklist, the room tapped is entered with the tab's rooms
        viewModel.getManagerGroupList().observe(this, Observer {
            // A failed code or a null answer does nothing, so the tap has no visible effect.
            if (it != null && HttpFunction.isSuccess(it.code) && it.countNum != 0) ToastUtils.show(activity, getString(R.string.tab_blacklisted))
            else if (it != null && HttpFunction.isSuccess(it.code)) ViewerLiveActivity.start(activity, null, tapped, ArrayList(adapter.data), null, "1", "")
        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        tapped = this.adapter.data[position]
        val host = tapped.host.uid
        viewModel.loadManagerGroupList(host, host, "blacklist", "search", UserInfoManager.getUserIdtoString(), "0")
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    private fun load() {
        val place = try {
            (requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager).getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } catch (e: SecurityException) {
            null
        }
        viewModel.loadNearbyList((place?.longitude ?: 0.0).toString(), (place?.latitude ?: 0.0).toString())
    }

    companion object {
        fun newInstance() = NearByFragment()
    }
}
