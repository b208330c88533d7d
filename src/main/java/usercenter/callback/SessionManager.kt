/*
 * Holds the logged-in session and fans login, profile and logout events out to listeners after
 * updating stored state. It keeps one EventListener for agreement, privacy and icon hooks, plus
 * two listener lists. On login it saves the profile, then the token, then the current account id,
 * and only then notifies listeners. logout, handleOffline and clearCurrentAccount each read the
 * current account id first, then clear its token, its profile and the current account.
 * handleHttpError turns a standard HTTP 401 into the offline path and, for one error code, shows
 * an offline dialog on the top activity a second later.
 */
package usercenter.callback

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.activity.ActivityStackManager
import app.common.CommonConfig
import app.navigation.UserCenterNavigator
import app.pay.center.AppDataCleaner
import app.profile.ProfileStore
import app.resource.ResourceUtils
import app.token.AccountTokenCache
import com.zalnevan.uc.R
import com.zalnevan.uc.widget.JBUserCommonDialog
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile
import java.util.concurrent.TimeUnit
import app.usercenter2.AccountManager
import app.usercenter2.UserCenterUtils

/**
 * 用户中心对外接口
 * 获取基本登录用户信息
 */
object SessionManager {

    /**
     * There is a single listener, and setting a new one replaces the old. With none set, the two
     * agreement URLs and the icon are null, and the two click calls do nothing.
     */
    private var callback: EventListener? = null

    /**
     * Listeners are notified in the order they were added. The add methods skip any already
     * present by equals, so each listener is called once per event.
     */
    private val loginListeners = ArrayList<LoginListener>()
    private val profileListeners = ArrayList<AccountProfileListener>()

    fun setEventListener(callback: EventListener?) {
        this.callback = callback
    }

    fun onPrivacyClick() {
        callback?.onPrivacyClick()
    }

    val privacyUrl: String?
        get() = callback?.privacyUrl()

    val userAgreementUrl: String?
        get() = callback?.userAgreementUrl()

    /**
     * An id of zero or below counts as no icon, so an EventListener returning 0 yields null. Only
     * a positive id is resolved through ResourceUtils.
     */
    fun getIconDrawable() : Drawable? {
        return callback?.iconResId()?.let {
            if(it > 0) {
                ResourceUtils.getDrawableById(it)
            } else {
                null
            }
        }
    }

    fun onUserAgreementClick() {
        callback?.onUserAgreementClick()
    }

    /**
     * All three stores are written before any listener runs, so they already hold the new account
     * when onUserLogin is called.
     */
    fun notifyLogin(
        accountProfile: AccountProfile,
        token: AccountToken,
        extra: Bundle? = null
    ) {
        ProfileStore.saveProfile(accountProfile.accountId, accountProfile)
        AccountTokenCache.saveToken(
            accountProfile.accountId,
            token
        )
        AccountManager.setCurrentAccountId(
            accountProfile.accountId
        )
        loginListeners.forEach {
            it.onUserLogin(accountProfile, token, extra)
        }
    }

    /**
     * The four notifyProfile methods share one pattern: save under the profile's accountId, which
     * is null when the profile is null, then call each AccountProfileListener. Loaded maps to
     * onLogin, Refreshed and Changed both map to onProfileRefresh, and Updated maps to
     * onProfileUpdate.
     */
    fun notifyProfileLoaded(profile: AccountProfile?) {
        ProfileStore.saveProfile(profile?.accountId, profile)
        profileListeners.forEach {
            it.onLogin(profile)
        }
    }

    fun notifyProfileRefreshed(profile: AccountProfile?) {
        ProfileStore.saveProfile(profile?.accountId, profile)
        profileListeners.forEach {
            it.onProfileRefresh(profile)
        }
    }

    fun notifyProfileUpdated(profile: AccountProfile?) {
        ProfileStore.saveProfile(profile?.accountId, profile)
        profileListeners.forEach {
            it.onProfileUpdate(profile)
        }
    }

    fun notifyProfileChanged(profile: AccountProfile?) {
        ProfileStore.saveProfile(profile?.accountId, profile)
        profileListeners.forEach {
            it.onProfileRefresh(profile)
        }
    }

    /**
     * 主动登出
     */
    fun logout() {
        // The id is read first because the token and profile are removed by this id, and the
        // current account is cleared only afterwards.
        val accountId = AccountManager.getCurrentAccountId()
        AccountTokenCache.clearToken(accountId)
        ProfileStore.delete(accountId)
        AccountManager.clearCurrentAccount()
        // Only logout wipes app data. handleOffline and clearCurrentAccount skip this step.
        AppDataCleaner.clear()
        loginListeners.forEach {
            it.onUserLogout()
        }
    }

    /**
     * 被动离线
     */
    fun handleOffline() {
        val accountId = AccountManager.getCurrentAccountId()
        AccountTokenCache.clearToken(accountId)
        ProfileStore.delete(accountId)
        AccountManager.clearCurrentAccount()
        // Listeners get onUserOffline here instead of onUserLogout, so they can tell a forced
        // offline apart from a logout.
        loginListeners.forEach {
            it.onUserOffline()
        }
    }

    /**
     * 注销账户后清理当前账户: like logout, but app data stays.
     */
    fun clearCurrentAccount() {
        val accountId = AccountManager.getCurrentAccountId()
        AccountTokenCache.clearToken(accountId)
        ProfileStore.delete(accountId)
        AccountManager.clearCurrentAccount()
        // Listeners see this as an ordinary logout through onUserLogout, even though app data is
        // kept.
        loginListeners.forEach {
            it.onUserLogout()
        }
    }

    /**
     * Runs after the delay set in handleHttpError. The dialog is shown only when the top activity
     * is a FragmentActivity, because showing it needs that activity's supportFragmentManager.
     */
    private fun showOfflineDialogIfActive(result: Boolean?) {
        val topActivity = ActivityStackManager.easyGetTop()
        if(topActivity !=null && topActivity is FragmentActivity ) {
            showOfflineDialog(topActivity)
        }
    }

    private fun showOfflineDialog(activity: FragmentActivity) {
        // An activity that is already finishing gets no dialog.
        if(activity.isFinishing){
            return
        }
        val dialog = JBUserCommonDialog()
        // Touches outside do not dismiss the dialog. Its confirm button opens the profile page
        // through UserCenterNavigator using the application context.
        dialog.setCancelOutside(false)
        dialog.titleString = ResourceUtils.getStringById( R.string.jbuser_offline_dialog_title_string)
        dialog.setContentString(ResourceUtils.getStringById(R.string.jbuser_offline_dialog_content_string))
        dialog.positiveString = ResourceUtils.getStringById(R.string.jbuser_offline_dialog_confirm_string)
        dialog.setPositiveClickListener {
            onOfflineDialogConfirm(it)
        }
        dialog.show( activity.supportFragmentManager, "offline_dialog")
    }

    private fun onOfflineDialogConfirm(view: View) {
        UserCenterNavigator.openProfile( CommonConfig.getAppContext() )
    }

    /**
     * Null listeners and ones already registered are ignored, and contains compares by equals.
     */
    fun addLoginListener(listener:LoginListener?){
        if(listener != null && ! loginListeners.contains(listener) ) {
            loginListeners.add(listener)
        }
    }

    fun addProfileListener(listener:AccountProfileListener?){
        if(listener != null && ! profileListeners.contains(listener) ) {
            profileListeners.add(listener)
        }
    }

    /**
     * Removing a listener that is not registered leaves the list unchanged.
     */
    fun removeLoginListener(listener:LoginListener?){
        if(listener != null) {
            loginListeners.remove(listener)
        }
    }

    fun removeProfileListener(listener:AccountProfileListener?){
        if(listener != null ) {
            profileListeners.remove(listener)
        }
    }

    /**
     * Only EX_STD_HTTP_TYPE errors with httpCode 401 act, and every other type or code is ignored.
     * Example: EX_STD_HTTP_TYPE, 401 and errorCode 10009 clears the session and shows the dialog
     * one second later. The same error with any other errorCode clears the session with no dialog.
     */
    fun handleHttpError(e: BaseHttpException, type: HttpExceptionType) {
        if (type == HttpExceptionType.EX_STD_HTTP_TYPE) {
            if (e.httpCode == 401) {
                // The session is cleared synchronously before the delay is scheduled, so offline
                // listeners have already run when the dialog appears.
                handleOffline()
                if (e.errorCode == 10009) {
                    // Show the offline dialog on the top activity after a second
                    UserCenterUtils.subscribeAfterDelay(1L, TimeUnit.SECONDS, this::showOfflineDialogIfActive)
                }
            }
        }
    }
}
