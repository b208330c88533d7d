/*
 * An OkHttp interceptor that proceeds with the request and rebuilds the response with its body
 * wrapped in ProgressResponseBody. A null body stays null.
 */
package app.download

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

internal class ProgressInterceptor : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val originalResponse = chain.proceed(chain.request())
    val responseBody = originalResponse.body
    return originalResponse.newBuilder()
        .body(if (null != responseBody) ProgressResponseBody(responseBody) else null)
        .build()
  }

}
