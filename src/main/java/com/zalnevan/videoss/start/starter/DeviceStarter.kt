package com.zalnevan.videoss.start.starter

import app.startup.InitListener
import statistic.api.StatisticFacade

/**
 * 同意协议后初始化统计: 向统计服务注册设备取得设备号, 上报启动与留存事件; OAID 交给统计.
 */
class DeviceStarter : InitListener {
    override fun onFinish() {
        StatisticFacade.init(application)
    }

    override fun onOaidReady(oaid: String?) {
        StatisticFacade.setOaid(oaid)
    }
}
