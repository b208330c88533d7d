/*
 * Exercises the VIP charge screen from the Mine tab's banner: plan layout and prices, plan
 * selection with red packet and countdown, each pay channel's outcome, stored unpaid orders, the
 * retention dialog on back, a paid order's success path and the customer-service confirm. Every
 * test opens the screen through open(), which builds it from the banner's own intent and waits for
 * the plans. Payments go through payAndWaitForToast, which clears old toasts and waits past the
 * pay button's debounce, so each outcome is read from the toast it raised. Unpaid orders are
 * looked up in PayOrderStorage by an equal PayRequest and can be marked paid on the stub.
 */
package com.zalnevan.videoss.module.uservip

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.coupon.CouponManager
import app.device.DeviceIdStore
import app.pay.center.PayRequest
import app.vip4.VipManager
import com.zalnevan.videoss.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pay.order.storage.PayOrderStorage
import stubserver.StubServer
import testutil.awaitMain
import testutil.newVipDevice
import testutil.openMine
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VipChargeScreenTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        StubServer.start()
        newVipDevice()
    }

    /** From the app's start: the Mine tab's VIP banner. */
    private fun open(): VideoVipChargeActivity {
        val home = openMine()
        home.findViewById<View>(R.id.mine_vip_charge_view)!!.performClick()
        val intent = shadowOf(home).nextStartedActivity
        // The banner tags its intent with its source, which the screen receives unchanged because
        // it is built from this intent.
        assertEquals("mine_pay_banner", intent.getStringExtra("extra_from"))
        val activity = Robolectric.buildActivity(VideoVipChargeActivity::class.java, intent).setup().get()
        // Plans arrive asynchronously; idle() then lets the default selection and bottom bar bind.
        awaitMain { plans(activity).adapter!!.itemCount > 0 }
        idle()
        return activity
    }

    private fun plans(activity: VideoVipChargeActivity) = activity.findViewById<RecyclerView>(R.id.vip_charge_recycler_view)!!

    private fun plan(activity: VideoVipChargeActivity, position: Int): View =
        plans(activity).findViewHolderForAdapterPosition(position)!!.itemView

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id)!!.text.toString()

    private fun click(activity: VideoVipChargeActivity, id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        idle()
    }

    private fun payAndWaitForToast(activity: VideoVipChargeActivity): String {
        // Without the reset, the toast left by an earlier payment would end the wait at once.
        ShadowToast.reset()
        // Past the pay button's debounce
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click(activity, R.id.vip_charge_bottom_button)
        awaitMain { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    private fun dialog(activity: VideoVipChargeActivity, tag: String) =
        activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    @Test
    fun plansShowPricesAndTheSelectionCarriesCouponAndCountdown() {
        val activity = open()
        assertEquals(5, plans(activity).adapter!!.itemCount)
        val weekly = plan(activity, 0)
        // A plan cell is 110 dp wide, so the expected pixels scale with density, with 1 px allowed
        // for rounding.
        assertEquals(110 * weekly.resources.displayMetrics.density, weekly.layoutParams.width.toFloat(), 1f)
        assertEquals("周卡会员", text(weekly, R.id.vip_product_item_title_view))
        assertEquals("9.9", text(weekly, R.id.vip_product_item_price_view))
        // Daily price is the weekly price over seven days: 9.9 / 7 ≈ 1.414, shown as 1.41.
        assertEquals("￥1.41/天", text(weekly, R.id.vip_product_item_daily_price_view))
        // The trial plan shows its first-period title and price to a user who is not VIP.
        assertEquals("首月特惠", text(plan(activity, 4), R.id.vip_product_item_title_view))
        assertEquals("9.9", text(plan(activity, 4), R.id.vip_product_item_price_view))

        // The server's default plan (monthly) starts selected with its red packet taken off.
        assertTrue(plan(activity, 1).findViewById<View>(R.id.vip_product_content_view)!!.isSelected)
        // The monthly plan's 29.9 minus its 10 red packet gives the 19.9 on the button.
        assertEquals("¥19.9 立即开通", text(activity.window.decorView, R.id.vip_charge_bottom_price))
        val countdown = text(activity.window.decorView, R.id.vip_charge_bottom_desc)
        assertTrue(countdown, countdown.matches(Regex("红包立减10元 \\d{2}:\\d{2}:\\d{2}")))

        weekly.performClick()
        idle()
        assertTrue(plan(activity, 0).findViewById<View>(R.id.vip_product_content_view)!!.isSelected)
        assertFalse(plan(activity, 1).findViewById<View>(R.id.vip_product_content_view)!!.isSelected)
        assertEquals("¥9.9 立即开通", text(activity.window.decorView, R.id.vip_charge_bottom_price))
        // The weekly plan carries no red packet, so the countdown line is hidden rather than left
        // with stale text.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.vip_charge_bottom_desc)!!.visibility)
    }

    @Test
    fun eachChannelLeavesAnUnpaidOrderAndBackBringsTheRetentionDialog() {
        val activity = open()
        // WeChat is the default channel and is not installed here, so paying stops at the install
        // toast.
        assertEquals("请先安装微信", payAndWaitForToast(activity))

        click(activity, R.id.vip_charge_pay_method_alipay)
        assertTrue(payAndWaitForToast(activity).startsWith("支付失败"))
        click(activity, R.id.vip_charge_pay_method_ipaynow)
        assertEquals("支付已取消", payAndWaitForToast(activity))
        // The ipaynow attempt leaves an unpaid order stored under an equal request built from this
        // device's ID.
        assertNotNull(PayOrderStorage.find(PayRequest(null, DeviceIdStore.getDeviceId(), 3, "102", 1, 29.9f)))

        activity.onBackPressed()
        idle()
        // With an unpaid order stored, back shows the retention dialog instead of finishing.
        assertFalse(activity.isFinishing)
        val retention = dialog(activity, "not_pay_order")!!.requireView()
        assertEquals("月卡会员VIP限时特惠", text(retention, R.id.notpay_guide_title_text_view))
        assertEquals("原价¥29.9", text(retention, R.id.notpay_guide_origin_price))
        assertEquals("10.0", text(retention, R.id.notpay_guide_price_view))
        assertEquals("每天只要0.66元！", text(retention, R.id.notpay_guide_every_day_price_view))
        retention.findViewById<View>(R.id.notpay_guide_close_view)!!.performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPaidOrderEndsInSuccessClearsTheCacheAndRefreshesVip() {
        val activity = open()
        click(activity, R.id.vip_charge_pay_method_ipaynow)
        assertEquals("支付已取消", payAndWaitForToast(activity))
        val request = PayRequest(null, DeviceIdStore.getDeviceId(), 3, "102", 1, 29.9f)
        // Marks on the stub the exact order the cancelled attempt left, so the next payment finds
        // it paid.
        StubServer.markOrderPaid(PayOrderStorage.find(request)!!.orderNo)

        assertEquals("支付成功", payAndWaitForToast(activity))
        // Success removes the stored order, so the same request no longer finds one.
        assertNull(PayOrderStorage.find(request))
        awaitMain { VipManager.isVipUser() }
        assertTrue(text(activity.window.decorView, R.id.vip_charge_vip_days_desc).startsWith("会员有效期至 "))
        activity.onBackPressed()
        idle()
        // No unpaid order is left, so back finishes at once without the retention dialog.
        assertNull(dialog(activity, "not_pay_order"))
        assertTrue(activity.isFinishing)

        // The next start's config leaves out the red packet that order used: no longer taken off.
        openMine()
        // The next start's config carries one coupon; waiting for that count shows that the new
        // config has been applied.
        awaitMain { CouponManager.getCoupons()!!.size == 1 }
        val again = Robolectric.buildActivity(VideoVipChargeActivity::class.java).setup().get()
        awaitMain { plans(again).adapter!!.itemCount > 0 }
        // Built without an intent, the screen preselects the default plan, whose red packet the
        // paid order used, so no countdown line shows.
        assertEquals(View.GONE, again.findViewById<View>(R.id.vip_charge_bottom_desc)!!.visibility)
    }

    @Test
    fun contactOpensTheCustomerServiceConfirmThenWeChat() {
        val activity = open()
        click(activity, R.id.vip_charge_title_contact)
        val confirm = dialog(activity, "confirm_kefu")!!.requireView()
        assertEquals("将跳转至\"微信\"打开客服聊天窗口", text(confirm, R.id.dialog_common_content_view))
        confirm.findViewById<View>(R.id.dialog_common_confirm_view)!!.performClick()
        // No WeChat on this device: the SDK path stops at its install hint.
        assertEquals("请先安装微信并登录", text(ShadowToast.getLatestToast().view!!, R.id.toast_tip_center_content_view))
    }

    @Test
    fun leavingWithAnUnusedRedPacketAsksHomeToOfferIt() {
        val activity = open()
        activity.onBackPressed()
        val home = shadowOf(activity).nextStartedActivity
        assertTrue(home.getBooleanExtra(VipManager.EXTRA_SHOW_RPU, false))
        // CLEAR_TOP on the home intent, together with the extra, lets a running home receive the
        // request as a new intent.
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }
}
