/*
 * Shows live rooms as a stack of swipeable cards, and each swipe or button press either follows
 * the host or skips the card. The list from TabViewModel goes into mData, which is the same list
 * the adapter and MyItemTouchHelperCallback use, so removals made here are seen by both.
 * matchState holds the remaining match count reported by the view model; at 0, swipes and both
 * buttons open the first-recharge dialog instead of acting. Tapping a card first runs a blacklist
 * search, and that result's observer decides whether to open the viewer room. mData, matchAdapter
 * and liveModel are lateinit and are created in initView, so the observers depend on initView
 * having run first.
 */
package com.calrovel.live.external.tab.match

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.calrovel.live.R
import com.calrovel.live.application.AppConfig
import com.calrovel.live.external.firstrecharge.NewFirstRechargeDialog
import com.calrovel.live.external.tab.TabViewModel
import com.calrovel.live.external.tab.match.swipe.MyItemTouchHelperCallback
import com.calrovel.live.external.tab.match.swipe.OnSwipeListener
import com.calrovel.live.external.tab.match.swipe.SwipeCardLayout
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.model.WebTransportModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.ScreenUtils
import com.calrovel.live.view.CommDialog
import com.calrovel.live.web.WebActivity
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.helper.UserInfoManager

class TabMatchFragment : BaseFragment<TabViewModel>(), BaseQuickAdapter.OnItemClickListener, View.OnClickListener,NewFirstRechargeDialog.FirstRechargeListener,OnSwipeListener<LiveModel> {

    private lateinit var matchAdapter: MatchAdapter
    /**
     * Holds an empty model until a card is tapped, then the tapped room; the blacklist observer
     * reads it to open the viewer room.
     */
    private lateinit var liveModel: LiveModel
    /**
     * The tapped card's view, kept so the blacklist observer can pass it to
     * ViewerLiveActivity.start.
     */
    private lateinit var shareView: View
    /**
     * Changed only in place (clear, addAll, remove) and never reassigned, because the adapter and
     * the swipe callback hold this same instance.
     */
    private lateinit var mData: ArrayList<LiveModel>
    /**
     * Never reassigned in this class, so it stays 0: the buttons, the view lookup and the removal
     * all act on the first item in mData.
     */
    private var position = 0
    /**
     * 首充弹框
     */
    private var rechargeDialog: NewFirstRechargeDialog? = null
    /**
     * 匹配次数状态
     * 有次数 >0
     * 无次数 0
     * 未开始 -2
     */
    private var matchState = -2

    override fun initData(argments: Bundle?) {

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.loadHotListNoGz()
    }

    override fun observeLiveData() {
        // The new list replaces the contents of mData instead of a new list being assigned, which
        // keeps the shared reference valid.
        viewModel.getHotListNoGz.observe(this, Observer {
            run {
                if (it != null) {
                    mData.clear()
                    mData.addAll(it.data!!)
                    updateEmptyState()
                    matchAdapter.setNewData(mData)
                    matchAdapter.notifyDataSetChanged()
                }
            }
        })
        viewModel.getManagerGroupList.observe(this, Observer {
            run {
                if (it != null) {
                    if (HttpFunction.isSuccess(it.code.toString())){
                        // A zero count from the blacklist search means the viewer is not
                        // blacklisted: the room opens with isShow set to false, and any other
                        // count shows a blocking dialog instead.
                        if (it.countNum == 0){
                            liveModel.isShow=false
                            ViewerLiveActivity.start(activity, shareView, liveModel, null, null, "1", "")
                        }else{
                            CommDialog().show(activity, "禁止进入", "您已经被该房间列入黑名单了!", true, R.color.main_red, "确认", "", null)
                        }
                    }
                }
            }
        })
        viewModel.getMatchCount.observe(this, Observer {
            run {
                if (it != null) {
                    // Both count responses overwrite matchState with leftNum, so whichever
                    // response arrives last sets the value.
                    matchState = it.data.leftNum
                }
            }
        })
        viewModel.getMatchTotalCount.observe(this, Observer {
            run {
                if (it != null) {
                    matchState = it.data.leftNum
                }
            }
        })
        // The follow result is observed but nothing is done with it.
        viewModel.addFollow.observe(this, Observer {
            run {
            }
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_match
    }

    override fun initView(rootView: View?) {
        mData = ArrayList()
        matchAdapter = MatchAdapter()
        liveModel = LiveModel()
        requireView().findViewById<RecyclerView>(R.id.rv_tab_match).setAdapter(matchAdapter)
        matchAdapter.setOnItemClickListener(this)

        // The callback gets the adapter and mData, so a swipe works on the same list that the
        // buttons change.
        val callback                 = MyItemTouchHelperCallback(requireView().findViewById<RecyclerView>(R.id.rv_tab_match).adapter!!, mData)
        callback.setOnSwipeListener(this)
        val itemTouchHelper        = ItemTouchHelper(callback)
        val swipeCardLayout        = SwipeCardLayout(requireView().findViewById<RecyclerView>(R.id.rv_tab_match), itemTouchHelper)
        swipeCardLayout.setSwipeItem(object : SwipeCardLayout.SwipeItem {
            // Refuses the swipe and offers a recharge only when matchState is 0; the initial -2
            // and any positive count allow it.
            override fun canSwipe(): Boolean {
                return if (matchState == 0) {
                    showRechargeDialog()
                    false
                } else {
                    true
                }
            }
        })
        // The card layout manager is set before the touch helper is attached to the same
        // RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.rv_tab_match).layoutManager = swipeCardLayout
        itemTouchHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv_tab_match))

        requireView().findViewById<ImageView>(R.id.match_icon_cancel).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.match_icon_follow).setOnClickListener(this)
    }

    /**
     * Switches between the empty view and the card list, and sets both buttons' enabled state and
     * drawables to match.
     */
    private fun updateEmptyState() {
        if (mData.size == 0) {
            requireView().findViewById<RelativeLayout>(R.id.rl_empty_view).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_tab_match).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.match_icon_cancel).isEnabled = false
            requireView().findViewById<ImageView>(R.id.match_icon_follow).isEnabled = false
            requireView().findViewById<ImageView>(R.id.match_icon_cancel).setBackgroundResource(R.drawable.match_icon_cancel_unclick)
            requireView().findViewById<ImageView>(R.id.match_icon_follow).setBackgroundResource(R.drawable.match_icon_follow_unclick)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_empty_view).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_tab_match).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.match_icon_cancel).isEnabled = true
            requireView().findViewById<ImageView>(R.id.match_icon_follow).isEnabled = true
            requireView().findViewById<ImageView>(R.id.match_icon_cancel).setBackgroundResource(R.drawable.match_icon_cancel)
            requireView().findViewById<ImageView>(R.id.match_icon_follow).setBackgroundResource(R.drawable.match_icon_follow)
        }
    }

    /**
     * The tapped position is ignored: mData[0], the top card, is always used. While matchState is
     * 0 the tap does nothing.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (matchState != 0) {
            shareView = view!!
            liveModel = mData[0]
            // The host uid goes in as both of the first two arguments, with "blacklist" and
            // "search" as the operation values.
            viewModel.loadManagerGroupList(liveModel.host.uid, liveModel.host.uid, "blacklist", "search", UserInfoManager.getUserIdtoString(), "0")
        }
    }

    override fun onResume() {
        super.onResume()
        // The total count is refreshed on every resume, but the list is reloaded only when no
        // cards are left.
        viewModel.loadMatchTotalCount()
        if (mData.size == 0) { viewModel.loadHotListNoGz() }
    }

    override fun onClick(v: View) {
        val view = requireView().findViewById<RecyclerView>(R.id.rv_tab_match).findViewHolderForAdapterPosition(position)!!.itemView
        when (v.id) {
            //喜欢
            R.id.match_icon_follow -> {
                // The count request is asynchronous, so the check on the next line still sees the
                // old matchState. For example, with matchState 1 this press slides the card out
                // even if the new count comes back as 0.
                if (matchState != -1) viewModel.loadMatchCount()
                if (matchState == 0) {
                    showRechargeDialog()
                } else {
                    // Direction 1 slides the card to the right and follows the host; -1 slides it
                    // left and only removes it.
                    swipeCardOut(view, 1, mData[position])
                }
            }
            //不喜欢
            R.id.match_icon_cancel -> {
                if (matchState != -1) viewModel.loadMatchCount()
                if (matchState == 0) {
                    showRechargeDialog()
                } else {
                    swipeCardOut(view, -1, mData[position])
                }
            }
            else -> {
            }
        }
    }

    private fun showRechargeDialog(){
        // The dialog is created once, reused on later calls, and shown again only while it is not
        // already added.
        if (rechargeDialog==null){
            rechargeDialog = NewFirstRechargeDialog.newInstance()
            rechargeDialog!!.setFirstRechargeListener(this@TabMatchFragment)
        }

        if (!rechargeDialog!!.isAdded) {
            rechargeDialog!!.show(fragmentManager!!)
        }
    }

    override fun openRechargePage() {
        var webTransportModel = WebTransportModel()
        // The recharge URL carries the current user id as its uid query parameter.
        webTransportModel.url = AppConfig.RECHARGE_URL + "?uid=" + UserInfoManager.getUserIdtoString()
        webTransportModel.title = "充值"
        if (webTransportModel.url.isNotEmpty()) {
            WebActivity.start(activity, webTransportModel)
        }
    }

    fun swipeCardOut(view: View, direction: Int, model: LiveModel) {
        // With a screen width of 1080 px, the card moves from 0 to 1080 (or -1080) px over 400 ms.
        // fillAfter keeps it off screen until the item is removed; the end clears it, so the view
        // comes back in place when it is reused.
        val animation = TranslateAnimation(0f, direction * ScreenUtils.getScreenWidth(mContext).toFloat(), 0f, 0f)
        animation.duration = 400
        animation.fillAfter = true

        view.startAnimation(animation)

        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // Both buttons stay disabled during the slide; updateEmptyState at the end turns
                // them back on only if cards remain.
                requireView().findViewById<ImageView>(R.id.match_icon_cancel).isEnabled = false
                requireView().findViewById<ImageView>(R.id.match_icon_follow).isEnabled = false
            }

            override fun onAnimationEnd(animation: Animation) {
                view.clearAnimation()
                if (direction == 1) {
                    // Only a right slide sends a follow, before the card is removed from the list.
                    viewModel.toggleFollow(model.avRoomId, "follow",model)
                }
                // The model is removed by identity, and the removal is reported at position, which
                // is 0, the top card.
                mData.remove(model)
                matchAdapter.notifyItemRemoved(position)
                updateEmptyState()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }
    /**
     * Called by the swipe callback when the list runs out, so the empty view shows without a new
     * load.
     */
    override fun onEmpty() {
        updateEmptyState()
    }

    fun onClearView() {
    }
    override fun onSwiping(viewHolder: RecyclerView.ViewHolder, offset: Float, direction: Int) {
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, model: LiveModel, direction: Int) {
        // A follow is sent only for a right swipe; a left swipe does nothing here.
        if (direction==ItemTouchHelper.RIGHT){
            viewModel.toggleFollow(model.avRoomId, "follow",model)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
