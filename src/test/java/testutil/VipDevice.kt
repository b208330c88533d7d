package testutil

import android.content.Intent
import android.os.Looper
import android.widget.LinearLayout
import app.vip2.VipRepository
import app.vip4.VipManager
import com.zalnevan.videoss.config.AppConfig
import app.coupon.CouponManager
import com.zalnevan.videoss.module.ucenter.objects.VideoDeviceIDInfo
import drama.remote.ResultCallback
import com.zalnevan.videoss.R
import com.zalnevan.videoss.home.VideoHomeActivity
import com.zalnevan.videoss.home.tablet.VideoHomeTabLayout
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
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

/** The home page with its Mine tab selected (the tab bar's third item). */
fun openMine(): VideoHomeActivity {
    val home = Robolectric.buildActivity(VideoHomeActivity::class.java, Intent()).setup().get()
    val row = home.findViewById<VideoHomeTabLayout>(R.id.tab_page_tab_container)!!.getChildAt(0) as LinearLayout
    row.getChildAt(2).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    return home
}
