package testutil

import app.vip2.VipRepository
import app.vip4.VipManager
import com.zalnevan.videoss.config.AppConfig
import app.coupon.CouponManager
import com.zalnevan.videoss.module.ucenter.objects.VideoDeviceIDInfo
import drama.remote.ResultCallback
import pay.order.storage.PayOrderStorage

/**
 * A logged-out user on a device number of its own (earlier tests' paid orders don't count), with
 * the app config's coupons loaded and the VIP state refreshed; the order cache starts empty.
 */
fun newVipDevice(): String {
    PayOrderStorage.clear()
    var deviceNo: String? = null
    VipRepository.fetchDeviceInfo(object : ResultCallback<VideoDeviceIDInfo> {
        override fun onSuccess(data: VideoDeviceIDInfo) { deviceNo = data.deviceNo }
    })
    AppConfig.refresh()
    awaitMain { deviceNo != null && CouponManager.getCoupons() != null }
    refreshVip(deviceNo!!)
    return deviceNo!!
}

/** Refreshes the VIP state and waits for the answer tagged [tag]. */
fun refreshVip(tag: String) = awaitMain {
    (VipManager.getVipInfoLiveData().value?.second == tag).also { if (!it) VipManager.requestRefresh(true, tag) }
}
