package app.ui.units

import com.dordenia.common.utils.DensityUtils

fun Int.toDp() = DensityUtils.toDp(this)

fun Float.toDp() = DensityUtils.toDp(this)

/**
 * Narrowed to Float before converting, so extra Double precision is dropped.
 */
fun Double.toDp() = DensityUtils.toDp(this.toFloat())

fun Int.toPx() = DensityUtils.toPx(this)

fun Float.toPx() = DensityUtils.toPx(this)

fun Double.toPx() = DensityUtils.toPx(this.toFloat())
