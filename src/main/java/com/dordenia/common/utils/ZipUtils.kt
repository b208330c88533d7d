/*
 * Zips each regular file under a directory into one archive, naming each entry by its path
 * relative to that directory; the archive file itself is skipped, and any exception turns into
 * false.
 */
package com.dordenia.common.utils

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtils {

    /**
     * 把目录下的所有文件压缩到 zipFile, 条目名为相对目录的路径.
     */
    fun zipFiles(srcDir: File, zipFile: File): Boolean = runCatching {
        ZipOutputStream(FileOutputStream(zipFile)).use { zip ->
            srcDir.walkTopDown().filter { it.isFile && it != zipFile }.forEach { file ->
                zip.putNextEntry(ZipEntry(file.relativeTo(srcDir).path))
                file.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
        true
    }.getOrDefault(false)
}
