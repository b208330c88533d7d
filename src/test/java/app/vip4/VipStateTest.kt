package app.vip4

import app.pay.PayApi
import app.pay.center.PayRequest
import app.storage.PaperCache
import com.zalnevan.pay.objects.JBPayOrder
import com.zalnevan.videoss.module.ucenter.objects.VideoUserVIPInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pay.order.storage.PayOrderStorage
import stubserver.StubServer
import testutil.awaitMain
import testutil.newVipDevice
import testutil.refreshVip
import usercenter.AccountManager
import usercenter.Uc
import usercenter.callback.SessionManager
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VipStateTest {

    private fun refresh(tag: String): VideoUserVIPInfo? {
        refreshVip(tag)
        return VipManager.getCurrentVipInfo()
    }

    private fun buyAndMarkPaid(deviceNo: String?, planId: String, accountId: String? = null) {
        var orderNo: String? = null
        PayApi.createOrder(accountId, deviceNo, planId, 0, null, object : PayApi.CreateOrderCallback {
            override fun onSuccess(order: JBPayOrder) { orderNo = order.z() }
            override fun onError(error: String?) {}
        })
        awaitMain { orderNo != null }
        StubServer.markOrderPaid(orderNo)
    }

    @Test
    fun vipStateFollowsTheDevicesPaidOrdersAndIsCached() {
        StubServer.start()
        val deviceNo = newVipDevice()
        assertFalse(refresh("none")!!.isVip())
        assertFalse(VipManager.isVipUser())

        buyAndMarkPaid(deviceNo, "103")
        val yearly = refresh("yearly")!!
        assertTrue(VipManager.isVipUser())
        assertFalse(VipManager.isVipExclusive())
        val days = TimeUnit.MILLISECONDS.toDays(yearly.expireTime - System.currentTimeMillis())
        assertTrue(days in 364..365)
        assertEquals(true, PaperCache.read<VideoUserVIPInfo>("${deviceNo}_vip_information")?.isVip())

        buyAndMarkPaid(deviceNo, "104")
        assertTrue(refresh("forever")!!.isPermanent())
        assertTrue(VipManager.isVipExclusive())
    }

    @Test
    fun loginRefreshesTheAccountsVipAndLogoutDropsItWithTheOrderCache() {
        Uc.reset()
        Uc.loginBySms("13812347001")
        awaitMain { VipManager.getVipInfoLiveData().value?.second == VipManager.ACTION_LOGIN_SUCCESS }
        val accountId = AccountManager.getToken()!!
        assertEquals(accountId, VipManager.getProfileLiveData().value?.accountId)
        buyAndMarkPaid(null, "101", accountId)
        assertTrue(refresh("account")!!.isVip())

        PayOrderStorage.put(PayRequest(accountId, null, 1, "102"), JBPayOrder("SO9", 1, System.currentTimeMillis()))
        SessionManager.logout()
        awaitMain { VipManager.getVipInfoLiveData().value == null }
        assertFalse(VipManager.isVipUser())
        assertFalse(PayOrderStorage.hasPendingOrder(accountId))
    }
}
