package app.ui.units

import android.content.res.Resources

/**
 * dp/px 换算, 用系统密度, 不需要应用 Context (可在视图字段初始化时调用).
 */
object DimenUtils {
    fun toPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    fun toPx(dp: Int): Float = toPx(dp.toFloat())

    fun toDp(px: Float): Float = px / Resources.getSystem().displayMetrics.density

    fun toDp(px: Int): Float = toDp(px.toFloat())

    fun dpToPx(dp: Int): Float = toPx(dp)

    fun dp(dp: Int): Float = toPx(dp)

    fun dp2px(dp: Int): Float = toPx(dp)
}

fun Int.toDp() = DimenUtils.toDp(this)

fun Float.toDp() = DimenUtils.toDp(this)

/**
 * Narrowed to Float before converting, so extra Double precision is dropped.
 */
fun Double.toDp() = DimenUtils.toDp(this.toFloat())

fun Int.toPx() = DimenUtils.toPx(this)

fun Float.toPx() = DimenUtils.toPx(this)

fun Double.toPx() = DimenUtils.toPx(this.toFloat())
