/*
 * Click listener whose final onClick filters taps by elapsed real time before forwarding them to
 * onDebouncedClick.
 */
package listener

import android.os.SystemClock
import android.view.View

/**
 * 防重复点击: 两次点击间隔小于 [interval] 毫秒时忽略后一次.
 */
abstract class DebouncedClickListener(private val interval: Long = 500L) : View.OnClickListener {

    /**
     * Starting at -interval lets the first click always pass: now - (-500) is at least 500.
     */
    private var lastClickTime = -interval

    final override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < interval) {
            return
        }
        lastClickTime = now
        onDebouncedClick(v)
    }

    abstract fun onDebouncedClick(view: View?)
}
