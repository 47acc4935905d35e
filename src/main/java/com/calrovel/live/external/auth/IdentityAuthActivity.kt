/*
 * Reuses IndulgeActivity's screen and behaviour unchanged and only replaces its title after the
 * parent has set up the view.
 */
package com.calrovel.live.external.auth

import android.os.Bundle
import com.calrovel.live.R
import com.calrovel.live.external.indulge.IndulgeActivity

/** The real-name check that link-mic and going live ask for: the anti-addiction form under its own title. */
class IdentityAuthActivity : IndulgeActivity() {
    override fun setViewData(savedInstanceState: Bundle?) {
        super.setViewData(savedInstanceState)
        // Set after the parent's setViewData, so this title replaces any the parent set.
        setTitle(R.string.identity_auth_title)
    }
}
