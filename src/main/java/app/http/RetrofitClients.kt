/*
 * Builds three Retrofit instances on the same base URL, each over a different OkHttp client from
 * HttpClients. The create methods turn service interfaces into implementations backed by one of
 * them. All three are built together when the object is first touched, so any custom base URL must
 * be set beforehand.
 */
package app.http

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import app.net.response.JsonObjectConverterFactory
import app.net.response.StringConverterFactory
import app.net.response.WrappingConverterFactory
import retrofit2.Retrofit

/**
 * 按业务/用途区分的 Retrofit 客户端封装。
 */
object RetrofitClients {

    /**
     * Retrofit tries converter factories in the order they were added, so the String and
     * JsonObject converters get first pick and the wrapped Gson converter handles the remaining
     * types.
     */
    private val apiRetrofit: Retrofit =
        Retrofit.Builder()
            .baseUrl(ApiConfig.getBaseUrl())
            .client(HttpClients.getApiClient())
            .addConverterFactory(StringConverterFactory())
            .addConverterFactory(JsonObjectConverterFactory())
            .addConverterFactory(WrappingConverterFactory(GsonConverterFactory.create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    /**
     * Same converter chain as apiRetrofit; only the OkHttp client differs.
     */
    private val secondaryRetrofit: Retrofit =
        Retrofit.Builder()
            .baseUrl(ApiConfig.getBaseUrl())
            .client(HttpClients.getFastClient())
            .addConverterFactory(StringConverterFactory())
            .addConverterFactory(JsonObjectConverterFactory())
            .addConverterFactory(WrappingConverterFactory(GsonConverterFactory.create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    /**
     * Unlike the other two, Gson is added directly rather than through WrappingConverterFactory.
     */
    private val downloadRetrofit: Retrofit =
        Retrofit.Builder()
            .baseUrl(ApiConfig.getBaseUrl())
            .client(HttpClients.getDefaultClient())
            .addConverterFactory(StringConverterFactory())
            .addConverterFactory(JsonObjectConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    /**
     * Retrofit.create builds a new proxy on each call, so callers can keep and reuse the result.
     */
    fun <T> createApi(clazz: Class<out T>): T = apiRetrofit.create(clazz)

    fun <T> createSecondaryApi(clazz: Class<out T>): T = secondaryRetrofit.create(clazz)

    fun <T> createDownloadApi(clazz: Class<out T>): T = downloadRetrofit.create(clazz)
}
