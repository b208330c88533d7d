/*
 * Converts between dp and pixels with the system display density, so at density 2.0, 8 dp becomes
 * 16 px; the extension functions forward to these methods.
 */
package app.ui.units

import android.content.res.Resources

/**
 * dp/px 换算, 用系统密度, 不需要应用 Context (可在视图字段初始化时调用).
 */
object DimenUtils {
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    fun dpToPx(dp: Int): Float = dpToPx(dp.toFloat())

    fun pxToDp(px: Float): Float = px / Resources.getSystem().displayMetrics.density

    fun pxToDp(px: Int): Float = pxToDp(px.toFloat())
}

/**
 * Here the receiver is in pixels, while in the toPx functions below it is in dp.
 */
fun Int.toDp() = DimenUtils.pxToDp(this)

fun Float.toDp() = DimenUtils.pxToDp(this)

fun Double.toDp() = DimenUtils.pxToDp(this.toFloat())

fun Int.toPx() = DimenUtils.dpToPx(this)

fun Float.toPx() = DimenUtils.dpToPx(this)

fun Double.toPx() = DimenUtils.dpToPx(this.toFloat())
