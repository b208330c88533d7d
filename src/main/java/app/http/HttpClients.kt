package app.http

import app.common.CommonConfig
import network.BaseInterceptor
import app.network.ErrorWrappingInterceptor
import token.TokenInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

object HttpClients {

    /**
     * All timeouts are in seconds. Standard clients allow 30 s each for connect, read and write.
     */
    const val TIMEOUT_FIRST = 30L
    const val TIMEOUT_SECOND =  30L
    const val TIMEOUT_THIRD = 30L

    /**
     * The fast client fails after 4 s per phase. It is meant for calls that must not block long.
     */
    const val SHORT_TIMEOUT_FIRST = 4L
    const val SHORT_TIMEOUT_SECOND = 4L
    const val SHORT_TIMEOUT_THIRD = 4L

    /**
     * Each call builds a new client; nothing here caches or shares instances.
     */
    fun getDefaultClient(): OkHttpClient {
        return buildDefaultClient()
    }

    fun getApiClient(): OkHttpClient {
        return buildApiClient()
    }

    fun getFastClient(): OkHttpClient {
        return buildFastClient()
    }

    /**
     * The default client skips the token and base interceptors that the API and fast clients add.
     */
    private fun buildDefaultClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(TIMEOUT_FIRST, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECOND, TimeUnit.SECONDS)
        .writeTimeout(TIMEOUT_THIRD, TimeUnit.SECONDS)
        .also { builder ->
            builder.addInterceptor(createNetworkInterceptor())
            // Application interceptors run in the order they are added. Logging added last
            // therefore records requests after the other interceptors have changed them.
            if (CommonConfig.debugMode) {
                builder.addInterceptor(createLoggingInterceptor())
            }
        }
        .build()

    private fun buildApiClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(TIMEOUT_FIRST, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECOND, TimeUnit.SECONDS)
        .writeTimeout(TIMEOUT_THIRD, TimeUnit.SECONDS)
        .also { builder ->
            builder.addInterceptor(createNetworkInterceptor())
            // Token, then base: ErrorWrappingInterceptor stays outermost and sees the results of
            // both.
            builder.addInterceptor(createCacheInterceptor())
            builder.addInterceptor(createBaseInterceptor())
            if (CommonConfig.debugMode) {
                builder.addInterceptor(createLoggingInterceptor())
            }
        }
        .build()

    private fun buildFastClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(SHORT_TIMEOUT_FIRST, TimeUnit.SECONDS)
        .readTimeout(SHORT_TIMEOUT_SECOND, TimeUnit.SECONDS)
        .writeTimeout(SHORT_TIMEOUT_THIRD, TimeUnit.SECONDS)
        .also { builder ->
            builder.addInterceptor(createNetworkInterceptor())
            builder.addInterceptor(createCacheInterceptor())
            builder.addInterceptor(createBaseInterceptor())
            if (CommonConfig.debugMode) {
                builder.addInterceptor(createLoggingInterceptor())
            }
        }
        .build()

    private fun createBaseInterceptor(): Interceptor = BaseInterceptor()

    private fun createCacheInterceptor(): Interceptor = TokenInterceptor()

    private fun createNetworkInterceptor(): Interceptor = ErrorWrappingInterceptor()

    private fun createLoggingInterceptor(): Interceptor = HttpLoggingInterceptor()
        .apply {
            level = if (CommonConfig.debugMode) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        }

}
