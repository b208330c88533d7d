/*
 * Tests the payment order flow against StubServer. PayOrderStorage caches each created order under
 * its request for 25 minutes. Executors reuse a cached unpaid order, and an order that turns out
 * to be paid ends in success and is removed from the cache. Before each test the server is
 * started, the storage is emptied, and the test waits for a device ID, because request() reads it
 * from DeviceIdStore.
 */
package app.pay

import android.app.Activity
import android.os.Looper
import app.device.DeviceIdStore
import app.dorrorex.DorrorexPayment
import app.pay.center.AppDataCleaner
import app.pay.center.PayCallback
import app.pay.center.PayRequest
import app.pay.executor.BasePayExecutor
import app.vip4.VipManager
import com.zalnevan.pay.objects.JBPayOrder
import com.zalnevan.pay.objects.JBPrepayInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pay.order.storage.PayOrderStorage
import stubserver.StubServer
import testutil.awaitMain
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PayOrderTest {

    /**
     * The callback turns each PayCallback outcome into a string. It stays null until the first
     * callback fires.
     */
    private class Result : PayCallback {
        var outcome: String? = null
        override fun onComplete() { outcome = "complete" }
        override fun onCancel() { outcome = "cancel" }
        /**
         * The error code is part of the string, so an assertion shows which error occurred.
         */
        override fun onError(errorCode: Int, errorMsg: String?) { outcome = "error $errorCode" }
        override fun onSuccess() { outcome = "success" }
    }

    /** An executor whose "SDK" reports success at once, so the order status decides. */
    private class PollingExecutor(activity: Activity, request: PayRequest, callback: PayCallback) :
        BasePayExecutor(activity, request, callback) {
        /**
         * No payment SDK is used here. Prepay info goes straight into polling the order status.
         */
        override fun handlePrepayInfo(prepayInfo: JBPrepayInfo) = pollPayResult()
        /**
         * This executor always reports payment as available, with code 0.
         */
        override fun checkPayAvailability(): Pair<Boolean, Int> = Pair(true, 0)
    }

    /**
     * The activity is built and set up once, on first use in each test.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun setUp() {
        StubServer.start()
        PayOrderStorage.clear()
        VipManager.fetchDeviceIdIfNeeded()
        awaitMain { DeviceIdStore.getDeviceId() != null }
    }

    /**
     * Only the channel and product vary, so two calls with the same arguments give equal requests
     * that find the same cached order.
     */
    private fun request(channel: Int, productId: String = "101") =
        PayRequest(null, DeviceIdStore.getDeviceId(), channel, productId, 1, 9.9f)

    /**
     * startPay runs, then the method waits for a callback and returns its outcome, which is never
     * null.
     */
    private fun pay(executor: BasePayExecutor, result: Result): String? {
        executor.startPay()
        awaitMain { result.outcome != null }
        return result.outcome
    }

    @Test
    fun orderCacheIsKeyedByRequestAndKeptFor25Minutes() {
        val now = System.currentTimeMillis()
        val wechat = PayRequest("a1", null, 1, "102", 1, 29.9f)
        // An order created 24 minutes ago is still inside the 25-minute window.
        val order = JBPayOrder("SO1", 1, now - Duration.ofMinutes(24).toMillis())
        PayOrderStorage.put(wechat, order)
        // The order was stored without a device ID, yet a lookup with the same account plus a
        // device ID still finds that same instance. A different channel or a different account
        // finds nothing.
        assertSame(order, PayOrderStorage.find(PayRequest("a1", "d1", 1, "102", 1, 29.9f)))
        assertNull(PayOrderStorage.find(PayRequest("a1", null, 2, "102", 1, 29.9f)))
        assertNull(PayOrderStorage.find(PayRequest("a2", null, 1, "102", 1, 29.9f)))
        assertTrue(PayOrderStorage.hasPendingOrder("a1"))
        assertFalse(PayOrderStorage.hasPendingOrder("a2"))
        // Account matching is exact: a1 does not count as a pending order for a.
        assertFalse(PayOrderStorage.hasPendingOrder("a"))

        val stale = PayRequest("a1", null, 1, "103", 1, 98f)
        // An order created 26 minutes ago is past the window, and find returns null for it.
        PayOrderStorage.put(stale, JBPayOrder("SO2", 1, now - Duration.ofMinutes(26).toMillis()))
        assertNull(PayOrderStorage.find(stale))
        // Without an account or device the request is not valid and nothing is kept.
        PayOrderStorage.put(PayRequest(null, null, 1, "102"), JBPayOrder("SO3", 1, now))
        assertNull(PayOrderStorage.find(PayRequest(null, null, 1, "102")))

        // Clearing app data removes the pending orders as well.
        AppDataCleaner.clear()
        assertFalse(PayOrderStorage.hasPendingOrder("a1"))
    }

    @Test
    fun unpaidOrderIsReusedAndOncePaidEndsInSuccess() {
        val cancelled = Result()
        // The first run creates an order and caches it, even though the payment is cancelled.
        assertEquals("cancel", pay(DorrorexPayment(activity, request(3), cancelled), cancelled))
        val orderNo = PayOrderStorage.find(request(3))!!.orderNo

        val again = Result()
        val executor = DorrorexPayment(activity, request(3), again)
        assertEquals("cancel", pay(executor, again))
        // A new executor built for an equal request reuses the cached order number and creates no
        // new order.
        assertEquals(orderNo, executor.getCurrentOrder()!!.orderNo)

        // Once the stub reports the order as paid, the next run ends in success.
        StubServer.markOrderPaid(orderNo)
        val paid = Result()
        assertEquals("success", pay(DorrorexPayment(activity, request(3), paid), paid))
        // The cache entry for a paid order is removed.
        assertNull(PayOrderStorage.find(request(3)))
    }

    @Test
    fun pollEndsWithoutResultWhenTheOrderStaysUnpaid() {
        val result = Result()
        PollingExecutor(activity, request(2), result).startPay()
        // The test waits until the executor has created and cached its order before advancing the
        // clock.
        awaitMain { PayOrderStorage.find(request(2)) != null }
        // One query right away, then one more after the poll interval.
        awaitMain {
            // Each poll moves the main looper on by 2.5 s, so the delayed status query runs
            // without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
            result.outcome != null
        }
        assertEquals("complete", result.outcome)
        // A poll that ends unpaid reports complete and leaves the order cached for reuse.
        assertNotNull(PayOrderStorage.find(request(2)))
    }
}
