package pay.wechat

import payment.PayAppConfig

/**
 * 微信支付的 AppId, 取自 PayAppConfig.appid(未设置时为空).
 */
object WeipayConst {
    fun appId(): String = PayAppConfig.appid ?: ""
}
