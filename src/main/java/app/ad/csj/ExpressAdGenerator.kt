/*
 * Loads one express ad per ad name key through the CSJ SDK and sizes it to the screen width less
 * the side margins. It puts the rendered view into the given container and forwards load, show,
 * click, error and close events, tagged with provider, to an AdLoadListener. The ads map is shared
 * by loading, the dislike handler and destroyAdvertise. A successful load destroys any ad already
 * held for its key before storing the new one, and a dislike records the key so that DislikeStore
 * blocks later loads for it.
 */
package app.ad.csj

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.advertise.AdLoadListener
import app.advertise.DislikeStore
import app.log.Logger2
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.dordenia.common.utils.DeviceInfoUtils
import com.zalnevan.videoss.advertise.provider.AdResponseType

/**
 * 模板(信息流/横幅)广告: 渲染后放入广告位容器, 点击"不感兴趣"后当天不再展示该广告位.
 */
class ExpressAdGenerator(val provider: String? = null) {

    private val tag = "ExpressAdGenerator"

    /**
     * Holds at most one live ad per ad name key; entries leave only through destroyAdvertise,
     * which also destroys them.
     */
    private val ads = HashMap<String, TTNativeExpressAd>()

    fun loadAdvertise(
        context: Context,
        adNameKey: String,
        adPositionId: String?,
        adSlotViewGroup: ViewGroup,
        adMarginLeftRight: Float,
        loadListener: AdLoadListener?
    ) {
        // Same codes as the other generators: 0 bad input, no ad or exception; 1 dislike; 2 no manager.
        if (adPositionId.isNullOrEmpty()) {
            loadListener?.onAdError(provider, 0, "Illegal Argument!")
            return
        }
        if (!DislikeStore.isNotDislikedToday(adNameKey)) {
            loadListener?.onAdError(provider, 1, "The user has clicked dislike in current day!")
            return
        }
        val adManager = CsjSdkManager.getAdManager()
        if (adManager == null) {
            loadListener?.onAdError(provider, 2, "get csj TTManager error! null")
            return
        }
        // The guards run in order, so a blank position id reports 0 even for a disliked key.
        // Exceptions thrown while building the slot or starting the request fall to the catch and
        // are reported with code 0.
        try {
            // 屏幕宽度(dp)减去左右边距, 高度自适应
            val width = DeviceInfoUtils.getScreenWidth() / DeviceInfoUtils.getScreenDensity() - adMarginLeftRight * 2
            // The width computed above is in dp: a 1080 px screen at density 3 gives 360 dp, and
            // 16 dp margins leave 360 - 32 = 328 dp.
            val slot = AdSlot.Builder()
                .setCodeId(adPositionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 0f)
                .build()
            adManager.createAdNative(context).loadNativeExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    Logger2.errorWithTag(tag, "loadAdvertise[express] Error: $code, $message")
                    loadListener?.onAdError(provider, code, message)
                }

                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                    // Only one ad was requested, so only the first is used; a null or empty list
                    // is reported as code 0.
                    val ad = ads?.firstOrNull()
                    if (ad == null) {
                        loadListener?.onAdError(provider, 0, "No advertise return!")
                        return
                    }
                    // Destroying the previous ad for this key before storing the new one keeps the
                    // map from dropping a live ad without destroying it.
                    destroyAdvertise(adNameKey)
                    this@ExpressAdGenerator.ads[adNameKey] = ad
                    // Listeners are attached before render is called. onAdLoaded also fires before
                    // render, so at that point the ad view is not yet in the container.
                    bind(ad, context, adNameKey, adSlotViewGroup, loadListener)
                    loadListener?.onAdLoaded(provider, AdResponseType.AD_TYPE_UNKNOWN)
                    ad.render()
                }
            })
        } catch (e: Throwable) {
            loadListener?.onAdError(provider, 0, "Cause Exception: ${e.message}")
        }
    }

    private fun bind(ad: TTNativeExpressAd, context: Context, adNameKey: String, container: ViewGroup, loadListener: AdLoadListener?) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                loadListener?.onAdvertiseClick(provider)
            }

            override fun onAdShow(view: View?, type: Int) {
                loadListener?.onAdShow(provider)
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                loadListener?.onAdError(provider, code, msg)
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                // Clearing first leaves the container holding only this ad's view; a null view
                // leaves it empty.
                container.removeAllViews()
                view?.let { container.addView(it) }
            }
        })
        // The dislike callback needs an Activity, so with any other context no dislike handling is
        // set up.
        if (context is Activity) {
            ad.setDislikeCallback(context, object : TTAdDislike.DislikeInteractionCallback {
                override fun onShow() {}

                override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                    // Recording the key first makes later loadAdvertise calls for it stop with
                    // code 1.
                    DislikeStore.recordDislike(adNameKey)
                    container.removeAllViews()
                    destroyAdvertise(adNameKey)
                    loadListener?.onAdClose(provider)
                }

                override fun onCancel() {}
            })
        }
    }

    fun destroyAdvertise(adNameKey: String?) {
        // Unknown or null keys remove nothing, so the call does nothing for them.
        ads.remove(adNameKey)?.destroy()
    }
}
