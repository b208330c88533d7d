/*
 * When startup reaches onFinish, builds the User-Agent inside an async task whose result is
 * ignored, and writes it to the log.
 */
package com.zalnevan.videoss.start.starter

import app.http.DeviceInfo
import app.log.Logger2
import app.startup.InitListener
import com.dordenia.common.utils.runAsyncIgnoreResult

/**
 * 在后台生成请求使用的 User-Agent 并记入日志.
 */
class UserAgentStarter : InitListener {
    override fun onFinish() {
        runAsyncIgnoreResult { Logger2.info("user agent: ${DeviceInfo.getUserAgent()}") }
    }
}
