/*
 * Search screen with two result lists: users in a single column and live rooms in a two-column
 * grid. The search button sends the typed keyword with the current uid and token to /q100/search,
 * and a success replaces both lists at once. A tap on a room opens the viewer activity with the
 * whole list of rooms found; a password room first goes through the password dialog.
 */
package com.calrovel.live.external.search

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.calrovel.live.external.password.DeblockingFragmentDialog
import com.calrovel.live.external.tab.nova.LiveNovaAdapter
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.pince.renovace2.Renovace
import com.pince.renovace2.ResultCallback

/** Searches the server's users (nickname or ID) by the text typed, and lists those found and their live rooms. */
class SearchActivity : AppCompatActivity() {

    private val users = object : BaseQuickAdapter<UserInfoModel, BaseViewHolder>(R.layout.item_search_user) {
        override fun convert(helper: BaseViewHolder, item: UserInfoModel) {
            GlideHelper.loadAvatar(helper.getView(R.id.iv_search_avatar), item.avatar)
            // Each user row shows the avatar, the nickname and the uid after an "ID:" prefix.
            helper.setText(R.id.tv_search_name, item.nickname).setText(R.id.tv_search_id, "ID:" + item.uid)
        }
    }
    // a tap on a room enters it with the rooms found
    private val rooms = LiveNovaAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        findViewById<RecyclerView>(R.id.rv_search_user).apply {
            layoutManager = LinearLayoutManager(this@SearchActivity)
            adapter = users
        }
        findViewById<RecyclerView>(R.id.rv_search_room).apply {
            layoutManager = GridLayoutManager(this@SearchActivity, 2)
            adapter = rooms
        }
        // position indexes rooms.data, the same list the grid shows.
        rooms.setOnItemClickListener { _, _, position -> enter(rooms.data[position]) }
        findViewById<TextView>(R.id.btn_search_go).setOnClickListener { search(findViewById<EditText>(R.id.et_search).text.toString()) }
    }

    /** A password room (room_password "1") asks for its password first, as the home lists do. */
    private fun enter(room: LiveModel) {
        // Non-password rooms start at once; the rooms found are handed over as a new ArrayList
        // copied from the adapter's data.
        if (room.room_password != "1") return ViewerLiveActivity.start(this, null, room, ArrayList(rooms.data), null, "1", "")
        val dialog = DeblockingFragmentDialog()
        // Request code 0; this listener never reads it back.
        dialog.setRoomInfo(0, room.avRoomId)
        dialog.setDeblockingDialogListener(object : DeblockingFragmentDialog.DeblockingDialogListener {
            override fun onPasswordEntered(type: Int, roomId: String, pass: String) {
                // The password from the dialog travels on the room object into the viewer
                // activity.
                room.pass = pass
                ViewerLiveActivity.start(this@SearchActivity, null, room, ArrayList(rooms.data), null, "1", "")
            }

            // Cancelling leaves the user on the search screen.
            override fun onCancel() {}
        })
        dialog.show(supportFragmentManager, "dialog")
    }

    private fun search(text: String) {
        Renovace.h().a("/q100/search").b("uid", UserInfoManager.getUserIdtoString())
            .b("token", UserInfoManager.getToken()).b("keyword", text)
            .a(object : ResultCallback<CommonParseModel<SearchModel>>() {
                override fun a(result: CommonParseModel<SearchModel>) {
                    // A failed search only shows the server's message, and both lists keep the
                    // previous results.
                    if (!HttpFunction.isSuccess(result.code)) {
                        ToastUtils.show(this@SearchActivity, result.message)
                        return
                    }
                    // Both lists are replaced from the same answer, so users and rooms always come
                    // from one search.
                    users.setNewData(result.data.users)
                    rooms.setNewData(result.data.rooms)
                }
            })
    }
}
