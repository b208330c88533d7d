/*
 * Copies an OkHttp response body in 8 KiB chunks into a temporary file in the target's directory,
 * reporting progress after each chunk. It then renames that file to the target name and reports
 * finished. On any Throwable it deletes the temporary file and reports an error. fileNameFromUrl
 * falls back to the current time in milliseconds.
 */
package app.download

import com.dordenia.common.utils.FileUtils
import okhttp3.ResponseBody
import java.io.File
import java.io.RandomAccessFile

internal object FileDownloader {

  private const val BUFFER_SIZE = 8 * 1024

  /**
   * @param responseBody 响应内容
   * @param fileName 存储文件名
   * @param parentDirectory 存储父目录
   */
  fun saveResponseBody(responseBody: ResponseBody?,
      fileName: String?, parentDirectory: File?,
      dispatcher: DownloadDispatcher?) {
    if (responseBody == null || fileName == null || parentDirectory == null) {
      dispatcher?.notifyError("Empty responseBody or storeFile!!")
      return
    }
    var tmpFile: File? = null
    try {
      val storeFile = File(parentDirectory, fileName)
      FileUtils.delete(storeFile)
      ensureParentDirectory(storeFile)
      // The "tmp" prefix meets createTempFile's three-character minimum, and a null suffix gives
      // ".tmp".
      tmpFile = File.createTempFile("tmp${storeFile.name}", null, storeFile.parentFile)
      // This is -1 when the response gives no length, and it is passed to progress unchanged.
      val totalSize = responseBody.contentLength()
      var downloadSize = 0L

      val buffer = ByteArray(BUFFER_SIZE)
      RandomAccessFile(tmpFile, "rwd").use { randomAccessFile ->
        while (true) {
          val read = responseBody.byteStream().read(buffer)
          if (read == -1) {
            break
          }
          randomAccessFile.write(buffer, 0, read)
          downloadSize += read
          dispatcher?.notifyProgress(downloadSize, totalSize)
        }
      }
      // 临时文件重命名
      FileUtils.renameFile(tmpFile, storeFile.name)
      // 删除临时文件
      FileUtils.delete(tmpFile)
      dispatcher?.notifyFinished(storeFile)
    } catch (e: Throwable) {
      // A partial download is not kept.
      tmpFile?.let { FileUtils.delete(it) }
      dispatcher?.notifyError("Save file error!! ==> ${e.localizedMessage}")
    }
  }

  private fun ensureParentDirectory(file: File) {
    // A null parent, or one that already exists, skips mkdirs.
    if (file.parentFile != null && file.parentFile!!.exists()) {
      return
    }
    file.parentFile?.mkdirs()
  }

  /**
   *  获取文件名称
   */
  fun fileNameFromUrl(url: String?): String {
    if (url.isNullOrEmpty()) {
      return System.currentTimeMillis().toString()
    }
    return try {
      // For "a/b.apk" the index is 1, the start is 2 and the name is "b.apk". With no slash the
      // start is 0 and the whole URL is kept, and a trailing slash gives an empty name.
      val startPos = url.lastIndexOf("/") + 1
      return url.substring(startIndex = startPos)
    } catch (e: Exception) {
      System.currentTimeMillis().toString()
    }
  }

}
