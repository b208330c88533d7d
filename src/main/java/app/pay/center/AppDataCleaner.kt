/*
 * Exposes one clear call that delegates to PayOrderStorage.clear.
 */
package app.pay.center

import pay.order.storage.PayOrderStorage

/**
 * 退出登录时清除与账号相关的本地数据(未支付订单缓存).
 */
object AppDataCleaner {
    fun clear() {
        PayOrderStorage.clear()
    }
}
