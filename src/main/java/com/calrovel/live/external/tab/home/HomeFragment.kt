/*
 * Hosts the home screen: a ViewPager of five tab fragments under a MagicIndicator title strip, a
 * dismissible image banner fed by the view model, and a search button. Banner data flows from
 * viewModel.loadBannerList into the LiveData observed in observeLiveData, which refills two
 * parallel lists that initBanner and OnBannerClick read by the same index. The fragment is its own
 * page listener: it hides search on tab 1 and, while App.isRecharge is false and
 * App.isLureRecharge is true, holds the pager on tab 1 and opens a first-recharge dialog whose
 * callback opens a recharge web page. filterHotTab and the banner observer both require initView
 * to have run, since they use lateinit fields it sets.
 */
package com.calrovel.live.external.tab.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.calrovel.live.R
import com.calrovel.live.adapter.MyFragmentPagerAdapter
import com.calrovel.live.application.App
import com.calrovel.live.application.AppConfig
import com.calrovel.live.external.firstrecharge.NewFirstRechargeDialog
import com.calrovel.live.external.search.SearchActivity
import com.calrovel.live.external.tab.HomeViewModel
import com.calrovel.live.external.tab.chat.TabChatFragment
import com.calrovel.live.external.tab.hot.TabHotFragment
import com.calrovel.live.external.tab.nearby.NearByFragment
import com.calrovel.live.external.tab.newface.TabNewFaceFragment
import com.calrovel.live.external.tab.talent.TabTalentFragment
import com.calrovel.live.model.WebTransportModel
import com.calrovel.live.utils.PubUtils
import com.calrovel.live.utils.banner.GlideImageLoader
import com.calrovel.live.view.ScaleTransitionPagerTitleView
import com.calrovel.live.view.SpecialsIndicator
import com.calrovel.live.web.WebActivity
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.live.BannerModel
import com.galmeto.base.helper.UserInfoManager
import com.youth.banner.listener.OnBannerListener

import kotlinx.android.synthetic.main.fragment_home.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class HomeFragment : BaseFragment<HomeViewModel>(), View.OnClickListener, OnBannerListener, NewFirstRechargeDialog.FirstRechargeListener,
    ViewPager.OnPageChangeListener {

    private lateinit var tabNewFaceFragment: TabNewFaceFragment
    private lateinit var tabHotFragment: TabHotFragment
    private lateinit var mNearbyFragment: NearByFragment
    private lateinit var tabTalentFragment: TabTalentFragment
    private lateinit var tabChatFragment: TabChatFragment
    /**
     * Kept index-aligned with bannerUrls: entry i here is the model behind image i shown in the
     * banner.
     */
    private lateinit var bannerList: ArrayList<BannerModel>
    private lateinit var bannerUrls: ArrayList<String>

    /**
     * Created lazily on first use and reused afterwards, so the same listener registration serves
     * every later show.
     */
    private var firstRechargeDialog: NewFirstRechargeDialog? = null

    /**
     * Order must match the fragment order built in initView; index 1 is the hot tab that the
     * search and recharge logic treat specially.
     */
    private val tabTitles = arrayOf(
        "新颜", "热门", "附近",
        "才艺","聊天"
    )

    override fun requestLayoutId(): Int {
        PubUtils.configFragment(this, false)
        return R.layout.fragment_home
    }

    override fun initView(rootView: View?) {

        // Fragments are added in the same order as tabTitles, so title index i selects fragment i.
        val fList = ArrayList<Fragment>()
        tabNewFaceFragment = TabNewFaceFragment.newInstance()
        tabHotFragment = TabHotFragment.newInstance()
        mNearbyFragment = NearByFragment.newInstance()
        tabTalentFragment = TabTalentFragment.newInstance()
        tabChatFragment = TabChatFragment.newInstance()
        fList.add(tabNewFaceFragment)
        fList.add(tabHotFragment)
        fList.add(mNearbyFragment)
        fList.add(tabTalentFragment)
        fList.add(tabChatFragment)
        bannerList = ArrayList()
        bannerUrls = ArrayList()
        requireView().findViewById<ImageView>(R.id.btn_search).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivBannerClose).setOnClickListener(this)
        initTabIndicator()
        mAbSlidingTabView.adapter = MyFragmentPagerAdapter(childFragmentManager, fList)
        // Opens on index 1, the hot tab, which is also where the search button is hidden.
        mAbSlidingTabView.currentItem = 1
        // Makes this fragment the pager listener that drives search-button visibility and the
        // recharge pinning below.
        mAbSlidingTabView.setOnPageChangeListener(this)

        // idLayout receives this fragment's lifecycle events as an observer.
        lifecycle.addObserver(idLayout)
        idLayout.setUid(UserInfoManager.getUserIdtoString())
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.loadBannerList()
    }

    override fun observeLiveData() {
        // A null result is ignored and leaves the previous banner in place; otherwise both lists
        // are cleared and refilled together so their indices stay aligned, and an empty data list
        // hides the banner and its close button.
        viewModel.getBannerList().observe(this, Observer { result ->

            if (result != null) {
                bannerList.clear()
                bannerUrls.clear()
                bannerList.addAll(result.data)
                for (banner in result.data) {
                    bannerUrls.add(banner.img)
                }
                if (bannerUrls.size > 0) {
                    ivHomeBanner.visibility = View.VISIBLE
                    ivBannerClose.visibility = View.VISIBLE
                    initBanner()
                } else {
                    ivHomeBanner.visibility = View.GONE
                    ivBannerClose.visibility = View.GONE
                }

            }
        })
    }

    private fun initBanner() {
        // Guards against the synthetic view being gone when the observer fires; the banner rotates
        // every 5000 ms and reports clicks to OnBannerClick.
        if (ivHomeBanner != null) {
            ivHomeBanner.setImages(bannerUrls).setImageLoader(GlideImageLoader()).setBannerStyle(0).setDelayTime(5000).setOnBannerListener(this).start()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_search -> startActivity(Intent(activity, SearchActivity::class.java))
            // Closing stops autoplay before hiding; because onResume only restarts a visible
            // banner, it stays stopped until a later non-empty banner result shows it again.
            R.id.ivBannerClose -> {
                ivHomeBanner.stopAutoPlay()
                ivHomeBanner.visibility = View.GONE
                ivBannerClose.visibility = View.GONE
            }
        }
    }

    override fun initListeners() {
    }

    override fun initData(argments: Bundle?) {
    }

    private fun initTabIndicator() {
        val navigator = CommonNavigator(context)
        navigator.setScrollPivotX(0.8f)
        navigator.setAdjustMode(false)
        navigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView{
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = tabTitles[index]
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)

                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                simplePagerTitleView.selectedColor = Color.parseColor("#2B2B2B")
                simplePagerTitleView.typeface = Typeface.DEFAULT_BOLD
                // While recharge luring is active, tapping any title except index 1 opens the
                // recharge dialog instead of switching; tapping index 1 switches normally.
                simplePagerTitleView.setOnClickListener {
                    if (!App.isRecharge && App.isLureRecharge&&index!=1) {
                        showFirstRechargeDialog()
                    } else {
                        mAbSlidingTabView.currentItem = index
                    }
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val specialsIndicator = SpecialsIndicator(context)
                specialsIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                specialsIndicator.roundRadius = 5f
                // Vertical offset, horizontal offset and line height are each 5dp converted to
                // pixels.
                specialsIndicator.yOffset = UIUtil.dip2px(context, 5.0).toFloat()
                specialsIndicator.xOffset = UIUtil.dip2px(context, 5.0).toFloat()
                specialsIndicator.lineHeight = UIUtil.dip2px(context, 5.0).toFloat()
                specialsIndicator.setmNewColors(
                    intArrayOf(
                        Color.parseColor("#FFB672"), Color.parseColor("#FF7366"),
                        Color.parseColor("#FF397C")
                    )
                )
                return specialsIndicator
            }
        }
        tab_pages.navigator = navigator
        // Links the title strip to the pager so selection and scrolling move the indicator.
        ViewPagerHelper.bind(tab_pages, mAbSlidingTabView)
    }

    /**
     * position indexes bannerList, which matches the image list given to the banner; a banner with
     * an empty href does nothing.
     */
    override fun OnBannerClick(position: Int) {
        val webTransportModel = WebTransportModel()
        webTransportModel.url = bannerList[position].href
        webTransportModel.title = bannerList[position].title
        if (webTransportModel.url.isNotEmpty()) {
            WebActivity.start(activity, webTransportModel)
        }
    }


    /**
     * Called from tab clicks, page selection and drag start, so it can run several times in one
     * gesture; the isAdded check skips showing when the dialog is already added, and
     * fragmentManager!! throws if the fragment has no manager.
     */
    private fun showFirstRechargeDialog() {
        if (firstRechargeDialog == null) {
            firstRechargeDialog = NewFirstRechargeDialog.newInstance()
            firstRechargeDialog!!.setFirstRechargeListener(this)
        }
        if (!firstRechargeDialog!!.isAdded()) {
            firstRechargeDialog!!.show(fragmentManager!!)
        }
    }

    /**
     * Dialog callback: builds the recharge URL with the current user id as the uid query parameter
     * and opens it titled "充值".
     */
    override fun openRechargePage() {
        val webTransportModel = WebTransportModel()
        webTransportModel.url =  AppConfig.RECHARGE_URL + "?uid=" + UserInfoManager.getUserIdtoString()
        webTransportModel.title = "充值"
        if (webTransportModel.url.isNotEmpty()) {
            WebActivity.start(activity, webTransportModel)
        }
    }

    /**
     * Forwards a tag to the hot tab's random-room start; a null tagName throws here, and
     * tabHotFragment must already be set by initView.
     */
    fun filterHotTab(tagName:String?){
        tabHotFragment.startRandomRoom(tagName!!)
    }

    /**
     * Autoplay resumes only for a visible banner, so a banner closed by the user or hidden for
     * empty data stays stopped.
     */
    override fun onResume() {
        super.onResume()
        if (ivHomeBanner != null && ivHomeBanner.visibility == View.VISIBLE) {
            ivHomeBanner.startAutoPlay()
        }
    }

    /**
     * Stops rotation while the fragment is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (ivHomeBanner != null && ivHomeBanner.visibility == View.VISIBLE) {
            ivHomeBanner.stopAutoPlay()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * position is the left page currently shown, so dragging from 1 toward 2 keeps search hidden
     * until page 2 settles, while dragging from 1 toward 0 shows it at once.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        if (position == 1) {
            btn_search.visibility = View.GONE

        } else {
            btn_search.visibility = View.VISIBLE
        }
    }

    /**
     * Mirrors the scroll rule once a page settles, covering selections made by tapping titles.
     */
    override fun onPageSelected(position: Int) {
        if (1 == position) {
            btn_search.visibility = View.GONE
        } else {
            btn_search.visibility = View.VISIBLE
        }
        //未充值且开启诱导充值时固定停留在热门页
        if ( !App.isRecharge && App.isLureRecharge) {
            // A selection of any other page is undone by setting the pager back to 1; the dialog
            // opens only on a selection of position 1 while pinned.
            mAbSlidingTabView.currentItem = 1
            if (position == 1) {
                showFirstRechargeDialog()
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

        // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so while luring is active the dialog opens
        // as soon as a swipe begins and the pager is set back to tab 1.
        if (1 == state && !App.isRecharge && App.isLureRecharge) {
            showFirstRechargeDialog()
            mAbSlidingTabView.setCurrentItem(1)
        }
    }
}
