/*
 * Pure helpers on packed ARGB ints: rescaling alpha, parsing with a fallback, blending channel by
 * channel and formatting as hex.
 */
package app.theme

import android.graphics.Color
import androidx.annotation.ColorInt
import kotlin.math.max
import kotlin.math.min

internal object ColorUtils {
    @ColorInt
    fun withAlpha(@ColorInt color: Int, alpha: Float, override: Boolean = true): Int {
        // Alpha outside 0..1 returns the color untouched rather than clamping it.
        if ((alpha < 0F) || (alpha > 1F)) return color

        // With override the new alpha is alpha*255; without it, the existing alpha is scaled. So
        // 0.5 gives 127 (truncated), or 64 on an existing 0x80.
        val resultAlpha = (alpha * if (override) 255 else (color shr 24) and 0xFF).toInt()
        return ((color and 0x00FFFFFF) or (resultAlpha shl 24)) // 清除原始 Alpha 值，设置新 Alpha
    }

    @ColorInt
    fun parseColorSafe(colorString: String?): Int = try {
        Color.parseColor(colorString) // 如果colorString无法解析，系统会抛出IllegalArgumentException
    } catch (_: Throwable) {
        null
    } ?: Color.TRANSPARENT

    fun blendColors(@ColorInt startColor: Int, @ColorInt endColor: Int, fraction: Float): Int {
        val clampedFraction = max(0f, min(fraction, 1f))

        val startA = Color.alpha(startColor)
        val endA = Color.alpha(endColor)
        // Each channel moves linearly and toInt truncates toward zero. So 255 to 0 at 0.5 gives
        // 128, while 0 to 255 gives 127.
        val a = startA + ((endA - startA) * clampedFraction).toInt()

        val startR = Color.red(startColor)
        val endR = Color.red(endColor)
        val r = startR + ((endR - startR) * clampedFraction).toInt()

        val startG = Color.green(startColor)
        val endG = Color.green(endColor)
        val g = startG + ((endG - startG) * clampedFraction).toInt()

        val startB = Color.blue(startColor)
        val endB = Color.blue(endColor)
        val b = startB + ((endB - startB) * clampedFraction).toInt()

        return Color.argb(a, r, g, b)
    }

    /**
     * A negative int prints as its unsigned bits, so opaque black becomes #FF000000.
     */
    fun toHexString(@ColorInt color: Int): String =
        "#%08X".format(color) // 使用 %08X 来确保输出8位十六进制字符串（包括透明度）
}
