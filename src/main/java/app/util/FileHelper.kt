/*
 * Copies an asset into a file and deletes directory trees, relying on FileUtils for creating
 * directories, writing streams and deleting single files; both methods report the outcome as a
 * Boolean.
 */
package app.util

import android.content.Context
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.closeQuietly
import java.io.File
import java.io.InputStream

/**
 * 文件操作辅助类
 */
internal object FileHelper {
    /**
     * 复制assets下的文件到目录
     *
     * @param dstFile 目标文件
     */
    fun copyAsset(context: Context?, assetFileName: String?, dstFile: File?): Boolean {
        if (context == null || assetFileName.isNullOrEmpty() || dstFile == null) {
            return false
        }
        if (!FileUtils.makeDirs(dstFile.parentFile)) {
            return false
        }
        // The stream is declared before the try so it is closed whether writing succeeds or
        // throws; any throw leaves result false.
        var input: InputStream? = null
        var result = false
        try {
            input = context.assets.open(assetFileName)
            result = FileUtils.writeStream(dstFile, input)
        } catch (e: Throwable) {
        }
        closeQuietly(input)
        return result
    }

    /**
     * 删除文件夹
     *
     * @param dirFile 要删除的目录
     */
    fun deleteDirectory(dirFile: File?, deleteSelf: Boolean = true): Boolean {
        if (dirFile == null || !dirFile.exists() || !dirFile.isDirectory) {
            return false
        }
        // listFiles may return null, in which case only the directory itself is considered.
        val files = dirFile.listFiles()
        if (files != null && files.isNotEmpty()) {
            for (file in files) {
                if (file.isFile) {
                    FileUtils.deleteFile(file)
                } else if (file.isDirectory) {
                    // Nested calls use the default deleteSelf of true, so subdirectories are
                    // removed even when the caller keeps the top directory; their results are
                    // ignored.
                    deleteDirectory(file)
                }
            }
        }
        // With deleteSelf false the result is true regardless of how deleting the children went.
        return if (deleteSelf) {
            // Deletes the current directory
            dirFile.delete()
        } else true
    }
}
