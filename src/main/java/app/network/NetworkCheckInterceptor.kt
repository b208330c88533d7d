/*
 * OkHttp interceptor that checks connectivity before each request. When the device is offline it
 * throws instead of calling proceed, so nothing reaches the network.
 */
package app.network

import app.common.CommonConfig
import com.dordenia.common.http.exception.NoNetworkException
import com.dordenia.common.utils.NetworkUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 无网络时不发请求, 直接以 [NoNetworkException] 结束.
 */
class NetworkCheckInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Needs CommonConfig's application to be set first, since getAppContext reads a lateinit
        // field.
        if (!NetworkUtils.isNetworkConnected(CommonConfig.getAppContext())) {
            throw NoNetworkException("network is not connected")
        }
        return chain.proceed(chain.request())
    }
}
