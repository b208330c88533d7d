// Stand-in for UltimateBarX (com.zackratos:ultimatebarx): the Kotlin extension getStatusBar { }
// that KiiBaseActivity and KiiBaseFragment call. It reads the window's current status bar
// appearance, lets the block change it, and applies the result.
package com.zackratos.ultimatebarx.ultimatebarx

import android.view.Window
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun FragmentActivity.getStatusBar(block: BarConfig.() -> Unit) = updateStatusBar(window, block)

fun Fragment.getStatusBar(block: BarConfig.() -> Unit) {
    activity?.window?.let { updateStatusBar(it, block) }
}

private fun updateStatusBar(window: Window, block: BarConfig.() -> Unit) {
    val controller = WindowCompat.getInsetsController(window, window.decorView) ?: return
    val config = BarConfig().apply { isLight = controller.isAppearanceLightStatusBars }
    config.block()
    controller.isAppearanceLightStatusBars = config.isLight
}
