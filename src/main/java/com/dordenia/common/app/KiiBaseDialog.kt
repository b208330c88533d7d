/*
 * Base DialogFragment built on a ViewBinding. onCreate applies a no-title style from
 * getDialogStyle, onCreateView creates the binding through inflateBinding, and onViewCreated hands
 * off to onInitializeView. onStart then sets a transparent background, the width, gravity,
 * animation and outside-touch cancelling on the window. Subclasses supply the binding and the
 * setup, and can override the style hooks.
 */
package com.dordenia.common.app

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.zalnevan.videoss.R

/**
 * 基于 ViewBinding 的弹窗基类: 子类给出绑定与初始化, 可改样式、动画、位置与宽度.
 */
abstract class KiiBaseDialog<T : ViewBinding> : DialogFragment() {

    /**
     * Reading it before onCreateView throws UninitializedPropertyAccessException.
     */
    protected lateinit var binding: T

    /**
     * Kept because the dialog may not exist yet when the setter is called; onStart applies it.
     */
    private var cancelOutside = true

    fun setCancelOutside(cancel: Boolean) {
        cancelOutside = cancel
        // Takes effect at once only if the dialog already exists.
        dialog?.setCanceledOnTouchOutside(cancel)
    }

    /** True while the dialog is added and its views exist. */
    fun isDialogActive(): Boolean = isAdded && !isRemoving && view != null

    /** Runs [action] on the dialog's view after [delayMs]; dropped once the view is gone. */
    protected fun postRunnable(action: () -> Unit, delayMs: Long) {
        // With no view yet, nothing is posted; the check at run time covers a view removed during
        // the delay.
        view?.postDelayed({ if (isDialogActive()) action() }, delayMs)
    }

    /**
     * Called with attachToParent false because the fragment adds the returned view itself.
     */
    protected abstract fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): T

    protected abstract fun onInitializeView(bundle: Bundle?)

    protected open fun getDialogStyle(): Int = R.style.Theme_JBTranslucentStyle

    /**
     * 0 leaves the window's default animations in place.
     */
    protected open fun getWindowAnimation(): Int = 0

    protected open fun getWindowGravity(): Int = Gravity.CENTER

    /**
     * Only the width can be overridden; the height is always WRAP_CONTENT in onStart.
     */
    protected open fun getDialogWidth(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, getDialogStyle())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after binding is set, so subclasses can use it here.
        onInitializeView(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // With no dialog, for example when the fragment is not shown as a dialog, nothing is
        // styled.
        val dialog = dialog ?: return
        // setCanceledOnTouchOutside(true) makes a dialog cancelable again: not for one made not cancelable.
        dialog.setCanceledOnTouchOutside(cancelOutside && isCancelable)
        dialog.window?.apply {
            // Transparent so only the layout's own background is drawn.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(getWindowGravity())
            if (getWindowAnimation() != 0) {
                setWindowAnimations(getWindowAnimation())
            }
        }
    }
}
