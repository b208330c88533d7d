/*
 * Builds OkHttp clients in three setups: a default client with only the network check, an API
 * client that also adds token and base interceptors, and a fast client with the API chain but
 * 4-second instead of 30-second timeouts. Each getter builds a new client, with its own connection
 * pool, on every call, so callers that want to share connections must keep the returned instance.
 * In debug mode each client also gets a logging interceptor. It is added last, so it sits
 * innermost and records each request after the other interceptors have changed it.
 */
package app.http

import app.common.CommonConfig
import network.BaseInterceptor
import app.network.NetworkCheckInterceptor
import token.TokenInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

object HttpClients {

    /**
     * These values are in seconds, since every builder call below passes TimeUnit.SECONDS. Each
     * limit applies to one phase (connect, read or write), not to the whole call.
     */
    const val CONNECT_TIMEOUT = 30L
    const val READ_TIMEOUT =  30L
    const val WRITE_TIMEOUT = 30L

    /**
     * Only the fast client uses these, so a stalled phase fails after about 4 seconds.
     */
    const val SHORT_CONNECT_TIMEOUT = 4L
    const val SHORT_READ_TIMEOUT = 4L
    const val SHORT_WRITE_TIMEOUT = 4L

    fun getDefaultClient(): OkHttpClient {
        return buildDefaultClient()
    }

    fun getApiClient(): OkHttpClient {
        return buildApiClient()
    }

    fun getFastClient(): OkHttpClient {
        return buildFastClient()
    }

    private fun buildDefaultClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
        .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
        .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
        .also { builder ->
            builder.addInterceptor(createNetworkInterceptor())
            if (CommonConfig.debugMode) {
                builder.addInterceptor(createLoggingInterceptor())
            }
        }
        .build()

    private fun buildApiClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
        .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
        .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
        .also { builder ->
            builder.addInterceptor(createNetworkInterceptor())
            // Token, then base: NetworkCheckInterceptor stays outermost and sees the results of
            // both.
            builder.addInterceptor(createTokenInterceptor())
            builder.addInterceptor(createBaseInterceptor())
            if (CommonConfig.debugMode) {
                builder.addInterceptor(createLoggingInterceptor())
            }
        }
        .build()

    private fun buildFastClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(SHORT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
        .readTimeout(SHORT_READ_TIMEOUT, TimeUnit.SECONDS)
        .writeTimeout(SHORT_WRITE_TIMEOUT, TimeUnit.SECONDS)
        .also { builder ->
            builder.addInterceptor(createNetworkInterceptor())
            builder.addInterceptor(createTokenInterceptor())
            builder.addInterceptor(createBaseInterceptor())
            if (CommonConfig.debugMode) {
                builder.addInterceptor(createLoggingInterceptor())
            }
        }
        .build()

    private fun createBaseInterceptor(): Interceptor = BaseInterceptor()

    private fun createTokenInterceptor(): Interceptor = TokenInterceptor()

    private fun createNetworkInterceptor(): Interceptor = NetworkCheckInterceptor()

    private fun createLoggingInterceptor(): Interceptor = HttpLoggingInterceptor()
        .apply {
            // Both call sites add this interceptor only when debugMode is true, so the level
            // resolves to BODY, which logs headers and full bodies.
            level = if (CommonConfig.debugMode) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        }

}
