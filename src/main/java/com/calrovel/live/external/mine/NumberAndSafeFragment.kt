/*
 * Menu of three rows on the shared menu layout. Two rows open pages by name through the page host
 * activity, and the third launches the real-name activity directly.
 */
package com.calrovel.live.external.mine

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.calrovel.live.R
import com.calrovel.live.external.indulge.IndulgeActivity

/** Account and safety: bind a phone, bind WeChat, the real-name form. */
class NumberAndSafeFragment : Fragment(R.layout.fragment_mine_menu) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The names are the keys that openPage hands to the page host activity.
        view.menu(R.id.menu_1, R.string.mine_bind_phone) { openPage("BindPhoneFragment") }
        view.menu(R.id.menu_2, R.string.mine_bind_wechat) { openPage("BindWeiChatFragment") }
        view.menu(R.id.menu_3, R.string.mine_real_name) { IndulgeActivity.newInstance().launch(requireContext()) }
    }
}
