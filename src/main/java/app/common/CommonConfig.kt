/*
 * Holds process-wide settings in one singleton: the Application, a logging tag, a channel string,
 * a debug flag and a font mode. setApplication or parseArgs must run before application,
 * appContext or getAppContext is read, because the lateinit app field throws until it is assigned.
 * parseArgs copies values out of a Bundle. setDebugMode later changes the debug flag and writes it
 * to SharedPrefs, so the next parseArgs picks it up.
 */
package app.common

import android.app.Application
import android.content.Context
import android.os.Bundle
import app.log.Logger2
import app.storage.SharedPrefs

/**
 * 应用模块的公共配置: 应用上下文、日志标签、渠道、调试模式与字体模式, 由 KiiBaseApplication 通过
 * setApplication / parseArgs 设置.
 */
object CommonConfig {

    private const val ARGS_LOGGER_TAG = "args_logger_tag"
    private const val ARGS_CHANNEL_VALUE = "args_channel_value"
    private const val ARGS_DEBUG_MODE = "args_debug_mode"
    private const val ARGS_FONT_AUTO_MODE = "args_font_auto_mode"
    private const val SP_DEBUG_MODE_KEY = "sp_common_debug_mode_key"

    private lateinit var app: Application

    /**
     * This tag stays in use until parseArgs finds one in the bundle.
     */
    private var loggerTag = "JB"
    private var channel: String? = null
    @Volatile
    private var debug = false
    private var fontAutoMode = false

    val application: Application
        get() = app

    val appContext: Context
        @JvmName("appContext") get() = app.applicationContext

    val defaultTag: String
        get() = loggerTag

    val debugMode: Boolean
        @JvmName("debugModeValue") get() = debug

    fun setApplication(application: Application) {
        app = application
    }

    fun getAppContext(): Context = appContext

    fun parseArgs(application: Application, bundle: Bundle) {
        app = application
        // A missing tag keeps the current value, whereas a missing channel becomes null.
        loggerTag = bundle.getString(ARGS_LOGGER_TAG) ?: loggerTag
        channel = bundle.getString(ARGS_CHANNEL_VALUE)
        // The switch set on the debug screen is kept across launches.
        debug = bundle.getBoolean(ARGS_DEBUG_MODE) || SharedPrefs.getBoolean(SP_DEBUG_MODE_KEY)
        // getBoolean defaults to false, so a bundle without the key turns font auto mode off.
        fontAutoMode = bundle.getBoolean(ARGS_FONT_AUTO_MODE)
    }

    fun getChannelValue(): String? = channel

    fun getDebugMode(): Boolean = debug

    fun isDebugMode(): Boolean = debug

    fun setDebugMode(enable: Boolean) {
        // Writes through to SharedPrefs so the value survives restarts. False is stored too, so
        // after debug is disabled, only the bundle can turn it back on at the next parseArgs.
        debug = enable
        SharedPrefs.putBoolean(SP_DEBUG_MODE_KEY, enable)
    }

    fun isFontAutoMode(): Boolean = fontAutoMode

    fun onLowMemory() {
        Logger2.warn("onLowMemory")
    }

    fun onTerminate() {
        Logger2.info("onTerminate")
    }

    fun onTrimMemory(level: Int) {
        Logger2.info("onTrimMemory level=$level")
    }
}
