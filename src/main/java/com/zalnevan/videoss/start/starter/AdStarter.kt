/*
 * Requests the ad configuration from AdvertiseConfigManager when startup reaches onFinish.
 */
package com.zalnevan.videoss.start.starter

import app.advertise.config.AdvertiseConfigManager
import app.startup.InitListener

/**
 * 同意协议后拉取广告配置.
 */
class AdStarter : InitListener {
    override fun onFinish() {
        AdvertiseConfigManager.requestConfig()
    }
}
