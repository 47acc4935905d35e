/*
 * Lists live rooms from the tab view model's hot list and checks the host's blacklist before
 * opening a tapped room. A tap stores the tapped view and LiveModel, then requests the blacklist
 * search. The manager-group observer later reads those stored fields, so it relies on a tap having
 * happened first. A count of zero opens ViewerLiveActivity with the full current list, and any
 * other count shows a refusal dialog.
 */
package com.calrovel.live.external.tab.newface

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.calrovel.live.R
import com.calrovel.live.external.tab.TabViewModel
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.view.CommDialog
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.helper.UserInfoManager

import kotlinx.android.synthetic.main.fragment_tab_new_face.*

class TabNewFaceFragment : BaseFragment<TabViewModel>(), BaseQuickAdapter.OnItemClickListener {

    private lateinit var newFaceAdapter: NewFaceAdapter


    override fun requestLayoutId() = R.layout.fragment_tab_new_face

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    private lateinit var shareView: View
    override fun initView(rootView: View?) {
        mData = ArrayList<LiveModel>()
        newFaceAdapter = NewFaceAdapter()
        var layoutManager = LinearLayoutManager(mContext)
        layoutManager.setOrientation(LinearLayout.VERTICAL)
        rv_new_face.layoutManager = layoutManager
        newFaceAdapter.setOnItemClickListener(this)
        rv_new_face.adapter = newFaceAdapter

        // The refresh indicator is closed as soon as the reload is requested, not when the new
        // list arrives.
        srHotLayout.setOnRefreshListener {
            viewModel.loadHotList()
            it.finishRefresh()
        }
    }
    private lateinit var mData : ArrayList<LiveModel>
    override fun initData(argments: Bundle?) {
    }

    override fun observeLiveData() {
        viewModel.getHotList.observe(this, Observer {
            if(it!=null){
                // mData keeps its own copy of the latest list so it can be handed to the viewer
                // along with the tapped room.
                mData.clear()
                mData.addAll(it.data)
                newFaceAdapter.setNewData(it.data)
                newFaceAdapter.notifyDataSetChanged()
            }
        })

        viewModel.getManagerGroupList.observe(this, Observer {
            if (it != null && HttpFunction.isSuccess("${it.code}")) {
                if (it.countNum == 0) {
                    liveModel.isShow = false
                    ViewerLiveActivity.start(activity, shareView, liveModel, mData, null, "1","")
                } else {
                    CommDialog().show(activity, "禁止进入", "您已经被该房间列入黑名单了!", true, R.color.main_red, "确认", "", null)
                }
            }
        })
    }

    private lateinit var liveModel: LiveModel
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        shareView = view!!
        liveModel = newFaceAdapter.data.get(position)
        // The current user's id is searched within the host's blacklist, and the answer reaches
        // the getManagerGroupList observer, which decides whether to open the room.
        viewModel.loadManagerGroupList(liveModel.host.uid, liveModel.host.uid, "blacklist", "search", UserInfoManager.getUserIdtoString(), "0")

    }


    companion object {
        fun newInstance(): TabNewFaceFragment {
            return TabNewFaceFragment()
        }
    }

    // The hot list reloads every time the fragment resumes, which also performs the first load
    // because initData requests nothing.
    override fun onResume() {
        super.onResume()
        viewModel.loadHotList()

    }
    override fun onDestroyView() {
        super.onDestroyView()

    }


}
