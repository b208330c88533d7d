/*
 * Sets one compound drawable on a TextView by resource id, clearing the other three sides in the
 * same call.
 */
package app.extension

import android.widget.TextView

import androidx.annotation.DrawableRes

/**
 * 设置特定位置的图标
 */
fun TextView.setDrawableRight(@DrawableRes id: Int = 0) {
    // Passing 0, the default, removes every compound drawable.
    setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0)
}

/**
 * 设置特定位置的图标
 */
fun TextView.setDrawableLeft(@DrawableRes id: Int = 0) {
    setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0)
}

/**
 * 设置特定位置的图标
 */
fun TextView.setDrawableTop(@DrawableRes id: Int = 0) {
    setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0)
}

/**
 * 设置特定位置的图标
 */
fun TextView.setDrawableBottom(@DrawableRes id: Int = 0) {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, id)
}
