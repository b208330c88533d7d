package app.vip4

import app.pay.PayApi
import app.storage.PaperCache
import com.zalnevan.pay.objects.JBPayOrder
import com.zalnevan.videoss.module.ucenter.objects.VideoUserVIPInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import testutil.awaitMain
import testutil.newVipDevice
import testutil.refreshVip
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VipStateTest {

    private fun refresh(tag: String): VideoUserVIPInfo? {
        refreshVip(tag)
        return VipManager.getCurrentVipInfo()
    }

    private fun buyAndMarkPaid(deviceNo: String, planId: String) {
        var orderNo: String? = null
        PayApi.createOrder(null, deviceNo, planId, 0, null, object : PayApi.CreateOrderCallback {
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
}
