/*
 * Turns the TTAdSdk init result into a boolean callback and logs both outcomes at error level
 * under a fixed tag.
 */
package app.ad.csj

import app.log.Logger2
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * 穿山甲SDK初始化
 */
class SdkInitCallback(
    private val callback: (success: Boolean) -> Unit
) : TTAdSdk.InitCallback {

    override fun fail(code: Int, message: String?) {
        Logger2.errorWithTag("sampledev", "csj init fail $code, $message")
        callback.invoke(false)
    }

    override fun success() {
        Logger2.errorWithTag("sampledev", "csj init success")
        callback.invoke(true)
    }

}
