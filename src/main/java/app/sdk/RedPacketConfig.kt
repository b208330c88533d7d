/*
 * Computes the time left until the end of the current local day.
 */
package app.sdk

import java.util.Calendar

/**
 * 红包限时优惠: 每天零点结束, 倒计时为距今天结束的剩余时间(始终大于 0).
 */
object RedPacketConfig {
    /**
     * Moves a calendar to the next local midnight and subtracts the current time; for example,
     * 23:59:30 gives 30000. The 1000 floor keeps the result positive even when the clock passes
     * midnight between the two reads.
     */
    fun remainingMillis(): Long {
        val end = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        return maxOf(end - System.currentTimeMillis(), 1000L)
    }
}
