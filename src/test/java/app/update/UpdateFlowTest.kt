/*
 * Runs the in-app update flow on the home screen. The stub's latest version decides whether
 * AppCheckUpgradeDialog appears. Its confirm button downloads the APK and starts an install
 * intent. UpdateReminder decides when the prompt is held back after "later" or after a dismissal,
 * and a forced update ignores both holds, with its cancel finishing the activity. Each test starts
 * the server, records consent, and resets the reminder's static dismissal flag.
 */
package app.update

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.protocol.ProtocolState
import app.storage.SharedPrefs
import com.zalnevan.videoss.R
import com.zalnevan.videoss.home.VideoHomeActivity
import com.zalnevan.videoss.module.upgrade.widgets.AppCheckUpgradeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import testutil.awaitMain
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateFlowTest {

    /**
     * One day in milliseconds, used to shift the saved "later" time around the one-day interval.
     */
    private val day = 86_400_000L

    @Before
    fun setUp() {
        StubServer.start()
        ProtocolState.accept()
        // The reminder keeps its dismissal in memory (one process per test run): start clean.
        UpdateReminder::class.java.getDeclaredField("hasDismissed").apply { isAccessible = true }.set(null, false)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun startHome(): VideoHomeActivity =
        Robolectric.buildActivity(VideoHomeActivity::class.java).setup().get().also { idle() }

    /**
     * The lookup returns null while the dialog is not attached, and the cast allows that.
     */
    private fun dialog(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag("app_check_upgrade") as AppCheckUpgradeDialog?

    private fun awaitDialog(activity: FragmentActivity): View {
        // The wait lasts until the dialog fragment has created its view, not just until it has
        // been added.
        awaitMain { dialog(activity)?.view != null }
        return dialog(activity)!!.requireView()
    }

    private fun click(view: View) {
        // Each click first waits 600 ms on SystemClock, then performs the click and runs the work
        // it posts.
        SystemClock.sleep(600)
        view.performClick()
        idle()
    }

    @Test
    fun newerVersionOnStartShowsDialogAndUpdateDownloadsToInstall() {
        // Version 5 is newer and not forced, so the prompt offers "later".
        StubServer.setLatestVersion(5, "2.0.0", false)
        val home = startHome()
        val view = awaitDialog(home)
        // The description shows the version name, and the cancel button reads 下次再说.
        assertTrue(view.findViewById<TextView>(R.id.upgrade_dialog_desc_view)!!.text.contains("2.0.0"))
        assertEquals("下次再说", view.findViewById<TextView>(R.id.upgrade_dialog_cancel_view)!!.text)
        assertTrue(UpdateReminder.hasNewVersion())

        click(view.findViewById<View>(R.id.upgrade_dialog_confirm_view)!!)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var install: Intent? = null
        // The first started activity is captured inside the wait, because nextStartedActivity
        // removes it from the queue.
        awaitMain { app.nextStartedActivity?.also { install = it } != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The APK is shared through the app's FileProvider authority rather than as a raw file
        // path.
        assertEquals("com.zalnevan.videoss.commonFileProvider", install!!.data!!.authority)
        // The download is saved in the external update directory as videoss-<version code>.apk.
        assertTrue(File(home.getExternalFilesDir("update"), "videoss-5.apk").length() > 0)
        // Once the download is finished, the dialog shows 100% and its confirm button turns into
        // 立即安装.
        assertEquals("100%", view.findViewById<TextView>(R.id.upgrade_dialog_progress_view)!!.text)
        assertEquals("立即安装", view.findViewById<TextView>(R.id.upgrade_dialog_confirm_view)!!.text)
    }

    @Test
    fun laterHoldsThePromptBackForTheThrottleWindow() {
        StubServer.setLatestVersion(5, "2.0.0", false)
        val home = startHome()
        click(awaitDialog(home).findViewById<View>(R.id.upgrade_dialog_cancel_view)!!)
        // "Later" closes the dialog without finishing the activity.
        assertNull(dialog(home))
        assertFalse(home.isFinishing)

        // Within the day after "later" a quiet check stays silent, a manual one still shows.
        val manager = UpdateManager(home)
        // The flag is cleared so the wait below sees only the result of this new check.
        UpdateReminder.setHasNewVersion(false)
        manager.setCheckOnStart(true)
        awaitMain { UpdateReminder.hasNewVersion() }
        // The quiet check found the new version but shows no dialog inside the hold. The manual
        // check below shows it all the same.
        assertNull(dialog(home))
        manager.checkUpdate()
        awaitDialog(home)
    }

    @Test
    fun throttleWindowsFollowTheIntervalAndTheDismissal() {
        // Server config: update_interval_days = 1. After a restart only the saved "later" time counts.
        val later = "sp_app_click_up_later_time_key"
        assertTrue(UpdateReminder.shouldShowUpdate())
        // A "later" time 23 hours ago is still within the one-day interval, so the prompt is held.
        // At 25 hours ago it is not.
        SharedPrefs.putLong(later, System.currentTimeMillis() - day + 3_600_000)
        assertFalse(UpdateReminder.shouldShowUpdate())
        SharedPrefs.putLong(later, System.currentTimeMillis() - day - 3_600_000)
        assertTrue(UpdateReminder.shouldShowUpdate())
        // A dismissal in this run holds the prompt back for a day whatever the interval says.
        UpdateReminder.recordDismissal()
        // The dismissal holds the prompt back even though the saved time alone would allow it.
        assertFalse(UpdateReminder.shouldShowUpdate())
    }

    @Test
    fun forcedUpdateShowsDespiteThrottleAndItsCancelLeavesTheApp() {
        // Both holds are set first, so the dialog that appears can only be due to the forced flag.
        UpdateReminder.saveLaterTime()
        UpdateReminder.recordDismissal()
        StubServer.setLatestVersion(6, "3.0.0", true)
        val home = startHome()
        val view = awaitDialog(home)
        // Back doesn't dismiss it: home stays covered.
        dialog(home)!!.requireDialog().onBackPressed()
        idle()
        // The back press leaves the forced dialog showing.
        assertTrue(dialog(home)!!.requireDialog().isShowing)
        val exit = view.findViewById<TextView>(R.id.upgrade_dialog_cancel_view)!!
        assertEquals("退出应用", exit.text)
        click(exit)
        // In a forced update the cancel button reads 退出应用, and it finishes the home activity.
        assertTrue(home.isFinishing)
    }
}
