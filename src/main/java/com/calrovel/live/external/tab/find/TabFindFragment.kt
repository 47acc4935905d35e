/*
 * Shows a two-column grid of topics under a header that holds a two-column grid of recommended
 * rooms, and reloads both from the view model's findOfTopic data on every onResume. Clicking a
 * recommended room first asks the view model for that room's blacklist for the current user. The
 * getManagerGroupList observer then either opens ViewerLiveActivity or shows a refusal dialog.
 * Clicking a topic calls joinTopic instead, and the joinTopicRoom observer opens the returned
 * room. Clicks from both adapters land in onItemClick, which tells them apart by adapter type, and
 * shareView and liveModel carry the clicked room from the click to the later observer.
 */
package com.calrovel.live.external.tab.find

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pince.ut.ViewUtil
import com.calrovel.live.R
import com.calrovel.live.external.tab.TabViewModel
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.view.CommDialog
import com.calrovel.live.view.ReItemBannerDecoration
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.FindModel
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.TopicEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.helper.UserInfoManager

class TabFindFragment : BaseFragment<TabViewModel>(),BaseQuickAdapter.OnItemClickListener {
    /**
     * Copy of the latest recommended rooms, passed as the room list when a recommended room is
     * opened.
     */
    private lateinit var mData : ArrayList<LiveModel>
    private lateinit var tempData : ArrayList<LiveModel>
    private lateinit var tabFindAdapter: TabFindAdapter
    /**
     * The room to open next, overwritten both by recommended-room clicks and by joinTopic results.
     */
    private lateinit var liveModel: LiveModel
    private lateinit var rvRecommend:RecyclerView
    private lateinit var tabRmAdapter: TabFindRmAdapter
    /**
     * The clicked recommended item's view; it is lateinit, so the getManagerGroupList observer
     * expects a recommended click to have set it first.
     */
    private lateinit var shareView:View
    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_find
    }

    override fun initView(rootView: View?) {
        mData = ArrayList()
        tempData = ArrayList()
        liveModel = LiveModel()
        tabFindAdapter  = TabFindAdapter()
        val layoutManager = GridLayoutManager(mContext,2)
        requireView().findViewById<RecyclerView>(R.id.rv_tab_find).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_tab_find).addItemDecoration(ReItemBannerDecoration())
        tabFindAdapter.onItemClickListener = this
        requireView().findViewById<RecyclerView>(R.id.rv_tab_find).adapter = tabFindAdapter
        // The recommended grid lives in this header, so it scrolls together with the topic grid
        // instead of above it.
        val headerView = mInflater.inflate(R.layout.item_find_header,null,false)
        tabFindAdapter.addHeaderView(headerView)
        setupRecommend(headerView)
    }

    override fun initData(argments: Bundle?) {

    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun observeLiveData() {
        // The `!!` on data throws if a response arrives without data; the recommended list goes to
        // both mData and tabRmAdapter.
        viewModel.findOfTopic.observe(this, Observer<CommonParseModel<FindModel>> {
            mData.clear()
            mData.addAll(it.data!!.rmList)
            tabRmAdapter.setNewData(it.data!!.rmList)
            tabRmAdapter.notifyDataSetChanged()
            tabFindAdapter.setNewData(it.data!!.topicList)
            tabFindAdapter.notifyDataSetChanged()
        })
        // A topic room is opened with no shared view and no room list.
        viewModel.joinTopicRoom.observe(this, Observer<CommonParseModel<TopicEnterModel>> {
            liveModel = it.data!!.liveinfo
            ViewerLiveActivity.start(activity,null,liveModel,null,null,"1","")
        })
        viewModel.getManagerGroupList.observe(this, Observer<CommonListResult<MangerModel>> {
            // Only a successful response acts; a failed one is ignored, with no room and no
            // dialog.
            if (it != null && HttpFunction.isSuccess(it.code.toString())) {
                // A count of zero opens the stored room; any other count shows the blacklist
                // dialog instead.
                if (it.countNum == 0){
                    liveModel.isShow = false
                    ViewerLiveActivity.start(activity,shareView,liveModel,mData,null,"1","")
                }else{
                    val shield = CommDialog()
                    shield.show(
                        activity,
                        "禁止进入",
                        "您已经被该房间列入黑名单了!",
                        true,
                        R.color.main_red,
                        "确认",
                        "",
                        null
                    )
                }
            }
        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Both grids report clicks here, so the adapter's type decides which flow runs.
        if (adapter is TabFindRmAdapter){
            // The view and room are kept because the blacklist result arrives later, in the
            // getManagerGroupList observer, which needs both to start the room.
            shareView = view!!
            liveModel = tabRmAdapter.data[position]
            viewModel.loadManagerGroupList(liveModel.host.uid,liveModel.host.uid,"blacklist","search",
                UserInfoManager.getUserIdtoString(),"0")
        }else {
            // The raw position goes to the view model, which looks up the topic itself.
            viewModel.joinTopic(position)
        }
    }
    override fun onResume() {
        super.onResume()
        // Running on every resume refreshes both grids when the user returns from a room.
        viewModel.loadFindOfTopic()
    }
    /**
     * Creates tabRmAdapter, which the findOfTopic observer uses, so this must run before that
     * observer gets data.
     */
    fun setupRecommend(header:View){
        rvRecommend = header.findViewById(R.id.rv_tab_find_recommend)
        tabRmAdapter = TabFindRmAdapter()
        val layoutManager = GridLayoutManager(mContext,2)
        rvRecommend.layoutManager = layoutManager
        rvRecommend.addItemDecoration(ItemRmDecoration())
        tabRmAdapter.onItemClickListener = this
        rvRecommend.adapter = tabRmAdapter
    }
    /**
     * Splits the gap between two columns; column is position % 2, which matches only because the
     * recommended grid has two columns.
     */
    class ItemRmDecoration:RecyclerView.ItemDecoration(){
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val lp = view.layoutParams as RecyclerView.LayoutParams
            val position = lp.viewLayoutPosition

            // Position 3, for example, gives column 1, so the item gets its half gap on the left.
            val column = position % 2

            // Half the space goes on each side of the gap between the two columns. With an
            // itemSpace of 16, each left-column item (even position) gets 8 on its right and the
            // item beside it 8 on its left, leaving 16 between them.
            val itemSpace = ViewUtil.dp2px(8)

            if (column == 0){
                outRect.set(0,0,itemSpace/2,0)
            }else{
                outRect.set(itemSpace/2,0,0,0)
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
