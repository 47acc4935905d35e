/*
 * Draws a row of day cells from coin values set before the dialog shows, with the days already
 * signed marked. The sign button hands the sign path and the user's id and token to Renovace. A
 * reply with a success code has its streak count pick that day's coins out of the reply's own coin
 * list. The coins are then shown in a toast, given to the listener, and the dialog closes. Any
 * other code shows the server's message and leaves the dialog open.
 */
package com.calrovel.live.external.attendance

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.bean.AttendanceHistroyModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.pince.renovace2.Renovace
import com.pince.renovace2.ResultCallback

/**
 * The week's check-in: one cell per day with its coins, the days of the current streak marked. Signing in
 * credits the day's coins on the server and hands them to the listener.
 */
class DailyAttendanceDialog : BaseDialogFragment() {

    interface DailyAttendanceListener {
        /** Signed in: num is the coins of the day. */
        fun onFilterHotTab(num: String)
    }

    private var listener: DailyAttendanceListener? = null
    /**
     * Cells with an index below num are marked selected. For example, num 3 marks days 1 to 3,
     * which are indexes 0 to 2.
     */
    private var num = 0
    private var coinList: List<String> = emptyList()

    fun setListener(listener: DailyAttendanceListener) {
        this.listener = listener
    }

    /** num: days of the streak already signed (0-6); coinList: the coins of day 1 to 7. */
    fun setData(num: Int, coinList: List<String>) {
        // Call before the dialog shows. init reads both values once, so a later call changes no
        // cells.
        this.num = num
        this.coinList = coinList
    }

    override fun getViewLayoutId() = R.layout.dialog_daily_attendance

    override fun init() {
        val days = requireView().findViewById<LinearLayout>(R.id.ll_attendance_days)
        // One cell per coin value. An empty list draws no cells, but the sign button is still
        // wired.
        coinList.forEachIndexed { i, coin ->
            val day = TextView(context)
            day.text = getString(R.string.tab_attendance_day, i + 1, coin)
            day.gravity = Gravity.CENTER
            day.isSelected = i < num
            day.setBackgroundResource(R.drawable.tab_attendance_day)
            // Width 0 with weight 1 shares the row evenly, so seven cells each take a seventh.
            days.addView(day, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        requireView().findViewById<TextView>(R.id.btn_attendance_sign).setOnClickListener { sign() }
    }

    private fun sign() {
        Renovace.h().a("/q100/sign").b("uid", UserInfoManager.getUserIdtoString()).b("token", UserInfoManager.getToken())
            .a(object : ResultCallback<CommonParseModel<AttendanceHistroyModel>>() {
                override fun a(result: CommonParseModel<AttendanceHistroyModel>) {
                    if (!HttpFunction.isSuccess(result.code)) {
                        ToastUtils.show(context, result.message)
                        return
                    }
                    // num in the reply counts from 1, so a reply with num 3 takes coin_list[2],
                    // the third day's coins. This reads the reply's list, not the one given to
                    // setData.
                    val coin = result.data.coin_list[result.data.num - 1]
                    ToastUtils.show(context, getString(R.string.tab_attendance_done, coin))
                    listener?.onFilterHotTab(coin)
                    // The listener has already been given the coins when the dialog closes.
                    dismiss()
                }
            })
    }

    companion object {
        fun newInstance() = DailyAttendanceDialog()
    }
}
