/*
 * Runs a full-screen ad load for one ad position chosen by a subclass, and turns provider
 * callbacks into listener events and stats reports. requestAdvertise checks the network and the
 * daily dislike state, then frees the previous provider. It then builds the ProviderSource once,
 * takes a provider from it and starts the load with this object as the callback. The requesting
 * flag stops loads from overlapping. currentProvider holds the chosen provider until
 * releaseProvider or reset destroys its ad.
 */
package app.advertise2

import android.app.Activity
import app.advertise.AdLoadListener
import app.advertise.AdProvider
import app.advertise.DislikeStore
import app.advertise.source.ProviderSource
import app.advertise.source.ProviderSourceFactory
import app.log.Logger2
import app.stats.EventReporter
import com.zalnevan.videoss.advertise.provider.AdResponseType
import com.zalnevan.videoss.config.AppConfig
import com.dordenia.common.utils.NetworkUtils

/**
 * 插屏广告回调; 广告业务层面抽象的回调,屏蔽广告平台细节
 *
 */
abstract class AdvertiseInsertProc(val activity: Activity) : AdLoadListener {

    private val tag = "AdvertiseInsertProc"

    private var currentProvider: AdProvider? = null

    private var listener: AdvertiseInsertListener? = null
    private var providerSource: ProviderSource? = null

    private var requesting = false

    fun setListener(listener: AdvertiseInsertListener?) {
        this.listener = listener
    }

    /**
     * Returns true only when a load was started; false when offline, when this position was
     * disliked today, while a load is pending, or when no provider is available.
     */
    fun requestAdvertise(): Boolean {
        if (!NetworkUtils.isNetworkConnected(activity) || !DislikeStore.isNotDislikedToday(getAdPosition())) {
            return false
        }
        // Only onAdLoaded or onAdError clear requesting, so a provider
        // that never calls back blocks later requests.
        if (requesting) {
            return false
        }
        // Frees the old ad for this position before currentProvider is replaced by the new
        // provider.
        releaseProvider()
        initProviders()

        // If the source gives no provider, the listener gets onLoadFailed and requesting stays
        // false.
        val provider = providerSource?.getProvider()
            ?: run {
                listener?.onLoadFailed()
                return false
            }
        requesting = true
        currentProvider = provider
        Logger2.errorWithTag(tag,
            "requestAdvertise [${getAdPosition()}] provider=${provider.providerName()}")
        // Stats are keyed by getStatsKey, which is "bp" unless a subclass overrides it, together
        // with the provider name.
        AdStatsReporter.reportRequest(getStatsKey(), provider.providerName())
        provider.loadFullScreenAdvertise(activity, getAdPosition(), this)
        return true
    }

    override fun onAdShow(provider: String?) {
        AdStatsReporter.reportShow(getStatsKey(), provider)
        if (AppConfig.isAdEventEnabled()) {
            // Only the positions interaction_new and reward send custom show events. Other
            // positions only report stats and notify the listener.
            if (getAdPosition() == "interaction_new") {
                EventReporter.trackCustomEvent("ads_cp_show")
            } else if (getAdPosition() == "reward") {
                EventReporter.trackCustomEvent("ads_jl_show")
            }
        }
        listener?.onShow()
    }

    @Synchronized
    fun initProviders() {
        if (providerSource == null) {
            // The source is built only on the first call. Later calls reuse it, so getAdPosition
            // and getDefaultProvider are read once per instance.
            providerSource = ProviderSourceFactory.create(getAdPosition(), getDefaultProvider())
        }
    }

    override fun onAdClose(provider: String?, rewarded: Boolean) {
        // This close overload passes only the reward flag. The listener's onCancel comes from the
        // single-argument onAdClose instead.
        listener?.onReward(rewarded)
    }

    override fun onAdError(provider: String?, code: Int, errMsg: String?) {
        Logger2.errorWithTag(tag,
            "loadAdvertiseFailed [${getAdPosition()}] code=${code}, msg=$errMsg")
        AdStatsReporter.reportLoadFailed(getStatsKey(), provider)
        // Clearing the flag here lets the next requestAdvertise call go ahead.
        requesting = false
        listener?.onLoadFailed()
    }

    override fun onAdLoaded(provider: String?, type: AdResponseType) {
        Logger2.errorWithTag(tag, "loadAdvertiseSuccess [${getAdPosition()}], type=${type}")
        AdStatsReporter.reportLoadSuccess(getStatsKey(), provider)
        requesting = false
        listener?.onLoadSuccess()
    }

    override fun onAdvertiseClick(provider: String?) {
        AdStatsReporter.reportClick(getStatsKey(), provider)
        if (AppConfig.isAdEventEnabled()) {
            if (getAdPosition() == "interaction_new") {
                EventReporter.trackCustomEvent("ads_cp_click")
            } else if (getAdPosition() == "reward") {
                EventReporter.trackCustomEvent("ads_jl_click")
            }
        }
        listener?.onClick()
    }

    override fun onAdClose(provider: String?) {
        listener?.onCancel()
    }
    fun reset() {
        releaseProvider()
    }

    fun releaseProvider() {
        // Does nothing when no provider is held, so repeated calls destroy the ad at most once.
        currentProvider?.let {
            it.destroyAdvertise(getAdPosition())
            currentProvider = null
        }
    }

    fun getProviderName(): String? = currentProvider?.providerName()

    abstract fun getAdPosition(): String

    abstract fun getDefaultProvider(): String?

    // 统计 key,默认 "bp",子类可 override
    open fun getStatsKey(): String = "bp"

}
