package com.zalnevan.videoss.start.starter

import app.startup.InitListener
import statistic.StatisticDeviceManager

/**
 * 同意协议后向统计服务注册设备, 取得设备号.
 */
class DeviceStarter : InitListener {
    override fun onFinish() {
        StatisticDeviceManager.addCallback(null)
    }
}
