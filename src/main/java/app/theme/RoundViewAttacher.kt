/*
 * Puts a rounded gradient drawable on a view as its background.
 */
package app.theme

import android.view.View
import ui.rounded.RoundedGradientDrawable

/**
 * 把圆角渐变背景装到 view 上(为空时保留原背景).
 */
object RoundViewAttacher {
    fun attach(view: View, drawable: RoundedGradientDrawable?) {
        drawable?.let { view.background = it }
    }
}
