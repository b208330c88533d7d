/*
 * Checks the red packet flows: the Mine tab's packet list leading into the VIP screen with the
 * chosen packet preselected, and the home screen's get and use offers with live countdowns. Each
 * test starts the stub server and takes a new VIP device, so coupons and orders come fresh from
 * the stub. Activities are built one after another from the intents the previous screen started,
 * and the countdowns are checked by reading hh:mm:ss before and after moving the main looper
 * clock.
 */
package com.zalnevan.videoss.module.coupon

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.storage.PaperCache
import app.vip4.VipManager
import com.zalnevan.videoss.R
import com.zalnevan.videoss.config.AppConfig
import com.zalnevan.videoss.home.VideoHomeActivity
import com.zalnevan.videoss.module.uservip.VideoVipChargeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import testutil.awaitMain
import testutil.newVipDevice
import testutil.openMine
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RedPacketTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id)!!.text.toString()

    private fun dialog(activity: FragmentActivity, tag: String): View =
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()

    /**
     * Joins the hour, minute and second views with colons, giving for example "00:29:59", so two
     * readings can be compared as one string.
     */
    private fun countdown(root: View, ids: IntArray) = ids.joinToString(":") { text(root, it) }

    @Before
    fun setUp() {
        StubServer.start()
        newVipDevice()
    }

    @Test
    fun listOpensTheVipScreenWithThatRedPacket() {
        val home = openMine()
        // The stub hands this device two red packets, so the Mine row shows 2张 before the list
        // opens.
        assertEquals("2张", text(home.window.decorView, R.id.mine_red_packet_extra))
        home.findViewById<View>(R.id.mine_red_packet_container)!!.performClick()
        // The list screen is built from the intent that the Mine row started, as it would be on a
        // real tap.
        val activity = Robolectric.buildActivity(VideoRedPacketActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.red_packet_recycler_view)!!
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.red_packet_empty_view)!!.visibility)
        // Position 1 is the yearly packet in the stub's order; findViewHolderForAdapterPosition
        // only works because setup() laid out the list.
        val yearly = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("30", text(yearly, R.id.red_packet_number_view))
        assertEquals("年卡会员红包", text(yearly, R.id.red_packet_name_view))
        assertEquals("开通年卡会员立减30元", text(yearly, R.id.red_packet_desc_view))

        yearly.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        val vip = Robolectric.buildActivity(VideoVipChargeActivity::class.java, intent).setup().get()
        val plans = vip.findViewById<RecyclerView>(R.id.vip_charge_recycler_view)!!
        // Plans load asynchronously; idle() afterwards lets the preselection run once they arrive.
        awaitMain { plans.adapter!!.itemCount > 0 }
        idle()
        assertTrue(plans.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.vip_product_content_view)!!.isSelected)
        // With the yearly packet applied, the price is 98 − 30 = 68, which matches the original
        // price and saving shown by the home offer.
        assertEquals("¥68 立即开通", text(vip.window.decorView, R.id.vip_charge_bottom_price))
    }

    @Test
    fun homeOffersTheRedPacketsWithRunningCountdowns() {
        // As on a first start: no config yet when home starts; the offer waits for it.
        AppConfig::class.java.getDeclaredField("config").apply { isAccessible = true }.set(null, null)
        PaperCache.write("app_remote_config_cache", null)
        val controller = Robolectric.buildActivity(VideoHomeActivity::class.java).setup()
        val home = controller.get()
        awaitMain { home.supportFragmentManager.findFragmentByTag("red_packet_get") != null }
        idle()
        val get = dialog(home, "red_packet_get")
        assertEquals("年卡会员会员限时红包", text(get, R.id.red_packet_get_name_view))
        assertEquals("原价¥98.0，使用红包立省¥30.0元", text(get, R.id.red_packet_get_desc_view))
        val getIds = intArrayOf(R.id.red_packet_get_hour_view, R.id.red_packet_get_minute_view, R.id.red_packet_get_second_view)
        val before = countdown(get, getIds)
        assertTrue(before, before.matches(Regex("\\d{2}:\\d{2}:\\d{2}")))
        // Two seconds on the looper clock must tick the countdown, so the string read afterwards
        // differs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNotEquals(before, countdown(get, getIds))

        // Back from the VIP screen with a red packet still unused
        controller.newIntent(Intent(home, VideoHomeActivity::class.java).putExtra(VipManager.EXTRA_SHOW_RPU, true))
        idle()
        val use = dialog(home, "red_packet_use")
        val useIds = intArrayOf(R.id.red_packet_use_hour_view, R.id.red_packet_use_minute_view, R.id.red_packet_use_second_view)
        val first = countdown(use, useIds)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNotEquals(first, countdown(use, useIds))
        use.findViewById<View>(R.id.red_packet_use_image_view)!!.performClick()
        assertEquals(VideoVipChargeActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
