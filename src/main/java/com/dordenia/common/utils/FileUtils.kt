package com.dordenia.common.utils

import android.content.Context
import app.log.Logger2
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL

/**
 * object: FileUtils
 *
 */
object FileUtils {

    private const val NOT_FOUND = -1
    private const val WINDOWS_SEPARATOR = '\\'
    private const val UNIX_SEPARATOR = '/'

    /**
     * 创建文件.
     *
     * @param filePath FilePath
     * @return true for Success
     */
    fun createFile(filePath: String?): Boolean {
        if (filePath.isNullOrEmpty()) {
            return false
        }
        return createFile(File(filePath))
    }

    /**
     * 创建文件.
     *
     * @param file File
     * @return true for Success
     */
    fun createFile(file: File?): Boolean {
        if (file == null) {
            return false
        }

        // An existing path counts as success only if it is a regular file. An existing directory
        // gives false.
        if (file.exists()) {
            return file.isFile
        }
        // A bare name such as "a.txt" has a null parentFile, and makeDirs(null) returns false.
        if (!makeDirs(file.parentFile)) {
            return false
        }

        return try {
            file.createNewFile()
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * 重命名文件.
     *
     * @param file 需要重命名的文件
     * @param newFileName 新名字(不包含路径)
     * @return true：重命名成功, false：重命名失败
     */
    fun renameFile(file: File?, newFileName: String?): Boolean {
        var result = false
        if (file == null || newFileName.isNullOrEmpty()) {
            return false
        }
        // Renaming to the current name is reported as failure, not as a no-op success.
        if (newFileName == file.name) {
            return false
        }
        val newFile = File(file.parent, newFileName)
        // Never overwrites: an existing target makes the rename fail.
        if (!newFile.exists() && file.renameTo(newFile)) {
            result = true
        }
        return result
    }

    /**
     * 删除文件.
     *
     * @param filePath FilePath
     * @return true for Success
     */
    fun delete(filePath: String?): Boolean {
        if (filePath.isNullOrEmpty()) {
            return false
        }
        return delete(File(filePath))
    }

    /**
     * 删除文件.
     *
     * @param file File
     * @return true for Success
     */
    fun delete(file: File?): Boolean {
        if (file == null) {
            return false
        }

        return try {
            // Only regular files are removed. A directory or a missing path returns false.
            file.exists() && file.isFile && file.delete()
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * 创建文件夹(包含多级).
     *
     * 需要注意创建失败的问题
     *
     * @param filePath FilePath
     * @return true for Success
     */
    fun makeDirs(filePath: String?): Boolean {
        if (filePath.isNullOrEmpty()) {
            return false
        }
        return makeDirs(File(filePath))
    }

    /**
     * 创建文件夹(包含多级).
     *
     * 需要注意创建失败的问题
     *
     * @param directory 创建的文件夹路径
     * @return true for Success
     */
    fun makeDirs(directory: File?): Boolean {
        if (directory == null) {
            return false
        }

        return try {
            // An existing non-directory at this path gives false, and nothing is created over it.
            if (directory.exists()) directory.isDirectory else directory.mkdirs()
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * 删除文件夹.
     *
     * @param filePath FilePath
     * @return true for Success
     */
    fun deleteDirectory(filePath: String?): Boolean {
        if (filePath.isNullOrEmpty()) {
            return false
        }
        return deleteDirectory(File(filePath))
    }

    /**
     * 删除文件夹.
     *
     * @param directory File
     * @return true for Success
     */
    fun deleteDirectory(directory: File?): Boolean {
        if (directory == null) {
            return false
        }

        if (!directory.exists() || !directory.isDirectory) {
            return false
        }

        val allFiles = directory.listFiles()
        if (!allFiles.isNullOrEmpty()) {
            for (file in allFiles) {
                when {
                    // Failures on children are not checked. A leftover entry makes the final
                    // directory.delete() fail, so the result shows whether the whole tree went.
                    file.isFile -> { // 是文件则删除
                        deleteFile(file)
                    }
                    file.isDirectory -> { // 是目录则递归
                        deleteDirectory(file)
                    }
                }
            }
        }

        return directory.delete()
    }

    /**
     * 删除文件.
     *
     * @param filePath FilePath
     * @return true for Success
     */
    fun deleteFile(filePath: String?): Boolean {
        return delete(filePath)
    }

    /**
     * 删除文件.
     *
     * @param file File
     * @return true for Success
     */
    fun deleteFile(file: File?): Boolean {
        return delete(file)
    }

    /**
     * 移动文件.
     *
     * @param sourcePath SourcePath
     * @param targetPath TargetPath
     * @return true for Success
     */
    fun moveFile(sourcePath: String?, targetPath: String?): Boolean {
        if (sourcePath.isNullOrEmpty() || targetPath.isNullOrEmpty()) {
            return false
        }
        return moveFile(File(sourcePath), File(targetPath))
    }

    /**
     * 移动文件.
     *
     * @param sourceFile SrcFile
     * @param targetFile DstFile
     * @return true for Success
     */
    fun moveFile(sourceFile: File?, targetFile: File?): Boolean {
        // File equality compares path names, so this only catches the same path spelled the same
        // way.
        if (sourceFile == null || targetFile == null || sourceFile == targetFile) {
            return false
        }

        if (!sourceFile.exists() || !sourceFile.isFile) {
            return false
        }

        // 已存在的直接删除
        if (targetFile.exists()) {
            // The old target is removed before copying. If the copy then fails, it is gone and the
            // call returns false.
            if (!targetFile.delete()) {
                return false
            }
        }

        if (!makeDirs(targetFile.parentFile)) {
            return false
        }

        var result = false
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(sourceFile)
            // A move is a copy followed by deleting the source. If the delete fails, the result is
            // false but the target copy stays.
            if (writeStream(targetFile, fis, false)) {
                if (delete(sourceFile)) {
                    result = true
                }
            }
        } catch (e: Throwable) {
        } finally {
            closeQuietly(fis)
        }
        return result
    }

    /**
     * 复制文件.
     *
     * @param sourcePath SrcPath
     * @param targetPath DstPath
     * @return true for Success
     */
    fun copyFile(sourcePath: String?, targetPath: String?): Boolean {
        if (sourcePath.isNullOrEmpty() || targetPath.isNullOrEmpty()) {
            return false
        }
        return copyFile(File(sourcePath), File(targetPath))
    }

    /**
     * 复制文件.
     *
     * @param sourceFile SrcFile
     * @param targetFile DstFile
     * @return true for Success
     */
    fun copyFile(sourceFile: File?, targetFile: File?): Boolean {
        if (sourceFile == null || targetFile == null || sourceFile == targetFile) {
            return false
        }

        if (!sourceFile.exists() || !sourceFile.isFile) {
            return false
        }

        // 已存在的直接删除
        if (targetFile.exists()) {
            if (!targetFile.delete()) {
                return false
            }
        }

        if (!makeDirs(targetFile.parentFile)) {
            return false
        }

        var result = false
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(sourceFile)
            // The source is opened here and closed in finally. writeStream does not close its
            // input stream.
            result = writeStream(targetFile, fis, false)
        } catch (e: Throwable) {
        } finally {
            closeQuietly(fis)
        }

        return result
    }

    /**
     * 复制assets资源到文件.
     *
     * @param context Context.
     * @param assetFileName assetFileName.
     * @param outputFile output file.
     * @return true for success.
     */
    fun copyAssetFile(context: Context?, assetFileName: String?, outputFile: File?): Boolean {
        if (context == null || assetFileName.isNullOrEmpty() || outputFile == null) {
            return false
        }

        // An existing output file is not removed first. writeStream with append false truncates it
        // instead.
        if (!makeDirs(outputFile.parentFile)) {
            return false
        }

        var result = false
        var inputStream: InputStream? = null
        try {
            inputStream = context.assets.open(assetFileName)
            result = writeStream(outputFile, inputStream)
        } catch (e: Throwable) {
        } finally {
            closeQuietly(inputStream)
        }

        return result
    }

    /**
     * 获取Url的文件名.
     *
     * @param urlAddress Url.
     * @return fileName.
     */
    fun getFileNameFromUrl(urlAddress: String?): String {
        var fileName: String? = null
        if (urlAddress != null) {
            try {
                val url = URL(urlAddress)
                fileName = getFileName(url.path)?.ifEmpty { null } ?: Md5Utils.md5String(urlAddress) ?: urlAddress
            } catch (e: Throwable) {
            }
        }

        // A null or unparseable URL gets an 8-character random name.
        return fileName ?: RandomUtils.randomString(8)
    }

    /**
     * 获取文件名.
     *
     * @param filePath FilePath
     * @return FileName
     */
    private fun getFileName(filePath: String?): String? {
        if (filePath == null) {
            return null
        }

        if (!isValidPath(filePath)) {
            return null
        }

        var index = getLastSeparatorIndex(filePath)
        return filePath.substring(index + 1)
    }

    private fun isValidPath(path: String): Boolean {
        var i = 0
        val size = path.length
        while (i < size) {
            // A NUL character makes the path invalid, so no name is taken from it.
            if (path[i++].code == 0) {
                return false
            }
        }

        return true
    }

    /**
     * Takes the later of '/' and '\'. Example: "a\b/c.txt" gives 3, so the name is "c.txt". With
     * no separator the result is -1, and substring(0) keeps the whole string.
     */
    private fun getLastSeparatorIndex(filePath: String?): Int {
        return if (filePath == null) {
            NOT_FOUND
        } else maxOf(
            filePath.lastIndexOf(UNIX_SEPARATOR),
            filePath.lastIndexOf(WINDOWS_SEPARATOR)
        )
    }

    /**
     * 获取一个流中的数据写入文件.
     *
     * @param file 文件
     * @param inputStream 源文件流
     * @param append 是否追加(true表示追加模式, false表示直接覆盖)
     * @return true for success
     */
    fun writeStream(file: File?, inputStream: InputStream?, append: Boolean = false): Boolean {
        var result = false
        if (file == null || inputStream == null) {
            return false
        }

        // createFile also creates missing parent directories. It fails if the path is an existing
        // directory.
        if (!createFile(file)) {
            return false
        }

        var bos: BufferedOutputStream? = null
        try {
            bos = BufferedOutputStream(FileOutputStream(file, append))
            val buffer = ByteArray(8 * 1024)
            var ch: Int
            // read returns -1 at end of stream. Each chunk of up to 8 KiB is written as read.
            while (inputStream.read(buffer).also { ch = it } != -1) {
                bos.write(buffer, 0, ch)
            }
            // Flushed here, so a failed final write is not reported as success by close.
            bos.flush()
            result = true
        } catch (t: Throwable) {
            Logger2.e("FileUtils", t)
        } finally {
            // Only the output stream is closed here. The caller keeps ownership of inputStream.
            closeQuietly(bos)
        }

        return result
    }

}
