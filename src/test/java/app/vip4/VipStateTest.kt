/*
 * Robolectric tests that follow a device's and an account's VIP state through paid orders, login
 * and logout. Each purchase creates an order through PayApi, waits for its number on the main
 * looper, and has StubServer mark it paid. A refreshVip call then updates VipManager. The mine
 * tab's views, the cached info and the order storage are then checked against that state. The main
 * looper is idled after a refresh so that posted view updates have landed before any view is read.
 */
package app.vip4

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.pay.PayApi
import app.pay.center.PayRequest
import app.storage.PaperCache
import com.zalnevan.pay.objects.JBPayOrder
import com.zalnevan.videoss.R
import com.zalnevan.videoss.module.ucenter.objects.VideoUserVIPInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pay.order.storage.PayOrderStorage
import stubserver.StubServer
import testutil.awaitMain
import testutil.newVipDevice
import testutil.openMine
import testutil.refreshVip
import usercenter.AccountManager
import usercenter.Uc
import usercenter.callback.SessionManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VipStateTest {

    /**
     * Runs every task already queued on the main looper without moving the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns whatever VipManager holds once refreshVip(tag) has returned, and null if no info has
     * been set.
     */
    private fun refresh(tag: String): VideoUserVIPInfo? {
        refreshVip(tag)
        return VipManager.getCurrentVipInfo()
    }

    /**
     * The order number is only set in onSuccess, so the wait ends once order creation succeeds.
     * Only then can StubServer mark that exact order as paid.
     */
    private fun buyAndMarkPaid(deviceNo: String?, planId: String, accountId: String? = null) {
        var orderNo: String? = null
        PayApi.createOrder(accountId, deviceNo, planId, 0, null, object : PayApi.CreateOrderCallback {
            override fun onSuccess(order: JBPayOrder) { orderNo = order.orderNo }
            override fun onError(error: String?) {}
        })
        awaitMain { orderNo != null }
        StubServer.markOrderPaid(orderNo)
    }

    @Test
    fun mineTabShowsTheVipStateOfTheDevicesPaidOrders() {
        val deviceNo = newVipDevice()
        val mine = openMine().window.decorView
        fun visible(id: Int) = mine.findViewById<View>(id)!!.visibility == View.VISIBLE
        fun desc() = mine.findViewById<TextView>(R.id.mine_user_vip_end_date_view)!!.text.toString()
        // Before any purchase, the mine tab shows this prompt, hides the VIP tag and shows the
        // charge entry.
        assertEquals("登录后体验更多功能", desc())
        assertFalse(visible(R.id.mine_user_vip_tag))
        assertTrue(visible(R.id.mine_vip_charge_view))

        buyAndMarkPaid(deviceNo, "103")
        val yearly = refresh("yearly")!!
        idle()
        assertTrue(visible(R.id.mine_user_vip_tag))
        assertFalse(visible(R.id.mine_vip_charge_view))
        // The expected text is built with the same prefix, pattern and default locale that the
        // view must use, so both sides format the same expiry date.
        assertEquals(SimpleDateFormat("有效期：yyyy-MM-dd", Locale.getDefault()).format(Date(yearly.expireTime)), desc())
        // Plan 103 is expected to last a year. An expiry 365 days minus a few milliseconds from
        // now truncates to 364 whole days, so both 364 and 365 are accepted.
        assertTrue(TimeUnit.MILLISECONDS.toDays(yearly.expireTime - System.currentTimeMillis()) in 364..365)
        assertFalse(VipManager.isVipExclusive())
        // The info is also cached per device under the device number followed by
        // "_vip_information".
        assertEquals(true, PaperCache.read<VideoUserVIPInfo>("${deviceNo}_vip_information")?.isVip())

        // Plan 104, bought on top of the yearly plan, makes the info permanent, and only then does
        // isVipExclusive report true.
        buyAndMarkPaid(deviceNo, "104")
        assertTrue(refresh("forever")!!.isPermanent())
        idle()
        assertTrue(VipManager.isVipExclusive())
        assertEquals("超级会员永久有效", desc())
    }

    @Test
    fun loginRefreshesTheAccountsVipAndLogoutDropsItWithTheOrderCache() {
        Uc.reset()
        Uc.loginBySms("13812347001")
        // The login is awaited through the LiveData pair, whose second value must be
        // ACTION_LOGIN_SUCCESS.
        awaitMain { VipManager.getVipInfoLiveData().value?.second == VipManager.ACTION_LOGIN_SUCCESS }
        val accountId = AccountManager.getCurrentAccountId()!!
        assertEquals(accountId, VipManager.getProfileLiveData().value?.accountId)
        // A null device number with the account id makes this an account purchase rather than a
        // device one.
        buyAndMarkPaid(null, "101", accountId)
        assertTrue(refresh("account")!!.isVip())

        // A pending order is stored for the account first, so that the test can prove logout
        // removes it.
        PayOrderStorage.put(PayRequest(accountId, null, 1, "102"), JBPayOrder("SO9", 1, System.currentTimeMillis()))
        SessionManager.logout()
        // After logout the VIP LiveData returns to null, VIP status is off and the account has no
        // pending order left.
        awaitMain { VipManager.getVipInfoLiveData().value == null }
        assertFalse(VipManager.isVipUser())
        assertFalse(PayOrderStorage.hasPendingOrder(accountId))
    }
}
