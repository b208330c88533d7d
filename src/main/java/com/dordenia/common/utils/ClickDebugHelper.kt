/*
 * Turns rapid repeated calls into hidden debug actions. A call within 300 ms of the previous one
 * extends a streak, and a slower call restarts it at 1. When the streak reaches the entry point's
 * threshold, the action runs and the count resets to 0. All three entry points share one
 * lastClickTime and clickCount, so interleaved calls from different triggers add to the same
 * streak.
 */
package com.dordenia.common.utils

import app.common.CommonConfig

object ClickDebugHelper {
    /**
     * This is the maximum gap in milliseconds. A gap of exactly 300 still continues the streak,
     * because the test is strictly greater-than.
     */
    private const val INTERVAL_CLICK_TIME = 300L

    private var lastClickTime: Long = 0L
    private var clickCount = 0

    // 单击几次打印版本
    @JvmStatic
    fun logAppAndDevice() {
        val current = System.currentTimeMillis()
        if (current - lastClickTime > INTERVAL_CLICK_TIME) {
            clickCount = 1
        } else {
            clickCount++
            if (clickCount >= 6) {
                val applicationContext = CommonConfig.getAppContext()
                val versionName = DeviceInfoUtils.getAppVersionName(applicationContext)
                val versionCode = DeviceInfoUtils.getAppVersionCode(applicationContext)

                ToastUtils.logMessage("$versionName=>$versionCode")
                clickCount = 0
            }
        }
        lastClickTime = current
    }

    // 单击几次Debug开关
    @JvmStatic
    fun toggleDebugMode() {
        val current = System.currentTimeMillis()
        if (current - lastClickTime > INTERVAL_CLICK_TIME) {
            clickCount = 1
        } else {
            clickCount++
            if (clickCount >= 10) {
                val isDebug = CommonConfig.getDebugMode()
                CommonConfig.setDebugMode(!isDebug)
                ToastUtils.logMessage("Debug ${if (isDebug) "close" else "open"}")
                clickCount = 0
            }
        }
        lastClickTime = current
    }

    // 单击几次打印系统信息
    @JvmStatic
    fun logSystemInfo() {
        val current = System.currentTimeMillis()
        if (current - lastClickTime > INTERVAL_CLICK_TIME) {
            clickCount = 1
        } else {
            clickCount++
            if (clickCount >= 5) {
                val applicationContext = CommonConfig.getAppContext()
                val channel = DeviceInfoUtils.getChannel(applicationContext)
                ToastUtils.logMessage(channel)
                clickCount = 0
            }
        }
        lastClickTime = current
    }
}
