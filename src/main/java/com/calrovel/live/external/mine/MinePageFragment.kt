/*
 * Base class and helpers for the profile pages. A subclass gives a title string and a show method;
 * the base puts the title in the shared layout, asks the view model for the current user's info
 * and calls show with each non-null result. The top-level helpers serve the menu and page
 * fragments: openPage starts the page host activity, menu wires a row, and post sends a form
 * request and passes on only answers with code 200.
 */
package com.calrovel.live.external.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentMgrActivity
import com.calrovel.live.activity.base.TCConstants
import com.calrovel.live.funaction.HttpAction
import com.calrovel.live.http.HttpBusinessCallback
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import org.json.JSONObject

/** A page of the user's own profile: titled, then filled from the server's user info. */
abstract class MinePageFragment : BaseFragment<MineViewModel>() {
    override fun requestLayoutId(): Int = R.layout.fragment_mine_page

    abstract fun title(): Int

    abstract fun show(info: UserInfoModel)

    /**
     * For subclasses whose whole content is one block of text in the layout's text view.
     */
    protected fun text(text: String) {
        requireView().findViewById<TextView>(R.id.tv_page_text).text = text
    }

    override fun initView(rootView: View) {
        rootView.findViewById<TextView>(R.id.tv_page_title).setText(title())
    }

    override fun observeLiveData() {
        // A null value is skipped, so show always gets a real user info.
        viewModel.userInfoLiveData.observe(this, Observer { it?.let { show(it) } })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.fetchUserInfo(UserInfoManager.getUserIdtoString())
    }
}

/** Opens the page registered under name in FragmentMgrActivity. */
internal fun Fragment.openPage(name: String) =
    startActivity(Intent(activity, FragmentMgrActivity::class.java).putExtra(TCConstants.FRAGMENT_NAME, name))

/** A menu row: its text and what a tap does. */
internal fun View.menu(id: Int, text: Int, click: () -> Unit): TextView =
    findViewById<TextView>(id).apply {
        // Returns the row so a caller can go on setting it up, as the settings page does with its
        // visibility.
        setText(text)
        setOnClickListener { click() }
    }

/** Posts the fields and the user's token; a 200 answer goes to done, any other shows the server's message. */
internal fun post(context: Context, url: String, vararg fields: String, done: (JSONObject) -> Unit) {
    // Callers pass name, value pairs in fields, and the token pair is always appended last.
    HttpAction.getInstance().post(url, object : HttpBusinessCallback() {
        override fun onSuccess(jsonStr: String?) {
            // A null body returns with neither a toast nor a call to done. For example,
            // {"code":500,"message":"x"} shows "x", and a body with no code reads as 0 and is also
            // shown as a failure.
            val answer = JSONObject(jsonStr ?: return)
            if (answer.optInt("code") == 200) done(answer) else ToastUtils.show(context, answer.optString("message"))
        }
    }, *fields, "token", UserInfoManager.getToken())
}
