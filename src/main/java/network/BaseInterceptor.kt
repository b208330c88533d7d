/*
 * Rebuilds each request with device-info headers, the User-Agent when one exists, and the signing
 * headers, then proceeds with it.
 */
package network

import app.http.DeviceInfo
import app.net.sign.RequestSigner
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 为每个请求加上设备信息头、User-Agent 与签名头(nonce, timestamp, sign).
 */
class BaseInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        DeviceInfo.getDeviceInfoMap().forEach { (name, value) -> builder.header(name, value) }
        DeviceInfo.getUserAgent()?.let { builder.header("User-Agent", it) }
        // header() replaces same-named values, so signer headers win over earlier ones; the signer
        // sees the original request, not the added headers.
        RequestSigner.signRequest(request).forEach { (name, value) -> builder.header(name, value) }
        return chain.proceed(builder.build())
    }
}
