/*
 * A bottom dialog that lists LiveRoomViewModel.gameShop in a three-column grid, and each load
 * replaces the whole list. The adapter reports a stock refresh through onShopDown, which loads the
 * shop again. The room passes each round's result to updateGame.
 */
package com.calrovel.live.game

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.calrovel.live.R
import com.calrovel.live.game.adapter.MyShopAdapter
import com.calrovel.live.game.common.GameComDialog
import com.calrovel.live.room.viewmodel.LiveRoomViewModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.android.synthetic.main.dialog_room_list.*

/** The God-of-Wealth game: its shop of offerings from the server, its play (the web game), and a notice for each round's result. */
class GameDialog : BaseDialogFragment(), MyShopAdapter.ShopDownListener {

    interface PlayListener {
        fun onPlay()
    }

    private lateinit var viewModel: LiveRoomViewModel

    /** The room, which opens the web game. */
    var playListener: PlayListener? = null

    companion object {
        fun newInstance() = GameDialog()
    }

    init {
        // The gravity is set when the object is built, before any view exists.
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId() = R.layout.dialog_room_list

    override fun init() {
        val adapter = MyShopAdapter(this)
        rvList.layoutManager = GridLayoutManager(context, 3)
        rvList.adapter = adapter
        tvListTitle.text = "财神商店"
        tvListAction.visibility = View.VISIBLE
        tvListAction.text = "进入游戏"
        // The dialog only reports the tap; with no playListener set, the tap does nothing.
        tvListAction.setOnClickListener { playListener?.onPlay() }
        viewModel = ViewModelProviders.of(this).get(LiveRoomViewModel::class.java)
        // Observing with the view's lifecycle ties the observer to this view; each answer's data
        // replaces every item.
        viewModel.gameShop.observe(viewLifecycleOwner, Observer { adapter.setNewData(it.data) })
        viewModel.loadGameShop()
    }

    /** A special offering's stock refreshed: the shop is asked again. */
    override fun onShopDown() {
        viewModel.loadGameShop()
    }

    /** A round's result: first where the God came down, second the reward, num how many the user won (0: none). */
    fun updateGame(first: String, second: String, num: Int) {
        (if (num > 0) GameComDialog.newInstance("1", "$second x$num") else GameComDialog.newInstance("2", first))
            .show(childFragmentManager)
    }
}
