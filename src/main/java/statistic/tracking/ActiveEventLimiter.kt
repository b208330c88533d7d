/*
 * Limits events of type 0, the type StatisticEventFactory gives activation events, to one per ten
 * seconds and fifty per day; any other type, or a null event, passes. getRecordState zeroes the
 * stored count once the stored time falls on an earlier day. saveEventCount writes that time with
 * every count, so the time serves as the day marker.
 */
package statistic.tracking

import app.util.DateUtils
import app.storage.SharedPrefs
import com.zalnevan.statistic.event.JBStatisticEvent
import kotlin.math.abs

object ActiveEventLimiter {
    private const val maxEventCount = 50
    private const val eventCountKey = "sp_active_event_count_key"
    private const val recordTimeKey = "sp_active_record_time_key"
    private const val minIntervalMillis = 10 * 1000L
    /**
     * Kept only in memory, so after a process restart the interval check starts again from 0.
     */
    private var lastRecordTime = 0L

    fun shouldRecordEvent(event: JBStatisticEvent?): Boolean {
        val eventType = event?.type
        if (eventType != 0) return true

        val recordState = getRecordState()
        val isReachLimit = recordState.first
        val eventCount = recordState.second
        if (isReachLimit) {
            return false
        }

        val currentTime = System.currentTimeMillis()
        val intervalTime = abs(currentTime - lastRecordTime)
        val isReachMinInterval = intervalTime > minIntervalMillis
        if (!isReachMinInterval) {
            return false
        }

        lastRecordTime = currentTime
        // A stored count of 49 becomes 50 here, so the next call sees 50 >= 50 and is refused
        // until the day changes.
        saveEventCount(eventCount + 1)

        return true
    }

    private fun getRecordState(): Pair<Boolean, Int> {
        // 检测是否跨天
        val lastTime = SharedPrefs.getLong(recordTimeKey, 0)
        val currentTime = System.currentTimeMillis()
        val isSameDay = DateUtils.isSameDay(lastTime, currentTime)
        if (!isSameDay) {
            saveEventCount(0)
            return Pair(false, 0)
        }

        // 检测是否达到限制
        val eventCount = SharedPrefs.getInt(eventCountKey, 0)
        val isReachLimit = eventCount >= maxEventCount
        return Pair(isReachLimit, eventCount)
    }

    private fun saveEventCount(count: Int) {
        SharedPrefs.putInt(eventCountKey, count)
        SharedPrefs.putLong(recordTimeKey, System.currentTimeMillis())
    }

}
