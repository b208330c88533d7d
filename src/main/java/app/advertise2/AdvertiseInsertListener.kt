/*
 * Every callback has an empty default body, so implementers override only what they need.
 */
package app.advertise2

/**
 * 广告位业务回调, 均可按需覆写.
 */
interface AdvertiseInsertListener {
    fun onShow() {}

    fun onReward(rewarded: Boolean) {}

    fun onLoadFailed() {}

    fun onLoadSuccess() {}

    fun onClick() {}

    fun onCancel() {}
}
