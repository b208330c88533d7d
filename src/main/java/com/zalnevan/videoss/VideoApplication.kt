/*
 * Application entry point: after the user agrees, onAgreed initializes the Paper cache, VIP state,
 * launch counting and startup tasks in that order, while refusal does nothing. The API base URL
 * comes from the videoss.baseUrl system property when it is set, else from ApiConfig.
 */
package com.zalnevan.videoss

import app.http.ApiConfig
import app.launchcount.LaunchTracker
import app.startup.StarterManager
import app.storage.PaperCache
import app.vip4.VipManager
import com.dordenia.common.app.KiiBaseApplication

/**
 * 应用入口. 接口地址可由系统属性 videoss.baseUrl 指定(指向本机的替身服务).
 */
open class VideoApplication : KiiBaseApplication() {

    override fun onNotAgreed() {}

    override fun onAgreed() {
        PaperCache.init(this)
        VipManager.initialize()
        LaunchTracker.recordLaunch()
        StarterManager.startAll()
    }

    override fun isDebugMode(): Boolean = false

    /**
     * The host parsed from the API base URL and each fixed host in the list all map to one shared
     * signing secret.
     */
    override fun getSignSecrets(): Map<String, String> =
        listOf(java.net.URI(getApiBaseUrl()).host, "user.ucenter.example", "user.example", "tools.example", "uc.vendor.example")
            .associateWith { SIGN_SECRET }

    override fun getApiBaseUrl(): String = System.getProperty("videoss.baseUrl") ?: ApiConfig.getBaseUrl()

    private companion object {
        const val SIGN_SECRET = "jbvideo-api-sign-secret"
    }
}
