/*
 * Wraps three order requests from OrderApi.getApi(): create, prepay and query. Each public method
 * first checks that a user id or a device id is present along with the order or product id. If
 * that check fails, it reports the error at once and sends no request. Otherwise it builds a flat
 * string map and subscribes an observer on the io scheduler, with results delivered on the main
 * thread. Each observer forwards onNext to onSuccess and HTTP errors to onError. A null callback
 * still sends the request, but its result is dropped.
 */
package app.pay

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.http.BaseHttpObserver
import com.zalnevan.pay.objects.JBPayOrder
import com.zalnevan.pay.objects.JBPrepayInfo
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType

/**
 * <p>
 *     支付相关API
 * </p>
 */
object PayApi {
    /**
     * 请求预支付信息
     */
    fun prepay(
        userId: String?,
        deviceId: String?,
        orderNo: String?,
        payMethod: Int,
        extraParams: Map<String, String>?,
        callback: PrepayCallback?
    ) {
        // Fails when both ids are empty or orderNo is empty. For example, userId null, deviceId
        // "d1" and orderNo "o1" pass. The local failure uses code -1, unlike server errors.
        if ((userId.isNullOrEmpty()
                    && deviceId.isNullOrEmpty())
            || orderNo.isNullOrEmpty()
        ) {
            callback?.onError(-1, "user id or order Id is null or empty")
            return
        }

        // orderNo can be passed as a non-null String because the guard above has already returned
        // on null or empty.
        val params = buildPrepayParams(userId, deviceId, orderNo, payMethod, extraParams)
        val observer = PrepayObserver(callback)
        // subscribeOn(io) runs the request off the main thread, and observeOn(main) makes every
        // callback run on the Android main thread.
        OrderApi.getApi().prepayOrder(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 获取订单信息
     */
    fun queryOrder(
        userId: String?,
        deviceId: String?,
        orderNo: String?,
        callback: QueryOrderCallback?
    ) {
        // check params
        if ((userId.isNullOrEmpty()
                    && deviceId.isNullOrEmpty())
            || orderNo.isNullOrEmpty()
        ) {
            // This callback has no code argument, so a local check failure cannot be told apart
            // from an HTTP error except by its message.
            callback?.onError("user id or order Id is null or empty")
            return
        }

        val params = buildQueryParams(userId, deviceId, orderNo)
        val observer = QueryOrderObserver(callback)
        OrderApi.getApi().fetchOrderInfo(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * costCoins is sent only when it is above zero, as buildCreateParams shows.
     */
    fun createOrder(
        userId: String?,
        deviceId: String?,
        productId: String?,
        costCoins: Int, // 支付使用金币数量, > 0时使用
        extraParams: Map<String, String>?,
        callback: CreateOrderCallback?
    ) {
        // check params
        if ((userId.isNullOrEmpty()
                    && deviceId.isNullOrEmpty())
            || productId.isNullOrEmpty()
        ) {
            callback?.onError("user id or product id is null or empty")
            return
        }

        val params = buildCreateParams(userId, deviceId, productId, costCoins, extraParams)
        val observer = CreateOrderObserver(callback)
        OrderApi.getApi().createOrder(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * userId wins over deviceId. With userId "u1" and deviceId "d1", only accountId=u1 is sent;
     * device_no is added only when userId is empty.
     */
    private fun buildQueryParams(
        userId: String?,
        deviceId: String?,
        orderNo: String,
    ): Map<String, String> {
        val config = HashMap<String, String>()
        config["order_no"] = orderNo
        if (!userId.isNullOrEmpty()) {
            config["accountId"] = userId
        } else if (!deviceId.isNullOrEmpty()) {
            config["device_no"] = deviceId
        }
        return config
    }

    /**
     * For example, costCoins 30 adds coin_num "30", while 0 or -5 adds no coin_num. extraParams is
     * applied last, so any of its keys overwrite the values built here, plan_id included.
     */
    private fun buildCreateParams(
        userId: String?,
        deviceId: String?,
        productId: String,
        costCoins: Int,
        extraParams: Map<String, String>?,
    ): Map<String, String> {
        val config = HashMap<String, String>()
        config["plan_id"] = productId
        if (costCoins > 0) {
            config["coin_num"] = costCoins.toString()
        }
        if (!userId.isNullOrEmpty()) {
            config["accountId"] = userId
        } else if (!deviceId.isNullOrEmpty()) {
            config["device_no"] = deviceId
        }
        if (!extraParams.isNullOrEmpty()) {
            config.putAll(extraParams)
        }
        return config
    }

    /**
     * payment_method is always sent as the decimal string of payMethod. As in create, extraParams
     * goes in last and can replace order_no or the id keys.
     */
    private fun buildPrepayParams(
        userId: String?,
        deviceId: String?,
        orderNo: String,
        payMethod: Int,
        extraParams: Map<String, String>?,
    ): Map<String, String> {
        val config = HashMap<String, String>()
        config["order_no"] = orderNo
        config["payment_method"] = payMethod.toString()

        if (!userId.isNullOrEmpty()) {
            config["accountId"] = userId
        } else if (!deviceId.isNullOrEmpty()) {
            config["device_no"] = deviceId
        }

        if (!extraParams.isNullOrEmpty()) {
            config.putAll(extraParams)
        }

        return config
    }

    // 创建订单
    interface CreateOrderCallback {
        fun onSuccess(order: JBPayOrder)
        fun onError(error: String?)
    }

    /**
     * The HttpExceptionType argument is ignored, so every kind of HTTP failure reaches the
     * callback the same way.
     */
    class CreateOrderObserver constructor(
        private val callback: CreateOrderCallback?
    ) : BaseHttpObserver<JBPayOrder>() {
        override fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {
            callback?.onError(e.errorMessage)
        }

        override fun onNext(t: JBPayOrder) {
            callback?.onSuccess(t)
        }
    }

    // 获取订单信息
    interface QueryOrderCallback {
        fun onSuccess(order: JBPayOrder)
        fun onError(error: String?)
    }

    class QueryOrderObserver constructor(
        private val callback: QueryOrderCallback?
    ) : BaseHttpObserver<JBPayOrder>() {
        override fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {
            callback?.onError(e.errorMessage)
        }

        override fun onNext(t: JBPayOrder) {
            callback?.onSuccess(t)
        }
    }

    /**
     * The code is -1 for the local check in prepay, and otherwise comes from
     * BaseHttpException.errorCode.
     */
    interface PrepayCallback {
        fun onSuccess(prepayInfo: JBPrepayInfo)
        fun onError(code: Int, error: String?)
    }

    class PrepayObserver constructor(
        private val callback: PrepayCallback?
    ) : BaseHttpObserver<JBPrepayInfo>() {
        override fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {
            // Only prepay passes the error code on; create and query forward just the message.
            callback?.onError(e.errorCode, e.errorMessage)
        }

        override fun onNext(t: JBPrepayInfo) {
            callback?.onSuccess(t)
        }
    }
}
