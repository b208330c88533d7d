/*
 * Callbacks an ad provider uses to report an ad's load, display, click, close and error events
 * back to the caller.
 */
package app.advertise

import com.zalnevan.videoss.advertise.provider.AdResponseType

/**
 * 广告加载与展示回调, provider 为广告提供方名称.
 */
interface AdLoadListener {
    fun onAdError(provider: String?, code: Int, msg: String?)

    fun onAdLoaded(provider: String?, type: AdResponseType)

    fun onAdShow(provider: String?)

    fun onAdvertiseClick(provider: String?)

    /** 插屏关闭 */
    fun onAdClose(provider: String?)

    /** 激励视频关闭, isReward 为是否已获得奖励 */
    fun onAdClose(provider: String?, isReward: Boolean)

    /**
     * This has an empty default body, so implementers override it only when they need video
     * completion.
     */
    fun onVideoComplete(provider: String?) {}
}
