/*
 * Shows rooms from the view model's chat list in a two-column grid and, when one is tapped, runs a
 * blacklist search before opening it. onResume and pull-to-refresh call loadChatList, and the
 * getChatList observer copies each result into mData and the adapter. A tap stores the room in
 * liveModel. Rooms flagged with a password collect one through a dialog first. Then
 * requestBlacklistCheck calls loadManagerGroupList, and the getManagerGroupList observer either
 * opens ViewerLiveActivity with liveModel and mData or shows a refusal dialog. That observer reads
 * liveModel, so a tap must have set it before any result arrives.
 */
package com.calrovel.live.external.tab.chat

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.calrovel.live.R
import com.calrovel.live.external.password.DeblockingFragmentDialog
import com.calrovel.live.external.tab.TabViewModel
import com.calrovel.live.external.tab.nova.LiveNovaAdapter
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.view.CommDialog
import com.calrovel.live.view.LoadingDialog
import com.calrovel.live.view.ReItemDecoration
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**聊天列表*/
class TabChatFragment: BaseFragment<TabViewModel>(), BaseQuickAdapter.OnItemClickListener {


    companion object{
        fun newInstance(): TabChatFragment {
            return TabChatFragment()
        }
    }

    override fun requestLayoutId(): Int = R.layout.fragment_tab_nova_layout
    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun initData(argments: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private lateinit var mData: ArrayList<LiveModel>

    override fun initView(rootView: View?) {
        mData = ArrayList()
        // GridLayoutManager extends LinearLayoutManager, so the grid with a span count of 2 can be
        // held as the parent type and still take setOrientation.
        var layoutManager: androidx.recyclerview.widget.LinearLayoutManager = GridLayoutManager(context, 2)
        layoutManager.setOrientation(androidx.recyclerview.widget.OrientationHelper.VERTICAL)

        // The adapter is lateinit and must be set here before the click listener is attached and
        // before any getChatList result reaches the observer.
        adapter = LiveNovaAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvNova).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rvNova).addItemDecoration(ReItemDecoration())
        requireView().findViewById<RecyclerView>(R.id.rvNova).adapter = adapter
        adapter.setOnItemClickListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.srNovaLayout).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadChatList()
                // The indicator closes as soon as the load is requested. The list itself updates
                // later through the getChatList observer.
                refreshLayout.finishRefresh()
            }
        })
    }

    override fun observeLiveData() {
        viewModel.getChatList.observe(this, Observer<CommonListResult<LiveModel>> {
            if (it != null) {
                // mData is replaced by the latest list rather than appended to, and it is later
                // passed whole to ViewerLiveActivity. An empty result leaves mData empty.
                if (mData.size > 0) {
                    mData.clear()
                }
                mData.addAll(it.data)
                adapter.setNewData(it.data)
                adapter.notifyDataSetChanged()
            }
        })

        viewModel.getManagerGroupList.observe(this, Observer<CommonListResult<MangerModel>> {
            if (it != null) {
                // The numeric code is turned into a string for isSuccess. Results that fail this
                // check are dropped without any message.
                if (HttpFunction.isSuccess(it.code.toString())) {
                    // A count of zero from the blacklist search lets the viewer into the room held
                    // in liveModel. Any other count shows the refusal dialog instead.
                    if (it.countNum == 0) {
                        liveModel.setShow(false)
                        ViewerLiveActivity.start(
                            activity,
                            null,
                            liveModel,
                            mData,
                            null,
                            "1",
                            ""
                        )
                    } else {
                        CommDialog().show(
                            activity,
                            "禁止进入",
                            "您已经被该房间列入黑名单了!",
                            true,
                            R.color.main_red,
                            "确认",
                            "", null
                        )
                    }
                }
            }
        })
    }




    private lateinit var  adapter: LiveNovaAdapter
    private lateinit var  liveModel: LiveModel
    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The position indexes adapter.data, which is the list last passed to setNewData.
        liveModel = adapter.data[position]
        // The value "1" in room_password marks a protected room that needs a password before the
        // blacklist check.
        if (liveModel.room_password == "1") {
            val dialog = DeblockingFragmentDialog()
            dialog.setRoomInfo(0, liveModel.avRoomId)
            dialog.setDeblockingDialogListener(object : DeblockingFragmentDialog.DeblockingDialogListener {
                override fun onPasswordEntered(
                    type: Int,
                    roomId: String,
                    pass: String
                ) {
                    // Only the room id echoed back by the dialog is compared. The entered password
                    // is stored on liveModel, so it travels with the model into
                    // ViewerLiveActivity.
                    if (roomId == liveModel.avRoomId) {
                        liveModel.setPass(pass)
                        requestBlacklistCheck()
                    } else {
                        ToastUtils.show(activity, "密码错误，请重新输入")
                    }
                }

                override fun onCancel() {
                    LoadingDialog.dismiss()
                }
            })
            // The !! throws if the fragment is not attached to a fragment manager when the tap
            // arrives.
            dialog.show(fragmentManager!!, "dialog")
        } else {
            requestBlacklistCheck()
        }
    }

    override fun onResume() {
        super.onResume()
        // The list reloads each time the fragment resumes, not only on first display.
        viewModel.loadChatList()
    }

    private fun requestBlacklistCheck() {
        viewModel.loadManagerGroupList(
            liveModel.host.uid,
            liveModel.host.uid,
            "blacklist",
            "search",
            UserInfoManager.getUserIdtoString(),
            "0"
        )

    }

}
