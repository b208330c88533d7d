/*
 * Constraint layout styled through a RoundedGradientDrawable that is built from the XML attributes
 * and passed to RoundViewAttacher in init. Its setters forward to that drawable but respect its
 * mode flags. Solid colors and fixed radii apply only with gradient or radius-adjust-bounds off,
 * and gradient colors only with gradient on. dispatchDraw can also clip child views to the
 * drawable's clip path.
 */
package com.zalnevan.jbui.round

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.zalnevan.jbui.alpha.JBUIAlphaConstraintLayout
import ui.rounded.RoundedGradientDrawable
import app.theme.RoundViewAttacher

/**
 * @Desc 自定义圆角布局
 */
open class JBUIRoundConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : JBUIAlphaConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Exposed as a plain Java field for direct access to the drawable. It is set in init.
     */
    @JvmField
    var roundDelegate: RoundedGradientDrawable? = null

    init {
        roundDelegate = RoundedGradientDrawable.create(context, attrs, defStyleAttr)
        RoundViewAttacher.attach(this, roundDelegate)
    }

    /**
     * Skips super, so the rounded background is not replaced by a plain color. In gradient mode
     * the call does nothing.
     */
    override fun setBackgroundColor(color: Int) {
        this.setRoundBackgroundColor(color)
    }

    fun setRoundBackgroundColor(@ColorInt backgroundColor: Int) {
        // Returns early when the delegate is null. Otherwise the color applies only without a
        // gradient.
        val gradientEnable = roundDelegate?.isGradientEnabled() ?: return
        if (!gradientEnable) {
            roundDelegate?.setColor(backgroundColor)
        }
    }

    fun setRoundBackgroundColor(color: ColorStateList?) {
        val gradientEnable = roundDelegate?.isGradientEnabled() ?: return
        if (!gradientEnable) {
            roundDelegate?.setColor(color)
        }
    }

    fun setRoundCornerRadius(radius: Float) {
        val enable = roundDelegate?.isRadiusAdjustBounds() ?: return
        //勾选后 固定像素设置将不生效
        if (!enable) {
            roundDelegate?.cornerRadius = radius
        }
    }

    fun setStroke(width: Int, @ColorInt color: Int) {
        roundDelegate?.setStroke(width, color)
    }

    fun setStroke(width: Int, colors: ColorStateList?) {
        roundDelegate?.setStroke(width, colors)
    }

    fun setStrokeColor(@ColorInt color: Int) {
        // Keeps the current stroke width, or 0 if none, and recolors only.
        roundDelegate?.setStroke(roundDelegate?.getStrokeWidth() ?: 0, color)
    }

    /**
     * Set the radii of the four corners: left-top, right-top,
     * right-bottom, left-bottom.
     */
    fun setCornerRadii(
        ltr: Float, rtr: Float,
        rbr: Float, lbr: Float
    ) {
        val enable = roundDelegate?.isRadiusAdjustBounds() ?: return
        if (!enable) {
            // x and y radius per corner, clockwise from top-left, giving the eight values.
            val radius = floatArrayOf(
                ltr, ltr, rtr, rtr,
                rbr, rbr, lbr, lbr
            )
            roundDelegate?.setCornerRadii(radius)
        }
    }

    /**
     * Set GradientDrawable gradient colors.
     *
     * @param startColor 开始颜色
     * @param endColor 结束颜色
     */
    fun setTwoColorGradient(
        @ColorInt startColor: Int,
        @ColorInt endColor: Int
    ) {
        val enable = roundDelegate?.isGradientEnabled() ?: return
        // Only takes effect in gradient mode. invalidateSelf triggers a redraw with the new
        // colors.
        if (enable) {
            roundDelegate?.colors = intArrayOf(startColor, endColor)
            roundDelegate?.invalidateSelf()
        }
    }

    /**
     * Set GradientDrawable gradient colors with a center color.
     *
     * @param startColor 开始颜色
     * @param centerColor 中间颜色
     * @param endColor 结束颜色
     */
    fun setThreeColorGradient(
        @ColorInt startColor: Int,
        @ColorInt centerColor: Int,
        @ColorInt endColor: Int
    ) {
        val enable = roundDelegate?.isGradientEnabled() ?: return
        if (enable) {
            roundDelegate?.colors = intArrayOf(startColor, centerColor, endColor)
            roundDelegate?.invalidateSelf()
        }
    }

    // 剪裁子View
    override fun dispatchDraw(canvas: Canvas) {
        // Clipping is used only when the flag is explicitly true. A null delegate or flag draws
        // the children unclipped.
        if (roundDelegate?.isClipToChild() != true) {
            super.dispatchDraw(canvas)
            return
        }
        // Without a path there is nothing to clip to, so the children draw normally.
        val path = roundDelegate?.getClipPath()
        if (path == null) {
            super.dispatchDraw(canvas)
            return
        }
        // save and restore limit the clip to the children, so drawing after dispatchDraw is not
        // clipped.
        canvas.save()
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

}
