/*
 * Defines log records that turn themselves into text for a log file. LogMessageEntry renders a
 * timestamp, level, tag and message, plus a stack trace when an error is attached.
 */
package app.log

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 一条写入日志文件的记录.
 */
abstract class LogEntry {
    abstract fun format(): String
}

/**
 * 普通日志: "时间 级别/标签: 内容", 有异常时附上堆栈.
 */
class LogMessageEntry(
    private val level: String,
    private val tag: String?,
    private val message: String?,
    private val error: Throwable?
) : LogEntry() {

    /**
     * Captured at construction, so the printed time is when the entry was created, not when format
     * runs.
     */
    private val time = System.currentTimeMillis()

    override fun format(): String {
        // A new SimpleDateFormat per call means no instance of that non-thread-safe class is
        // shared. A null tag or message prints as the text null.
        val text = "${SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(time))} $level/$tag: $message"
        return if (error == null) text else text + "\n" + Log.getStackTraceString(error)
    }
}
