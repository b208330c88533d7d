/*
 * Converts between a text baseline and the top, center or bottom of a paint's font box, using its
 * negative ascent and positive descent.
 */
package app.theme

import android.graphics.Paint

internal object TextMetrics {
    fun baselineFromBottom(bottomY: Float, fontPaint: Paint): Float = bottomY - kotlin.math.abs(fontPaint.descent())

    /**
     * Center minus half the height is the top, and adding |ascent| gives the baseline. With ascent
     * -30, descent 8 and center 100, that is 111; centerFromBaseline inverts this.
     */
    fun baselineFromCenter(centerY: Float, fontPaint: Paint): Float = centerY - (kotlin.math.abs(fontPaint.ascent() - fontPaint.descent()) / 2) + kotlin.math.abs(fontPaint.ascent())

    fun baselineFromTop(topY: Float, fontPaint: Paint): Float = topY + kotlin.math.abs(fontPaint.ascent())

    fun centerFromBaseline(fontY: Float, fontPaint: Paint): Float = fontY + (kotlin.math.abs(fontPaint.ascent() - fontPaint.descent()) / 2) - kotlin.math.abs(fontPaint.ascent())

    fun fontHeight(fontPaint: Paint): Float = kotlin.math.abs(fontPaint.ascent() - fontPaint.descent())

    fun measureTextWidth(fontText: String?, paint: Paint?): Float = if ((paint == null) || fontText.isNullOrEmpty()) 0F else paint.measureText(fontText)
}
