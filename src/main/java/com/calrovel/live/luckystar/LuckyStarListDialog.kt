/*
 * Shows a centered list of lucky stars for the auid passed to newInstance. init reads auid from
 * the arguments, attaches the adapter, asks the view model to load the list and observes its
 * LiveData. Each emission replaces the adapter data. Tapping an item child checks whether that
 * star's hold time has passed and then either notifies the listener or shows a toast. When the
 * adapter reports that a countdown finished, the list is loaded again.
 */
package com.calrovel.live.luckystar

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pince.ut.MainThreadHelper
import com.calrovel.live.R
import com.calrovel.live.luckystar.ViewModel.LuckyStarListViewModel
import com.calrovel.live.luckystar.adapter.LuckyStarAdapter
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.bean.luckystar.LuckyStarListModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.android.synthetic.main.dialog_lucky_star_list_layout.*

@NBSInstrumented
class LuckyStarListDialog : BaseDialogFragment(), BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener,
    LuckyStarAdapter.LuckyStarDownListener {


    private lateinit var viewModel: LuckyStarListViewModel
    private lateinit var adapter: LuckyStarAdapter
    private var ruleDialog: LuckyStarRuleDialog? = null

    // setListener must be called before any item is tapped, because onItemChildClick reads this
    // without a check.
    private lateinit var listener: LuckyStarListListener
    private lateinit var auid: String

    companion object {
        /**
         * Stores auid under the "auid" key, which init reads back.
         */
        fun newInstance(auid: String): LuckyStarListDialog {
            val luckyStarListDialog = LuckyStarListDialog()
            val bundle = Bundle().apply {
                putString("auid", auid)
            }
            luckyStarListDialog.arguments = bundle
            return luckyStarListDialog
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_lucky_star_list_layout
    }

    init {
        applyGravityStyle(GravityEnum.Center) // 设置Dialog对齐方式
        applyCancelable(true)
    }

    private fun observeLiveData() {
        // Null emissions are ignored, so the list keeps its last data.
        viewModel.luckyStarListLiveData.observe(this, Observer {
            if (it != null) {
                adapter.setNewData(it.data)
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        // init calls viewModel.loadLuckyStarList, so this must have run before init.
        viewModel = ViewModelProviders.of(this).get(LuckyStarListViewModel::class.java)
    }

    override fun init() {

        rvLuckyStarList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        adapter = LuckyStarAdapter(this)
        rvLuckyStarList.adapter = adapter
        adapter.setOnItemChildClickListener(this)

        ivRuleExpansion.setOnClickListener(this)

        arguments?.let {
            auid = it.getString("auid").toString()
        }

        // The load starts before observeLiveData registers, so LiveData must keep the latest value
        // to deliver a result that arrives early.
        viewModel.loadLuckyStarList(auid)
        observeLiveData()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The rule dialog is a child fragment, so it belongs to this dialog's fragment
            // manager.
            R.id.ivRuleExpansion -> ruleDialog = LuckyStarRuleDialog.newInstance().also { it.show(childFragmentManager) }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // position indexes this dialog's adapter data and not the adapter parameter.
        val giftResult = this.adapter.data[position].giftResult
        val luckyStar = giftResult.getLucky_star()
        //判断幸运星是否到期
        if (luckyStar.getHold_time() >= System.currentTimeMillis() / 1000) {
            //幸运星未过期
            listener.onLuckyStarSelected(this.adapter.data[position])
        } else {
            //幸运星已过期
            ToastUtils.show(context, "幸运星已过期")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun resetList() {
        // Only removes the adapter's countdown listener and leaves the list data as it is.
        adapter.clearCountdownOverListener()
    }

    interface LuckyStarListListener {
        fun onLuckyStarSelected(luckyStar: LuckyStarListModel)
    }

    fun setListener(listener: LuckyStarListListener) {
        this.listener = listener
    }

    override fun onCountdownFinished(luckyStarListModel: LuckyStarListModel, position: Int) {
        // Waits 500 ms on the main thread before reloading for the same auid.
        MainThreadHelper.postDelayed(Runnable { //重新请求,更新幸运星列表数据
            viewModel.loadLuckyStarList(auid)
        }, 500)
    }
}
