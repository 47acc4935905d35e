/*
 * Shows the user's followed live rooms in a vertical list, with a two-column grid of recommended
 * rooms attached below them. Pull-to-refresh and onResume reload both lists through TabViewModel.
 * Observers copy each result into an adapter and into followData or data. Tapping a room stores it
 * in liveModel and its source in tabType, asks for a password if the room is locked, then requests
 * the host's blacklist. Only when that answer reports a count of zero is ViewerLiveActivity
 * started, with the list the room came from.
 */
package com.calrovel.live.external.tab.follow

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.calrovel.live.R
import com.calrovel.live.external.password.DeblockingFragmentDialog
import com.calrovel.live.external.search.SearchActivity
import com.calrovel.live.external.tab.TabViewModel
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.view.CommDialog
import com.calrovel.live.view.LoadingDialog
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class TabFollowFragment : BaseFragment<TabViewModel>(), BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    private lateinit var tvCornLiveNum: TextView
    private lateinit var ivRefersh: LinearLayout
    private lateinit var headerRv: RecyclerView
    private lateinit var llCornBg: LinearLayout
    private lateinit var followAdapter: TabFollowAdapter
    private lateinit var recomAdapter: TabRecomAdapter
    /**
     * 头布局
     */
    private lateinit var header: View
    /**
     * Holds the npi value from the last recommended result, which the reload paths treat as the
     * next page to fetch.
     */
    private var page = 1
    /**
     * The room last tapped; a click handler must set it before checkPasswordAndEnter or the
     * blacklist observer reads it.
     */
    private lateinit var liveModel: LiveModel
    private lateinit var followData: ArrayList<LiveModel>
    /**
     * Backing list for the recommended grid, passed to the viewer screen when a room is entered
     * from the grid.
     */
    private lateinit var data: ArrayList<LiveModel>
    /**
     * Either follow or recom; tells the blacklist observer which list to hand to
     * ViewerLiveActivity.
     */
    private var tabType = "follow"

    /**
     * Passes the host uid in both id positions plus the current user id. The answer arrives in the
     * getManagerGroupList observer, which decides whether the room is entered.
     */
    private fun requestBlacklist() {
        viewModel.loadManagerGroupList(liveModel.host.uid, liveModel.host.uid, "blacklist", "search", UserInfoManager.getUserIdtoString(), "0")
    }

    /**
     * A room whose room_password equals 1 goes through the password dialog first. An open room
     * goes straight to the blacklist request.
     */
    private fun checkPasswordAndEnter() {
        if (liveModel != null) {
            if (liveModel.room_password == "1") {
                val dialog = DeblockingFragmentDialog()
                dialog.setRoomInfo(0, liveModel.avRoomId)
                dialog.setDeblockingDialogListener(object : DeblockingFragmentDialog.DeblockingDialogListener {
                    override fun onPasswordEntered(index: Int, roomId: String, pass: String) {
                        // The dialog was given this room's avRoomId, so a different id in the
                        // callback shows a retry message instead of continuing.
                        if (roomId == liveModel.avRoomId) {
                            liveModel.setPass(pass)
                            requestBlacklist()
                        } else {
                            ToastUtils.show(activity, "密码错误，请重新输入")
                        }
                    }

                    override fun onCancel() {
                        // Cancelling only closes the loading dialog; no request is sent and the
                        // room is not entered.
                        LoadingDialog.dismiss()
                    }
                })
                dialog.show(getFragmentManager()!!, "dialog")
            } else {
                requestBlacklist()
            }
        }
    }

    override fun requestLayoutId(): Int = R.layout.fragment_tab_follow_layout

    override fun initView(rootView: View?) {

        data = ArrayList<LiveModel>()
        followData = ArrayList<LiveModel>()

        followAdapter = TabFollowAdapter()
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.rvFollow).setLayoutManager(linearLayoutManager)

        /**
         * 加 header布局
         */
        header = mInflater.inflate(R.layout.recyclerview_corn_header_new, null, false)
        // The recommended section is added as a footer view, so it renders after all followed
        // rooms. When the follow list is empty, it is the only content.
        followAdapter.addFooterView(header)
        bindHeader(header)


        requireView().findViewById<RecyclerView>(R.id.rvFollow).setAdapter(followAdapter)
        followAdapter.setOnItemClickListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.srFollowLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Because page holds the next page, page - 1 reloads the page on screen. For
                // example, npi 3 reloads page 2, while 1 or less reloads page 1.
                if (page > 1) {
                    viewModel.loadRecomList((page - 1).toString())
                } else {
                    viewModel.loadRecomList("1")
                }
                viewModel.loadFollowList()
                // The refresh indicator closes right after the requests are issued, not when their
                // results arrive.
                refreshLayout.finishRefresh()
            }
        })
        requireView().findViewById<ImageView>(R.id.btn_search).setOnClickListener(this)
    }

    private fun bindHeader(header: View) {

        tvCornLiveNum = header.findViewById<TextView>(R.id.tv_corn_live_num)
        ivRefersh = header.findViewById<LinearLayout>(R.id.iv_recom_refersh)
        headerRv = header.findViewById<RecyclerView>(R.id.header_recyclerview)
        llCornBg = header.findViewById<LinearLayout>(R.id.ll_corn_bg)

        recomAdapter = TabRecomAdapter()
        // Only child views of the grid items are wired here, via onItemChildClick; whole-item taps
        // are not.
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        headerRv.setLayoutManager(layoutManager)
        headerRv.setAdapter(recomAdapter)
        recomAdapter.setOnItemChildClickListener(this)
        ivRefersh.setOnClickListener(this)
    }

    override fun initData(arguments: Bundle?) = Unit

    override fun setViewData(savedInstanceState: Bundle?) = Unit

    override fun observeLiveData() {
        viewModel.apply {
            getRecomList.observe(this@TabFollowFragment, Observer<CommonListResult<LiveModel>> { result ->
                if (result != null) {
                    // The list is replaced rather than appended, so the grid always shows a single
                    // page.
                    if (data.size > 0) {
                        data.clear()
                    }
                    data.addAll(result.data)


                    recomAdapter.setNewData(result.data)
                    recomAdapter.notifyDataSetChanged()

                    // Stores the server's next-page value for the following refresh or
                    // refresh-button press.
                    page = result.npi
                }
            })

            getFollowList.observe(this@TabFollowFragment, Observer<CommonListResult<LiveModel>> { result ->
                if (result != null) {
                    followData.clear()
                    followData.addAll(result.data)
                    // An empty follow list shows the footer with an empty-state message and the
                    // search button. Any followed room hides both, together with the recommended
                    // section.
                    if (result.data.size == 0) {
                        header.setVisibility(View.VISIBLE)
                        llCornBg.setVisibility(View.VISIBLE)
                        tvCornLiveNum.setVisibility(View.VISIBLE)
                        tvCornLiveNum.setText("您还没有关注任何主播哦~")
                        requireView().findViewById<ImageView>(R.id.btn_search).setVisibility(View.VISIBLE)
                    } else {
                        llCornBg.setVisibility(View.GONE)
                        header.setVisibility(View.GONE)
                        tvCornLiveNum.setVisibility(View.GONE)
                        requireView().findViewById<ImageView>(R.id.btn_search).setVisibility(View.GONE)
                    }
                    followAdapter.setNewData(result.data)
                    followAdapter.notifyDataSetChanged()

                }
            })

            addFollow.observe(this@TabFollowFragment, Observer<Any> { result ->

            })


            // Runs after requestBlacklist. A non-success code returns early, so the room is not
            // entered.
            getManagerGroupList.observe(this@TabFollowFragment, Observer<CommonListResult<MangerModel>> { result ->

                if (result != null) {
                    if (!HttpFunction.isSuccess(result.code.toString())) {
                        return@Observer
                    }
                    // A count of zero lets the user in: liveModel gets setShow(false) and the
                    // viewer opens with followData or data according to tabType. Any other count
                    // shows a blocking dialog instead.
                    if (result.countNum == 0) {
                        liveModel.setShow(false)
                        if ("follow" == tabType) {
                            ViewerLiveActivity.start(activity, null, liveModel, followData, null, "1", "")
                        } else {
                            ViewerLiveActivity.start(activity, null, liveModel, data, null, "1", "")
                        }
                    } else {
                        CommDialog().show(activity, "禁止进入", "您已经被该房间列入黑名单了!", true, R.color.main_red, "确认", "", null)
                    }
                }

            })
        }
    }


    override fun onClick(v: View) {

        when (v.id) {
            R.id.btn_search -> {
                startActivity(Intent(activity, SearchActivity::class.java))
            }
            R.id.iv_recom_refersh -> {
                // Each press requests the stored next page, so repeated presses step through
                // batches. A stored -1 restarts the cycle at page 1.
                if (page == -1) {
                    page = 1
                }
                viewModel.loadRecomList(page.toString())
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view!!.id) {
            R.id.live_cover -> {
                // tabType is set before the check so that the blacklist observer later passes data
                // rather than followData.
                tabType = "recom"
                liveModel = recomAdapter.getData().get(position)
                checkPasswordAndEnter()
            }
            R.id.iv_corn_follow -> {
                val followIcon = view as ImageView
                // The icon's selected state flips before the request is sent: a selected icon
                // sends cancel, an unselected one sends follow.
                if (followIcon.isSelected()) {
                    followIcon.setSelected(false)
                    viewModel.toggleFollow(recomAdapter.getData().get(position).avRoomId, "cancel", recomAdapter.getData().get(position))
                } else {
                    followIcon.setSelected(true)
                    viewModel.toggleFollow(recomAdapter.getData().get(position).avRoomId, "follow", recomAdapter.getData().get(position))
                }
            }

        }

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Whole-row taps come only from the follow list, so the viewer later receives followData.
        tabType = "follow"
        liveModel = followAdapter.getData().get(position)
        checkPasswordAndEnter()
    }


    override fun onResume() {
        super.onResume()

        // Same reload as pull-to-refresh, so both lists are fetched again every time the fragment
        // resumes.
        if (page > 1) {
            viewModel.loadRecomList((page - 1).toString())
        } else {
            viewModel.loadRecomList("1")
        }
        viewModel.loadFollowList()
    }

    companion object {

        /**
         * Creates the fragment with no arguments; initData ignores its bundle.
         */
        fun newInstance(): TabFollowFragment {
            return TabFollowFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
