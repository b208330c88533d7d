/*
 * Keeps at most one open LogFile and switches to a new one when the name built from the current
 * time changes, pruning old logs before creating the next file. write() checks this on every call
 * and puts a header first when the file did not exist yet.
 */
package app.log

/**
 * 日志滚动器，按照一定的策略将日志写到一个或多个日志文件
 */
class LogFileRotator {

    private var currentFile: LogFile? = null

    /**
     * Returns (opened, newFile). The first write to a fresh name gives (true, true) and later
     * writes to it give (true, false).
     */
    fun openLogFile(): Pair<Boolean, Boolean> {
        val logName = LogExporter.formatLogName(System.currentTimeMillis())
        if (currentFile?.isOpen() == true && currentFile?.name == logName) {
            return Pair(true, false)
        }

        // 当前文件失效或日志文件名已变化，关闭旧文件并切换到新文件
        close()

        if (LogExporter.hasTooManyLogFiles()) {
            LogExporter.deleteExpiredLogs()
        }
        val outFile = LogExporter.getExportFile(logName) ?: return Pair(false, false)
        // This is read before open() creates the file, so it tells whether the header is still
        // needed.
        val newFile = !outFile.exists()
        currentFile = LogFile(outFile, logName)
        return Pair(currentFile?.open() == true, newFile)
    }

    fun close() {
        currentFile?.close()
        currentFile = null
    }

    fun write(entity: LogEntry) {
        val (opened, newFile) = openLogFile()
        if (!opened) {
            return
        }
        if (newFile) {
            currentFile?.writeEntry(LogHeaderEntry())
        }
        currentFile?.writeEntry(entity)
    }
}
