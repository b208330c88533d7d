/*
 * When startup reaches onFinish, initializes the ad SDK through CsjSdkManager, and only inside its
 * completion callback runs DpSdkHelper.init and then initAppLog.
 */
package com.zalnevan.videoss.start.starter

import app.ad.csj.CsjSdkManager
import app.sdk.DpSdkHelper
import app.startup.InitListener

/**
 * 同意协议后先初始化穿山甲广告 SDK, 再初始化短剧 SDK 与 AppLog.
 */
class JBCsjStarter : InitListener {
    override fun onFinish() {
        CsjSdkManager.initSdk(application) {
            DpSdkHelper.init(application)
            DpSdkHelper.initAppLog(application)
        }
    }
}
