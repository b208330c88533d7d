/*
 * Robolectric tests of the about-us, common problems, backdoor and permission screens. Consent is
 * accepted before each test, so the screens open without the consent flow. Each click is preceded
 * by a 600 ms SystemClock.sleep and followed by idling the main looper, which runs what the click
 * posted. Log export is tested by writing a log file named the way LogExporter formats names, then
 * opening the zip whose path the screen reports after the full-width colon.
 */
package com.zalnevan.videoss.home.module.mine

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import android.provider.Settings
import app.common.CommonConfig
import app.log.LogExporter
import app.storage.StorageDirs
import app.permission.ActivityPermissions
import app.privacy.AgreementLinks
import app.protocol.ProtocolState
import app.storage.SharedPrefs
import com.dordenia.common.utils.DeviceInfoUtils
import com.zalnevan.videoss.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import testutil.awaitMain
import java.io.File
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class MineScreensTest {

    @Before
    fun setUp() {
        ProtocolState.accept()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(view: View) {
        // Puts 600 ms between clicks, so consecutive clicks in one test are spaced apart.
        SystemClock.sleep(600)
        view.performClick()
        idle()
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun aboutUsOpensBothPolicyPagesAndThePermissionScreen() {
        val activity = Robolectric.buildActivity(VideoAboutUsActivity::class.java).setup().get()
        val root = activity.window.decorView
        val app = shadowOf(activity.application)
        click(root.findViewById(R.id.aboutus_protocol_container)!!)
        // Each policy row starts a page whose URL travels in the "extra_web_url" extra.
        assertEquals(AgreementLinks.USER_AGREEMENT_URL, app.nextStartedActivity.getStringExtra("extra_web_url"))
        click(root.findViewById(R.id.aboutus_secret_container)!!)
        assertEquals(AgreementLinks.PRIVACY_URL, app.nextStartedActivity.getStringExtra("extra_web_url"))
        click(root.findViewById(R.id.aboutus_permission_container)!!)
        assertEquals(VideoPermissionActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun problemsListsTheServersQuestionsAndExportsTheLogs() {
        StubServer.start()
        val activity = Robolectric.buildActivity(VideoProblemsActivity::class.java).setup().get()
        val root = activity.window.decorView
        awaitMain { text(root, R.id.problems_content_text).isNotEmpty() }
        // The questions come from StubServer and are shown numbered, starting at "1. ".
        assertTrue(text(root, R.id.problems_content_text).startsWith("1. 如何开通会员？\n"))
        assertEquals(View.GONE, root.findViewById<View>(R.id.problems_loading_view)!!.visibility)

        // A log file named for the current time is written first, so the export has something to
        // pack.
        val logDir = StorageDirs.getLoggerDir(activity)!!.apply { mkdirs() }
        File(logDir, LogExporter.formatLogName(System.currentTimeMillis())).writeText("log line")
        click(root.findViewById(R.id.problems_export_logger)!!)
        // The zip path is the toast text after the full-width colon, and the archive must hold at
        // least one entry.
        val zip = File(ShadowToast.getTextOfLatestToast().toString().substringAfter("："))
        ZipFile(zip).use { assertTrue(it.size() > 0) }
    }

    @Test
    fun backdoorShowsDeviceValuesAndTheDebugSwitchPersists() {
        Settings.System.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "aid-5")
        val activity = Robolectric.buildActivity(VideoBackdoorActivity::class.java).setup().get()
        val root = activity.window.decorView
        assertEquals("aid-5", text(root, R.id.backdoor_android_id))
        // The screen must show version name "1.0.0" and version code "1".
        assertEquals("1.0.0", text(root, R.id.backdoor_version_name))
        assertEquals("1", text(root, R.id.backdoor_version_code))
        assertEquals(DeviceInfoUtils.getChannel(activity), text(root, R.id.backdoor_channel_value))

        // A toggle flips both the in-memory mode and the stored pref, and a second toggle restores
        // the starting value.
        val debug = CommonConfig.isDebugMode()
        click(root.findViewById(R.id.backdoor_debug_switch)!!)
        assertEquals(!debug, CommonConfig.isDebugMode())
        assertEquals(!debug, SharedPrefs.getBoolean("sp_common_debug_mode_key"))
        click(root.findViewById(R.id.backdoor_debug_switch)!!)
        assertEquals(debug, CommonConfig.isDebugMode())
    }

    @Test
    fun backdoorExportsTheLogsAsAZipAndSaysWhere() {
        val logDir = StorageDirs.getLoggerDir(RuntimeEnvironment.getApplication())!!.apply { mkdirs() }
        File(logDir, LogExporter.formatLogName(System.currentTimeMillis())).writeText("log line")
        val activity = Robolectric.buildActivity(VideoBackdoorActivity::class.java).setup().get()
        val root = activity.window.decorView
        click(root.findViewById(R.id.backdoor_export_logger)!!)
        // Here the path is read from the screen's detail text rather than a toast.
        val zip = File(text(root, R.id.backdoor_logger_detail).substringAfter("："))
        assertTrue(zip.exists())
        ZipFile(zip).use { assertTrue(it.size() > 0) }
    }

    @Test
    fun permissionRowShowsTheStateAndAsksForStorage() {
        val activity = Robolectric.buildActivity(VideoPermissionActivity::class.java).setup().get()
        val root = activity.window.decorView
        // Before storage is granted, the row shows the prompt to go to settings.
        assertEquals("去设置", text(root, R.id.permission_storage_status))

        click(root.findViewById(R.id.permission_storage_container)!!)
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        // The grant is recorded on the application before the granted result is delivered, so any
        // later permission check agrees with that result.
        shadowOf(activity.application).grantPermissions(*ActivityPermissions.PERMISSION_STORAGE)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle()
        assertEquals("已开启", text(root, R.id.permission_storage_status))
    }
}
