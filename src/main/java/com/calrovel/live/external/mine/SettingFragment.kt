/*
 * Settings menu on the shared menu layout; each row opens a page by name, and the agent row shows
 * only when the login info marks the user as an agent.
 */
package com.calrovel.live.external.mine

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.calrovel.live.R
import com.galmeto.base.helper.UserInfoManager

/** Settings: permissions, the blacklist and, for an agent, the agent tools. */
class SettingFragment : Fragment(R.layout.fragment_mine_menu) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.menu(R.id.menu_1, R.string.mine_permission) { openPage("PermissionCheckFragment") }
        view.menu(R.id.menu_2, R.string.mine_blacklist) { openPage("BlackListFragment") }
        // Missing login info and a false flag both hide the row; the row is still wired, just gone
        // from the layout.
        view.menu(R.id.menu_3, R.string.mine_agent) { openPage("OfficialActingFragment") }.visibility =
            if (UserInfoManager.getLoginInfo()?.isIsagent == true) View.VISIBLE else View.GONE
    }
}
