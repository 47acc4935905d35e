/*
 * Binds any item type to a two-text row through two caller-given functions, so one row layout
 * serves several list dialogs.
 */
package com.calrovel.live.adapter

import com.calrovel.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The rows of the room's list dialogs: a line of text and an action word (its taps reach the item-child listener). */
class RoomRowAdapter<T>(private val text: (T) -> String, private val action: (T) -> String = { "" }) :
    BaseQuickAdapter<T, BaseViewHolder>(R.layout.room_dialog_row) {

    // The click listener is attached to the action view even when the action text is the empty
    // default, as in HotRankDialog. Taps on it still reach the item-child listener.
    override fun convert(helper: BaseViewHolder, item: T) {
        helper.setText(R.id.tvRow, text(item)).setText(R.id.tvRowAction, action(item)).addOnClickListener(R.id.tvRowAction)
    }
}
