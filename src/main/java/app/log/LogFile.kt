/*
 * Wraps one log file with an append-mode buffered writer. open() makes sure the file and its
 * parent directories exist and then attaches the writer, writeEntry() appends one formatted entry
 * per line, and close() drops the writer. Writes before open() or after close() do nothing because
 * the writer is null.
 */
package app.log

import com.dordenia.common.utils.closeQuietly
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter

class LogFile(private val file: File, val name: String) {

    private var writer: BufferedWriter? = null

    /**
     * This is also false when the file was removed from disk after opening, which makes the
     * rotator reopen it.
     */
    fun isOpen(): Boolean {
        return writer != null && file.exists()
    }

    fun ensureFileExists(): Boolean {
        return try {
            if (!file.exists()) {
                // 自动创建父目录
                file.parentFile?.let { if (!it.exists()) it.mkdirs() }
                file.createNewFile()
                true
            } else {
                true
            }
        } catch (e: Throwable) {
            false
        }
    }

    fun open(): Boolean {
        if (!ensureFileExists()) {
            close()
            return false
        }
        try {
            // Append mode keeps earlier entries when a file with the same name is reopened.
            writer = BufferedWriter(FileWriter(file, true))
            return true
        } catch (e: Throwable) {
            close()
        }
        return false
    }

    fun writeEntry(entry: LogEntry?) {
        entry ?: return

        // Write errors are swallowed, so one failed entry cannot stop the writer thread, and
        // flushing after every entry puts each line on disk at once.
        runCatching {
            writer?.write(entry.format())
            writer?.newLine()
            // 将缓冲区内容刷新到文件
            writer?.flush()
        }
    }

    fun close(): Boolean {
        closeQuietly(writer)
        writer = null
        return true
    }
}
