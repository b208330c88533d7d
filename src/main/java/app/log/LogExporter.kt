/*
 * Manages daily log files in the logger directory: each day's file is named from its date plus the
 * log suffix, expired files are deleted by comparing names with a cutoff name, and the whole
 * directory can be zipped for export. Each method resolves the directory first and returns null,
 * false or nothing if it is unavailable.
 */
package app.log

import android.annotation.SuppressLint
import app.common.CommonConfig
import app.storage.StorageDirs
import app.util.DateUtils
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.ZipUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日志导出管理类
 */
object LogExporter {

    private const val EXPORT_ZIP_NAME = "xs_export_log_files.zip"

    /**
     * The locale is captured once, so file names keep one format for the life of the process.
     */
    @SuppressLint("ConstantLocale")
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    // 获取日志目录下的指定文件
    fun getExportFile(fileName: String): File? {
        val logDir = getLogDir() ?: return null
        return File(logDir, fileName)
    }

    // 导出所有log到目标文件夹
    fun exportLogsTo(destDir: File?): File? {
        if (!FileUtils.makeDirs(destDir)) {
            return null
        }

        val logDir = getLogDir()
        if (logDir == null || !logDir.exists()) {
            return null
        }

        val zipFile = File(destDir, EXPORT_ZIP_NAME)
        if (zipFile.exists()) {
            FileUtils.deleteFile(zipFile)
        }

        // Exceptions thrown while zipping also yield null; the stack trace is printed only in
        // debug mode.
        return runCatching {
            if (ZipUtils.zipFiles(logDir, zipFile)) {
                zipFile
            } else {
                null
            }
        }.onFailure {
            if (CommonConfig.debugMode) {
                it.printStackTrace()
            }
        }.getOrNull()
    }

    // 最大保存的时间
    private const val MAX_AGE_DAYS = 5

    fun getLogFileForTime(time: Long): File? {
        val logDir = getLogDir() ?: return null
        return File(logDir, formatLogName(time))
    }

    fun formatLogName(time: Long): String {
        return dateFormat.format(Date(time)) + LOG_SUFFIX
    }

    private fun getLogDir(): File? {
        return StorageDirs.getLoggerDir(CommonConfig.appContext)
    }

    /**
     * 判断日志文件数量是否超过上限
     */
    fun hasTooManyLogFiles(): Boolean {
        val logDirectory = getLogDir() ?: return false
        // Counts every entry the directory lists, not only log files.
        val files = logDirectory.listFiles()
        val fileCount = files?.size ?: 0
        return fileCount > MAX_FILE_COUNT
    }

    /**
     * 删除超过最大保存时间的log
     */
    fun deleteExpiredLogs() {
        val logDirectory = getLogDir() ?: return

        val now = System.currentTimeMillis()
        val tooOldTime = now - MAX_AGE_DAYS * DateUtils.DAY_MILLIS
        val tooOldLogName = formatLogName(tooOldTime)

        val files = logDirectory.listFiles()
        if (files.isNullOrEmpty()) {
            return
        }

        for (file in files) {
            val fileName = file.name
            // Names are zero-padded year-month-day, so string order matches date order; with
            // MAX_AGE_DAYS of 5, a file dated exactly five days ago equals the cutoff name and is
            // deleted along with every older one.
            if (fileName.compareTo(tooOldLogName) <= 0) {
                FileUtils.deleteFile(file)
            }
        }
    }

    private const val LOG_SUFFIX = ".log"

    private const val MAX_FILE_COUNT = 7
}
