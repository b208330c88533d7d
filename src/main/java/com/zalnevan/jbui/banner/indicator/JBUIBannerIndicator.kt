/*
 * Holds indicator style in IndicatorConfig for subclasses of JBUIBannerIndicator to draw from:
 * page selection stores the position and invalidates, while refresh also requests a new layout
 * after the config changes.
 */
package com.zalnevan.jbui.banner.indicator

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 指示器样式: 个数、颜色、圆点直径与间距. 选中与普通圆点同宽.
 */
class IndicatorConfig {
    /**
     * count, width, height and space start at zero until a caller sets them.
     */
    var count = 0
    var normalColor = Color.GRAY
    var selectedColor = Color.WHITE
    var width = 0f
    var height = 0f
    var space = 0f

    fun indicatorCount() = count
    fun normalColor() = normalColor
    fun selectedColor() = selectedColor
    fun normalWidth() = width
    fun selectedWidth() = width
    fun indicatorSpace() = space
}

/**
 * Banner 指示器基类: 跟随 JBUIBannerView 的真实页码重绘.
 */
abstract class JBUIBannerIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    protected val mIndicatorConfig = IndicatorConfig()
    protected var mCurrentPosition = 0
    protected val mIndicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    /**
     * Returns the same non-null config every time despite the nullable type, so it can be changed
     * in place.
     */
    val indicatorConfig: IndicatorConfig?
        get() = mIndicatorConfig

    open fun onPageScrollStateChanged(state: Int) {}

    open fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Only this callback records a position; the two scroll callbacks are empty hooks for
     * subclasses.
     */
    open fun onPageSelected(position: Int) {
        mCurrentPosition = position
        invalidate()
    }

    fun refresh() {
        requestLayout()
        invalidate()
    }
}
