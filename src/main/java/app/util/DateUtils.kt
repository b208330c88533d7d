package app.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

internal object DateUtils {
    const val SECOND_MILLIS: Long = 1000L                 // 1秒对应的毫秒数
    const val MINUTE_MILLIS: Long = 60 * SECOND_MILLIS    // 1分钟对应的毫秒数
    const val HOUR_MILLIS: Long = 60 * MINUTE_MILLIS      // 1小时对应的毫秒数
    const val DAY_MILLIS: Long = 24 * HOUR_MILLIS         // 1天对应的毫秒数

    /**
     * 使用特定时间格式进行时间格式化
     *
     * @param millis 待格式化的时间，单位毫秒
     * @param format 格式化文本
     * @return 返回格式化时间文本
     */
    @JvmStatic
    fun formatTime(millis: Long, format: String): String? {
        try {
            // An invalid pattern throws here, so null is returned instead.
            val formatter = SimpleDateFormat(format, Locale.getDefault())
            return formatter.format(Date(millis))
        } catch (ignore: Throwable) {
        }
        return null
    }

    /**
     * 是否大于特定时间
     *
     * @param gapMillis 待判断的时间
     * @param specificDiffInDays 需要对比的时间差(按天)
     * @return 是否时间差大于特定天数
     */
    @JvmStatic
    fun isOlderThanDays(gapMillis: Long, specificDiffInDays: Int): Boolean {
        // Counts calendar days from gapMillis until now. A future gapMillis gives a negative
        // count, which is never older.
        val differ = daysBetweenMillis(gapMillis, System.currentTimeMillis())
        // Strictly greater, so exactly specificDiffInDays days ago returns false.
        return differ > specificDiffInDays
    }

    /**
     * 根据两个时间戳判断是否为同一天，不论值传入值的前后
     *
     * @param millisFirst 第一个时间，单位毫秒
     * @param millisSecond 第二个时间，单位毫秒
     */
    fun isSameDay(millisFirst: Long, millisSecond: Long): Boolean {
        val calendar1 = Calendar.getInstance()
        calendar1.timeInMillis = millisFirst
        val calendar2 = Calendar.getInstance()
        calendar2.timeInMillis = millisSecond
        return isSameDate(calendar1, calendar2)
    }

    fun minutesBetween(millisFirst: Long, millisSecond: Long): Long {
        val timeDiff = millisSecond - millisFirst
        // Division truncates toward zero: 119 seconds gives 1. The result is negative when
        // millisSecond is earlier.
        return timeDiff / MINUTE_MILLIS
    }

    fun daysBetweenCalendars(calendarFirst: Calendar, calendarSecond: Calendar): Long {
        // two Calendar typed to daily
        val calendar1 = startOfDay(calendarFirst.timeInMillis)
        val calendar2 = startOfDay(calendarSecond.timeInMillis)
        val timeDiff: Long = calendar2.timeInMillis - calendar1.timeInMillis
        // Both ends are truncated to midnight first, so 23:59 to 00:01 the next day counts as 1.
        // Rounded, since a day that changes the clock is 23 or 25 hours long.
        return Math.round(timeDiff.toDouble() / DAY_MILLIS)
    }

    /**
     * 获取两个时间戳之间间隔的天数(仅考虑两个时间点之间相隔的天数)
     *
     * @param millisFirst 第一个时间，单位毫秒
     * @param millisSecond 第二个时间，单位毫秒
     * @return 间隔天数
     */
    fun daysBetweenMillis(millisFirst: Long, millisSecond: Long): Long {
        val calendar1 = startOfDay(millisFirst)
        val calendar2 = startOfDay(millisSecond)
        val timeDiff: Long = calendar2.timeInMillis - calendar1.timeInMillis
        // Midnight truncation means only the calendar date matters: 23:59 to 00:01 the next day
        // gives 1, while 00:01 to 23:59 the same day gives 0. Rounded, since a day that changes
        // the clock is 23 or 25 hours long.
        return Math.round(timeDiff.toDouble() / DAY_MILLIS)
    }

    fun hoursBetween(millisFirst: Long, millisSecond: Long): Long {
        val timeDiff = millisSecond - millisFirst
        return timeDiff / HOUR_MILLIS
    }

    /**
     * 获取每一天的开始时间(00:00:00)
     *
     */
    fun startOfDay(millis: Long): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        // Fields are set in the default time zone, so "start of day" is local midnight.
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar
    }

    /**
     * 根据属性值，判断两个Calendar是否表示的为同一天
     */
    fun isSameDate(calendarFirst: Calendar?, calendarSecond: Calendar?): Boolean {
        if (calendarFirst == null || calendarSecond == null) return false
        // Each calendar's fields are read in its own time zone.
        val fY = calendarFirst[Calendar.YEAR]
        val fM = calendarFirst[Calendar.MONTH]
        val fD = calendarFirst[Calendar.DAY_OF_MONTH]
        val sY = calendarSecond[Calendar.YEAR]
        val sM = calendarSecond[Calendar.MONTH]
        val sD = calendarSecond[Calendar.DAY_OF_MONTH]
        return fY == sY && fM == sM && fD == sD
    }
}
