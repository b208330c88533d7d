/*
 * Draws one circle per indicator item in a row: the current item in the selected color and
 * diameter, the others in the normal ones. onMeasure sizes the view to fit exactly that row, so it
 * and onDraw must lay out the same way.
 */
package com.zalnevan.jbui.banner.indicator

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import kotlin.math.max

/**
 * 圆点指示器
 */
class JBUICircleBannerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : JBUIBannerIndicator(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        // No dots are drawn for one item or none, and onMeasure then uses default sizing.
        if (mIndicatorConfig.indicatorCount() <= 1) return
        var cx = 0f
        val cy = height / 2.0f
        for (i in 0 until mIndicatorConfig.indicatorCount()) {
            val diameter =
                if (i == mCurrentPosition) {
                    mIndicatorPaint.color = mIndicatorConfig.selectedColor()
                    mIndicatorConfig.selectedWidth()
                } else {
                    mIndicatorPaint.color = mIndicatorConfig.normalColor()
                    mIndicatorConfig.normalWidth()
                }
            val radius = diameter / 2.0f
            // cx is the circle's left edge, so the center is shifted right by the radius.
            canvas.drawCircle(cx + radius, cy, radius, mIndicatorPaint)
            cx += diameter + mIndicatorConfig.indicatorSpace()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (mIndicatorConfig.indicatorCount() <= 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Example: 4 items, selected 10, normal 6, space 4 gives 10 + 3*4 + 3*6 = 40 px wide and
        // max(6, 10) = 10 px high.
        val width =
            mIndicatorConfig.selectedWidth() + (mIndicatorConfig.indicatorCount() - 1) * mIndicatorConfig.indicatorSpace() + (mIndicatorConfig.indicatorCount() - 1) * mIndicatorConfig.normalWidth()
        val height = max(mIndicatorConfig.normalWidth(), mIndicatorConfig.selectedWidth())
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width.toInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height.toInt(), MeasureSpec.EXACTLY)
        )
    }

}
