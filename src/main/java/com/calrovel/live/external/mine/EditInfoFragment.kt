/*
 * Shows the nickname in the shared page's edit box and posts a new one to the edit-info API when
 * the save button is tapped; this page turns on the layout's edit box and button.
 */
package com.calrovel.live.external.mine

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.calrovel.live.R
import com.calrovel.live.application.AppConfig
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager

/** Edits the nickname; the mine tab shows the new one when it resumes. */
class EditInfoFragment : MinePageFragment() {
    override fun title() = R.string.mine_edit_info

    /**
     * Runs for every user info the page receives, so each time the box is reset to the server's
     * nickname and the click listener is replaced.
     */
    override fun show(info: UserInfoModel) {
        val name = requireView().findViewById<EditText>(R.id.et_page)
        name.visibility = View.VISIBLE
        name.setText(info.nickname)
        requireView().findViewById<Button>(R.id.btn_page).apply {
            visibility = View.VISIBLE
            setText(R.string.mine_save)
            setOnClickListener {
                post(context, AppConfig.EDIT_INFO_API, "uid", UserInfoManager.getUserIdtoString(), "nickname", name.text.toString()) {
                    // Only a 200 answer reaches here; post shows other answers itself.
                    ToastUtils.show(context, it.optString("message"))
                }
            }
        }
    }
}
