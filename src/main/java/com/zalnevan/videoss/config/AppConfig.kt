/*
 * Keeps the server-supplied app configuration in one process-wide object. refresh() posts the
 * device id and account id to api/app/config on an IO thread, then on the main thread stores the
 * answer in memory and in Paper and runs the callback. Every getter goes through current(), which
 * on first use loads the Paper copy or falls back to a RemoteConfig of defaults, so values are
 * available before any refresh. No call order is required: getters may run before, during or
 * without a refresh.
 */
package com.zalnevan.videoss.config

import app.auth.RequireAccountToken
import app.device.DeviceIdStore
import app.http.BaseHttpObserver
import app.http.RetrofitClients
import app.storage.PaperCache
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.google.gson.annotations.SerializedName
import com.zalnevan.videoss.module.coupon.objects.VideoCouponEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query
import usercenter.AccountManager
import java.io.Serializable

/**
 * 服务端下发的应用配置, 拉取后缓存在 Paper 中; 未拉取时用缓存或默认值.
 */
object AppConfig {

    private const val CACHE_KEY = "app_remote_config_cache"

    /**
     * Volatile so a value written on the main thread by refresh is seen by getters on other
     * threads; it is null only until current() or refresh first fills it.
     */
    @Volatile
    private var config: RemoteConfig? = null

    /**
     * Memoizes the first result, so Paper is read only while config is still null; a refresh that
     * arrives later replaces the value.
     */
    private fun current(): RemoteConfig =
        config ?: (PaperCache.read<RemoteConfig>(CACHE_KEY) ?: RemoteConfig()).also { config = it }

    /**
     * 从服务端拉取配置并缓存; 带上设备号与登录账号, 服务端据此下发该用户的红包.
     * onDone 在配置到达后(失败时用缓存或默认值)于主线程调用.
     */
    fun refresh(onDone: (() -> Unit)? = null) {
        val params = HashMap<String, String>()
        // device_no is sent only when a device id exists; otherwise the form body carries no
        // fields.
        DeviceIdStore.getDeviceId()?.let { params["device_no"] = it }
        RetrofitClients.createApi(ConfigApi::class.java)
            .fetchConfig(AccountManager.getCurrentAccountId(), params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseHttpObserver<RemoteConfig>() {
                override fun onNext(t: RemoteConfig) {
                    // Memory is updated before the disk copy, so getters called from onDone
                    // already see the new values.
                    config = t
                    PaperCache.write(CACHE_KEY, t)
                    onDone?.invoke()
                }

                // On an HTTP error the previous value stays in place, so getters keep returning
                // the in-memory, cached or default config, and onDone still runs so waiting
                // callers continue.
                override fun onHttpError(ex: BaseHttpException, type: HttpExceptionType) {
                    super.onHttpError(ex, type)
                    onDone?.invoke()
                }
            })
    }

    fun getFreeSet(): Int = current().freeSet

    fun getLockSet(): Int = current().lockSet

    fun getAdUnlockCount(): Int = current().adUnlockCount

    fun getContactText(): String? = current().contactText

    fun getCustomerServiceUrl(): String? = current().customerServiceUrl

    fun isAdEnabled(): Boolean = current().adEnabled

    fun isAdEventEnabled(): Boolean = current().adEventEnabled

    val adConfigCacheDuration: Long
        get() = current().adConfigCacheDuration

    val updateIntervalDays: Int
        get() = current().updateIntervalDays

    /** 红包(优惠券)列表; CouponManager.getCoupons() 读的也是它. */
    fun getCouponList(): List<VideoCouponEntity>? = current().coupons

    /**
     * Defaults apply when a key is missing or nothing was ever fetched: adUnlockCount and
     * updateIntervalDays are 1, other numbers 0, flags false. With freeSet 0 the detail screen
     * treats every episode as free.
     */
    class RemoteConfig(
        @SerializedName("free_set") val freeSet: Int = 0,
        @SerializedName("lock_set") val lockSet: Int = 0,
        @SerializedName("ad_unlock_count") val adUnlockCount: Int = 1,
        @SerializedName("contact_text") val contactText: String? = null,
        @SerializedName("customer_service_url") val customerServiceUrl: String? = null,
        @SerializedName("ad_enabled") val adEnabled: Boolean = false,
        @SerializedName("ad_event_enabled") val adEventEnabled: Boolean = false,
        @SerializedName("ad_config_cache_duration") val adConfigCacheDuration: Long = 0L,
        @SerializedName("update_interval_days") val updateIntervalDays: Int = 1,
        @SerializedName("coupons") val coupons: List<VideoCouponEntity>? = null
    ) : Serializable

    /**
     * accountId goes in the URL query and params go as form fields of the POST body.
     */
    interface ConfigApi {
        @FormUrlEncoded
        @RequireAccountToken
        @POST("api/app/config")
        fun fetchConfig(@Query("accountId") accountId: String?, @FieldMap params: Map<String, String>): Observable<RemoteConfig>
    }
}
