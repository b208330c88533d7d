/*
 * Serves per-slot advertising configuration and tracks when each slot last showed an ad.
 * requestConfig fetches the configuration off the main thread. A successful result is persisted,
 * replaces the in-memory list and posts AdConfigChgEvent. The lookups findPolicy, findSelf,
 * isEnabled and getShowLimit first fill the in-memory list from the persisted copy if it has not
 * been loaded yet, then match on nameKey. Throttling pairs markShown, which stores a per-slot
 * timestamp in shared preferences, with shouldRequest, which compares that timestamp with the
 * slot's showInterval.
 */
package app.advertise.config

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import api.AdvertiseApi
import app.http.BaseHttpObserver
import app.launchcount.LaunchTracker
import app.log.Logger2
import app.storage.PaperCache
import app.storage.SharedPrefs
import com.zalnevan.videoss.advertise.config.objects.AdvertiseConfig
import com.zalnevan.videoss.advertise.config.objects.AdvertisePolicy
import com.zalnevan.videoss.advertise.config.objects.AdvertiseResult
import com.zalnevan.videoss.advertise.config.objects.AdvertiseSelf
import com.zalnevan.videoss.config.AppConfig
import com.zalnevan.videoss.module.rxevent.AdConfigChgEvent
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import eventbus.EventBus

/**
 * 广告投放数据来源
 */
object AdvertiseConfigManager {

    /**
     * Per-slot last-shown timestamps are stored under this prefix followed by the slot key.
     */
    private const val AD_KEY_PREFIX = "sp_ad_key_"

    /**
     * The whole fetched result is persisted under this key, so configs survive restarts.
     */
    private const val CACHE_KEY = "cache_advertise_config_storage_key"

    /**
     * Null until first loaded. After loadCachedConfigs it is never null, and is an empty list when
     * nothing is cached. So the persisted copy is read at most once, and only cacheConfig replaces
     * the list after that.
     */
    private var configs: List<AdvertiseConfig>? = null

    /**
     * 查询某个广告位的投放策略
     * @param advertiseNameKey 广告位告知名称
     * @return 投放策略
     */
    fun findPolicy(advertiseNameKey: String?): AdvertisePolicy? {
        if(advertiseNameKey.isNullOrEmpty()) {
            return null
        }

        loadCachedConfigs()
        // Only the first config with a matching nameKey is used; later entries with the same key
        // are ignored.
        configs?.forEach { item ->
            if(item.nameKey == advertiseNameKey) {
                return pickPolicy(item)
            }
        }

        return null
    }

    fun findSelf(advertiseNameKey: String?): AdvertiseSelf? {
        if(advertiseNameKey.isNullOrEmpty()) {
            return null
        }

        loadCachedConfigs()
        configs?.forEach { item ->
            if(item.nameKey == advertiseNameKey) {
                return item.advertiseSelf
            }
        }

        return null
    }

    /**
     * 距上次展示是否已超过配置的间隔
     */
    fun shouldRequest(advertiseNameKey: String?):Boolean {
        if(advertiseNameKey.isNullOrEmpty()) {
            return true
        }
        Logger2.errorWithTag("AdConfigManager", "$advertiseNameKey--->${getShowLimit(advertiseNameKey)}")
        return runCatching {
            // A slot that was never shown has a last time of 0, so the gap is the full epoch time
            // and the check passes. Example: shown at 1,000,000 ms with interval 60000, now
            // 1,030,000 gives 30000 < 60000, so false. Abs treats a clock set backwards as elapsed
            // time, and any exception yields true.
            Math.abs(System.currentTimeMillis() - getLastShownTime(advertiseNameKey)) >=  getShowLimit(advertiseNameKey)
        }.getOrDefault(true)
    }

    /**
     * 广告位开关: 配置中启用且已过展示间隔
     */
    fun isEnabled(advertiseNameKey: String?): Boolean {
        loadCachedConfigs()
        // Both a matching enabled config and an elapsed show interval are required.
        return configs?.any { it.nameKey == advertiseNameKey && it.enabled } == true && shouldRequest(advertiseNameKey)
    }

    fun getShowLimit(advertiseNameKey: String?):Int {
        if(advertiseNameKey.isNullOrEmpty()) {
            return 0
        }
        loadCachedConfigs()
        configs?.forEach { item ->
            if(item.nameKey == advertiseNameKey) {
                return item.showInterval
            }
        }
        // A missing slot yields 0, which makes shouldRequest always true for it.
        return 0
    }

    fun pickPolicy(config: AdvertiseConfig?) : AdvertisePolicy? {
        // A null config or null policy list gives no policy. With zero or one policy, no random
        // draw is made.
        val policys = config?.policies ?: return null
        if(policys.size <= 1) {
            return policys.firstOrNull()
        }

        Logger2.errorWithTag("dordenia", "random--->${config.nameKey}")
        return AdvertisePolicyPicker.pick(policys)
    }

    private fun requestParams(): MutableMap<String, String> {
        return LinkedHashMap()
    }

    /**
     * 获取广告投放策略
     */
    fun requestConfig() {
        Logger2.error("requestAdvertiseConfig")
        // The request runs on the io scheduler and its callbacks are delivered on the main thread.
        AdvertiseApi.service().fetchConfig(requestParams())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConfigSubscriber())
    }


    /**
     * 广告配置请求回调
     */
    private class ConfigSubscriber : BaseHttpObserver<AdvertiseResult>() {

        override fun onNext(t: AdvertiseResult) {
            Logger2.errorWithTag("requestAdvertiseConfig", "Success: ${t.configs}")
            cacheConfig(t)
        }

        override fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {
            Logger2.errorWithTag("requestAdvertiseConfig", "Error")
            // Passing null leaves the configs already in memory and on disk unchanged.
            cacheConfig(null)
        }
    }

    /**
     * 缓存配置
     */
    private fun cacheConfig(result: AdvertiseResult?) {
        if(result == null) {
            return
        }

        PaperCache.write(CACHE_KEY, result)
        configs = result.configs
        // The event is posted after configs is replaced, so handlers that query the manager see
        // the new list.
        EventBus.post(AdConfigChgEvent())
    }

    /**
     * 缓存是否过期
     */
    fun isCacheExpired(): Boolean {
        // Expiry is measured from the first app launch, not from when the config was fetched.
        val firstStartDate: Long = LaunchTracker.firstStartDate()
        // 距首次启动超过配置的缓存时长即认为配置失效
        return Math.abs(System.currentTimeMillis()-firstStartDate) > AppConfig.adConfigCacheDuration
    }

    /**
     * 读取上次缓存
     */
    private fun loadCachedConfigs(force: Boolean = false) {
        if(force || configs == null) {
            val result = PaperCache.read<AdvertiseResult>(CACHE_KEY)
            // A missing cache and a cached result with an empty list both become an empty list,
            // which still marks configs as loaded.
            if(result?.configs.isNullOrEmpty()) {
                configs = arrayListOf()
            } else {
                configs = result?.configs
            }
        }
    }

    fun markShown(advertiseNameKey: String?) {
        if(advertiseNameKey.isNullOrEmpty()) {
            return
        }
        SharedPrefs.putLong(AD_KEY_PREFIX+advertiseNameKey, System.currentTimeMillis())
    }

    /**
     * 获得上次广告显示时间
     */
    fun getLastShownTime(advertiseNameKey: String?):Long {
        if(advertiseNameKey.isNullOrEmpty()) {
            return 0L
        }
        // Returns 0 when the slot has never been marked shown.
        return SharedPrefs.getLong(AD_KEY_PREFIX+advertiseNameKey, 0)
    }

}
