/*
 * Wraps a response body, delegating its length and type, and routes its source through
 * ProgressSource, which adds each read's byte count to bytesRead. The buffered source is built on
 * the first source() call and cached, so every later read goes through the same counter.
 */
package app.download

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import okio.Source

internal class ProgressResponseBody(private val responseBody: ResponseBody) : ResponseBody() {

  private var bufferedSource: BufferedSource? = null

  override fun contentLength(): Long {
    return responseBody.contentLength()
  }

  override fun contentType(): MediaType? {
    return responseBody.contentType()
  }

  override fun source(): BufferedSource {
    return bufferedSource ?: wrapSource(responseBody.source()).buffer().also {
      bufferedSource = it
    }
  }

  private fun wrapSource(source: Source): Source {
    return ProgressSource(source)
  }

  private class ProgressSource(source: Source) : ForwardingSource(source) {

    private var bytesRead = 0L

    override fun read(sink: Buffer, byteCount: Long): Long {
      val read = super.read(sink, byteCount)
      // A read of -1 marks end of stream and must not be added to the count.
      if (read != -1L) {
        bytesRead += read
      }
      return read
    }

  }
}
