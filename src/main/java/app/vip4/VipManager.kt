/*
 * Keeps the user's VIP status and account profile as observable LiveData values, backed by a disk
 * cache keyed by account id or device id. On first use the VIP value is seeded from the cache.
 * requestRefresh then fetches fresh data from VipRepository, posts it with an optional source tag
 * and writes it back to the cache. Login, logout and offline callbacks from AccountManager update
 * the profile and either force a VIP refresh or clear the VIP value. The listeners only receive
 * events once initialize, or registerLoginListener for the login listener, has added them to
 * AccountManager.
 */
package app.vip4

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.device.DeviceIdStore
import app.privacy.AgreementLinks
import app.stats.EventReporter
import app.storage.PaperCache
import app.vip2.VipRepository
import com.zalnevan.videoss.R
import com.zalnevan.videoss.module.ucenter.objects.VideoDeviceIDInfo
import com.zalnevan.videoss.module.ucenter.objects.VideoUserVIPInfo
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile
import drama.remote.ResultCallback
import kotlin.math.abs
import usercenter.AccountManager
import usercenter.callback.AccountProfileCallback
import usercenter.callback.AccountProfileListener
import usercenter.callback.EventListener
import usercenter.callback.LoginListener

/**
 * VIP管理器
 * 封装VIP信息的获取、缓存和账号信息管理
 */
object VipManager {
    const val EXTRA_SHOW_RPU = "extra_show_rpu"
    /**
     * Passed as the from tag of a login-triggered refresh, so the second element of the VIP
     * LiveData pair tells observers where the update came from.
     */
    const val ACTION_LOGIN_SUCCESS = "login_success"
    
    /**
     * Epoch milliseconds when the last refresh started, not when one last succeeded; the initial 0
     * makes the first non-forced request due.
     */
    private var lastRefreshTime: Long = 0L
    /**
     * Blocks overlapping fetches; it is set before the request and cleared in both onSuccess and
     * onError.
     */
    private var isRefreshing: Boolean = false

    // VIP信息数据流
    private val vipInfoLiveData = MutableLiveData<Pair<VideoUserVIPInfo?, String?>?>(
        Pair(loadCachedVipInfo(), null)
    )

    // 账号信息数据流
    private val profileLiveData = MutableLiveData<AccountProfile?>()

    /**
     * 加载缓存的VIP信息
     */
    private fun loadCachedVipInfo(): VideoUserVIPInfo? {
        // Runs during object initialization to seed the VIP LiveData. It uses the account id when
        // present and non-empty, else the device id, which is the same rule requestRefresh applies
        // when saving, so reads and writes hit the same key.
        val key = buildVipCacheKey(AccountManager.getCurrentAccountId()?.takeUnless { it.isEmpty() }
            ?: DeviceIdStore.getDeviceId()) ?: return null
        return PaperCache.read(key)
    }

    /**
     * 保存VIP信息到缓存
     */
    private fun saveVipInfo(identifier: String?, info: VideoUserVIPInfo?) {
        val key = buildVipCacheKey(identifier) ?: return
        PaperCache.write(key, info)
    }

    /**
     * 构建VIP信息缓存键
     */
    private fun buildVipCacheKey(identifier: String?): String? {
        // Null or empty identifiers yield no key, so nothing is read or written; for example "abc"
        // becomes "abc_vip_information".
        if (identifier.isNullOrEmpty()) return null
        return "${identifier}_vip_information"
    }

    /**
     * 检查是否需要刷新（距离上次刷新超过6秒）
     */
    private fun isRefreshDue(): Boolean {
        // abs also treats a clock moved backwards by more than 6 s as due. Example: last at 10,000
        // ms and now 15,000 gives 5,000, not due; now 16,001 gives 6,001, which is due.
        return abs(System.currentTimeMillis() - lastRefreshTime) > 6000L
    }

    // ==================== VIP信息管理 ====================

    /**
     * 获取当前VIP信息
     */
    fun getCurrentVipInfo(): VideoUserVIPInfo? {
        // Reads the current value, so a value just sent with postValue may not be visible until
        // the main thread applies it.
        return vipInfoLiveData.value?.first
    }

    /**
     * 获取VIP信息数据流（可写，内部使用）
     */
    private fun getMutableVipInfo() = vipInfoLiveData

    /**
     * 获取VIP信息数据流（只读）
     */
    fun getVipInfoLiveData(): LiveData<Pair<VideoUserVIPInfo?, String?>?> = vipInfoLiveData

    /**
     * 是否为VIP用户
     */
    fun isVipUser(): Boolean {
        return getCurrentVipInfo()?.isVip() ?: false
    }

    /**
     * 是否为独占VIP
     */
    fun isVipExclusive(): Boolean {
        return getCurrentVipInfo()?.isVipExclusive() ?: false
    }

    /**
     * 手动触发账号刷新
     */
    fun refreshAccount() {
        // When logged in, the profile is loaded and published before a forced VIP refresh. When
        // logged out, a missing device id is fetched first so the refresh has an identifier to
        // send.
        if (AccountManager.isLoggedIn()) {
            AccountManager.loadProfile(object : AccountProfileCallback {
                override fun onProfileLoaded(profile: AccountProfile) {
                    getMutableProfile().postValue(profile)
                    requestRefresh(true)
                }
            })
        } else {
            val deviceId = DeviceIdStore.getDeviceId()
            if (deviceId.isNullOrEmpty()) {
                VipRepository.fetchDeviceInfo(object : ResultCallback<VideoDeviceIDInfo> {
                    override fun onSuccess(data: VideoDeviceIDInfo) {
                        requestRefresh(true)
                    }
                })
            } else {
                requestRefresh(true)
            }
        }
    }

    /**
     * 请求刷新VIP信息
     */
    fun requestRefresh(force: Boolean = false, from: String? = null) {
        // A request already in flight wins even over force; the new call is dropped, not queued.
        if (isRefreshing) return
        if (!force && !isRefreshDue()) return

        isRefreshing = true
        // Stamped at the start, so a failed fetch still holds off the next non-forced request for
        // 6 s.
        lastRefreshTime = System.currentTimeMillis()

        val token = AccountManager.getCurrentAccountId()
        val deviceId = DeviceIdStore.getDeviceId()
        VipRepository.fetchUserVipInfo(token, deviceId, object : ResultCallback<VideoUserVIPInfo> {
                override fun onSuccess(vipInfo: VideoUserVIPInfo) {
                    isRefreshing = false
                    getMutableVipInfo().postValue(Pair(vipInfo, from))
                    // Caches under the same account-id-or-device-id rule that loadCachedVipInfo
                    // reads with.
                    saveVipInfo(token?.takeUnless { it.isEmpty() } ?: deviceId, vipInfo)
                }

                override fun onError(code: Int, message: String?) {
                    isRefreshing = false
                    // Only these two error codes clear the VIP value to null; any other error
                    // leaves the last known value in place.
                    if (code == 1000 || code == 1002) {
                        getMutableVipInfo().postValue(null)
                    }
                }
            })
    }

    // ==================== 账号管理 ====================

    /**
     * 获取账号详情数据流（可写，内部使用）
     */
    private fun getMutableProfile() = profileLiveData

    /**
     * 获取账号详情数据流（只读）
     */
    fun getProfileLiveData(): LiveData<AccountProfile?> = profileLiveData

    // ==================== 登录监听 ====================

    /**
     * 登录面板事件监听
     */
    private val loginPanel: EventListener = object : EventListener {
        override fun layoutId(): Int = R.layout.layout_login_user

        override fun privacyUrl(): String = AgreementLinks.getPrivacyUrl()

        override fun onPrivacyClick() {
            AgreementLinks.openPrivacyPolicy()
        }

        override fun userAgreementUrl(): String = AgreementLinks.getUserAgreementUrl()

        override fun onUserAgreementClick() {
            AgreementLinks.openUserAgreement()
        }
    }

    /**
     * 登录状态监听器
     */
    private val loginStateListener: LoginListener = object : LoginListener {
        // Reports the register event, publishes the profile and forces a VIP refresh tagged with
        // ACTION_LOGIN_SUCCESS.
        override fun onUserLogin(profile: AccountProfile, token: AccountToken, extras: Bundle?) {
            EventReporter.reportRegister(profile.userId())
            getMutableProfile().postValue(profile)
            requestRefresh(true, ACTION_LOGIN_SUCCESS)
        }

        // Logout and offline both clear profile and VIP to null in memory; the disk cache entry is
        // left as it is.
        override fun onUserLogout() {
            getMutableProfile().postValue(null)
            getMutableVipInfo().postValue(null)
        }

        override fun onUserOffline() {
            getMutableProfile().postValue(null)
            getMutableVipInfo().postValue(null)
        }
    }

    /**
     * 资料变更监听器
     */
    private val profileChangeListener: AccountProfileListener = object : AccountProfileListener {
        // Every profile event republishes whatever profile it carries, null included.
        override fun onLogin(accountProfile: AccountProfile?) {
            getMutableProfile().postValue(accountProfile)
        }

        override fun onLogout(accountProfile: AccountProfile?) {
            getMutableProfile().postValue(accountProfile)
        }

        override fun onProfileRefresh(accountProfile: AccountProfile?) {
            getMutableProfile().postValue(accountProfile)
        }

        override fun onProfileUpdate(accountProfile: AccountProfile?) {
            getMutableProfile().postValue(accountProfile)
        }
    }

    /**
     * 注册登录监听器
     */
    fun registerLoginListener() {
        AccountManager.addLoginListener(loginStateListener)
    }

    /**
     * 初始化账号系统
     */
    fun initialize() {
        AccountManager.init(
            "",
            "QZhEfSJ8AwHZ5Wrp8XWos9/yYvd/FYHd87joqN7x9Ic7XBY+FDjI/nne8K17w4eIQrRyaoUaYgbRb5DcEmc4/cN4UK0OlQPxW2x9TpBuAo1IXNJ9ShjK1Cbz/FVNaEKrbw+R4LclYtx69EwpjCr7ANoFtj6nM9wnSmhJayyHXA96aQOvt2FpRXuzc7xOhRWtME2Hmecvc2acOg8FJF/W8h9VJTBCfqBq02Q8DyT8Y/CO8TPk0+GTXEk/PIlaFBA06S97i+r+If4YWByXrUzvy9wZiMbMx57cNacBuGLBFsXKT2X5EsOq7Q=="
        )
        // Registers the login panel, the login listener and the profile listener; none of them
        // receive events before this runs.
        AccountManager.setEventListener(loginPanel)
        AccountManager.addLoginListener(loginStateListener)
        AccountManager.addProfileListener(profileChangeListener)
    }

    /**
     * 确保已获取设备ID（如果没有则获取）
     */
    fun fetchDeviceIdIfNeeded() {
        // Fetches only when no device id is stored, then forces a refresh once the fetch succeeds;
        // with an id already present it does nothing.
        val deviceId = DeviceIdStore.getDeviceId()
        if (deviceId.isNullOrEmpty()) {
            VipRepository.fetchDeviceInfo(object : ResultCallback<VideoDeviceIDInfo> {
                override fun onSuccess(data: VideoDeviceIDInfo) {
                    requestRefresh(true)
                }
            })
        }
    }
}
