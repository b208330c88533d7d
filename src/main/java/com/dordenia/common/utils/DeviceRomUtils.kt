/*
 * Detects which vendor ROM a device runs, mostly by reading Android system properties through the
 * getprop command; Samsung and Flyme use Build fields instead. Every property lookup goes through
 * getSystemProperty, which returns a value cached in SharedPrefs if present, or else runs getprop
 * once and caches the outcome. A ROM counts as present when its property's value differs from the
 * absent-property marker.
 */
package com.dordenia.common.utils

import android.os.Build
import app.log.Logger2
import app.storage.SharedPrefs
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * object: DeviceRomUtils
 */
object DeviceRomUtils {

    /**
     * Marker stored and returned when getprop yields no output, an empty line or an exception.
     */
    const val EMPTY_VERSION_PROP_VALUE = "NULL"

    const val OPPO_VERSION_PROP_KEY = "ro.build.version.opporom"
    const val EMUI_VERSION_PROP_KEY = "ro.build.version.emui"
    const val MIUI_VERSION_PROP_KEY = "ro.miui.ui.version.name"
    const val VIVO_VERSION_PROP_KEY = "ro.vivo.os.version"
    const val SMARTISAN_VERSION_PROP_KEY = "ro.smartisan.version"

    /**
     * 是否是三星设备.
     */
    val isSamsung: Boolean
        get() = Build.MANUFACTURER?.contains("samsung", true) ?: false

    /**
     * 是否是Emui.
     */
    val isEmui: Boolean
        get() = hasProperty(EMUI_VERSION_PROP_KEY)

    /**
     * 是否有相应的属性.
     */
    fun hasProperty(propName: String): Boolean {
        // The first check of a property may start a process; later checks read the cache.
        return getSystemProperty(propName) != EMPTY_VERSION_PROP_VALUE
    }

    /**
     * 是否是vivo.
     */
    val isVivo: Boolean
        get() = hasProperty(VIVO_VERSION_PROP_KEY)

    /**
     * 是否是Flyme.
     */
    val isFlyme: Boolean
        get() = Build.DISPLAY.contains("flyme", true)
                || Build.MANUFACTURER.contains("flyme", true)

    /**
     * 是否是MIUI.
     */
    val isMiui: Boolean
        get() = hasProperty(MIUI_VERSION_PROP_KEY)

    /**
     * 是否是OPPO.
     */
    val isOppo: Boolean
        get() = hasProperty(OPPO_VERSION_PROP_KEY)

    /**
     * 是否是锤子.
     */
    val isSmartisan: Boolean
        get() = hasProperty(SMARTISAN_VERSION_PROP_KEY)

    /**
     * 首选sp缓存，没有则通过getprop获取属性.
     */
    fun getSystemProperty(propName: String): String {
        // 1. 优先从缓存中获取
        var cachePropVal = SharedPrefs.getString(propName, null)
        // The cached marker also returns here, so a property found absent once is never queried
        // again.
        if (null != cachePropVal) {
            return cachePropVal
        }

        // 2. 没有则从属性中查询出
        val propVal = runGetprop(propName)

        // 3. 缓存到sp
        cachePropVal = propVal ?: EMPTY_VERSION_PROP_VALUE
        // The marker is cached too, so absent properties are not re-run on each call.
        SharedPrefs.putString(propName, cachePropVal)

        // 4. 返回结果
        return propVal ?: EMPTY_VERSION_PROP_VALUE
    }

    /**
     * 运行getprop获取系统参数.
     *
     * @param propName prop.
     * @param defVal 默认值.
     * @return value or defVal.
     */
    private fun runGetprop(propName: String, defVal: String? = null): String? {
        val runtime = Runtime.getRuntime()
        var process: Process? = null
        var reader: BufferedReader? = null
        return try {
            process = runtime.exec("getprop $propName")
            reader = BufferedReader(InputStreamReader(process.inputStream), 1024)
            // Only the first output line is read; an empty line or end of stream gives defVal,
            // which is null here, and the caller turns that into the marker.
            reader.readLine()?.let {
                if (it.isNotEmpty()) it else defVal
            } ?: defVal
        } catch (e: Exception) {
            defVal
        } finally {
            // Runs after success or failure; a failure in destroy is logged, not rethrown.
            closeQuietly(reader)
            try {
                process?.destroy()
            } catch (e: Throwable) {
                Logger2.e("Utils.runSafety", e)
            }
        }
    }
}
