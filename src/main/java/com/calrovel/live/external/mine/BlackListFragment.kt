/*
 * Shows the current user's room blacklist in a plain RecyclerView and lets them remove entries.
 * Every request goes through the shared post helper with the blacklist command. Each answer
 * carries the whole remaining list, so both listing and removing end by building a new adapter
 * from the answer's data array.
 */
package com.calrovel.live.external.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.calrovel.live.adapter.BlackAdapter
import com.calrovel.live.application.AppConfig
import com.calrovel.live.model.BlackListModel
import com.calrovel.live.utils.JsonUtil
import com.galmeto.base.helper.UserInfoManager

/** The users the user blacklisted from their room; a row's button takes that user off it. */
class BlackListFragment : Fragment() {
    private lateinit var list: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(context) }
        // "list" with no target only asks for the current entries; the view is returned at once
        // and fills in when the answer arrives.
        load("list", "")
        return list
    }

    /** The server answers the blacklist left after the command. */
    private fun load(type: String, target: String) {
        // The current user is sent both as uid and as adminUid, so the list is always that user's
        // own.
        val me = UserInfoManager.getUserIdtoString()
        post(requireContext(), AppConfig.GROUP_MANAGE_API, "uid", me, "adminUid", me, "command", "blacklist",
            "type", type, "dellUid", target, "cpi", "1") {
            val rows = JsonUtil.getInstance().fromJson(it.getJSONArray("data").toString(), Array<BlackListModel.ListBean>::class.java)
            // A row's tap calls load with "del" and that row's uid, and the answer redraws the
            // list with no separate refresh.
            list.adapter = BlackAdapter(list.context, R.layout.item_black_list, rows.toList()) { uid -> load("del", uid) }
        }
    }
}
