/*
 * Requests a reward or interstitial ad from the activity on top of the stack and reports whether
 * the request went through. Both methods build an AdLoader for a slot key and attach the caller's
 * listener. They record a shown count in AdvertiseConfigManager only when requestAdvertise()
 * returns true, and they return that same outcome. The interstitial path first checks network, VIP
 * and the global ad switch, while the reward path checks none of these.
 */
package app.sdk

import android.app.Activity
import app.activity.ActivityStackManager
import ads.placement.AdLoader
import app.advertise.config.AdvertiseConfigManager
import app.advertise2.AdvertiseInsertListener
import androidx.fragment.app.FragmentActivity
import com.zalnevan.videoss.config.AppConfig
import com.zalnevan.videoss.module.uservip.VideoVipChargeActivity
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.NetworkUtils
import app.common.CommonConfig
import app.vip4.VipManager

object AdShower {
    /**
     * @param listener
     * @return true: ad shown; false: failed to show the reward ad
     */
    fun showRewardAd(listener: AdvertiseInsertListener? = null): Boolean {
        val topActivity: Activity? = ActivityStackManager.easyGetTop()
        // A null top activity, or one that is not a FragmentActivity, returns false without
        // building a loader or making any request.
        if (topActivity is FragmentActivity) {
            val adLoader = AdLoader(topActivity)
            adLoader.setSlotKey("reward")
            adLoader.setListener(listener)
            if (adLoader.requestAdvertise()) {
                // The shown count is recorded only when requestAdvertise() returns true.
                AdvertiseConfigManager.markShown("reward")
                return true
            }
        }
        return false
    }

    /**
     * @return true: ad shown; false: failed to show the interaction ad
     */
    fun showInteractionAd(codeStart: Boolean = true, listener: AdvertiseInsertListener? = null): Boolean {
        // 无网络不展示广告
        if (!NetworkUtils.isNetworkConnected(CommonConfig.getAppContext())) {
            return false
        }
        // VIP专属用户不展示广告
        if (VipManager.isVipExclusive()) {
            return false
        }
        // 是否启用广告
        if (!AppConfig.isAdEnabled()) {
            return false
        }

        // 插屏广告位开关
        val isEnableAdConfig: Boolean =
            AdvertiseConfigManager.isEnabled("interaction_new")

        val topActivity = ActivityStackManager.easyGetTop()
        // A codeStart of true bypasses the interaction_new slot switch, so codeStart=false with
        // the switch off returns false. The top activity must also be a KiiBaseActivity and must
        // not be the VIP charge screen.
        if ((codeStart || isEnableAdConfig) && topActivity is KiiBaseActivity<*> && topActivity !is VideoVipChargeActivity) {
            val adLoader = AdLoader(topActivity)
            adLoader.setSlotKey("interaction_new")
            adLoader.setListener(listener)
            if (adLoader.requestAdvertise()) {
                // 记录插屏广告展示
                AdvertiseConfigManager.markShown("interaction_new")
                return true
            }
        }
        return false
    }
}
