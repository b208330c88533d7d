/*
 * Startup hook for analytics. onPrepare only pre-initializes Umeng; onFinish fully initializes
 * Umeng and Baidu stats with the app channel and then calls StatisticFacade.init; onOaidReady
 * passes the OAID to StatisticFacade.
 */
package com.zalnevan.videoss.start.starter

import app.startup.InitListener
import com.baidu.mobstat.StatService
import com.dordenia.common.utils.DeviceInfoUtils
import com.umeng.commonsdk.UMConfigure
import statistic.api.StatisticFacade

/**
 * 同意协议后初始化统计: 友盟与百度统计 (EventReporter 的打点), 向统计服务注册设备取得设备号并上报启动与
 * 留存事件; OAID 交给统计.
 */
class DeviceStarter : InitListener {

    private companion object {
        const val UMENG_APP_KEY = "YOUR_UMENG_APP_KEY"
        const val BAIDU_APP_KEY = "YOUR_BAIDU_APP_KEY"
    }

    override fun onPrepare() {
        // 友盟合规预初始化, 同意协议前不采集
        runCatching { UMConfigure.preInit(application, UMENG_APP_KEY, DeviceInfoUtils.getChannel(application)) }
    }

    override fun onFinish() {
        val channel = DeviceInfoUtils.getChannel(application)
        runCatching { UMConfigure.init(application, UMENG_APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, null) }
        // Each SDK setup is wrapped in runCatching so a failure there does not stop the next step;
        // StatisticFacade.init runs outside it.
        runCatching {
            StatService.setAuthorizedState(application, true)
            StatService.setAppKey(BAIDU_APP_KEY)
            StatService.setAppChannel(application, channel, true)
            StatService.start(application)
        }
        StatisticFacade.init(application)
    }

    override fun onOaidReady(oaid: String?) {
        StatisticFacade.setOaid(oaid)
    }
}
