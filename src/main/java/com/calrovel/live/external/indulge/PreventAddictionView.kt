/*
 * A banner shown to users whose is_auth isn't "1"; clicking it opens IndulgeActivity. Auth info
 * lives in the companion field authInfo, which requestAuthInfo fills and which checkAddiction and
 * every instance read. setUid picks the user, and once the host lifecycle reaches ON_RESUME the
 * view fetches that user's info and hands it to setView. In slide style the half image slides in
 * only after enableSlideAnimation has been called. ON_DESTROY cancels the animation and stops
 * later callbacks from touching the view.
 */
package com.calrovel.live.external.indulge

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.pince.renovace2.Renovace
import com.pince.renovace2.ResultCallback
import com.pince.ut.helper.ActivityManager
import com.calrovel.live.R
import com.calrovel.live.utils.Utility
import com.galmeto.base.bean.AuthInfModel
import com.galmeto.base.bean.Model

class PreventAddictionView constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
) : FrameLayout(context, attrs, defStyle), LifecycleObserver {
    /**
     * The init block overwrites this with the attribute value, whose default is STYLE_MATCH, so a
     * view without addictionStyle gets the match style.
     */
    private var addictionStyle: Int = STYLE_SLIDE

    /**
     * This is set on the first ON_RESUME and never cleared, so a setUid call made afterwards
     * fetches at once.
     */
    private var resumed = false

    private var attached = false

    /**
     * This keeps setView from replaying the slide each time auth info arrives, and nothing resets
     * it.
     */
    private var animationPlayed = false

    private fun startSlideAnimation() {
        // The slide runs only for a visible slide-style view that has cached info whose is_auth
        // isn't "1".
        if(visibility != View.VISIBLE || addictionStyle != STYLE_SLIDE) return
        authInfo?.also {
            if(it.is_auth != "1") {
                // The image slides from one image width off to the left back to 0; if it hasn't
                // been laid out yet, w is 0 and no movement shows.
                val w = findViewById<ImageView>(R.id.ivHalf).run { width.toFloat() }
                slideAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivHalf),
                        "translationX", -w, 0f).apply {
                    duration = 1000
                    interpolator = OvershootInterpolator()

                    start()
                }
                animationPlayed = true
            }
        }
    }

    private fun setView(addictionModel: AuthInfModel) {
        if(addictionModel.is_auth == "1") {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            if(addictionStyle == STYLE_SLIDE && attached && !animationPlayed) {
                startSlideAnimation()
            }
        }
        // The coin amount sits inside a font tag so it renders in its own colour; with send_coin
        // "50", the tip ends with a coloured 50 followed by 金币.
        val tipContent = Html.fromHtml("点击填写防沉迷认证信息，立即领取" + "<font color='#F6FF6A'>  " +
                addictionModel.send_coin + "</font>金币" + "  ")
        findViewById<TextView>(R.id.tvGetCoinTip).text = tipContent
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * This runs after the four fields above are initialised but before slideAnimator, uid and
     * destroyed, so initAttributes must not rely on those.
     */
    init {
        initAttributes(attrs)
    }

    /**
     * This marks the view ready so a later setView may start the slide, and tries at once in case
     * info is already cached.
     */
    fun enableSlideAnimation() {
        attached = true
        startSlideAnimation()
    }

    fun resetSlidePosition() {
        // This moves the image 1000 px to the left; animationPlayed stays true, so only
        // enableSlideAnimation slides it back.
        findViewById<ImageView>(R.id.ivHalf).translationX = -1000f
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        slideAnimator?.cancel()
        destroyed = true
    }

    private var slideAnimator: ObjectAnimator? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        resumed = true
        // With no uid there is nothing to fetch; setUid calls onResume again once resumed is true.
        if(TextUtils.isEmpty(uid)) return
        requestAuthInfo(false, uid) {
            if(it == null) return@requestAuthInfo
            if(destroyed) return@requestAuthInfo

            // This reads the shared cache the request just filled, because the callback's argument
            // only says whether the info isn't new.
            setView(authInfo!!)
        }
    }

    private var uid = ""

    fun setUid(uid: String) {
        this.uid = uid
        // Cached info for another user is dropped so that neither setView below nor checkAddiction
        // reuses it.
        if(authInfo?.uid != uid) {
            authInfo = null
        }
        if(resumed) {
            onResume()
        }

        // Cached info is shown at once while any fetch started by onResume is still running.
        authInfo?.also {
            setView(it)
        }
    }

    private var destroyed = false

    private fun initAttributes(attributeSet: AttributeSet?) {
        val typeArray =
                context.obtainStyledAttributes(attributeSet, R.styleable.PreventAddictionView)
        addictionStyle =
                typeArray.getInt(R.styleable.PreventAddictionView_addictionStyle, STYLE_MATCH)
        typeArray.recycle()

        val view = LayoutInflater.from(context)
                .inflate(R.layout.view_addiction_match, this, false)
        addView(view)

        if(addictionStyle == STYLE_SLIDE) {
            findViewById<ImageView>(R.id.ivHalf).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llMatch).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.ivHalf).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llMatch).visibility = View.VISIBLE
        }
        view.setOnClickListener {
            // Clicks are ignored when the banner is hidden or when the context isn't an Activity.
            if(context is Activity && visibility == View.VISIBLE) {
                startIndulgeActivity(context)
            }
        }
    }

    companion object {
        // Display styles read from the view's attributes
        private const val STYLE_SLIDE = 101

        private const val STYLE_MATCH = 100

        /**
         * This is shared by every instance and by checkAddiction, and the latest accepted response
         * replaces it for all of them.
         */
        var authInfo: AuthInfModel? = null

        private fun requestAuthInfo(showIfNew: Boolean, uid: String, call: (Boolean?) -> Unit) {
            Renovace.h().a("/live/userAuthInfo").b("uid", uid)
                    .a(object : ResultCallback<Model<AuthInfModel>>() {
                        override fun a(result: Model<AuthInfModel>) {
                            // A non-200 result returns before the cache or call is touched.
                            if(result.code != 200) return

                            // The requested uid is stamped on the data so later checks can tell
                            // whose info is cached.
                            result.data.uid = uid

                            authInfo = result.data
                            // call gets true unless is_new is "1"; with showIfNew set, new info
                            // also opens IndulgeActivity.
                            call(authInfo?.is_new != "1")

                            if(authInfo?.is_new == "1" && showIfNew) {
                                ActivityManager.getInstance().a()?.also {
                                    startIndulgeActivity(it)
                                }
                            }
                        }

                        override fun a(code: Int, error: Throwable?) {
                            super.a(code, error)
                            // Passing null lets callers tell a failed request apart from a result.
                            call(null)
                        }
                    })
        }

        // Uses the cached info unless it is missing, marked new or belongs to another user
        fun checkAddiction(uid: String, call: (Boolean?) -> Unit) {
            // This requests with showIfNew true; cached, not-new info for the same uid answers
            // true with no request.
            if(authInfo == null || authInfo?.is_new == "1" || uid != authInfo!!.uid) {
                requestAuthInfo(true, uid, call)
            } else {
                call(true)
            }
        }

        private fun startIndulgeActivity(context: Context) {
            // The activity launches only when Utility.isNotFastClick(500) returns true.
            if(Utility.isNotFastClick(500)) {
                context.startActivity(Intent(context, IndulgeActivity::class.java))
            }
        }
    }
}
