/*
 * Checks that the starters run only after consent. Ad config events, drama SDK start events and
 * "active" statistics events received by the stub are counted before consent, after it, and on a
 * later launch with consent already stored. The test also checks that a home tab tap is written to
 * a local analytics record on disk. A second test checks that exceptions thrown inside
 * runAsyncIgnoreResult and runAsyncWithResult blocks never reach RxJava's global error handler.
 */
package app.startup

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.zalnevan.videoss.R
import com.zalnevan.videoss.home.VideoHomeActivity
import com.zalnevan.videoss.home.tablet.VideoHomeTabLayout
import com.zalnevan.videoss.module.rxevent.AdConfigChgEvent
import com.zalnevan.videoss.module.rxevent.DPSdkStartEvent
import com.zalnevan.videoss.splash.VideoSplashActivity
import com.dordenia.common.utils.runAsyncIgnoreResult
import com.dordenia.common.utils.runAsyncWithResult
import eventbus.EventBus
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import testutil.awaitMain
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StarterConsentTest {

    /**
     * This helper runs every task queued on the main looper without moving the clock on.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Launches the splash and lets a second of replies come in. */
    private fun launchSplash(): VideoSplashActivity =
        Robolectric.buildActivity(VideoSplashActivity::class.java).setup().get().also { idle(); Thread.sleep(1000); idle() }

    @Test
    fun startersRunOnceAfterConsentAndNotBefore() {
        // The bus handlers add each received event to these lists, so the lists count deliveries.
        val adConfigs = mutableListOf<Any>()
        val dramaStarts = mutableListOf<Any>()
        EventBus.register(this, AdConfigChgEvent::class.java) { adConfigs += it }
        EventBus.register(this, DPSdkStartEvent::class.java) { dramaStarts += it }
        // The ad, drama SDK and statistics work of the starters: counted on the bus and at the server.
        val counts = { listOf(adConfigs.size, dramaStarts.size, StubServer.receivedEvents().count { it == "active" }) }

        // Before consent has been given, none of the three counters may move.
        val splash = launchSplash()
        assertEquals(listOf(0, 0, 0), counts())

        (splash.supportFragmentManager.findFragmentByTag("protocol_first") as DialogFragment)
            .requireView().requireViewById<View>(R.id.protocol_dialog_confirm_view).performClick()
        // Each starter's work must have happened exactly once after the consent click.
        awaitMain { counts() == listOf(1, 1, 1) }

        // A later start with consent stored runs none of them again.
        launchSplash()
        // The second launch runs in the same process with consent stored, and leaves all three
        // counts unchanged.
        assertEquals(listOf(1, 1, 1), counts())
        EventBus.unregister(this)

        // A tab tap's event goes to Umeng and Baidu only: it reaches Baidu's local record.
        val home = Robolectric.buildActivity(VideoHomeActivity::class.java).setup().get()
        (home.requireViewById<VideoHomeTabLayout>(R.id.tab_page_tab_container).getChildAt(0) as LinearLayout).getChildAt(2).performClick()
        // The record is a JSON file in filesDir, and the test waits until it contains the tab's
        // event name.
        val baiduRecord = File(home.filesDir, "__local_stat_cache.json")
        awaitMain { baiduRecord.exists() && "home_tab_mine" in baiduRecord.readText() }
    }

    @Test
    fun backgroundWorkThatThrowsReachesNoGlobalErrorHandler() {
        val errors = mutableListOf<Throwable>()
        // Every throwable routed to RxJava's global handler is collected here, so that any leak
        // shows up in the final assertion.
        RxJavaPlugins.setErrorHandler { errors += it }
        var ran = 0
        // error() throws an IllegalStateException inside the background block.
        runAsyncIgnoreResult { ran++; error("ignored") }
        @Suppress("DEPRECATION")
        runAsyncWithResult { ran++; error("ignored") }
        awaitMain { ran == 2 }
        // The sleep and the idle give any late error delivery, whether from a background thread or
        // posted to the main looper, time to arrive before the check.
        Thread.sleep(300)
        idle()
        assertEquals(emptyList<Throwable>(), errors)
        // The global handler is reset so later tests use RxJava's default handling.
        RxJavaPlugins.reset()
    }
}
