package app.util

import android.graphics.Paint
import kotlin.math.abs

/**
 * 关于Paint内Ascent|Top、Baseline、Center、Descent|Bottom相关的库
 */
internal object TextMetrics {
    /**
     * 获取文字居中时的基线y值
     *
     * ## 相关知识
     * + 基线
     * + Ascent
     * + Descent
     * - Bottom（Descent)
     * + Top（Ascent）
     * + x-height
     * + Center (x-height / 2)
     *
     * @param fontPaint Paint(TextPaint)对象
     * @param centerY 中心点y值
     * @return 返回基线y值, 即: y
     */
    fun baselineForCenter(centerY: Float, fontPaint: Paint): Float {
        var centerY = centerY
        // ascent() is negative and descent() positive. With ascent -30, descent 10 and centerY
        // 100: 100 - 20 + 30 = 110.
        centerY -= abs(fontPaint.ascent() - fontPaint.descent()) / 2
        centerY += abs(fontPaint.ascent())
        return centerY
    }

    /**
     * Return the width of the text.
     *
     * @param text  The text to measure. May be null or empty.
     * @param paint The paint to draw the text with.
     * @return float width of the text, 0 if text or paint is missing.
     */
    fun measureTextWidth(text: String?, paint: Paint?): Float {
        return if (paint == null || text.isNullOrEmpty()) {
            0.0f
        } else paint.measureText(text)
    }

    /**
     * 文本底部向上边界加单位距离，得到基线值
     *
     * @param fontPaint Paint(TextPaint)对象
     * @param bottomY 文本底部y值
     * @return 返回基线y值, 即: y
     */
    fun baselineFromBottom(bottomY: Float, fontPaint: Paint): Float {
        var bottomY = bottomY
        // Descent lies below the baseline, so the baseline sits that far above the bottom.
        bottomY -= abs(fontPaint.descent())
        return bottomY
    }

    /**
     * 文本顶部向下边界加单位距离，得到基线值
     *
     * @param fontPaint Paint(TextPaint)对象
     * @param topY 文本顶部y值
     * @return 返回基线y值, 即: y
     */
    fun baselineFromTop(topY: Float, fontPaint: Paint): Float {
        var topY = topY
        // Ascent is negative, so its magnitude is the distance from the top down to the baseline.
        topY += abs(fontPaint.ascent())
        return topY
    }

    /**
     * 获取文字中心点y值
     *
     * @param fontPaint Paint(TextPaint)对象
     * @param fontY drawText(xxx, y, xxx)时的y值
     * @return 返回中心点y值
     */
    fun centerFromBaseline(fontY: Float, fontPaint: Paint): Float {
        var fontY = fontY
        // Inverse of baselineForCenter: with ascent -30, descent 10 and baseline 110: 110 + 20 -
        // 30 = 100.
        fontY += abs(fontPaint.ascent() - fontPaint.descent()) / 2
        fontY -= abs(fontPaint.ascent())
        return fontY
    }

    fun textHeight(fontPaint: Paint): Float {
        // Equals |ascent| + descent, since ascent is negative: 30 + 10 = 40.
        return abs(fontPaint.ascent() - fontPaint.descent())
    }
}
