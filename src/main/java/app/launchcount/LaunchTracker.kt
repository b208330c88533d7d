/*
 * Persists a launch counter and the first-launch timestamp in shared preferences.
 */
package app.launchcount

import app.storage.SharedPrefs

object LaunchTracker {
    private val startDatesKey = "sp_start_dates_key"
    private val startTimesKey = "sp_start_times_key"

    fun firstStartDate(): Long = SharedPrefs.SP.getLong(startDatesKey)

    /**
     * After one recordLaunch the count is 1, so this is false; the second launch makes it true.
     */
    fun isRepeatStart(): Boolean = SharedPrefs.SP.getInt(startTimesKey, 0) > 1

    fun recordLaunch() {
        val sp = SharedPrefs.SP
        val times = sp.getInt(startTimesKey, 0)
        sp.putInt(startTimesKey, times + 1)
        // A missing or non-positive date is set once, and later launches keep it.
        if (sp.getLong(startDatesKey, -1L) <= 0L) {
            sp.putLong(startDatesKey, System.currentTimeMillis())
        }
    }

    fun recordFirstLaunch() {
        SharedPrefs.SP.putLong(startDatesKey, System.currentTimeMillis())
    }
}
