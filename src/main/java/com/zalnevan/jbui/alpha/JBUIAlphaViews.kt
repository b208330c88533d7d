/*
 * Gives nine platform and AppCompat views the same pressed and enabled handling by passing both
 * state changes to a PressAlphaController. Each instance builds its own controller from the attrs
 * and defStyleAttr it was constructed with. Each setPressed and setEnabled override first lets the
 * base class take the new state, then hands the value to the controller.
 */
package com.zalnevan.jbui.alpha

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import ui.alpha.PressAlphaController

/*
 * Views that dim when pressed or disabled, by the JBUIAlphaBaseView attributes (PressAlphaController).
 * The controller is created on first use, since the super constructors already call setEnabled/setPressed.
 */

private fun View.alphaController(attrs: AttributeSet?, defStyleAttr: Int) =
    PressAlphaController(this).apply { init(context, attrs, defStyleAttr) }

open class JBUIAlphaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    /**
     * The lazy delegate gives the controller the constructor's attrs and defStyleAttr, so it reads
     * its attributes under the same style the view used.
     */
    private val controller by lazy { alphaController(attrs, defStyleAttr) }
    /**
     * super runs first so the view's own pressed state is set before the controller reacts to it.
     */
    override fun setPressed(pressed: Boolean) { super.setPressed(pressed); controller.applyPressed(this, pressed) }
    /**
     * Same order for enabled: the base class takes the state, then the controller gets the new
     * value.
     */
    override fun setEnabled(enabled: Boolean) { super.setEnabled(enabled); controller.applyEnabled(this, enabled) }
}

/**
 * Defaults to the platform textViewStyle attribute, like AppCompatTextView itself, and the
 * controller gets that same attribute.
 */
open class JBUIAlphaTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    private val controller by lazy { alphaController(attrs, defStyleAttr) }
    override fun setPressed(pressed: Boolean) { super.setPressed(pressed); controller.applyPressed(this, pressed) }
    override fun setEnabled(enabled: Boolean) { super.setEnabled(enabled); controller.applyEnabled(this, enabled) }
}

/**
 * Defaults to buttonStyle, so an instance made from code still gets the theme's button look.
 */
open class JBUIAlphaButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle) :
    AppCompatButton(context, attrs, defStyleAttr) {
    private val controller by lazy { alphaController(attrs, defStyleAttr) }
    override fun setPressed(pressed: Boolean) { super.setPressed(pressed); controller.applyPressed(this, pressed) }
    override fun setEnabled(enabled: Boolean) { super.setEnabled(enabled); controller.applyEnabled(this, enabled) }
}

/**
 * Defaults to editTextStyle so the field keeps the theme's edit text look, and the controller
 * reads with it too.
 */
open class JBUIAlphaEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle) :
    AppCompatEditText(context, attrs, defStyleAttr) {
    private val controller by lazy { alphaController(attrs, defStyleAttr) }
    override fun setPressed(pressed: Boolean) { super.setPressed(pressed); controller.applyPressed(this, pressed) }
    override fun setEnabled(enabled: Boolean) { super.setEnabled(enabled); controller.applyEnabled(this, enabled) }
}

/**
 * Image view with style attribute 0, wired the same way as the plain view.
 */
open class JBUIAlphaImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    private val controller by lazy { alphaController(attrs, defStyleAttr) }
    override fun setPressed(pressed: Boolean) { super.setPressed(pressed); controller.applyPressed(this, pressed) }
    override fun setEnabled(enabled: Boolean) { super.setEnabled(enabled); controller.applyEnabled(this, enabled) }
}

/**
 * Container variant: pressed and enabled changes on the layout itself go to the controller.
 */
open class JBUIAlphaFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val controller by lazy { alphaController(attrs, defStyleAttr) }
    override fun setPressed(pressed: Boolean) { super.setPressed(pressed); controller.applyPressed(this, pressed) }
    override fun setEnabled(enabled: Boolean) { super.setEnabled(enabled); controller.applyEnabled(this, enabled) }
}

/**
 * Same wiring on a LinearLayout, style attribute 0.
 */
open class JBUIAlphaLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    private val controller by lazy { alphaController(attrs, defStyleAttr) }
    override fun setPressed(pressed: Boolean) { super.setPressed(pressed); controller.applyPressed(this, pressed) }
    override fun setEnabled(enabled: Boolean) { super.setEnabled(enabled); controller.applyEnabled(this, enabled) }
}

/**
 * Same wiring on a RelativeLayout, style attribute 0.
 */
open class JBUIAlphaRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {
    private val controller by lazy { alphaController(attrs, defStyleAttr) }
    override fun setPressed(pressed: Boolean) { super.setPressed(pressed); controller.applyPressed(this, pressed) }
    override fun setEnabled(enabled: Boolean) { super.setEnabled(enabled); controller.applyEnabled(this, enabled) }
}

/**
 * Same wiring on a ConstraintLayout, style attribute 0.
 */
open class JBUIAlphaConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private val controller by lazy { alphaController(attrs, defStyleAttr) }
    override fun setPressed(pressed: Boolean) { super.setPressed(pressed); controller.applyPressed(this, pressed) }
    override fun setEnabled(enabled: Boolean) { super.setEnabled(enabled); controller.applyEnabled(this, enabled) }
}
