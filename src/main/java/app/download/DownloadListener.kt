/*
 * Declares four callbacks with empty default bodies, so implementers override only those they
 * need.
 */
package app.download

import java.io.File

/**
 * 下载回调, 都在主线程调用; 按需覆写.
 */
interface DownloadListener {
    fun onStart() {}
    fun onProgress(downloadSize: Long, totalSize: Long) {}
    fun onFinished(file: File) {}
    fun onError(message: String?) {}
}
