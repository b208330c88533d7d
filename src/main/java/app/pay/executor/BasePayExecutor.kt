/*
 * Drives one payment from order creation to a final callback. startPay asks the subclass whether
 * paying is possible, then createProductOrder either reuses a stored order for the request or
 * creates and stores a new one through PayApi. It then requests prepay info, which goes to the
 * subclass's handlePrepayInfo, or straight to order polling when skipSdk is set. Polling runs
 * through pollPayResult and then at most one delayed queryOrderStatus on the main-looper handler.
 * Each terminal path clears the query flag and all pending handler work before calling one
 * PayCallback method.
 */
package app.pay.executor

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.log.Logger2
import app.pay.PayApi
import app.pay.center.PayCallback
import app.pay.center.PayRequest
import com.zalnevan.pay.objects.JBPayOrder
import com.zalnevan.pay.objects.JBPrepayInfo
import pay.order.storage.PayOrderStorage
import statistic.api.StatisticFacade

/**
 * 支付执行器基类
 */
abstract class BasePayExecutor(
    internal val mContext: Context,
    internal val mPayRequest: PayRequest,
    internal val callback: PayCallback?
) {

    /**
     * Bound to the main looper, so delayed status queries run on the main thread; each terminal
     * method clears all its pending work with a null token.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Set from a reused stored order or a newly created one; while it is null, queries and logs
     * pass a null order number.
     */
    private var order: JBPayOrder? = null
    /**
     * Stops pollPayResult from starting a second query chain while one is pending; every terminal
     * method resets it.
     */
    private var queryInProgress = false
    /**
     * Incremented only in pollPayResult and never reset in this class; isQueryLimitReached
     * compares it to MAX_QUERY_COUNT.
     */
    private var queryAttempts = 0

    fun startPay() {
        // When canDo is false, the second value becomes the error code that onPayFailure reports.
        val (canDo, failureCode) = checkPayAvailability()
        if (canDo) {
            createProductOrder()
        } else {
            onPayFailure(failureCode, "can not do pay action")
        }
    }

    /**
     * 处理预支付信息
     */
    abstract fun handlePrepayInfo(prepayInfo: JBPrepayInfo)

    /**
     * 检查是否可以支付
     */
    abstract fun checkPayAvailability(): Pair<Boolean, Int>

    /**
     * Unlike onPayNoResponse, this runs the subclass onReset hook before dropping pending queries
     * and reporting onCancel.
     */
    protected fun cancelPay() {
        Logger2.err(TAG, "pay cancel: ${order?.orderNo}")
        queryInProgress = false
        onReset()
        handler.removeCallbacksAndMessages(null)
        callback?.onCancel()
    }

    /**
     * Called on cancel, success and failure, but not on no-response.
     */
    protected open fun onReset() {}

    fun getCurrentOrder(): JBPayOrder? {
        return order
    }

    /**
     * Second stage of polling: a status other than 2 or 3, or a network error, ends in
     * onPayNoResponse with no further retry.
     */
    private fun queryOrderStatus() {
        PayApi.queryOrder(
            mPayRequest.accountId, mPayRequest.deviceId, order?.orderNo,
            object : PayApi.QueryOrderCallback {
                override fun onSuccess(order: JBPayOrder) {
                    // A q() value of 2 is handled as paid, 3 as failed, and any other value as
                    // still undecided.
                    when (order.q()) {
                        2 -> onPaySuccess(order)
                        3 -> onPayFailure(PAY_ERROR_NO_SUCCESS, "not success")
                        else -> onPayNoResponse()
                    }
                }

                override fun onError(message: String?) {
                    onPayNoResponse()
                }
            }
        )
    }

    /**
     * First stage of polling. It returns early while a query is pending, so two calls before the
     * reply send one request and raise queryAttempts to 1.
     */
    protected fun pollPayResult() {
        Logger2.err(TAG, "query pay result ing=$queryInProgress")
        if (queryInProgress) return

        queryInProgress = true
        queryAttempts++

        PayApi.queryOrder(
            mPayRequest.accountId, mPayRequest.deviceId, order?.orderNo,
            object : PayApi.QueryOrderCallback {
                override fun onSuccess(order: JBPayOrder) {
                    when (order.q()) {
                        2 -> onPaySuccess(order)
                        3 -> onPayFailure(PAY_ERROR_NO_SUCCESS, "not success")
                        else -> scheduleDelayedQuery()
                    }
                }

                // A network error is handled like an undecided status and retried once after
                // POLL_INTERVAL_MS.
                override fun onError(message: String?) {
                    scheduleDelayedQuery()
                }
            }
        )
    }

    /**
     * canRetry is true only for a reused stored order. If that prepay fails with code 1, a fresh
     * order is created, and its prepay runs with canRetry false, so the retry happens at most
     * once.
     */
    private fun getPrepayInformation(order: JBPayOrder, canRetry: Boolean = false) {
        PayApi.prepay(
            mPayRequest.accountId, mPayRequest.deviceId, order.orderNo, mPayRequest.channel, mPayRequest.extras,
            object : PayApi.PrepayCallback {
                override fun onSuccess(prepayInfo: JBPrepayInfo) {
                    Logger2.err(TAG, "get prepayinfo success")
                    // When skipSdk is true, the executor skips handlePrepayInfo and polls the order
                    // status directly.
                    if (prepayInfo.skipSdk) {
                        pollPayResult()
                    } else {
                        handlePrepayInfo(prepayInfo)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    Logger2.err(TAG, "get prepayinfo failure（$code, $message）: canRetry:$canRetry")
                    // Any prepay error drops the stored order for this request, so a later
                    // startPay creates a new order.
                    PayOrderStorage.remove(mPayRequest)
                    if (canRetry && code == 1) {
                        createProductOrder(true)
                    } else {
                        onPayFailure(PAY_ERROR_GET_PREPAY_FAILED, "get prepay info failed: $message")
                    }
                }
            }
        )
    }

    /**
     * Calls queryOrderStatus rather than pollPayResult, so queryInProgress stays true during the
     * wait and queryAttempts does not grow.
     */
    private fun scheduleDelayedQuery() {
        handler.postDelayed({ queryOrderStatus() }, POLL_INTERVAL_MS)
    }

    protected fun onPaySuccess(order: JBPayOrder) {
        Logger2.err(TAG, "pay success: ${order.orderNo}")
        // Removing the stored order keeps a later startPay with the same request from reusing a
        // paid order.
        PayOrderStorage.remove(mPayRequest)
        StatisticFacade.trackPaid(order.orderNo, mPayRequest.extras)

        // Signing is tracked only when the contract status is 2.
        order.contract?.let { contract ->
            if (contract.status == 2) {
                StatisticFacade.trackSignAgree(contract.agreementNo, mPayRequest.extras)
            }
        }

        queryInProgress = false
        onReset()
        handler.removeCallbacksAndMessages(null)
        callback?.onSuccess()
    }

    protected fun onPayFailure(code: Int, msg: String?) {
        Logger2.err(TAG, "pay failure: ${order?.orderNo}")
        queryInProgress = false
        onReset()
        handler.removeCallbacksAndMessages(null)
        callback?.onError(code, msg)
    }

    /**
     * Reports onComplete without a success or failure verdict and skips onReset, so subclass state
     * stays as it was.
     */
    protected fun onPayNoResponse() {
        Logger2.err(TAG, "pay no response: ${order?.orderNo}")
        queryInProgress = false
        handler.removeCallbacksAndMessages(null)
        callback?.onComplete()
    }

    /**
     * Compares order numbers only, so a null argument against an executor without an order gives
     * true.
     */
    fun isSameOrder(order: JBPayOrder?): Boolean {
        return order?.orderNo == this.order?.orderNo
    }

    /**
     * With MAX_QUERY_COUNT at 2, this turns true after the second pollPayResult call that got past
     * the guard.
     */
    fun isQueryLimitReached(): Boolean {
        return queryAttempts >= MAX_QUERY_COUNT
    }

    /**
     * fromPrepayFailed skips the stored-order lookup, so the prepay retry always creates a new
     * order.
     */
    private fun createProductOrder(fromPrepayFailed: Boolean = false) {
        val cacheOrder: JBPayOrder?
        if (fromPrepayFailed) {
            cacheOrder = null
        } else {
            cacheOrder = PayOrderStorage.find(mPayRequest)
        }

        // A stored order is reused only when a() returns false; otherwise a new order is created.
        if (cacheOrder != null && !cacheOrder.a()) {
            Logger2.err(TAG, "cache order is valid: ${cacheOrder.orderNo}")
            order = cacheOrder
            getPrepayInformation(cacheOrder, true)
        } else {
            Logger2.err(TAG, "start create order: fromPrepayFailed: $fromPrepayFailed")
            PayApi.createOrder(
                mPayRequest.accountId, mPayRequest.deviceId, mPayRequest.productId, mPayRequest.amount, mPayRequest.extras,
                object : PayApi.CreateOrderCallback {
                    override fun onSuccess(createdOrder: JBPayOrder) {
                        Logger2.err(TAG, "create order success: ${createdOrder.orderNo}")
                        // The request's URLs are set on the order before it is stored, so a later
                        // reuse carries them too.
                        createdOrder.notifyUrl = mPayRequest.notifyUrl
                        createdOrder.returnUrl = mPayRequest.returnUrl
                        order = createdOrder
                        PayOrderStorage.put(mPayRequest, order)

                        StatisticFacade.trackOrder(createdOrder.orderNo, mPayRequest.extras)
                        createdOrder.contract?.let { contract ->
                            StatisticFacade.trackAgreement(contract.agreementNo, mPayRequest.extras)
                        }

                        getPrepayInformation(createdOrder, false)
                    }

                    override fun onError(message: String?) {
                        Logger2.err(TAG, "create order failure: $message")
                        onPayFailure(PAY_ERROR_CREATE_ORDER_FAILED, "create order failed: $message")
                    }
                }
            )
        }
    }

    companion object {
        protected const val TAG = "JBPayExecutor"
        /**
         * Delay before the single follow-up status query.
         */
        protected const val POLL_INTERVAL_MS = 2500L
        protected const val MAX_QUERY_COUNT = 2

        /** 下单失败 */
        const val PAY_ERROR_CREATE_ORDER_FAILED = 3
        /** 获取预支付信息失败 */
        const val PAY_ERROR_GET_PREPAY_FAILED = 4
        /** 订单未支付成功 */
        const val PAY_ERROR_NO_SUCCESS = 5
    }
}
