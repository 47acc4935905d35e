/*
 * Shows the signed-in user's profile page and sends taps on its entries to other screens. Loading
 * starts in setViewData, which asks MineViewModel for the user's info by id. The LiveData observer
 * hands each non-null result to showUserInfo, which caches it in userInfo and fills the avatar, id
 * and nickname views. onClick reads that cached userInfo, so the follow and fans entry does
 * nothing until a first load has arrived. onResume repeats the fetch only while App.isShowme is
 * set.
 */
package com.calrovel.live.external.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentMgrActivity
import com.calrovel.live.activity.FragmentTransparentActivtiy
import com.calrovel.live.application.App
import com.calrovel.live.application.AppConfig
import com.calrovel.live.external.follow.FollowAndFansActivity
import com.calrovel.live.external.indulge.PreventAddictionView
import com.calrovel.live.model.WebTransportModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.Utility
import com.calrovel.live.web.WebActivity
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.sobot.chat.api.model.Information

/**
 * 功能描述：我的
 */
@NBSInstrumented
class MineFragment : BaseFragment<MineViewModel>(), View.OnClickListener {

    /**
     * Last profile delivered by the view model. It is null until the first result arrives, and the
     * rl_top click reads it to pass the uid on.
     */
    private var userInfo: UserInfoModel? = null
    private var isInitialized = false
    private var isLoading = false

    override fun requestLayoutId(): Int = R.layout.fragment_mine_new

    override fun initData(argments: Bundle?) {

    }

    /**
     * Builds the customer-service session from the current user's UserInfoManager values and opens
     * the chat with this fragment's context. The user id is sent as uid, realname and
     * customField1. The !! on getUserInfo() means stored user info is expected to exist when this
     * runs.
     */
    private fun openCustomerService() {
        val information = Information()
        information.appkey = EnvironmentConfig.ZC_APPKEY
        information.uid = UserInfoManager.getUserIdtoString()
        information.uname = UserInfoManager.getUserName()
        information.realname = UserInfoManager.getUserIdtoString()
        information.face =  UserInfoManager.getUserInfo()!!.avatar
        information.remark = ""
        information.visitUrl = "官方客服"
        information.skillSetId = EnvironmentConfig.ZC_GROUPID
        val map = HashMap<String, String>()
        // 自定义字段
        map["customField1"] = UserInfoManager.getUserIdtoString()
        // Brand and model are joined with no separator between them.
        map["customField2"] = Utility.getDeviceBrand() + Utility.getDeviceModel()
        map["customField3"] = "平台 26渠道 ${AppConfig.chanic}"
        map["customField4"] = "官方客服"
        information.customerFields = map
        CustomerserviceManager.getInstance()
            .startChat(context, information)
    }

    /**
     * Registers this fragment as the one click listener for every tappable entry, and onClick
     * tells them apart by view id.
     */
    override fun initView(rootView: View) {
        requireView().findViewById<ImageView>(R.id.mine_fragment_setting).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_top).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.mine_icon_modify).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mine_icon_wallet).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mine_icon_honor).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mine_icon_noble).setOnClickListener(this)
        // 添加充值模块点击事件
        requireView().findViewById<RelativeLayout>(R.id.rl_mine_recharge).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mine_icon_grade).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mine_icon_safe).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mine_icon_customer_service)
            .setOnClickListener(this)
        // The view is registered as a lifecycle observer so it follows this fragment's view
        // lifecycle. It gets the current uid right after.
        viewLifecycleOwner.lifecycle.addObserver(requireView().findViewById<PreventAddictionView>(R.id.addictionView))
        requireView().findViewById<PreventAddictionView>(R.id.addictionView)
            .setUid(UserInfoManager.getUserIdtoString())


    }

    override fun observeLiveData() {
        // The fragment itself is the lifecycle owner here. Null values are skipped, so the views
        // keep their last content.
        viewModel.userInfoLiveData.observe(this, Observer {
            it?.let {
                showUserInfo(it)
            }
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // This is the first load of the profile. The result comes back through userInfoLiveData,
        // not as a return value.
        viewModel.fetchUserInfo(UserInfoManager.getUserIdtoString())
    }

    override fun onClick(view: View) {
        // Every path through onClick must reach onClickEventExit exactly once to match this enter
        // call, which is why the early return below calls it itself.
        NBSActionInstrumentation.onClickEventEnter(view, this)
        val id = view.id
        when (id) {

            // FragmentTransparentActivtiy picks the screen to show from the FRAGMENTNAME string
            // extra, for example EditInfoFragment here.
            R.id.mine_icon_modify ->
            {
                val intent = Intent(activity, FragmentTransparentActivtiy::class.java)
                intent.putExtra("FRAGMENTNAME", "EditInfoFragment")
                startActivity(intent)

            }
            R.id.rl_top -> {
                // Ignores the tap until showUserInfo has cached a profile, because the uid to pass
                // comes from it.
                if (null == userInfo) {
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }
                val intent = Intent(activity, FollowAndFansActivity::class.java)
                val bundle = Bundle()
                // The uid travels as a string under the key userinfo.
                bundle.putString("userinfo", userInfo!!.uid.toString())
                intent.putExtras(bundle)
                activity!!.startActivity(intent)
            }

            R.id.mine_icon_wallet -> {

                val intentMyEarningFragment =
                    Intent(activity, FragmentTransparentActivtiy::class.java)
                intentMyEarningFragment.putExtra("FRAGMENTNAME", "MyProfitFragment")
                startActivity(intentMyEarningFragment)
            }
            R.id.mine_icon_honor -> {
                val intentHonorFragment =
                    Intent(activity, FragmentTransparentActivtiy::class.java)
                intentHonorFragment.putExtra("FRAGMENTNAME", "HonorControlFragment")
                startActivity(intentHonorFragment)
            }
            R.id.mine_icon_noble -> {
                val model = WebTransportModel()
                model.url  = AppConfig.NOBLE_URL
                model.title = "开通贵族"
                model.agentId = "0"
                // The web page opens only when AppConfig.NOBLE_URL is non-empty. agentId is fixed
                // at "0".
                if (model.url.isNotEmpty()) {
                    WebActivity.start(
                        activity, model
                    )
                }
            }
            R.id.mine_icon_safe -> {
                val intent =
                    Intent(activity, FragmentTransparentActivtiy::class.java)
                intent.putExtra("FRAGMENTNAME", "NumberAndSafeFragment")
                startActivity(intent)
            }
            R.id.mine_icon_grade -> {
                val intent =
                    Intent(activity, FragmentTransparentActivtiy::class.java)
                intent.putExtra("FRAGMENTNAME", "MyLevelFragment")
                startActivity(intent)
            }
            // Opens the chat built from the current user's data, as described in
            // openCustomerService.
            R.id.mine_icon_customer_service ->
                             openCustomerService()

            // Settings is hosted by FragmentMgrActivity rather than the transparent host, but it
            // is still chosen by FRAGMENTNAME.
            R.id.mine_fragment_setting ->
                startActivity(Intent(activity, FragmentMgrActivity::class.java).apply {
                    putExtra("FRAGMENTNAME", "SettingFragment")
                })



            R.id.rl_mine_recharge->{
                val model = WebTransportModel()
                // The numeric user id is added as a query parameter. For user 123 this gives
                // RECHARGE_URL followed by ?uid=123.
                model.url = AppConfig.RECHARGE_URL + "?uid=" + UserInfoManager.getUserId()
                model.title = "充值"
                if (model.url.isNotEmpty()) {
                    WebActivity.start(activity, model)
                }
            }

            else -> {
            }
        }
        NBSActionInstrumentation.onClickEventExit()

    }

    @SuppressLint("SetTextI18n")
    private fun showUserInfo(info: UserInfoModel) {
        // Caches the profile before binding it so that later clicks can use it. For uid 123 the id
        // label reads "ID : 123".
        this.userInfo = info
        GlideHelper.loadAvatar(requireView().findViewById<ImageView>(R.id.mine_fragment_headImg), info.avatar)
        requireView().findViewById<TextView>(R.id.tv_user_id).text = String.format("ID : %s", userInfo!!.uid.toString())
        requireView().findViewById<TextView>(R.id.mine_fragment_nickname).text = userInfo!!.nickname

    }

    override fun onResume() {
        super.onResume()
        // Refreshes only while App.isShowme is true. Otherwise the profile stays as it was loaded
        // in setViewData.
        if (App.isShowme) {
            viewModel.fetchUserInfo(UserInfoManager.getUserIdtoString())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onPause() {
        super.onPause()
    }
}
