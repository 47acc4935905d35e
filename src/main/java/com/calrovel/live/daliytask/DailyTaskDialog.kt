/*
 * Lists the day's tasks as one button each, enabled only for a finished task whose reward hasn't
 * been taken, and reports the reward state to a listener. It loads the list through a view model
 * when it opens. A tap asks the view model to take that task's reward, and any list that arrives
 * afterwards is redrawn. The receiving flag tells the two kinds of arrival apart. A list arriving
 * with no tap before it may raise onTaskComplete, while a list after a tap raises
 * onRewardAvailable or onRewardReceived.
 */
package com.calrovel.live.daliytask

import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.calrovel.live.R
import com.calrovel.live.room.viewmodel.LiveRoomViewModel
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.bean.live.DailyTaskModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.android.synthetic.main.dialog_daily_task.*

/**
 * Today's tasks from the server with their coin rewards; a done task's reward is taken with its row.
 * The listener hears when a reward waits and when the last one was taken.
 */
class DailyTaskDialog : BaseDialogFragment() {

    interface DialogTaskListener {
        /** On opening, a done task's reward waits. */
        fun onTaskComplete()

        /** A reward was taken and another still waits. */
        fun onRewardAvailable()

        /** A reward was taken and none waits. */
        fun onRewardReceived()
    }

    companion object {
        fun newInstance() = DailyTaskDialog()
    }

    private var listener: DialogTaskListener? = null
    // True from a tap until the next list is drawn. It decides which listener call that list
    // makes.
    private var receiving = false
    private lateinit var viewModel: LiveRoomViewModel

    fun setListener(listener: DialogTaskListener) {
        this.listener = listener
    }

    override fun getViewLayoutId() = R.layout.dialog_daily_task

    override fun createViewModelAndObserveLiveData() {
        // ViewModelProviders.of(this) scopes the view model to this dialog, so it is a separate
        // instance from any the room screen holds.
        viewModel = ViewModelProviders.of(this).get(LiveRoomViewModel::class.java)
        viewModel.dailyTasks.observe(this, Observer { showTasks(it.data) })
        viewModel.toastMessage.observe(this, Observer { ToastUtils.show(context, it) })
    }

    override fun init() {
        applyGravityStyle(GravityEnum.Bottom)
        // Reads the view model made in createViewModelAndObserveLiveData. A lateinit read before
        // that assignment throws.
        viewModel.loadDailyTasks()
    }

    private fun showTasks(tasks: List<DailyTaskModel>) {
        // Clears the old rows, so each arriving list replaces the buttons rather than adding to
        // them.
        llDailyTasks.removeAllViews()
        for (task in tasks) {
            val state = when {
                // Received is checked first, so a task that is both done and received shows as
                // received and its button stays disabled.
                task.received -> R.string.daily_task_received
                task.done -> R.string.daily_task_receive
                else -> R.string.daily_task_undone
            }
            val row = Button(context)
            row.text = getString(R.string.daily_task_row, task.name, task.coin, getString(state))
            row.isEnabled = task.done && !task.received
            row.setOnClickListener {
                receiving = true
                viewModel.receiveDailyTask(task.id)
            }
            llDailyTasks.addView(row)
        }
        // Example: after a tap with one task done and received and another done but not received,
        // waiting is true and onRewardAvailable fires. After the last reward is taken, waiting is
        // false and onRewardReceived fires. On opening with nothing waiting, no call is made.
        val waiting = tasks.any { it.done && !it.received }
        when {
            !receiving -> if (waiting) listener?.onTaskComplete()
            waiting -> listener?.onRewardAvailable()
            else -> listener?.onRewardReceived()
        }
        // Reset after every list, so a later list with no tap before it is handled like the first
        // one.
        receiving = false
    }
}
