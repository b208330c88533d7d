package app.pay.center

/**
 * 一次支付请求: 账号 id(未登录为空)或设备号, 支付方式(1 微信, 2 支付宝, 3 现在支付), 商品与价格.
 * extras 随下单/预支付一起提交(如 coupon_id).
 */
class PayRequest(
    val accountId: String?,
    val deviceId: String?,
    val channel: Int,
    val productId: String?,
    val payType: Int = 0,
    val price: Float = 0f,
    val amount: Int = 0,
    val extras: Map<String, String>? = null,
    val notifyUrl: String? = null,
    val returnUrl: String? = null
) {
    val isValid: Boolean
        get() = !productId.isNullOrEmpty() && !(accountId.isNullOrEmpty() && deviceId.isNullOrEmpty())
}
