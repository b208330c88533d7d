/*
 * Robolectric tests of the ad stack: remote config fetch and caching, interstitial and
 * reward-video display and close, express ads and dislike, the per-day dislike record, the show
 * interval and weighted provider choice. Callbacks are recorded as strings in order, so each test
 * compares a whole sequence. Singletons and SharedPrefs keys persist between tests in one JVM,
 * which is why some tests clear keys before asserting.
 */
package app.advertise

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import ads.placement.AdLoader
import app.ad.csj.CsjAdProvider
import app.ad.csj.CsjSdkManager
import app.advertise.config.AdvertiseConfigManager
import app.advertise.config.AdvertisePolicyPicker
import app.advertise2.AdvertiseInsertListener
import app.storage.PaperCache
import app.storage.SharedPrefs
import com.zalnevan.videoss.advertise.config.objects.AdvertiseResult
import com.zalnevan.videoss.advertise.config.objects.AdvertisePolicy
import com.zalnevan.videoss.advertise.provider.AdResponseType
import com.zalnevan.videoss.home.VideoHomeActivity
import com.zalnevan.videoss.module.rxevent.AdConfigChgEvent
import eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testutil.awaitMain

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    /**
     * Filled by the listener below in callback order; JUnit makes a new instance, and so a new
     * list, for each test.
     */
    private val events = mutableListOf<String>()

    private val listener = object : AdvertiseInsertListener {
        override fun onShow() { events += "show" }
        override fun onReward(rewarded: Boolean) { events += "reward:$rewarded" }
        override fun onLoadFailed() { events += "failed" }
        override fun onCancel() { events += "cancel" }
    }

    /**
     * Runs every task queued on the paused main looper so posted ad callbacks take place.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Depth-first search for the first TextView whose text equals the given string; null when none
     * matches.
     */
    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** The ad's own screen: the latest dialog, above the activity and its dialogs. */
    private fun adScreen(): View = ShadowDialog.getLatestDialog()!!.window!!.decorView

    /**
     * setup drives the activity through create, start and resume, so it is visible when ads are
     * requested.
     */
    private fun home(): Activity = Robolectric.buildActivity(VideoHomeActivity::class.java).setup().get()

    @Before
    fun setUp() {
        // The SDK is initialized with an empty callback and the looper is drained before each
        // test.
        CsjSdkManager.initSdk(org.robolectric.RuntimeEnvironment.getApplication()) {}
        idle()
    }

    /**
     * Returns requestAdvertise's Boolean, which the tests expect true for an allowed slot and
     * false for a disliked one.
     */
    private fun request(activity: Activity, slot: String) =
        AdLoader(activity).apply { setSlotKey(slot); setListener(listener) }.requestAdvertise()

    @Test
    fun adConfigIsFetchedCachedAndAnnounced() {
        var announced = false
        // The handler only flips the flag that serves as the condition passed to awaitMain.
        EventBus.register(this, AdConfigChgEvent::class.java) { announced = true }
        AdvertiseConfigManager.requestConfig()
        awaitMain { announced }
        EventBus.unregister(this)
        // The fetched config must name csj for interaction_new with a 60000 show limit, be cached
        // under its storage key and leave kaiping disabled.
        assertEquals("csj", AdvertiseConfigManager.findPolicy("interaction_new")?.provider)
        assertEquals(60000, AdvertiseConfigManager.getShowLimit("interaction_new"))
        assertTrue(PaperCache.read<AdvertiseResult>("cache_advertise_config_storage_key")!!.configs!!.isNotEmpty())
        assertFalse(AdvertiseConfigManager.isEnabled("kaiping"))
    }

    @Test
    fun interstitialShowsOverTheActivityAndClosesAsCancel() {
        val activity = home()
        assertTrue(request(activity, "interaction_new"))
        idle()
        // Closing the ad's dialog through its 关闭 text must hide it and report show then cancel,
        // with no reward.
        find(adScreen(), "关闭")!!.performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(listOf("show", "cancel"), events)
    }

    @Test
    fun rewardVideoGrantsTheRewardOnClose() {
        val activity = home()
        assertTrue(request(activity, "reward"))
        idle()
        // For a reward video the same close reports reward:true in place of cancel.
        find(adScreen(), "关闭")!!.performClick()
        assertEquals(listOf("show", "reward:true"), events)
    }

    @Test
    fun expressAdRendersIntoItsContainerAndDislikeHidesTheSlotForToday() {
        val activity = home()
        val container = FrameLayout(activity)
        val calls = mutableListOf<String>()
        val loadListener = object : AdLoadListener {
            override fun onAdError(provider: String?, code: Int, msg: String?) { calls += "error:$code" }
            override fun onAdLoaded(provider: String?, type: AdResponseType) { calls += "loaded" }
            override fun onAdShow(provider: String?) { calls += "show" }
            override fun onAdvertiseClick(provider: String?) { calls += "click" }
            override fun onAdClose(provider: String?) { calls += "close" }
            override fun onAdClose(provider: String?, isReward: Boolean) {}
        }
        // Expected calls: loaded, show, click from the 广告 label, close after 不感兴趣, then error code
        // 1 when the disliked slot is loaded again.
        CsjAdProvider().loadExpressAdvertise(activity, "reward", container, 16f, loadListener)
        idle()
        find(container, "广告")!!.performClick()
        find(container, "不感兴趣")!!.performClick()
        // The dislike removes the rendered ad and records the slot for today.
        assertEquals(0, container.childCount)
        assertFalse(DislikeStore.isNotDislikedToday("reward"))
        CsjAdProvider().loadExpressAdvertise(activity, "reward", container, 16f, loadListener)
        assertEquals(listOf("loaded", "show", "click", "close", "error:1"), calls)
    }

    @Test
    fun dislikeLastsForTheDayItWasRecorded() {
        // An empty slot name counts as disliked.
        assertFalse(DislikeStore.isNotDislikedToday(""))
        assertTrue(DislikeStore.isNotDislikedToday("interaction_new"))
        DislikeStore.recordDislike("interaction_new")
        assertFalse(DislikeStore.isNotDislikedToday("interaction_new"))
        // A slot disliked today is refused by the loader.
        assertFalse(request(home(), "interaction_new"))
        // Backdating the record by 24 hours moves it to an earlier day, so the slot is allowed
        // again.
        SharedPrefs.putLong("sp_ad_dislike_interaction_new", System.currentTimeMillis() - 24 * 3600 * 1000L)
        assertTrue(DislikeStore.isNotDislikedToday("interaction_new"))
    }

    @Test
    fun showIntervalHoldsTheSlotUntilItHasPassed() {
        AdvertiseConfigManager.requestConfig()
        // Waits until the 60000 ms limit from the config is in place before testing against it.
        awaitMain { AdvertiseConfigManager.getShowLimit("interaction_new") == 60000 }
        // Homes left by earlier tests in this JVM may have shown the interstitial on the new config.
        idle()
        // Clearing the last-shown time starts the slot fresh.
        SharedPrefs.remove("sp_ad_key_interaction_new")
        assertTrue(AdvertiseConfigManager.shouldRequest("interaction_new"))
        assertTrue(AdvertiseConfigManager.isEnabled("interaction_new"))
        // Marking a show blocks both shouldRequest and isEnabled for the interval.
        AdvertiseConfigManager.markShown("interaction_new")
        assertFalse(AdvertiseConfigManager.shouldRequest("interaction_new"))
        assertFalse(AdvertiseConfigManager.isEnabled("interaction_new"))
        // reward has no interval
        AdvertiseConfigManager.markShown("reward")
        assertTrue(AdvertiseConfigManager.shouldRequest("reward"))
        // A show 61000 ms ago is past the 60000 ms limit, so requests are allowed again.
        SharedPrefs.putLong("sp_ad_key_interaction_new", System.currentTimeMillis() - 61000)
        assertTrue(AdvertiseConfigManager.shouldRequest("interaction_new"))
    }

    @Test
    fun policyIsPickedByWeight() {
        // The third argument is the weight: 25 against 75 should give b about 75% of the 4000
        // picks, within 0.04.
        val a = AdvertisePolicy("a", "1", 25)
        val b = AdvertisePolicy("b", "2", 75)
        val picks = (1..4000).map { AdvertisePolicyPicker.pick(listOf(a, b))!!.provider }
        assertEquals(0.75, picks.count { it == "b" } / 4000.0, 0.04)
        // A zero-weight policy is never chosen, and a list of only zero weights yields null.
        assertEquals("b", AdvertisePolicyPicker.pick(listOf(AdvertisePolicy("a", "1", 0), b))?.provider)
        assertNull(AdvertisePolicyPicker.pick(listOf(AdvertisePolicy("a", "1", 0))))
    }
}
