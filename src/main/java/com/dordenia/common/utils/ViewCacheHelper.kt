/*
 * Detaches a view from its parent when that parent is a ViewGroup.
 */
package com.dordenia.common.utils

import android.view.View
import android.view.ViewGroup

object ViewCacheHelper {
    /** 把 view 从它的父布局中移除. */
    fun removeFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
