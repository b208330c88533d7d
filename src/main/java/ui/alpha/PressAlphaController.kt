/*
 * Sets a view's alpha from its pressed and enabled state. A host view calls applyPressed and
 * applyEnabled when its state changes, and the controller writes the normal, press or disable
 * alpha to a target view it holds weakly. Both effects stay off until the setters or init turn
 * them on.
 */
package ui.alpha

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zalnevan.jbui.R
import java.lang.ref.WeakReference

/**
 * DS:
 *   - 是否启动按下变化
 *   - 是否启动失效变化
 *   - 正常状态下的透明度
 *   - 按下状态下的透明度
 *   - 失效状态下的透明度
 */
class PressAlphaController(
    target: View,
    pressAlpha: Float = 0.6f,
    disableAlpha: Float = 0.6f
) {

    /**
     * Held weakly so the controller does not keep the view alive; every apply method returns early
     * once the view is gone.
     */
    private var targetView = WeakReference(target)

    private var pressAlphaEnabled: Boolean = false
    private var disableAlphaEnabled: Boolean = false

    private var normalAlpha: Float = 1F
    private var pressAlpha: Float = pressAlpha
    private var disableAlpha: Float = disableAlpha


    private fun isValidAlpha(alpha: Float): Boolean {
        return alpha in 0F..1F
    }

    /**
     * 设置透明度
     *
     * @param alphaNormal normal透明度
     * @param alphaPress press透明度
     * @param alphaDisable disable透明度
     */
    fun setAlphas(alphaNormal: Float, alphaPress: Float, alphaDisable: Float) {
        // Each value is checked on its own. For example, setAlphas(1.2f, 0.5f, 0.3f) keeps the old
        // normal alpha but updates the other two.
        if (isValidAlpha(alphaNormal)) {
            this.normalAlpha = alphaNormal
        }
        if (isValidAlpha(alphaPress)) {
            this.pressAlpha = alphaPress
        }
        if (isValidAlpha(alphaDisable)) {
            this.disableAlpha = alphaDisable
        }
    }

    /**
     * 启用press变化
     *
     * @param changeAlphaWhenPress
     */
    fun setPressAlphaEnabled(changeAlphaWhenPress: Boolean) {
        this.pressAlphaEnabled = changeAlphaWhenPress
    }

    /**
     * 启用disable变化
     *
     * @param changeAlphaWhenDisable
     */
    fun setDisableAlphaEnabled(changeAlphaWhenDisable: Boolean) {
        this.disableAlphaEnabled = changeAlphaWhenDisable
        // Re-applies at once using the target's current enabled state, so the toggle shows without
        // waiting for a state change.
        targetView.get()?.let { targetView ->
            applyEnabled(targetView, targetView.isEnabled)
        }
    }

    fun applyPressed(current: View, pressed: Boolean) {
        val targetView = this.targetView.get() ?: return
        // If the view is disabled and the disable effect is off, the alpha is left untouched.
        if (!current.isEnabled) {
            if (disableAlphaEnabled) {
                targetView.alpha = disableAlpha
            }
        } else {
            // Enabled, pressed and clickable with the press effect on gives pressAlpha (0.6 by
            // default). Non-clickable views stay at normalAlpha.
            val alpha = if (pressAlphaEnabled && pressed && current.isClickable) {
                pressAlpha
            } else {
                normalAlpha
            }
            targetView.alpha = alpha
        }
    }

    fun applyEnabled(current: View, enabled: Boolean) {
        val targetView = this.targetView.get() ?: return
        val alpha = if (disableAlphaEnabled) {
            if (enabled) normalAlpha else disableAlpha
        } else {
            normalAlpha
        }
        // The enabled flag is copied only when the state comes from another view, so the target
        // mirrors that view.
        if (current != targetView) {
            if (targetView.isEnabled != enabled) {
                targetView.isEnabled = enabled
            }
        }
        targetView.alpha = alpha
    }

    fun init(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) {
        // Nothing is read without a context, and any error here is swallowed, so earlier values
        // stay. normalAlpha is never read from attributes.
        try {
            if (context != null) {
                val array = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.JBUIAlphaBaseView,
                    defStyleAttr,
                    0
                )
                pressAlphaEnabled = array.getBoolean(
                    R.styleable.JBUIAlphaBaseView_jbui_alpha_pressed_enable,
                    false
                )
                pressAlpha = array.getFloat(R.styleable.JBUIAlphaBaseView_jbui_alpha_pressed_value, 0.6f)
                disableAlphaEnabled = array.getBoolean(
                    R.styleable.JBUIAlphaBaseView_jbui_alpha_disabled_enable,
                    false
                )
                disableAlpha = array.getFloat(R.styleable.JBUIAlphaBaseView_jbui_alpha_disabled_value, 0.6f)
                array.recycle()
            }
        } catch (ignored: Throwable) {
        }
    }
}
