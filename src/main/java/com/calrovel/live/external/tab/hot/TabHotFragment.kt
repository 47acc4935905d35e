/*
 * Shows a tab of hot live rooms: a header holding an auto-playing banner, a search button and a
 * two-column top grid, placed above a two-column main grid. initView builds the views and
 * adapters, observeLiveData fills them from the view model's hot and banner lists, and onResume
 * reloads the hot list. Tapping a room stores it in liveModel, may ask for a room password, then
 * queries the host's blacklist. The room screen opens only from the blacklist observer.
 * startRandomRoom takes the same blacklist path but also passes a coin amount.
 */
package com.calrovel.live.external.tab.hot

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pince.ut.ViewUtil
import com.calrovel.live.R
import com.calrovel.live.application.App
import com.calrovel.live.application.AppConfig
import com.calrovel.live.external.firstrecharge.NewFirstRechargeDialog
import com.calrovel.live.external.password.DeblockingFragmentDialog
import com.calrovel.live.external.search.SearchActivity
import com.calrovel.live.external.tab.TabViewModel
import com.calrovel.live.external.tab.find.TabFindFragment
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.model.WebTransportModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.utils.banner.GlideImageLoader
import com.calrovel.live.view.CommDialog
import com.calrovel.live.view.LoadingDialog
import com.calrovel.live.view.ReItemBannerDecoration
import com.calrovel.live.web.WebActivity
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.live.BannerModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import java.util.ArrayList
import java.util.Random

/**
 * The fragment is its own listener for list taps, banner taps, the search click and the
 * first-recharge dialog callbacks.
 */
@NBSInstrumented
class TabHotFragment : BaseFragment<TabViewModel>(), BaseQuickAdapter.OnItemClickListener,OnBannerListener,View.OnClickListener,
    NewFirstRechargeDialog.FirstRechargeListener {


    private lateinit var ivBanner : Banner
    /**
     * Kept index-aligned with bannerList: the image at index i belongs to the banner at index i,
     * so a banner click position can be used directly on bannerList.
     */
    private lateinit var bannerUrls : ArrayList<String>
    private lateinit var bannerList : ArrayList<BannerModel>
    /**
     * Holds the full hot list, top two rooms included; it is passed to the room screen and used by
     * startRandomRoom.
     */
    private lateinit var mData : ArrayList<LiveModel>


    private lateinit var adapter : LiveHotAdapter
    private lateinit var adapterTop : LiveHotTopAdapter
    private lateinit var rvHotTop : RecyclerView
    override fun setViewData(savedInstanceState: Bundle?) {
        // Only the banner list is requested here; the hot list is requested in onResume and on
        // pull-to-refresh.
        viewModel.loadBannerList()
    }
    /**
     * The room being entered; it must be assigned before queryHostBlacklist, because the blacklist
     * observer reads it later.
     */
    private lateinit var liveModel :LiveModel
    override fun initData(argments: Bundle?) {
    }

    private fun setupBanner(){
        // Called each time a banner list arrives, so the banner restarts with the new images;
        // slides change every 5000 ms.
        ivBanner.setImages(bannerUrls).setImageLoader(GlideImageLoader()).setBannerStyle(1).setDelayTime(5000).setOnBannerListener(this).start()
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_hot_layout
    }

    override fun initView(rootView: View) {
        // These lists must exist before observeLiveData's callbacks run, since those callbacks
        // clear and refill them.
        bannerUrls = ArrayList()
        bannerList = ArrayList()
        mData = ArrayList()

        adapter = LiveHotAdapter()
        adapterTop = LiveHotTopAdapter()
        val gridLayoutManager = GridLayoutManager(context,2)
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvHot)
        recyclerView.layoutManager = gridLayoutManager
        val rvDecoration = ReItemBannerDecoration()
        requireView().findViewById<RecyclerView>(R.id.rvHot).addItemDecoration(rvDecoration)
        // The header is added to the main adapter, so the banner, search button and top grid
        // scroll together with the main list.
        val headView: View = mInflater.inflate(R.layout.recyclerview_rm_header, null,false)
        ivBanner = headView.findViewById(R.id.ivBanner)

        adapter.apply {
            addHeaderView(headView)
            requireView().findViewById<RecyclerView>(R.id.rvHot).adapter = this

            setOnItemClickListener(this@TabHotFragment)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.srHotLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // finishRefresh runs straight after the request is started, so the refresh
                // indicator does not wait for the new data.
                viewModel.loadHotList()
                refreshLayout.finishRefresh()
            }
        })
        searchBtn = headView.findViewById<View>(yiyi.zhibo.app.R.id.btn_search) as RelativeLayout
        searchBtn.setOnClickListener(this)

        // The top grid lives inside the header and has its own adapter, which is filled with the
        // first two rooms.
        rvHotTop = headView.findViewById(R.id.rv_hot_top)


        val topGridManager = GridLayoutManager(context,2)
        topGridManager.setOrientation(LinearLayoutManager.VERTICAL)
        rvHotTop.apply {
            layoutManager = topGridManager
            addItemDecoration( TabFindFragment.ItemRmDecoration())
        }
        adapterTop.setOnItemClickListener(this)
        rvHotTop.adapter = adapterTop

    }

    override fun observeLiveData() {
        // A null result is ignored, so the lists shown before stay in place.
        viewModel.getHotList.observe(this, Observer<CommonListResult<LiveModel>> { result ->
            if (result != null) {

                mData.clear()
                mData.addAll(result.data)

                // The first two rooms go to the top grid and the rest to the main list. With 5
                // rooms, the top grid gets indexes 0 and 1 and the main list gets 2 to 4. With 2
                // or fewer, every room goes to the top grid and the main list is emptied.
                // mData always keeps the full list, including the top two, and is handed to the
                // room screen.
                if(mData.size >2){
                    adapterTop.setNewData(result.data.subList(0,2))
                    adapterTop.notifyDataSetChanged()

                    adapter.apply {
                        setNewData(result.data.subList(2,result.data.size))
                        notifyDataSetChanged()
                    }

                }else{
                    adapterTop.setNewData(result.data)
                    adapter.setNewData(null)
                }

            }
        })

        // Both lists are cleared and then refilled in the same loop order, which keeps bannerUrls
        // and bannerList aligned.
        viewModel.getBannerList.observe(this, Observer<CommonListResult<BannerModel>> { result -> run {
            if(result!=null ){
                bannerList.clear()
                bannerUrls.clear()
                bannerList.addAll(result.data)
                for(item: BannerModel in result.data){
                    bannerUrls.add(item.img)
                }
                setupBanner()
            }
        } })

        viewModel.getManagerGroupList.observe(this, Observer<CommonListResult<MangerModel>> {
            // Only a non-null result that HttpFunction reports as successful is acted on; any
            // other response is ignored.
            if(it != null&&HttpFunction.isSuccess(it.code.toString())){
                // A countNum of zero means the user was not found on the host's blacklist, so the
                // room opens; any other count shows the refusal dialog.
                if(it.countNum==0){
                    liveModel.show = false
                    // coinNumGiven is true only when startRandomRoom chose the room, and then
                    // coinNum is passed on; after a tap, null is passed instead.
                    if (coinNumGiven) {
                        ViewerLiveActivity.start(
                            activity,
                            null,
                            liveModel,
                            mData,
                            coinNum, "1", ""
                        )
                    }else {
                        ViewerLiveActivity.start(
                            activity,
                            null,
                            liveModel,
                            mData,
                            null,
                            "1",
                            ""
                        )
                    }
                }else{
                    CommDialog().show(activity,"禁止进入","您已经被该房间列入黑名单了!",true,R.color.main_red,"确认","",null)
                }
            }
        })

    }


    private lateinit var searchBtn: RelativeLayout

    companion object {
        fun newInstance(): TabHotFragment {
            return TabHotFragment()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onClick(v: View) {
        // The enter and exit calls wrap the whole handler for the instrumentation library.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v.id) {
            yiyi.zhibo.app.R.id.btn_search -> {
                // When App.isRecharge is false and App.isLureRecharge is true, the first-recharge
                // dialog is shown instead of the search screen.
                if(!App.isRecharge && App.isLureRecharge){
                    showFirstRechargeDialog()
                }else{
                    startActivity(Intent(activity, SearchActivity::class.java))

                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Reset on every tap, so a coin amount left over from an earlier startRandomRoom is not
        // passed with this room.
        coinNumGiven = false
        if(adapter is LiveHotTopAdapter){
            if(!App.isRecharge && App.isLureRecharge){
                showFirstRechargeDialog()
            }else{
                // The position indexes the data of the adapter that was tapped; the top grid has
                // its own list, separate from the main list.
                liveModel = adapterTop.data[position]
                checkRoomPassword()
            }
        }else{
            // this.adapter is used because the parameter named adapter hides the field.
            liveModel = this.adapter.data[position]
            checkRoomPassword()
        }


    }
    /**
     * Picks a random room from the first six rooms in mData. With 10 rooms, Random().nextInt(6)
     * chooses an index from 0 to 5; with 4 rooms, nextInt(4) chooses from 0 to 3. With no rooms,
     * nothing opens, but coinNum and coinNumGiven are still set.
     */
    fun startRandomRoom(num: String) {
        coinNum = num
        coinNumGiven = true
        if (mData.size > 0) {
            val dataList: MutableList<LiveModel>
            liveModel = if (mData.size > 6) {
                dataList = mData.subList(0,6)
                dataList[Random().nextInt(6)]
            } else {
                dataList = mData.subList(0,mData.size)
                dataList[Random().nextInt(mData.size)]
            }
            queryHostBlacklist()
        }
    }

    /**
     * liveModel must be set before this call. The room opens only later, in the
     * getManagerGroupList observer. The host uid is passed as both of the first two arguments.
     */
    private fun queryHostBlacklist() {
        viewModel.loadManagerGroupList(liveModel.host.uid,liveModel.host.uid,"blacklist","search",UserInfoManager.getUserIdtoString(),"0")
    }
    override fun onPause() {
        super.onPause()
        // Autoplay stops while the tab is paused and starts again in onResume.
        ivBanner.stopAutoPlay()
    }

    /**
     * position indexes bannerList, and the web screen opens only when the banner has a non-empty
     * href.
     */
    override fun OnBannerClick(position: Int) {
        var webTransportModel = WebTransportModel()
        webTransportModel.url =bannerList[position].href
        webTransportModel.title = bannerList[position].title

        if(webTransportModel.url.isNotEmpty()&&webTransportModel.url.length>0){
            WebActivity.start(activity,webTransportModel)

        }


    }
    override fun onResume() {
        super.onResume()

        viewModel.loadHotList()
        ivBanner.startAutoPlay()
    }

    /**
     * A password is asked for only when room_password equals "1"; any other value goes straight to
     * the blacklist query.
     */
    private fun checkRoomPassword() {
        if (liveModel.room_password== "1") {
            val deblockingFragmentDialog = DeblockingFragmentDialog()
            deblockingFragmentDialog.setRoomInfo(0, liveModel.avRoomId)
            deblockingFragmentDialog.setDeblockingDialogListener(object :DeblockingFragmentDialog.DeblockingDialogListener{
                override fun onPasswordEntered(type: Int, roomId: String, pass: String) {
                    // The room id returned by the dialog is compared with the current room, and on
                    // a match the entered password is stored on liveModel before the blacklist
                    // query; the password itself is not checked here.
                    if (roomId == liveModel.avRoomId) {
                        liveModel.pass = pass
                        queryHostBlacklist()
                    } else {
                        ToastUtils.show(activity, "密码错误，请重新输入")
                    }
                }

                override fun onCancel() {
                    // Cancelling only dismisses the loading dialog, so the room is not opened.
                    LoadingDialog.dismiss()
                }

            })
            deblockingFragmentDialog.show(
                fragmentManager!!,
                "dialog"
            )
        }else{
            queryHostBlacklist()
        }

    }


    /**
     * Created on first use and then reused; the isAdded check below keeps it from being shown
     * twice at once.
     */
    private var firstRechargeDialog: NewFirstRechargeDialog? = null
    private var coinNumGiven = false
    private lateinit var coinNum: String
    private fun showFirstRechargeDialog() {
        if (firstRechargeDialog == null) {
            firstRechargeDialog = NewFirstRechargeDialog.newInstance()
            firstRechargeDialog!!.setFirstRechargeListener(this)
        }
        if (!firstRechargeDialog!!.isAdded) {
            firstRechargeDialog!!.show(fragmentManager!!)
        }
    }

    override fun onRechargeCancel() {
    }
    override fun openRechargePage() {
       var webTransportModel = WebTransportModel()
        // The recharge URL is AppConfig.RECHARGE_URL with the current user id appended as the uid
        // query parameter.
        webTransportModel.url = AppConfig.RECHARGE_URL + "?uid=" + UserInfoManager.getUserIdtoString()
        webTransportModel.title = "充值"
        if(!webTransportModel.url.isNullOrEmpty()){
            WebActivity.start(activity,webTransportModel)
        }
    }



    /**
     * Sets a gap of half of 8dp between two columns. The item at layout position 0 gets that gap
     * on its right side, and every later item gets it on its left side.
     */
    class ItemRmDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val params = view.layoutParams as RecyclerView.LayoutParams
            val position = params.viewLayoutPosition
            val space = ViewUtil.dp2px(8)
            if (position == 0) {
                //第一项
                outRect[0, 0, space / 2] = 0
            } else {
                outRect[space / 2, 0, 0] = 0
            }
        }
    }


}
