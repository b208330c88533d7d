/*
 * Drives the ad flows through real activities under Robolectric. Consent on the splash screen
 * starts the ad, drama and AppLog SDKs and caches the ad config. On the home screen an
 * interstitial appears when the config arrives, and the show interval, a missing network, a
 * recorded dislike and an exclusive VIP each refuse one. On the detail screen a valid reward
 * unlocks episodes. An ad counts as shown when the newest dialog that is showing contains a
 * TextView labelled 广告.
 */
package app.sdk

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ad.csj.CsjSdkManager
import app.advertise.DislikeStore
import app.advertise.config.AdvertiseConfigManager
import app.pay.PayApi
import app.storage.PaperCache
import app.storage.SharedPrefs
import app.vip4.VipManager
import com.bytedance.applog.AppLog
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.zalnevan.pay.objects.JBPayOrder
import com.zalnevan.videoss.R
import com.zalnevan.videoss.advertise.config.objects.AdvertiseResult
import com.zalnevan.videoss.home.VideoHomeActivity
import com.zalnevan.videoss.module.detail.VideoDetailActivity
import com.zalnevan.videoss.module.rxevent.AdConfigChgEvent
import com.zalnevan.videoss.splash.VideoSplashActivity
import eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import testutil.awaitMain
import testutil.newVipDevice
import testutil.refreshVip
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdJobsTest {

    /**
     * The getter fetches the application anew on each access.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * This helper runs the main looper's tasks and moves the clock on 600 ms, so posted work and
     * short delays complete.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /**
     * The search is depth-first in child order and returns the first TextView whose text equals
     * the given label.
     */
    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** The ad shows on its own screen above the activity and its dialogs: the latest dialog. */
    private fun adScreen(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView

    /**
     * This is false when no dialog is showing, or when the newest dialog lacks the ad label.
     */
    private fun adShown() = adScreen()?.let { find(it, "广告") } != null

    @Test
    fun afterConsentTheAdDramaAndAppLogSdksStartAndTheAdConfigIsCached() {
        // Idling after setup lets the consent dialog fragment attach before the test looks it up.
        val splash = Robolectric.buildActivity(VideoSplashActivity::class.java).setup().get().also { idle() }
        val consent = (splash.supportFragmentManager.findFragmentByTag("protocol_first") as DialogFragment).requireView()
        // Confirming consent is what starts the SDKs checked below.
        consent.requireViewById<View>(R.id.protocol_dialog_confirm_view).performClick()
        // The test waits for all four results together: the ad manager, the drama SDK start, the
        // AppLog init config, and the ad config cached under its storage key.
        awaitMain {
            CsjSdkManager.getAdManager() != null && DPSdk.isStartSuccess() && AppLog.getInitConfig() != null &&
                PaperCache.read<AdvertiseResult>("cache_advertise_config_storage_key") != null
        }
        // AppLog must be initialised with the aid string that the app configures.
        assertEquals("YOUR_APPLOG_APP_ID", AppLog.getInitConfig()!!.aid)
        // The cached config must supply a show limit of 60000 for the interaction_new slot.
        assertEquals(60000, AdvertiseConfigManager.getShowLimit("interaction_new"))
    }

    @Test
    fun interstitialShowsOnHomeWhenTheAdConfigArrivesAndEachGateRefusesIt() {
        // The device number is kept for the order created later, and ads must be enabled before
        // the home screen starts.
        val deviceNo = newVipDevice()
        awaitMain { com.zalnevan.videoss.config.AppConfig.isAdEnabled() }
        CsjSdkManager.initSdk(app) {}
        val home = Robolectric.buildActivity(VideoHomeActivity::class.java, Intent()).setup().get().also { idle() }
        // Requesting the config while home is in front is what makes the interstitial appear.
        AdvertiseConfigManager.requestConfig()
        awaitMain { adShown() }
        // The ad is closed with its 关闭 button, which sends the ad show event.
        find(adScreen()!!, "关闭")!!.performClick()
        // The ad event goes to the own statistics (the app config enables ad events).
        awaitMain { "ads_cp_show" in StubServer.receivedEvents() }

        // Within the slot's show interval a new config shows nothing.
        var changed = false
        // The change event shows that the second config has been delivered, so a missing ad
        // afterwards is a real refusal.
        EventBus.register(this, AdConfigChgEvent::class.java) { changed = true }
        AdvertiseConfigManager.requestConfig()
        awaitMain { changed }
        // Idling lets any show request posted after the event run before the check.
        idle()
        EventBus.unregister(this)
        assertFalse(adShown())

        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetworkInfo
        // With no active network, showInteractionAd returns false. The original network info is
        // restored straight after.
        shadowOf(cm).setActiveNetworkInfo(null)
        assertFalse(AdShower.showInteractionAd())
        shadowOf(cm).setActiveNetworkInfo(network)

        // A recorded dislike for the slot blocks the ad. Removing its preference key lifts the
        // block again.
        DislikeStore.recordDislike("interaction_new")
        assertFalse(AdShower.showInteractionAd())
        SharedPrefs.remove("sp_ad_dislike_interaction_new")

        var orderNo: String? = null
        // A paid order for product 104 followed by a VIP refresh makes the device an exclusive
        // VIP, and that gate refuses the ad too.
        PayApi.createOrder(null, deviceNo, "104", 0, null, object : PayApi.CreateOrderCallback {
            override fun onSuccess(order: JBPayOrder) { orderNo = order.orderNo }
            override fun onError(error: String?) {}
        })
        awaitMain { orderNo != null }
        StubServer.markOrderPaid(orderNo)
        refreshVip("exclusive")
        assertTrue(VipManager.isVipExclusive())
        assertFalse(AdShower.showInteractionAd())
        assertFalse(adShown())
    }

    @Test
    fun watchingTheRewardAdOnTheDetailScreenUnlocksTheConfiguredEpisodes() {
        newVipDevice()
        CsjSdkManager.initSdk(app) {}
        DpSdkHelper.init(app)
        val dramas = ArrayList<DPDrama>()
        // The list is read right after this call, so the test relies on the callback having
        // already run.
        DPSdk.factory()!!.requestDramaByCategory(null, 1, 25, object : IDPWidgetFactory.DramaCallback {
            override fun onError(code: Int, msg: String?) {}
            override fun onSuccess(data: MutableList<out DPDrama>, extra: MutableMap<String, Any>) { dramas.addAll(data) }
        })
        // start only records an intent. The activity is then built from the intent that was
        // captured.
        VideoDetailActivity.start(app, dramas[0], 6, 0)
        // Idling after setup lets the unlock dialog attach under the detail_unlock tag.
        val page = Robolectric.buildActivity(VideoDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get().also { idle() }
        val unlock = page.supportFragmentManager.findFragmentByTag("detail_unlock") as DialogFragment
        // A reward the platform rejects unlocks nothing.
        TTRewardVideoAd.rewardValid = false
        // The unlock button is the one labelled 看广告解锁2集.
        find(unlock.requireView(), "看广告解锁2集")!!.performClick()
        idle()
        find(adScreen()!!, "关闭")!!.performClick()
        idle()
        TTRewardVideoAd.rewardValid = true
        // After a rejected reward, the unlock dialog is still attached.
        assertNotNull(page.supportFragmentManager.findFragmentByTag("detail_unlock"))
        find(unlock.requireView(), "看广告解锁2集")!!.performClick()
        idle()
        find(adScreen()!!, "关闭")!!.performClick()
        idle()
        // A valid reward removes the unlock dialog.
        assertNull(page.supportFragmentManager.findFragmentByTag("detail_unlock"))

        page.requireViewById<View>(R.id.video_detail_btm_choose).performClick()
        idle()
        val picker = (page.supportFragmentManager.findFragmentByTag("detail_choose") as DialogFragment).requireView()
        // ViewPager2's first child is its internal RecyclerView, and the first child of that is
        // the episode grid.
        val cells = (picker.requireViewById<ViewPager2>(R.id.choose_select_view_pager).getChildAt(0) as RecyclerView).getChildAt(0) as RecyclerView
        // A visible VIP marker means the cell is still locked. Only the first ten cells are
        // checked.
        val locked = (0 until 10).filter { cells.getChildAt(it).requireViewById<View>(R.id.detail_choose_vip_view).visibility == View.VISIBLE }
        assertEquals(listOf(7, 8, 9), locked)
    }
}
