/*
 * A static logging facade in which each level method queues a LogMessageEntry for the writer
 * thread and, only in debug mode, also prints to logcat. The queue and the LogWriterThread are
 * created, and the thread started, when Logger2 is first initialized. After stop(), later calls
 * drop their file entries because both log() and logActivityLifecycle() check the stop flag.
 * Tagged variants keep the caller's tag in the file but print to logcat under tag-defaultTag, and
 * the short forms near the end only forward to those variants.
 */
package app.log

import android.util.Log
import app.common.CommonConfig
import java.io.File
import java.util.concurrent.LinkedBlockingQueue

object Logger2 {

    /**
     * These are the level codes passed into each LogMessageEntry.
     */
    private const val LEVEL_VERBOSE = "V"
    private const val LEVEL_DEBUG = "D"
    private const val LEVEL_INFO = "I"
    private const val LEVEL_WARN = "W"
    private const val LEVEL_ERROR = "E"

    /*------------------------------------- 基本日志接口 ----------------------------------------*/
    @JvmStatic
    fun verbose(message: String?) {
        // The file entry is queued even for a null or empty message; only the logcat copy is
        // skipped in that case.
        log(LEVEL_VERBOSE, CommonConfig.defaultTag, message)
        if (CommonConfig.debugMode && !message.isNullOrEmpty()) {
            Log.v(CommonConfig.defaultTag, message)
        }
    }

    @JvmStatic
    fun debug(message: String?) {
        log(LEVEL_DEBUG, CommonConfig.defaultTag, message)
        if (CommonConfig.debugMode && !message.isNullOrEmpty()) {
            Log.d(CommonConfig.defaultTag, message)
        }
    }

    @JvmStatic
    fun info(message: String?) {
        log(LEVEL_INFO, CommonConfig.defaultTag, message)
        if (CommonConfig.debugMode && !message.isNullOrEmpty()) {
            Log.i(CommonConfig.defaultTag, message)
        }
    }

    @JvmStatic
    fun warn(message: String?) {
        log(LEVEL_WARN, CommonConfig.defaultTag, message)
        if (CommonConfig.debugMode && !message.isNullOrEmpty()) {
            Log.w(CommonConfig.defaultTag, message)
        }
    }

    @JvmStatic
    fun error(message: String?) {
        log(LEVEL_ERROR, CommonConfig.defaultTag, message)
        if (CommonConfig.debugMode && !message.isNullOrEmpty()) {
            Log.e(CommonConfig.defaultTag, message)
        }
    }

    @JvmStatic
    fun errorWithThrowable(message: String?, error: Throwable?) {
        log(LEVEL_ERROR, CommonConfig.defaultTag, message, error)
        // There is no empty-message check here, so the throwable reaches logcat even when the
        // message is null or empty.
        if (CommonConfig.debugMode) {
            Log.e(CommonConfig.defaultTag, message, error)
        }
    }

    @JvmStatic
    fun archiveFile(destFile: File?): File? = LogExporter.exportLogsTo(destFile)

    /*------------------------------------ 基本日志带TAG接口 -------------------------------------*/
    @JvmStatic
    fun verboseWithTag(tag: String, message: String?) {
        log(LEVEL_VERBOSE, tag, message)
        if (CommonConfig.debugMode && !message.isNullOrEmpty()) {
            // For example, tag "Net" with default tag "App" prints under "Net-App", while the file
            // entry keeps just "Net".
            Log.v("${tag}-${CommonConfig.defaultTag}", message)
        }
    }

    @JvmStatic
    fun debugWithTag(tag: String, message: String?) {
        log(LEVEL_DEBUG, tag, message)
        if (CommonConfig.debugMode && !message.isNullOrEmpty()) {
            Log.d("${tag}-${CommonConfig.defaultTag}", message)
        }
    }

    @JvmStatic
    fun infoWithTag(tag: String, message: String?) {
        log(LEVEL_INFO, tag, message)
        if (CommonConfig.debugMode && !message.isNullOrEmpty()) {
            Log.i("${tag}-${CommonConfig.defaultTag}", message)
        }
    }

    @JvmStatic
    fun warnWithTag(tag: String, message: String?) {
        log(LEVEL_WARN, tag, message)
        if (CommonConfig.debugMode && !message.isNullOrEmpty()) {
            Log.w("${tag}-${CommonConfig.defaultTag}", message)
        }
    }

    @JvmStatic
    fun errorWithTag(tag: String, message: String?) {
        log(LEVEL_ERROR, tag, message)
        if (CommonConfig.debugMode && !message.isNullOrEmpty()) {
            Log.e("${tag}-${CommonConfig.defaultTag}", message)
        }
    }

    @JvmStatic
    fun errorWithTagAndThrowable(tag: String, message: String?, error: Throwable?) {
        log(LEVEL_ERROR, tag, message, error)
        if (CommonConfig.debugMode) {
            Log.e("${tag}-${CommonConfig.defaultTag}", message, error)
        }
    }

    /*------------------------------------ 特殊日志打点接口 ------------------------------------*/
    /*------------------------------------- 简写形式 ----------------------------------------*/
    @JvmStatic
    fun error(tag: String, message: String?) = errorWithTag(tag, message)

    @JvmStatic
    fun error(message: String?, error: Throwable?) = errorWithThrowable(message, error)

    /**
     * The throwable's message becomes the text, so a null error gives a null message and an entry
     * without a throwable.
     */
    @JvmStatic
    fun e(tag: String, error: Throwable?) = errorWithTagAndThrowable(tag, error?.message, error)

    @JvmStatic
    fun err(tag: String, message: String?) = errorWithTag(tag, message)

    @JvmStatic
    fun d(tag: String, message: String?) = debugWithTag(tag, message)

    @JvmStatic
    fun logActivityLifecycle(activity: String?, action: String?) {
        // Bypasses log() and logcat. Until stop() is called, the entry goes to the file at info
        // level under the fixed tag ACT-LIFECYCLE, for example "***************[Main]==>onResume".
        if (!logWorker.isStopRequested()) {
            val message = "***************[${activity}]==>${action}"
            val entity = LogMessageEntry(LEVEL_INFO, "ACT-LIFECYCLE", message, null)
            logQueue.put(entity)
        }
    }

    /*-------------------------------------------------------------------------------------*/
    private val logQueue = LinkedBlockingQueue<LogEntry>()
    /**
     * The queue is created without a capacity, so put() practically never waits. It is declared
     * before this thread because property initializers run in order when Logger2 is first touched,
     * and that is also when the worker starts.
     */
    private val logWorker = LogWriterThread(logQueue).apply {
        start()
    }

    @JvmStatic
    fun stop() {
        // There is no restart: the flag stays set, so every later log call returns before queuing
        // anything.
        logWorker.requestStop()
    }

    /**
     * Returns early after stop(). Otherwise put() runs on the caller's thread and only hands the
     * entry to the worker.
     */
    private fun log(level: String, tag: String?, message: String?, error: Throwable? = null, fileLog: Boolean = true) {
        if (logWorker.isStopRequested() || !fileLog) {
            return
        }
        logQueue.put(LogMessageEntry(level, tag, message, error))
    }


}
