package app.vip4

import app.pay.PayApi
import app.storage.PaperCache
import app.vip2.VipRepository
import com.zalnevan.pay.objects.JBPayOrder
import com.zalnevan.videoss.module.ucenter.objects.VideoDeviceIDInfo
import com.zalnevan.videoss.module.ucenter.objects.VideoUserVIPInfo
import drama.remote.ResultCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import testutil.awaitMain
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VipStateTest {

    /** A new device number from the server, so this device has no paid order yet. */
    private fun newDevice(): String {
        var deviceNo: String? = null
        VipRepository.fetchDeviceInfo(object : ResultCallback<VideoDeviceIDInfo> {
            override fun onSuccess(data: VideoDeviceIDInfo) { deviceNo = data.deviceNo }
        })
        awaitMain { deviceNo != null }
        return deviceNo!!
    }

    private fun refresh(tag: String): VideoUserVIPInfo? {
        awaitMain {
            (VipManager.getVipInfoLiveData().value?.second == tag).also { if (!it) VipManager.requestRefresh(true, tag) }
        }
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
        val deviceNo = newDevice()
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
