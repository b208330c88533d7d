/*
 * Runs an Alipay payment from server prepay info: handlePrepayInfo stores the Alipay order and
 * hands payTaskRunnable to a thread pool. The runnable calls the blocking PayTask.payV2 and posts
 * the returned map back to the main thread, where handleResult turns the status into polling,
 * cancelling or failure.
 */
package payment

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.log.Logger2
import app.pay.center.PayCallback
import app.pay.center.PayRequest
import app.pay.executor.BasePayExecutor
import com.alipay.sdk.app.PayTask
import com.zalnevan.pay.objects.JBPrepayAlipay
import com.zalnevan.pay.objects.JBPrepayInfo
import com.dordenia.common.utils.ThreadPool

/**
 * 支付宝支付
 */
class AlipayPayment(context: Context, request: PayRequest, callback: PayCallback?) : BasePayExecutor(context, request, callback) {
    private var prepayAlipay: JBPrepayAlipay? = null
    private var payTask: PayTask? = null
    /**
     * Bound to the main looper so handleResult and the callbacks it triggers run on the UI thread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private val payTaskRunnable: Runnable = Runnable {
        // A local copy lets the null check and later use read the same value.
        val prepayAlipay = this.prepayAlipay
        if (prepayAlipay == null) {
            this.onPayFailure(4, "prepay info is null")
            return@Runnable
        }

        val context = this.mContext
        // PayTask is only built with an Activity; any other context fails here.
        if (context !is Activity) {
            this.onPayFailure(0, "context is not activity instance")
            return@Runnable
        }

        val aliPay = PayTask(context)
        this.payTask = aliPay
        // payV2 blocks until the payment flow returns, which is why this runs on a pool thread.
        val resultMap = aliPay.payV2(prepayAlipay.orderInfo, true)
        mainHandler.post(Runnable { handleResult(resultMap) })
    }

    override fun handlePrepayInfo(prepayInfo: JBPrepayInfo) {
        prepayAlipay = prepayInfo.alipay
        if (prepayAlipay == null) {
            onPayFailure(4, "prepay info is null")
            return
        }
        ThreadPool.instance.execute(payTaskRunnable)
    }

    private fun handleResult(resultMap: Map<String?, String?>?) {
        val result = resultMap?.get("result")
        val resultStatus = resultMap?.get("resultStatus")
        val memo = resultMap?.get("memo")
        Logger2.d("JBPay", "Alipay-> resp: $resultMap")
        // Status "9000" leads to pollPayResult and "6001" to cancelPay; any other value, including
        // a missing status or null map, fails with the memo text.
        if (resultStatus == "9000") {
            this.pollPayResult()
        } else if (resultStatus == "6001") {
            this.cancelPay()
        } else {
            this.onPayFailure(0, memo)
        }
    }

    override fun checkPayAvailability(): Pair<Boolean, Int> {
        // Always reports the method as available.
        return Pair(true, 7)
    }

}
