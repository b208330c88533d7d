/*
 * Checks the statistics pipeline end to end: events stored locally, the device registered, reports
 * uploaded to the stub server and deleted after upload, plus the once-per-install register event,
 * offline buffering, the active-event limiter, the retention tracker and the server-requested log
 * upload. State lives in the event database, SharedPrefs and the limiter and upload singletons,
 * which tests set directly and, for private fields, by reflection. Network state is switched
 * through the shadow ConnectivityManager, and arrival is checked by counting event names the stub
 * received.
 */
package statistic

import android.content.Context
import android.net.ConnectivityManager
import app.log.LogExporter
import app.statistic.db.EventDatabase
import app.stats.EventReporter
import com.dordenia.common.utils.DeviceInfoUtils
import com.zalnevan.statistic.logud.WKLoggerAutoUploadMgr
import app.storage.SharedPrefs
import com.zalnevan.statistic.event.JBStatisticEvent
import com.zalnevan.videoss.home.VideoHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import statistic.api.StatisticFacade
import statistic.tracking.ActiveEventLimiter
import statistic.tracking.RetentionTracker
import stubserver.StubServer
import testutil.awaitMain
import app.util.DateUtils
import java.util.Calendar
import java.util.TimeZone
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class StatisticPipelineTest {

    companion object {
        /**
         * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
         */
        const val DAY = 24 * 3600 * 1000L
    }

    /**
     * Event IDs stored in the local database as queried for the current calendar time.
     */
    private fun stored(): List<String?> = EventDatabase.queryEvents(Calendar.getInstance()).map { it.eventId }

    private fun received(name: String) = StubServer.receivedEvents().count { it == name }

    private val cm by lazy { RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    /**
     * Lazy, so it is read the first time setOnline runs; that first call must happen while online,
     * or the saved network would be null and setOnline(true) could not bring it back.
     */
    private val network by lazy { cm.activeNetworkInfo }

    private fun setOnline(online: Boolean) {
        val saved = network
        shadowOf(cm).setActiveNetworkInfo(if (online) saved else null)
    }

    @Test
    fun eventIsStoredDeviceRegisteredUploadedAndDeleted() {
        StatisticFacade.trackCustomEvent("job_event", mapOf("k" to "v"))
        // Waits for the upload, which also needs the device registered; the device ID is checked
        // afterwards.
        awaitMain { received("job_event") == 1 }
        assertFalse(StatisticDeviceManager.getDeviceId().isNullOrEmpty())
        // The stored row is removed only after a successful upload, so this wait follows the
        // receive.
        awaitMain { "job_event" !in stored() }
    }

    @Test
    fun registerEventIsSentOncePerInstall() {
        // Removing the flag makes this run behave like a fresh install, so one register event is
        // due.
        SharedPrefs.remove("sp_register_event_reported")
        val before = received("register")
        EventReporter.reportRegister("acc-1")
        EventReporter.reportRegister("acc-1")
        // Waiting for an event tracked after both calls gives the register upload time to arrive
        // before the count is taken.
        StatisticFacade.trackCustomEvent("after_register")
        awaitMain { received("after_register") == 1 }
        assertEquals(before + 1, received("register"))
    }

    @Test
    fun offlineEventStaysStoredAndGoesOutWithTheNextReportOnline() {
        StatisticDeviceManager.addCallback(null)
        // The device ID is in place before the network goes off, so the offline part only tests
        // buffering.
        awaitMain { !StatisticDeviceManager.getDeviceId().isNullOrEmpty() }
        setOnline(false)
        StatisticFacade.trackCustomEvent("offline_event")
        // A fixed pause gives the background store time to write; arrival cannot be awaited
        // because nothing is meant to arrive.
        Thread.sleep(500)
        assertTrue("offline_event" in stored())
        assertEquals(0, received("offline_event"))

        setOnline(true)
        StatisticFacade.trackCustomEvent("online_event")
        // The online report takes the stored offline event with it, so both names reach the stub.
        awaitMain { received("online_event") == 1 && received("offline_event") == 1 }
        awaitMain { "offline_event" !in stored() }
    }

    @Test
    fun activeEventsAreLimitedToFiftyADayTenSecondsApart() {
        val last = ActiveEventLimiter::class.java.getDeclaredField("lastRecordTime").apply { isAccessible = true }
        val active = JBStatisticEvent("a", 0, 0L, "active")
        // Clearing the last record time keeps the 10 s gap out of this first check, so the refusal
        // comes from the count of 50.
        last.setLong(ActiveEventLimiter, 0L)
        SharedPrefs.putInt("sp_active_event_count_key", 50)
        SharedPrefs.putLong("sp_active_record_time_key", System.currentTimeMillis())
        assertFalse(ActiveEventLimiter.shouldRecordEvent(active))

        // A new day starts the count again; the next one within 10 s is refused.
        SharedPrefs.putLong("sp_active_record_time_key", System.currentTimeMillis() - DAY)
        // A record time one day back starts a new day: the event passes and the count restarts at
        // 1.
        assertTrue(ActiveEventLimiter.shouldRecordEvent(active))
        assertEquals(1, SharedPrefs.getInt("sp_active_event_count_key", 0))
        assertFalse(ActiveEventLimiter.shouldRecordEvent(active))
        // An event of another type is not limited, though the active one just before was refused.
        assertTrue(ActiveEventLimiter.shouldRecordEvent(JBStatisticEvent("b", 1, 0L, "paid")))
    }

    @Test
    fun retentionEventIsNamedByDaysSinceInstallOnceADay() {
        setOnline(false)
        val names = mutableListOf<String?>()
        // Days 1, 3, 14 and 30 each name an event; day 10 names none, so the list has four
        // entries.
        for (days in listOf(1, 3, 10, 14, 30)) {
            SharedPrefs.putLong("sp_app_install_settime", System.currentTimeMillis() - days * DAY)
            // Resetting the last retention time lets each day report again, while the second call
            // in the same pass is refused as once a day.
            SharedPrefs.putLong("sp_app_retenti_settime", 0L)
            val before = stored()
            RetentionTracker.reportRetention()
            RetentionTracker.reportRetention()
            names += stored() - before.toSet()
        }
        assertEquals(listOf("next_day_open", "retention_3d", "retention_14d", "retention_30d"), names)

        // Days are counted by calendar date across a day that moves the clock forward.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        try {
            val noon = { day: Int -> Calendar.getInstance().apply { set(2026, Calendar.MARCH, day, 12, 0) }.timeInMillis }
            // Berlin moves its clocks forward between these noons, so only 47 hours pass; plain
            // millisecond division would give 1, while counting by calendar date gives 2.
            assertEquals(2, DateUtils.daysBetweenMillis(noon(28), noon(30)))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun logsAreZippedAndUploadedWhenTheServerAsksAndOnlyThen() {
        // Logger2's writer keeps the first app's directory in this JVM: the day's file is put there directly.
        val log = LogExporter.getLogFileForTime(System.currentTimeMillis())!!.apply { parentFile!!.mkdirs(); writeText("log line") }
        // The stub marks this device, by its Android ID, as one whose logs are wanted.
        StubServer.requestLogs(DeviceInfoUtils.getAndroidId(RuntimeEnvironment.getApplication()).orEmpty())
        // Starting home runs the upload check that sees the server's request.
        Robolectric.buildActivity(VideoHomeActivity::class.java).setup()
        awaitMain { StubServer.lastUploadedLog() != null }
        val uploaded = StubServer.lastUploadedLog()
        // The upload is a zip; the test checks that the day's log file is one of its entries.
        val names = ZipFile(uploaded).use { zip -> zip.entries().toList().map { it.name } }
        assertTrue(log.name in names)

        // Once they have arrived the server asks no more: the next check (past its minute) uploads nothing.
        val manager = WKLoggerAutoUploadMgr::class.java
        // Zeroing the last check time lets the next check run at once instead of being held back
        // by its minute.
        manager.getDeclaredField("lastCheckTime").apply { isAccessible = true }.set(null, 0L)
        WKLoggerAutoUploadMgr.tryRequestUpload()
        awaitMain { manager.getDeclaredField("uploading").apply { isAccessible = true }.get(null) == false }
        // The same upload is still the last one, so the second check sent nothing.
        assertEquals(uploaded, StubServer.lastUploadedLog())
    }
}
