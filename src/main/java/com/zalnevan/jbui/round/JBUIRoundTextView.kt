/*
 * Gives a text view a rounded, optionally gradient background held in a RoundedGradientDrawable
 * built from its XML attributes. Every setter forwards to that one delegate: gradient setters act
 * only in gradient mode, solid-color setters only outside it, and radius setters only while
 * isRadiusAdjustBounds is false.
 */
package com.zalnevan.jbui.round

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.zalnevan.jbui.alpha.JBUIAlphaTextView
import ui.rounded.RoundedGradientDrawable
import app.theme.RoundViewAttacher

open class JBUIRoundTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : JBUIAlphaTextView(context, attrs, defStyleAttr) {

    /**
     * Every setter below reads this field; if it is set to null, each safe call and each == true
     * or == false check fails, so all setters do nothing.
     */
    var roundDelegate: RoundedGradientDrawable? = null

    init {
        // Built from the same attrs and defStyleAttr the view received, so XML settings reach the
        // drawable.
        val delegate = RoundedGradientDrawable.create(context, attrs, defStyleAttr)
        roundDelegate = delegate
        RoundViewAttacher.attach(this, delegate)
    }

    fun setTwoColorGradient(startColor: Int, endColor: Int) {
        if (roundDelegate?.isGradientEnabled() == true) {
            roundDelegate?.colors = intArrayOf(startColor, endColor)
            // Asks the drawable to redraw so the new colors appear.
            roundDelegate?.invalidateSelf()
        }
    }


    // 设置三色渐变
    fun setThreeColorGradient(startColor: Int, centerColor: Int, endColor: Int) {
        if (roundDelegate?.isGradientEnabled() == true) {
            roundDelegate?.colors = intArrayOf(startColor, centerColor, endColor)
            roundDelegate?.invalidateSelf()
        }
    }

    // 设置描边
    fun setStrokeWidthAndColor(width: Int, color: Int) {
        roundDelegate?.setStroke(width, color)
    }

    fun setStrokeWidthAndColors(width: Int, colors: ColorStateList?) {
        roundDelegate?.setStroke(width, colors)
    }

    /**
     * Skipping super keeps the round drawable as the background; in gradient mode the color is
     * dropped.
     */
    override fun setBackgroundColor(color: Int) {
        setRoundBackgroundColor(color)
    }

    // 设置背景色
    fun setRoundBackgroundColor(backgroundColor: ColorStateList?) {
        if (roundDelegate?.isGradientEnabled() == false) {
            roundDelegate?.setColor(backgroundColor)
        }
    }

    // 设置背景色
    fun setRoundBackgroundColor(color: Int) {
        if (roundDelegate?.isGradientEnabled() == false) {
            roundDelegate?.setColor(color)
        }
    }

    // 设置统一的半径
    fun setRoundCornerRadius(radius: Float) {
        if (roundDelegate?.isRadiusAdjustBounds() == false) {
            roundDelegate?.cornerRadius = radius
        }
    }

    // 设置描边颜色
    fun setStrokeColor(color: Int) {
        // Keeps the width the delegate reports, or 0 if it reports none.
        roundDelegate?.setStroke(roundDelegate?.getStrokeWidth() ?: 0, color)
    }

    // 设置分别设置四个圆角半径(左上、右上、右下、左下)
    fun setCornerRadii(ltr: Float, rtr: Float, rbr: Float, lbr: Float) {
        if (roundDelegate?.isRadiusAdjustBounds() == false) {
            // Each corner value is written twice, so (4, 8, 12, 16) becomes [4, 4, 8, 8, 12, 12,
            // 16, 16].
            roundDelegate?.setCornerRadii(floatArrayOf(ltr, ltr, rtr, rtr, rbr, rbr, lbr, lbr))
        }
    }

}
