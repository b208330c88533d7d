/*
 * Sends at most one retention event per day, chosen by how many days have passed since the first
 * stored install time. reportRetention stores the install time before anything else, so on the
 * very first run the day count is 0 and no event is sent.
 */
package statistic.tracking

import app.util.DateUtils
import app.storage.SharedPrefs
import statistic.queue.StatisticReporter

/**
 * Responsible for retention event calculation
 * - Resets each day
 * - Records the retention event at most once per day
 */
object RetentionTracker {

    private const val retentionSetTimeKey = "sp_app_retenti_settime"
    private const val installSetTimeKey = "sp_app_install_settime"

    fun reportRetention() {
        recordInstallTime()

        val retentionTime = SharedPrefs.getLong(retentionSetTimeKey, 0)
        val currentTime = System.currentTimeMillis()

        val isToday = DateUtils.isSameDay(retentionTime, currentTime)
        if (!isToday) {
            // The day marker is written before the name is looked up. A day with no matching name
            // therefore still counts as handled, and later calls that day do nothing.
            SharedPrefs.putLong(retentionSetTimeKey, System.currentTimeMillis())
            retentionEventName()?.let {
                if (it.isNotEmpty()) {
                    val event = StatisticEventFactory.createEvent(it)
                    StatisticReporter.report(event)
                }
            }
        }
    }

    /**
     * 记录app安装时间
     * */
    private fun recordInstallTime() {
        val installTime = SharedPrefs.getLong(installSetTimeKey, 0)
        if (installTime <= 0) {
            SharedPrefs.putLong(installSetTimeKey, System.currentTimeMillis())
        }
    }

    /**
     * 获取用户安装天数
     * */
    fun getDaysSinceInstall(): Long {
        val installTime = SharedPrefs.getLong(installSetTimeKey, 0)
        val current = System.currentTimeMillis()

        return if (installTime <= 0) {
            0
        } else {
            DateUtils.daysBetweenMillis(installTime, current)
        }
    }

    private fun retentionEventName(): String? {
        val days = getDaysSinceInstall()
        return when (days) {
            1L -> "next_day_open"
            in 2L..7L -> "retention_${days}d"
            14L -> "retention_14d"
            30L -> "retention_30d"
            else -> null
        }
    }

}
