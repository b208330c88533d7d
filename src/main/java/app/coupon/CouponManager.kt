/*
 * Reads the coupon list straight from AppConfig on each call, with no caching here. A null list is
 * passed through.
 */
package app.coupon

import com.zalnevan.videoss.config.AppConfig
import com.zalnevan.videoss.module.coupon.objects.VideoCouponEntity

/**
 * 红包(优惠券)的唯一来源: 服务端应用配置里的列表.
 */
object CouponManager {
    fun getCoupons(): List<VideoCouponEntity>? = AppConfig.getCouponList()
}
