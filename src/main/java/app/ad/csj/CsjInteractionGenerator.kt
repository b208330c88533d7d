/*
 * Loads a full-screen video ad through TTAdSdk and shows it as an interstitial as soon as the
 * video is cached. loadInteractionAd checks conditions in a fixed order: the arguments, then
 * today's dislike state for the key, then whether an ad manager exists. Only after all three pass
 * does it build the AdSlot and start the load. On a successful load, it attaches an
 * InteractionAdListener, which forwards show, close and completion events, and then reports
 * onAdLoaded. Errors reach onAdError with code 0, 1 or 2, or with the SDK's own code.
 */
package app.ad.csj

import android.app.Activity
import app.advertise.AdLoadListener
import app.advertise.DislikeStore
import app.log.Logger2
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.zalnevan.videoss.advertise.provider.AdResponseType
import com.dordenia.common.utils.DeviceInfoUtils

/**
 * 插屏广告
 */
class CsjInteractionGenerator(val provider: String? = null) {

    private val logTag = "CsjInteractionGenerator"

    private fun bindInteractionListener(ttFullScreenVideoAd: TTFullScreenVideoAd?, loadListener: AdLoadListener?) {
        if (ttFullScreenVideoAd == null) return
        // The listener keeps a reference to this generator so it can tag the events it forwards
        // with the provider name.
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(InteractionAdListener(loadListener, this))
    }

    /**
     * Any non-null ad counts as a video response; UNKNOWN is returned only for null.
     */
    private fun getAdResponseType(ttFullScreenVideoAd: TTFullScreenVideoAd?): AdResponseType {
        if (ttFullScreenVideoAd == null) return AdResponseType.AD_TYPE_UNKNOWN
        return AdResponseType.AD_TYPE_VIDEO
    }

    fun loadInteractionAd(
        activity: Activity?,
        adNameKey: String?,
        adPositionId: String?,
        loadListener: AdLoadListener? = null// 广告加载的监听器
    ) {
        // Only the activity and the position id are required here; adNameKey may be null and is
        // passed to DislikeStore as it is.
        if (activity == null || adPositionId.isNullOrEmpty()) {
            loadListener?.onAdError(provider, 0, "Illegal Argument!")
            return
        }

        // 主动过滤Dislike
        if (!DislikeStore.isNotDislikedToday(adNameKey)) {
            // Loading continues only when isNotDislikedToday returns true for this key.
            loadListener?.onAdError(provider, 1, "The user has clicked dislike in current day!")
            return
        }

        // 获取穿山甲SDK的TTAdManager
        val adManager = CsjSdkManager.getAdManager()
        // CsjSdkManager.getAdManager can return null; that case is reported with code 2 before any
        // request is built.
        if (adManager == null) {
            loadListener?.onAdError(provider, 2, "get csj TTManager error! null")
            return
        }

        // Anything thrown while the slot is built or the load call is made is reported with code 0
        // and the exception message.
        try {
            // 屏幕宽度减去左右各20dp的边距，换算为dp
            val expressAdSize = (DeviceInfoUtils.getScreenWidth() - 20f * DeviceInfoUtils.getScreenDensity() * 2) / DeviceInfoUtils.getScreenDensity()
            val ttAdNative = adManager.createAdNative(activity)
            // The accepted width and height both use expressAdSize. For example, a screen 1080 px
            // wide at density 3 gives (1080 − 120) / 3 = 320 dp, so the slot asks for 320×320.
            ttAdNative.loadFullScreenVideoAd(
                AdSlot.Builder()
                    .setCodeId(adPositionId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(expressAdSize, expressAdSize)
                    .setOrientation(2)
                    .build(),
                object : TTAdNative.FullScreenVideoAdListener {

                    // The SDK's error code and message are passed through to the caller unchanged.
                    override fun onError(code: Int, message: String?) {
                        Logger2.errorWithTag(logTag, "loadAdvertise[interaction] Error: $code, $message")
                        loadListener?.onAdError(provider, code, message)
                    }

                    @Deprecated("Deprecated in Java")
                    override fun onFullScreenVideoCached() {

                    }

                    // The ad is shown here, on the activity given to loadInteractionAd, once the
                    // video is cached; onFullScreenVideoAdLoad only reports the load. The
                    // deprecated overload that takes no arguments does nothing.
                    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                        ad?.showFullScreenVideoAd(activity)
                    }

                    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                        if (ad == null) {
                            Logger2.errorWithTag(logTag, "loadAdvertise[interaction] Error: No advertise")
                            loadListener?.onAdError(provider, 0, "No advertise return!")
                        } else {
                            val adType = getAdResponseType(ad)
                            // The interaction listener is bound before onAdLoaded is reported, so
                            // the later show, close and completion events reach the caller.
                            bindInteractionListener(ad, loadListener)
                            loadListener?.onAdLoaded(provider, adType)
                        }
                    }

                }
            )

        } catch (e: Throwable) {
            loadListener?.onAdError(provider, 0, "Cause Exception: ${e.message}")
        }
    }

}
