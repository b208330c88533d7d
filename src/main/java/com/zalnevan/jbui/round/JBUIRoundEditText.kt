/*
 * Gives an editable text field a rounded, optionally gradient background with a stroke. That
 * background is one RoundedGradientDrawable, built from the context and XML attributes and handed
 * to RoundViewAttacher at construction. Every setter forwards to that drawable and does nothing
 * while it is null. Solid-color setters and gradient setters are gated against each other by
 * isGradientEnabled, and radius setters by isRadiusAdjustBounds.
 */
package com.zalnevan.jbui.round

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.zalnevan.jbui.alpha.JBUIAlphaEditText
import ui.rounded.RoundedGradientDrawable
import app.theme.RoundViewAttacher

class JBUIRoundEditText(context: Context, attrs: AttributeSet? = null) :
    JBUIAlphaEditText(context, attrs) {

    private var roundConfig: RoundedGradientDrawable? = null

    init {
        roundConfig = RoundedGradientDrawable.create(context, attrs)
        RoundViewAttacher.attach(this, roundConfig)
    }

    fun setStrokeStateColors(width: Int, colors: ColorStateList?) {
        roundConfig?.setStroke(width, colors)
    }

    fun setStrokeColor(@ColorInt color: Int) {
        // Reuses the current stroke width so only the color changes; the width falls back to 0
        // when none is available.
        val width = roundConfig?.getStrokeWidth() ?: 0
        roundConfig?.setStroke(width, color)
    }

    fun setStrokeWidthAndColor(width: Int, @ColorInt color: Int) {
        roundConfig?.setStroke(width, color)
    }

    /**
     * Sends the platform call to the drawable instead of replacing the background, so it is
     * ignored while a gradient is enabled.
     */
    override fun setBackgroundColor(color: Int) {
        setRoundBackgroundColor(color)
    }

    fun setRoundBackgroundColor(@ColorInt backgroundColor: Int) {
        // A gradient owns the fill, so a solid color is dropped rather than overriding it.
        if (roundConfig?.isGradientEnabled() == true) {
            return
        }
        roundConfig?.setColor(backgroundColor)
    }

    fun setRoundBackgroundColor(color: ColorStateList?) {
        if (roundConfig?.isGradientEnabled() == true) {
            return
        }
        roundConfig?.setColor(color)
    }

    fun setRoundCornerRadius(radius: Float) {
        // When the drawable adjusts its radius to its bounds, a manual radius is ignored.
        if (roundConfig?.isRadiusAdjustBounds() == true) {
            return
        }
        roundConfig?.setCornerRadius(radius)
    }

    fun setCornerRadii(
        ltr: Float,
        rtr: Float,
        rbr: Float,
        lbr: Float
    ) {
        if (roundConfig?.isRadiusAdjustBounds() == true) {
            return
        }
        // Each argument is written twice, so its corner gets the same value in both slots: (8, 8,
        // 0, 0) yields [8, 8, 8, 8, 0, 0, 0, 0].
        roundConfig?.setCornerRadii(
            floatArrayOf(
                ltr, ltr,
                rtr, rtr,
                rbr, rbr,
                lbr, lbr
            )
        )
    }

    fun setThreeColorGradient(
        @ColorInt startColor: Int,
        @ColorInt centerColor: Int,
        @ColorInt endColor: Int
    ) {
        // Only takes effect when gradient mode is already on; this method never turns it on.
        if (roundConfig?.isGradientEnabled() != true) {
            return
        }
        roundConfig?.colors = intArrayOf(startColor, centerColor, endColor)
        // Asks for a redraw so the new color array shows.
        roundConfig?.invalidateSelf()
    }

    fun setGradientColors(@ColorInt startColor: Int, @ColorInt endColor: Int) {
        if (roundConfig?.isGradientEnabled() != true) {
            return
        }
        roundConfig?.colors = intArrayOf(startColor, endColor)
        roundConfig?.invalidateSelf()
    }
}
