/*
 * Each function appends a fixed action suffix to the stats key and reports the result with the
 * provider name. For example, a statsKey of "reward_" with reportClick sends "reward_click", so
 * the key must carry its own separator.
 */
package app.advertise2

import app.stats.EventReporter

/**
 * 广告漏斗打点: 事件名为统计 key 加动作 (如 "bp_show"), 附带广告提供方/广告位.
 */
object AdStatsReporter {
    fun reportRequest(statsKey: String, providerName: String?) = EventReporter.reportEvent(statsKey + "request", providerName)

    fun reportShow(statsKey: String, provider: String?) = EventReporter.reportEvent(statsKey + "show", provider)

    fun reportLoadFailed(statsKey: String, provider: String?) = EventReporter.reportEvent(statsKey + "load_failed", provider)

    fun reportLoadSuccess(statsKey: String, provider: String?) = EventReporter.reportEvent(statsKey + "load_success", provider)

    fun reportClick(statsKey: String, provider: String?) = EventReporter.reportEvent(statsKey + "click", provider)
}
