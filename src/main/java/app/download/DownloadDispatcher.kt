/*
 * Relays download events to a listener by posting each one onto the Handler's thread. With a null
 * handler or listener nothing is delivered. Only progress is throttled, to one post per 100 ms.
 */
package app.download

import android.os.Handler
import java.io.File

internal class DownloadDispatcher(
    private val handler: Handler?,
    private val listener: DownloadListener?
) {

  private var lastProgressTime = 0L

  fun notifyStart() {
    handler?.post {
      listener?.onStart()
    }
  }

  fun notifyProgress(downloadSize: Long, totalSize: Long) {
    val now = System.currentTimeMillis()
    if (now - lastProgressTime < PROGRESS_INTERVAL_MS) {
      return
    }

    handler?.post {
      listener?.onProgress(downloadSize, totalSize)
    }
    // Dropped calls leave the window unchanged, so calls at t, t+60 and t+120 ms post the first
    // and the third.
    lastProgressTime = now
  }

  fun notifyFinished(downloadFile: File) {
    handler?.post {
      listener?.onFinished(downloadFile)
    }
  }

  fun notifyError(errorMessage: String?) {
    handler?.post {
      listener?.onError(errorMessage)
    }
  }

  private companion object {
    private const val PROGRESS_INTERVAL_MS = 100L
  }

}
