/*
 * Gives a LinearLayout a rounded background by delegating to a RoundedGradientDrawable built from
 * the XML attributes during construction. The color, stroke, radius and gradient setters forward
 * to that helper, and most are gated by one of its flags. dispatchDraw clips the children to the
 * helper's path when the helper asks for it. A null roundHelper turns every setter into a no-op.
 */
package com.zalnevan.jbui.round

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.util.AttributeSet
import com.zalnevan.jbui.alpha.JBUIAlphaLinearLayout
import ui.rounded.RoundedGradientDrawable
import app.theme.RoundViewAttacher

/**
 * @Description Rounded Corner background LinearLayout
 */
open class JBUIRoundLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    JBUIAlphaLinearLayout(context, attrs, defStyleAttr) {

    @JvmField
    var roundHelper: RoundedGradientDrawable? = null

    /**
     * Runs after the superclass constructor, so a setBackgroundColor call made from that
     * constructor still finds roundHelper null and is dropped.
     */
    init {
        val helper = RoundedGradientDrawable.create(context, attrs, defStyleAttr)
        roundHelper = helper

        RoundViewAttacher.attach(this, helper)
    }

    public override fun dispatchDraw(canvas: Canvas) {
        // Clipping needs both the helper's flag and a non-null path; otherwise the children draw
        // unclipped.
        if (roundHelper?.isClipToChild() != true) {
            super.dispatchDraw(canvas)
            return
        }

        val clipPath = roundHelper?.getClipPath()
        if (clipPath == null) {
            super.dispatchDraw(canvas)
            return
        }

        // save/restore limits the clip to the children, so later drawing on this canvas is not
        // clipped.
        canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    /**
     * 渐变背景设置三个颜色
     */
    fun setThreeStopGradient(startColor: Int, centerColor: Int, endColor: Int) {
        // Gradient colors are ignored unless gradient mode is on; invalidateSelf then redraws with
        // the new stops.
        if (roundHelper?.isGradientEnabled() != true) {
            return
        }
        val colors = intArrayOf(startColor, centerColor, endColor)
        roundHelper?.setColors(colors)
        roundHelper?.invalidateSelf()
    }

    /**
     * 设置描边宽度和颜色
     */
    fun setStrokeWidthAndColor(width: Int, color: Int) {
        roundHelper?.setStroke(width, color)
    }

    fun setStrokeColorList(width: Int, colors: ColorStateList?) {
        roundHelper?.setStroke(width, colors)
    }

    /**
     * Routed to the helper instead of the platform, so a plain color background never replaces the
     * drawable; with gradient on, the call does nothing.
     */
    override fun setBackgroundColor(color: Int) {
        setRoundBackgroundColor(color)
    }

    fun setRoundBackgroundColor(color: ColorStateList?) {
        if (roundHelper?.isGradientEnabled() != true) {
            roundHelper?.setColor(color)
        }
    }

    fun setRoundBackgroundColor(backgroundColor: Int) {
        if (roundHelper?.isGradientEnabled() != true) {
            roundHelper?.setColor(backgroundColor)
        }
    }

    /**
     * 圆角半径
     *
     * @param radius 半径
     */
    fun setRoundCornerRadius(radius: Float) {
        if (roundHelper?.isRadiusAdjustBounds() != true) {
            roundHelper?.setCornerRadius(radius)
        }
    }

    /**
     * 保持当前描边宽度，只修改描边颜色
     */
    fun setStrokeColor(color: Int) {
        // Keeps the current stroke width; 0 is only a fallback when there is no helper, and then
        // setStroke is skipped as well.
        val curWidth = roundHelper?.getStrokeWidth() ?: 0
        roundHelper?.setStroke(curWidth, color)
    }

    fun setCornerRadii(ltr: Float, rtr: Float, rbr: Float, lbr: Float) {
        if (roundHelper?.isRadiusAdjustBounds() != true) {
            // Each corner's value is written twice so its two radii match, in parameter order:
            // (8f, 0f, 0f, 8f) gives [8,8,0,0,0,0,8,8], which rounds only the left corners.
            roundHelper?.setCornerRadii(floatArrayOf(ltr, ltr, rtr, rtr, rbr, rbr, lbr, lbr))
        }
    }

    /**
     * 设置渐变背景两个颜色
     */
    fun setTwoStopGradient(startColor: Int, endColor: Int) {
        if (roundHelper?.isGradientEnabled() != true) {
            return
        }

        val colors = intArrayOf(startColor, endColor)
        roundHelper?.setColors(colors)
        roundHelper?.invalidateSelf()
    }
}
