/*
 * Decides whether to show an update prompt by checking an in-memory dismissal from the last day
 * and a stored "later" time against a configured interval in days, and also keeps a separate
 * stored new-version flag.
 */
package app.update

import android.text.format.DateUtils
import com.zalnevan.videoss.config.AppConfig
import app.storage.SharedPrefs
import kotlin.math.abs

object UpdateReminder {
    private val laterTimeKey = "sp_app_click_up_later_time_key"
    private val newUpdateFlagKey = "sp_app_has_new_update_flag_key"
    /**
     * The dismissal state lives only in memory, so it resets when the process restarts.
     */
    private var hasDismissed = false
    private var lastDismissTime = 0L

    fun hasNewVersion(): Boolean = SharedPrefs.SP.getBoolean(newUpdateFlagKey, false)

    fun setHasNewVersion(hasNewVersion: Boolean) {
        SharedPrefs.SP.putBoolean(newUpdateFlagKey, hasNewVersion)
    }

    fun recordDismissal() { hasDismissed = true; lastDismissTime = System.currentTimeMillis() }

    private fun shouldRemindAgain(): Boolean {
        val intervalDays = AppConfig.updateIntervalDays
        val laterTime = SharedPrefs.SP.getLong(laterTimeKey)
        val elapsed = System.currentTimeMillis() - laterTime
        // With an interval of 3 days, prompting resumes once more than 259,200,000 ms have passed
        // since saveLaterTime.
        return elapsed > intervalDays * DateUtils.DAY_IN_MILLIS
    }

    fun saveLaterTime() {
        SharedPrefs.SP.putLong(laterTimeKey, System.currentTimeMillis())
    }

    fun shouldShowUpdate(): Boolean {
        val intervalDays = AppConfig.updateIntervalDays
        // A zero or negative interval turns off every suppression.
        if (intervalDays <= 0) return true
        // Dismissed within the last day
        val withinInterval = abs(System.currentTimeMillis() - lastDismissTime) <= DateUtils.DAY_IN_MILLIS
        if (hasDismissed && withinInterval) return false
        return shouldRemindAgain()
    }
}
