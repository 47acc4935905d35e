/*
 * Stores the window settings in fields and pushes them to the dialog window whenever one exists:
 * at once if the dialog is already up, otherwise from onStart. The view comes from the subclass
 * layout in onCreateView, and onViewCreated then runs createViewModelAndObserveLiveData before
 * init, so init can rely on the view models.
 */
package com.galmeto.base.dialog.lifecycledialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * Dialog over a layout of its own: the subclass names the layout, makes its view models, then sets
 * the views up in init(). Gravity, cancelable and dim apply before or after the dialog shows.
 */
abstract class BaseDialogFragment : DialogFragment() {
    private var gravity = GravityEnum.Center
    private var cancelable = true
    /**
     * Null keeps the dim of the dialog theme; applyWindow sets it only after applyDimAmount has
     * given a value.
     */
    private var dimAmount: Float? = null

    abstract fun getViewLayoutId(): Int

    abstract fun init()

    open fun createViewModelAndObserveLiveData() {}

    fun applyGravityStyle(gravity: GravityEnum) {
        this.gravity = gravity
        // Before show, the dialog is null and applyWindow returns at once; onStart applies the
        // stored gravity later.
        applyWindow()
    }

    fun applyCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
        isCancelable = cancelable
    }

    fun applyDimAmount(dimAmount: Float) {
        this.dimAmount = dimAmount
        applyWindow()
    }

    /** The window's enter and exit animations (a style). */
    fun setAnimationStyle(style: Int) {
        // Not stored: called while there is no dialog yet, it changes nothing.
        dialog?.window?.setWindowAnimations(style)
    }

    fun show(manager: FragmentManager) {
        // The class's simple name is the fragment tag, so two dialogs of the same class share one
        // tag.
        show(manager, javaClass.simpleName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getViewLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createViewModelAndObserveLiveData()
        init()
    }

    override fun onStart() {
        super.onStart()
        applyWindow()
    }

    private fun applyWindow() {
        val window = dialog?.window ?: return
        window.setGravity(gravity.gravity)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dimAmount?.let { window.setDimAmount(it) }
    }
}
