/*
 * Loads a CSJ reward video for an activity and ad position, reporting load errors, load success
 * and playback events through an optional AdLoadListener. loadRewardVideo first checks the
 * arguments and today's dislike state, then gets the SDK manager, builds a single-ad slot and
 * requests the video. When the ad loads, it binds an interaction listener and sends onAdLoaded.
 * When the video is cached, it is shown at once on the same activity. The interaction listener
 * keeps a reward flag for each ad and hands it to the caller when the ad closes.
 */
package app.ad.csj

import android.app.Activity
import android.os.Bundle
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.zalnevan.videoss.advertise.provider.AdResponseType
import com.dordenia.common.utils.DeviceInfoUtils
import app.advertise.AdLoadListener
import app.advertise.DislikeStore
import app.log.Logger2

/**
 * provider is passed unchanged as the first argument of every listener call, so one listener can
 * tell where a callback came from.
 */
class CsjRewardVideoGenerator(val provider: String? = null) {

    private val tag = "CsjRewardVideoGenerator"

    /**
     * Error codes sent to loadListener are 0 for a null activity, an empty position id, a null ad
     * or a thrown exception. They are 1 for a group disliked today, 2 when no SDK manager exists,
     * and the SDK's own code on load errors.
     */
    fun loadRewardVideo(
        activity: Activity?,
        adNameKey: String?, adPositionId: String?,
        loadListener: AdLoadListener? = null
    ) {
        if (activity == null || adPositionId.isNullOrEmpty()) {
            loadListener?.onAdError(provider, 0, "Illegal Argument!")
            return
        }

        // isNotDislikedToday returns false after a dislike today and also for a null or empty
        // adNameKey. Both report code 1 and skip loading.
        if (!DislikeStore.isNotDislikedToday(adNameKey)) {
            loadListener?.onAdError(
                provider,
                1,
                "The user has clicked dislike in current day!"
            )
            return
        }

        val adManager = CsjSdkManager.getAdManager()
        if (adManager != null) {
            try {
                // Takes 20 times the density off each side and divides by the density; for
                // example, width 1080 at density 3 gives (1080 - 120) / 3 = 320, used as both
                // width and height.
                val newWidth = (DeviceInfoUtils.getScreenWidth() - 20f * DeviceInfoUtils.getScreenDensity() * 2) / DeviceInfoUtils.getScreenDensity()
                adManager.createAdNative(activity)
                    .loadRewardVideoAd(
                        AdSlot.Builder()
                            .setCodeId(adPositionId)
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(newWidth, newWidth)
                            .setOrientation(2)
                            .build(),
                        object : TTAdNative.RewardVideoAdListener {
                            override fun onError(code: Int, message: String?) {
                                Logger2.errorWithTag(
                                    tag,
                                    "loadAdvertise[interaction] Error: $code, $message"
                                )
                                loadListener?.onAdError(
                                    provider,
                                    code,
                                    message
                                )
                            }

                            override fun onRewardVideoAdLoad(videoAd: TTRewardVideoAd?) {
                                if (videoAd == null) {
                                    Logger2.errorWithTag(
                                        tag,
                                        "loadAdvertise[interaction] Error: No advertise"
                                    )
                                    loadListener?.onAdError(
                                        provider,
                                        0,
                                        "No advertise return!"
                                    )
                                } else {
                                    val responseType = videoAd.toResponseType()
                                    // The interaction listener is attached before onAdLoaded so
                                    // the callbacks of the later show are forwarded.
                                    videoAd.bindRewardListener(loadListener)
                                    loadListener?.onAdLoaded(provider, responseType)
                                }
                            }

                            @Deprecated("Deprecated in Java")
                            override fun onRewardVideoCached() {}

                            override fun onRewardVideoCached(videoAd: TTRewardVideoAd?) {
                                // A null cached ad is dropped with no listener call, so the caller
                                // receives nothing further for this request.
                                if (videoAd == null) {
                                    return
                                }
                                videoAd.showRewardVideoAd(activity)
                            }
                        })
            } catch (e: Throwable) {
                // Exceptions thrown while building the slot or starting the request are reported
                // with code 0 and the exception message.
                loadListener?.onAdError(
                    provider,
                    0,
                    "Cause Exception: ${e.message}"
                )
            }
        } else {
            loadListener?.onAdError(
                provider,
                2,
                "get csj TTManager error! null"
            )
        }
    }
    /**
     * Forwards show, close and video-complete events to loadListener. Skip and reward events are
     * only logged, and the reward outcome reaches the caller only through onAdClose.
     */
    private fun TTRewardVideoAd.bindRewardListener(loadListener: AdLoadListener?) {
        this.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {

            // Set when onRewardArrived fires with a valid reward. It is reported once, in onAdClose.
            private var isReward = false

            override fun onAdShow() {
                Logger2.errorWithTag(tag, "reward onAdShow")
                loadListener?.onAdShow(provider)
            }

            override fun onVideoError() {

            }

            @Deprecated("Deprecated in Java")
            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
            }

            override fun onSkippedVideo() {
                Logger2.errorWithTag(tag, "reward onSkippedVideo")
            }

            override fun onAdVideoBarClick() {}

            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                // Each call overwrites the flag, so onAdClose reports the last value received, or
                // false if no reward event arrived.
                isReward = isRewardValid
                Logger2.errorWithTag(tag, "reward onRewardArrived isRewardValid:$isRewardValid, rewardType:${rewardType}")

            }

            override fun onAdClose() {
                Logger2.errorWithTag(tag, "reward onAdClose  $isReward")
                loadListener?.onAdClose(provider, isReward)
            }

            override fun onVideoComplete() {
                Logger2.errorWithTag(tag, "reward onVideoComplete" )
                loadListener?.onVideoComplete(provider)
            }

        })
    }

    /**
     * A non-null ad maps to AD_TYPE_VIDEO and null to AD_TYPE_UNKNOWN; loadRewardVideo calls it
     * only on a non-null ad.
     */
    fun TTRewardVideoAd?.toResponseType(): AdResponseType {
        return if (this == null) {
            AdResponseType.AD_TYPE_UNKNOWN
        } else {
            AdResponseType.AD_TYPE_VIDEO
        }
    }
}
