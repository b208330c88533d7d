/*
 * A background thread that drains the shared queue and hands each entry to one LogFileRotator, so
 * file I/O stays off the callers' threads. It loops until requestStop() sets the flag and
 * interrupts it, and then closes the current file.
 */
package app.log

import android.os.Process
import java.util.concurrent.BlockingQueue

/**
 * 日志写入线程
 */
class LogWriterThread(private val queue: BlockingQueue<LogEntry>) : Thread() {

    @Volatile
    private var isStopRequested = false
    private val logWriter = LogFileRotator()

    fun requestStop() {
        // The flag is set before interrupt() so that the catch block already sees it. An interrupt
        // without the flag is ignored and the loop keeps waiting.
        isStopRequested = true
        // 中断阻塞在 take() 上的线程，使其尽快退出
        interrupt()
    }

    override fun run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        
        while (true) {
            try {
                // 阻塞等待下一条日志
                val entry = queue.take()
                write(entry)
            } catch (e: InterruptedException) {
                // 如果被外部请求停止，恢复中断状态后退出
                if (isStopRequested) {
                    Thread.currentThread().interrupt()
                    // Entries still in the queue at this point are left unwritten.
                    logWriter.close()
                    break
                }
            }
        }
    }

    fun isStopRequested() = isStopRequested

    private fun write(entity: LogEntry) {
        logWriter.write(entity)
    }
}
