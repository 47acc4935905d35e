/*
 * Shows a web game inside a bottom-aligned dialog that can't be cancelled and has no dimming, by
 * hosting a WebFragment in its child fragment manager. newInstance puts the URL into the argument
 * bundle, onCreate reads it back, and init passes it to the fragment through a WebTransportModel
 * before starting the load. The dialog registers itself as the fragment's GameListener, so the
 * game closing dismisses it. sendPourInfo forwards strings into the fragment and needs init to
 * have run first.
 */
package com.calrovel.live.game

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentTransaction
import com.calrovel.live.R
import com.calrovel.live.model.WebTransportModel
import com.calrovel.live.web.WebFragment
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

open class WebGameDialog : BaseDialogFragment(), WebFragment.GameListener {

    /**
     * Set only in onCreate when arguments exist, so a dialog built without newInstance reaches
     * init with this still unset and the read there throws.
     */
    private lateinit var loadUrl: String

    lateinit var webFragment: WebFragment

    /**
     * Runs at construction, so every instance gets the same bottom gravity, non-cancelable and
     * zero-dim style.
     */
    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(false)
        applyDimAmount(0f)
    }

    companion object {
        fun newInstance(url: String): WebGameDialog {
            val frag =WebGameDialog()
            val args = Bundle()
            // The key must match the one read back in onCreate.
            args.putString("loadUrl", url)
            frag.arguments = args
            return frag
        }
    }





    fun sendPourInfo(pourInfo:String){
        // webFragment is lateinit and is assigned in init, so calling this before init throws.
        webFragment.sendPourInfo(pourInfo)
    }

    override fun onGameClosed() {
        // Called by the WebFragment registered in init, so the game closing removes the whole
        // dialog.
        dismiss()
    }

    override fun init() {
        val fragmentManager = childFragmentManager
        webFragment = WebFragment()
        val webTransportModel = WebTransportModel()
        webTransportModel.url = loadUrl
        webFragment.setWebTransportModel(webTransportModel)
        webFragment.setGameListener(this)

        // Uses requireView, so init must run after this dialog's view exists.
        val frameLayout = requireView().findViewById<FrameLayout>(R.id.webGame)
        frameLayout.setId(yiyi.zhibo.app.R.id.webGame)
        val beginTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        beginTransaction.add(yiyi.zhibo.app.R.id.webGame, webFragment, "webFragment").addToBackStack(null)
        beginTransaction.show(webFragment).commit()
        webFragment.startLoad()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var args = arguments
        if (args != null) {
            // A missing value comes back as null, and null.toString() gives the text "null" rather
            // than failing.
            loadUrl = args.getString("loadUrl").toString()
        }

    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_web_game;
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
