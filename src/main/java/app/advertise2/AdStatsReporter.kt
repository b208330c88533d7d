package app.advertise2

import app.stats.EventReporter

/**
 * 广告漏斗打点: 事件名为统计 key 加动作 (如 "bp_show"), 附带广告提供方/广告位.
 */
object AdStatsReporter {
    fun reportRequest(statsKey: String, providerName: String?) = EventReporter.reportEvent(statsKey + "request", providerName)

    fun reportShow(statsKey: String, unitId: String?) = EventReporter.reportEvent(statsKey + "show", unitId)

    fun reportLoadFailed(statsKey: String, unitId: String?) = EventReporter.reportEvent(statsKey + "load_failed", unitId)

    fun reportLoadSuccess(statsKey: String, unitId: String?) = EventReporter.reportEvent(statsKey + "load_success", unitId)

    fun reportClick(statsKey: String, unitId: String?) = EventReporter.reportEvent(statsKey + "click", unitId)
}
