package com.zalnevan.videoss

import app.http.ApiConfig
import app.storage.PaperCache
import com.dordenia.common.app.KiiBaseApplication

/**
 * 应用入口. 接口地址可由系统属性 videoss.baseUrl 指定(指向本机的替身服务).
 */
class VideoApplication : KiiBaseApplication() {

    override fun onNotAgreed() {}

    override fun onAgreed() {
        PaperCache.init(this)
    }

    override fun isDebugMode(): Boolean = false

    override fun getExtraParams(): Map<String, String> = mapOf(
        java.net.URI(getAppId()).host to API_SECRET,
        "user.ucenter.example" to USER_CENTER_SECRET
    )

    override fun getAppId(): String = System.getProperty("videoss.baseUrl") ?: ApiConfig.getBaseUrl()

    private companion object {
        const val API_SECRET = "jbvideo-api-sign-secret"
        const val USER_CENTER_SECRET = "jbvideo-ucenter-sign-secret"
    }
}
