/*
 * Provides a frame layout whose background is a rounded, optionally gradient
 * RoundedGradientDrawable with a stroke. The drawable is built from the context, XML attributes
 * and default style at construction and attached through RoundViewAttacher. When the drawable
 * reports clip-to-child, child drawing is clipped to its path so children follow the rounded
 * shape. Setters forward to the drawable and do nothing while it is null. Solid colors are refused
 * while a gradient is enabled, gradient colors are refused while one is not, and manual radii are
 * refused while the radius adjusts to bounds.
 */
package com.zalnevan.jbui.round

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.zalnevan.jbui.alpha.JBUIAlphaFrameLayout
import ui.rounded.RoundedGradientDrawable
import app.theme.RoundViewAttacher

/**
 * 圆角 + 渐变背景 + 描边的 FrameLayout
 */
class JBUIRoundFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : JBUIAlphaFrameLayout(context, attrs, defStyleAttr) {

    private var roundConfig: RoundedGradientDrawable? = null

    init {
        roundConfig = RoundedGradientDrawable.create(context, attrs, defStyleAttr)
        RoundViewAttacher.attach(this, roundConfig)
    }

    /**
     * 开启子视图裁剪时，先按圆角路径裁剪再绘制子视图
     */
    override fun dispatchDraw(canvas: Canvas) {
        // Draws children unclipped when clipping is off or there is no drawable.
        if (roundConfig?.isClipToChild() != true) {
            super.dispatchDraw(canvas)
            return
        }
        val path = roundConfig?.getClipPath()
        // With no path there is nothing to clip against, so children draw normally.
        if (path == null) {
            super.dispatchDraw(canvas)
            return
        }
        // The save/restore pair limits the clip to child drawing, so anything the canvas draws
        // afterwards is not cut to the rounded path.
        canvas.save()
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    fun setStrokeWidthAndColor(width: Int, @ColorInt color: Int) {
        roundConfig?.setStroke(width, color)
    }

    fun setStrokeStateColors(width: Int, colors: ColorStateList?) {
        roundConfig?.setStroke(width, colors)
    }

    /**
     * Redirects the platform call to the drawable; while a gradient is enabled, the color is
     * dropped.
     */
    override fun setBackgroundColor(color: Int) {
        setRoundBackgroundColor(color)
    }

    /**
     * 当前是不是动态渐变
     * 如果是不是渐变，可以动态修改颜色
     */
    fun setRoundBackgroundColor(color: ColorStateList?) {
        if (roundConfig?.isGradientEnabled() == true) {
            return
        }
        roundConfig?.setColor(color)
    }

    fun setRoundCornerRadius(radius: Float) {
        // A radius the drawable adjusts to its bounds overrides manual values, so this call is
        // ignored in that mode.
        if (roundConfig?.isRadiusAdjustBounds() == true) {
            return
        }
        roundConfig?.setCornerRadius(radius)
    }

    fun setStrokeColor(@ColorInt color: Int) {
        // Keeps the existing stroke width, or 0 if none is available, so only the color changes.
        val width = roundConfig?.getStrokeWidth() ?: 0
        roundConfig?.setStroke(width, color)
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
        // Each argument fills both slots of its corner: (4, 4, 12, 12) becomes [4, 4, 4, 4, 12,
        // 12, 12, 12].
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
        // Gradient colors apply only when gradient mode is already enabled; otherwise the call is
        // a no-op.
        if (roundConfig?.isGradientEnabled() != true) {
            return
        }
        roundConfig?.colors = intArrayOf(startColor, centerColor, endColor)
        roundConfig?.invalidateSelf()
    }

    fun setGradientColors(@ColorInt startColor: Int, @ColorInt endColor: Int) {
        if (roundConfig?.isGradientEnabled() != true) {
            return
        }
        // Works like assigning the colors property in the three-color variant; the invalidate that
        // follows asks for a redraw with the new pair.
        roundConfig?.setColors(intArrayOf(startColor, endColor))
        roundConfig?.invalidateSelf()
    }

    /**
     * 当前是不是动态渐变
     * 如果是不是渐变，可以动态修改颜色
     */
    fun setRoundBackgroundColor(@ColorInt backgroundColor: Int) {
        // Refused while a gradient is enabled, so a solid fill cannot override the gradient.
        if (roundConfig?.isGradientEnabled() == true) {
            return
        }
        roundConfig?.setColor(backgroundColor)
    }

}
