/*
 * A bottom dialog in which a tap on one of two buttons asks LiveRoomViewModel to start a PK. The
 * view model's pkStarted answer goes to the PkPatternListener and closes the dialog. A
 * toastMessage is shown instead and leaves the dialog open.
 */
package com.calrovel.live.fragment.pklive

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.calrovel.live.R
import com.calrovel.live.room.viewmodel.LiveRoomViewModel
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.android.synthetic.main.dialog_pk_pattern.*

/**
 * The host picks how the rival is found (any live host, or one the host follows) for the room of
 * argument "mLiveModel"; the server starts the PK and the listener counts it down.
 */
class PkPatternSelectFragment : BaseDialogFragment(), View.OnClickListener {

    interface PkPatternListener {
        fun startPk(endTime: String, pkStateType: Int, punishTime: Int)
    }

    companion object {
        fun newInstance() = PkPatternSelectFragment()
    }

    // Optional: with none set, a started PK still closes the dialog, but nothing receives the
    // start.
    private var listener: PkPatternListener? = null
    private lateinit var viewModel: LiveRoomViewModel

    fun setPkPatternListener(listener: PkPatternListener) {
        this.listener = listener
    }

    override fun getViewLayoutId() = R.layout.dialog_pk_pattern

    override fun createViewModelAndObserveLiveData() {
        viewModel = ViewModelProviders.of(this).get(LiveRoomViewModel::class.java)
        viewModel.pkStarted.observe(this, Observer {
            // pkStateType is always 0 from here; only endTime and punishTime come from the answer.
            listener?.startPk(it.endTime, 0, it.punishTime)
            dismiss()
        })
        viewModel.toastMessage.observe(this, Observer { ToastUtils.show(context, it) })
    }

    override fun init() {
        applyGravityStyle(GravityEnum.Bottom)
        btnRandomPk.setOnClickListener(this)
        btnFriendPk.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The arguments must hold a LiveModel: requireArguments throws without a bundle, and the
        // cast fails if the key is missing.
        val liveModel = requireArguments().getSerializable("mLiveModel") as LiveModel
        // The random button sends "1"; any other view sends "2", and only the two buttons use this
        // listener.
        viewModel.startPk(liveModel.avRoomId, if (v.id == R.id.btnRandomPk) "1" else "2")
    }
}
