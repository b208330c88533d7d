/*
 * Wraps the account endpoints that UserApiProvider.get() exposes: login by token, SMS code,
 * one-key token or WeChat code, phone and WeChat binding, avatar and nickname changes, profile
 * fetch, logout and account revocation. Each method first checks its arguments; if a required one
 * is null or empty, it reports BaseHttpException(-1, …) with EX_INTERNAL_TYPE to the listener and
 * sends no request. Otherwise the request runs on the io scheduler and its result arrives on the
 * Android main thread through a BaseHttpObserver. On success, some methods first write
 * ProfileStore or AccountTokenCache and notify SessionManager, and only then call the listener.
 * Every listener call is null-safe, so a null listener is allowed, and results are then only
 * stored.
 */
package app.usercenter

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.http.BaseHttpObserver
import app.profile.ProfileStore
import app.token.AccountTokenCache
import com.zalnevan.uc.objects.JBUserAvatarResult
import com.zalnevan.uc.objects.JBUserCommonResult
import com.zalnevan.uc.objects.JBUserSmsCodeResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import usercenter.callback.SessionManager
import usercenter.net.HttpCallback2
import java.io.File

/**
 * Holds no fields of its own, so each call is independent. All shared state lives in ProfileStore,
 * AccountTokenCache and SessionManager, and two requests in flight for the same userId both write
 * the same cached profile.
 */
object UserCenterApi {

    /**
     * Unlike the other methods, this one checks no arguments. The token is only turned into an
     * auth header for the profile request, and nothing is stored until that request succeeds.
     */
    fun loginWithToken(token: AccountToken, listener: HttpCallback2<AccountProfile>?) {
        UserApiProvider.get()
            .fetchProfileByToken(AccountTokenCache.buildAuthHeader(token))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseHttpObserver<AccountProfile>() {
                // The token is saved under the accountId that the server returns, not under any id
                // the caller chose. If the request fails, the token cache is left as it was.
                override fun onNext(t: AccountProfile) {
                    // 保存Profile和token
                    AccountTokenCache.saveToken(t.accountId, token)
                    // The token and the profile are both stored before the listener runs, so code
                    // inside onResult can already read them back from the caches.
                    ProfileStore.saveProfile(t.accountId, t)

                    listener?.onResult(t)
                }

                // The error is passed on as received, and neither cache is touched.
                override fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {
                    listener?.onError(e, type)
                }
            })
    }

    /**
     * All four arguments must be non-empty. phoneNumber is not sent in the request: the body holds
     * only the SMS code id and the code, and phoneNumber is written into the cached profile after
     * the server reports success.
     */
    fun bindPhone(
        userId: String?,
        phoneNumber: String?,
        smsCodeId: String?,
        inputSmsCode: String?,
        listener: HttpCallback2<JBUserCommonResult>?
    ) {
        // Both null and "" are rejected, but a blank string such as " " passes. For example,
        // inputSmsCode = "" gives onError(-1, "argument invalid") and no network call is made.
        if (userId.isNullOrEmpty() || phoneNumber.isNullOrEmpty() || smsCodeId.isNullOrEmpty() || inputSmsCode.isNullOrEmpty()) {
            listener?.onError(BaseHttpException(-1, "argument invalid"), HttpExceptionType.EX_INTERNAL_TYPE)
            return
        }
        // userId goes to the request as a separate argument, while the two SMS fields form the
        // map.
        UserApiProvider.get()
            .bindPhoneRequest(userId,
                mapOf(
                    "sms_code_id" to smsCodeId,
                    "sms_code" to inputSmsCode,
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseHttpObserver<JBUserCommonResult>() {
                override fun onNext(t: JBUserCommonResult) {
                    // Only isSuccess counts as success. Any other value becomes a local error with
                    // code -1, so the caller cannot tell it apart from other internal errors.
                    if (t.isSuccess) {
                        // 绑定成功，！！！刷新用户Profile
                        val profile = ProfileStore.getProfile(userId)
                        // If ProfileStore holds no profile for userId, profile is null here. The
                        // phone is then not recorded, notifyProfileLoaded receives null, and the
                        // listener still gets onResult.
                        profile?.phone = phoneNumber
                        // SessionManager is notified before the listener, so observers of the
                        // session see the new phone first.
                        SessionManager.notifyProfileLoaded(profile)

                        listener?.onResult(t)
                    } else {
                        val error = BaseHttpException(-1, "modify failed")
                        listener?.onError(error, HttpExceptionType.EX_INTERNAL_TYPE)
                    }
                }

                override fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {
                    listener?.onError(e, type)
                }
            })
    }

    /**
     * Needs the same SMS code id and code pair as bindPhone, but no phone number.
     */
    fun revokeAccount(
        userId: String?,
        smsCodeId: String?,
        inputSmsCode: String?,
        listener: HttpCallback2<JBUserCommonResult>?
    ) {
        if (userId.isNullOrEmpty() || smsCodeId.isNullOrEmpty() || inputSmsCode.isNullOrEmpty()) {
            listener?.onError(BaseHttpException(-1, "argument invalid"), HttpExceptionType.EX_INTERNAL_TYPE)
            return
        }
        UserApiProvider.get()
            .revokeAccountRequest(userId,
            mapOf(
                "sms_code_id" to smsCodeId,
                "sms_code" to inputSmsCode,
            )
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseHttpObserver<JBUserCommonResult>() {
                override fun onNext(t: JBUserCommonResult) {
                    // Only on isSuccess is the current account cleared. A false result leaves the
                    // session in place and reports error -1 "failed".
                    if (t.isSuccess) {
                        // 短信校验成功为注销的状态，清理当前账户
                        SessionManager.clearCurrentAccount()

                        // The listener runs after clearCurrentAccount, so at that point the
                        // account is already gone from the session.
                        listener?.onResult(t)
                    } else {
                        listener?.onError(BaseHttpException(-1, "failed"), HttpExceptionType.EX_INTERNAL_TYPE)
                    }
                }

                override fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {
                    listener?.onError(e, type)
                }
            })
    }

    /**
     * All three arguments must be non-empty before the code is requested.
     */
    fun requestSmsCode(
        phoneNumber: String?,
        random: String?,
        ticket: String?,
        listener: HttpCallback2<JBUserSmsCodeResult>?
    ) {
        // random and ticket are sent as captcha_id and captcha_verify_code. The result is passed
        // through without checking a status.
        if (phoneNumber.isNullOrEmpty() || random.isNullOrEmpty() || ticket.isNullOrEmpty()) {
            listener?.onError(BaseHttpException(-1, "argument invalid"), HttpExceptionType.EX_INTERNAL_TYPE)
            return
        }
        UserApiProvider.get()
            .requestSmsCodeRequest(
            mapOf(
                "phone_number" to phoneNumber,
                "captcha_id" to random,
                "captcha_verify_code" to ticket
            )
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseHttpObserver<JBUserSmsCodeResult>() {
                override fun onNext(t: JBUserSmsCodeResult) {
                    // The JBUserSmsCodeResult is handed on whole. The caller needs the code id it
                    // carries for a later bindPhone, revokeAccount or loginWithSmsCode call.
                    listener?.onResult(t)
                }

                override fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {
                    listener?.onError(e, type)
                }
            })
    }

    /**
     * The token returned by the server goes only to the listener. This method writes neither
     * AccountTokenCache nor ProfileStore; loginWithToken is the method here that stores a token.
     */
    fun oneKeyLogin(oneKeyToken: String?, listener: HttpCallback2<AccountToken>?) {
        if (oneKeyToken.isNullOrEmpty()) {
            listener?.onError(BaseHttpException(-1, "argument invalid"), HttpExceptionType.EX_INTERNAL_TYPE)
            return
        }
        UserApiProvider.get()
            .oneKeyLoginRequest(
                mapOf(
                    "token" to oneKeyToken
                )
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseHttpObserver<AccountToken>() {
                override fun onNext(t: AccountToken) {
                    listener?.onResult(t)
                }

                override fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {
                    listener?.onError(e, type)
                }
            })
    }

    /**
     * Like oneKeyLogin, this only hands the AccountToken to the listener and stores nothing.
     */
    fun loginWithSmsCode(smsCodeId: String?, inputSmsCode: String?, listener: HttpCallback2<AccountToken>?) {
        if (smsCodeId.isNullOrEmpty() || inputSmsCode.isNullOrEmpty()) {
            listener?.onError(BaseHttpException(-1, "argument invalid"), HttpExceptionType.EX_INTERNAL_TYPE)
            return
        }
        UserApiProvider.get()
            .loginWithSmsCodeRequest(
                mapOf(
                    "sms_code_id" to smsCodeId,
                    "sms_code" to inputSmsCode,
                )
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseHttpObserver<AccountToken>() {
                override fun onNext(t: AccountToken) {
                    listener?.onResult(t)
                }

                override fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {
                    listener?.onError(e, type)
                }
            })
    }

    /**
     * The WeChat code is sent as "code", and userId selects the account.
     */
    fun bindWechat(userId: String?, wechatCode: String?, listener: HttpCallback2<JBUserCommonResult>?) {
        if (userId.isNullOrEmpty() || wechatCode.isNullOrEmpty()) {
            listener?.onError(BaseHttpException(-1, "argument invalid"), HttpExceptionType.EX_INTERNAL_TYPE)
            return
        }
        UserApiProvider.get().bindWechatRequest(userId, mapOf("code" to wechatCode))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseHttpObserver<JBUserCommonResult>() {
                override fun onNext(t: JBUserCommonResult) {
                    if (t.isSuccess) {
                        // The response's wechatNickname and bind state 1 are set here; unbindWechat
                        // sets null and 0, so the two methods must stay paired.
                        val accountProfile = ProfileStore.getProfile(userId)
                        // The nickname comes from the response, not from any input, so a null
                        // wechatNickname in the response is stored as null.
                        accountProfile?.wechatNickname = t.wechatNickname
                        accountProfile?.wechatBindState = 1
                        // Bind success goes to notifyProfileRefreshed, while unbind uses
                        // notifyProfileChanged and the nickname and avatar paths use
                        // notifyProfileUpdated.
                        SessionManager.notifyProfileRefreshed(accountProfile)
                        listener?.onResult(t)
                    } else {
                        val error = BaseHttpException(-1, "unbind failed")
                        listener?.onError(error, HttpExceptionType.EX_INTERNAL_TYPE)
                    }
                }

                override fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {
                    listener?.onError(e, type)
                }
            })
    }

    /**
     * Only userId is needed; the request carries no body map.
     */
    fun unbindWechat(userId: String?, listener: HttpCallback2<JBUserCommonResult>?) {
        if (userId.isNullOrEmpty()) {
            listener?.onError(BaseHttpException(-1, "argument invalid"), HttpExceptionType.EX_INTERNAL_TYPE)
            return
        }
        UserApiProvider.get().unbindWechatRequest(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseHttpObserver<JBUserCommonResult>() {
                override fun onNext(t: JBUserCommonResult) {
                    if (t.isSuccess) {
                        // This reverses what bindWechat sets: null and bind state 0 in place of the
                        // response's wechatNickname and 1.
                        val accountProfile = ProfileStore.getProfile(userId)
                        accountProfile?.wechatNickname = null
                        accountProfile?.wechatBindState = 0
                        SessionManager.notifyProfileChanged(accountProfile)
                        listener?.onResult(t)
                    } else {
                        val error = BaseHttpException(-1, "unbind failed")
                        listener?.onError(error, HttpExceptionType.EX_INTERNAL_TYPE)
                    }
                }

                override fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {
                    listener?.onError(e, type)
                }
            })
    }

    /**
     * Same shape as loginWithSmsCode. The returned token is passed to the listener and is not
     * cached here.
     */
    fun loginWithWechat(wechatCode: String?, listener: HttpCallback2<AccountToken>?) {
        if (wechatCode.isNullOrEmpty()) {
            listener?.onError(BaseHttpException(-1, "argument invalid"), HttpExceptionType.EX_INTERNAL_TYPE)
            return
        }
        UserApiProvider.get()
            .loginWithWechatRequest(
                mapOf(
                    "code" to wechatCode
                )
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseHttpObserver<AccountToken>() {
                override fun onNext(t: AccountToken) {
                    listener?.onResult(t)
                }

                override fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {
                    listener?.onError(e, type)
                }
            })
    }

    /**
     * The file must be non-null and exist at call time. The userId must be non-empty.
     */
    fun uploadAvatar(userId: String?, avatarFile: File?, listener: HttpCallback2<JBUserAvatarResult>?) {
        if (userId.isNullOrEmpty() || avatarFile == null || !avatarFile.exists()) {
            listener?.onError(BaseHttpException(-1, "argument invalid"), HttpExceptionType.EX_INTERNAL_TYPE)
            return
        }
        // The try block covers building the multipart body and subscribing. Any Throwable thrown
        // synchronously on the calling thread is reported as error -1 with the Throwable's
        // message, which may be null.
        try {
            // The content type multipart/form-data is set on the file part itself, not on the
            // whole request.
            val mediaType = "multipart/form-data".toMediaType()
            val requestBody: RequestBody = avatarFile.asRequestBody(mediaType)
            // The form field name is "avatar", and the uploaded filename is the local file's name.
            val formData: MultipartBody.Part = MultipartBody.Part.createFormData("avatar", avatarFile.name, requestBody)

            UserApiProvider.get().uploadAvatarRequest(userId, formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseHttpObserver<JBUserAvatarResult>() {
                    // Unlike the other modifying calls, no status is checked for success here. The
                    // stored profile is always updated from the response.
                    override fun onNext(t: JBUserAvatarResult) {
                        // 头像更改
                        val profile = ProfileStore.getProfile(userId)
                        // avatarUrl is taken from the response, so the cached profile points at
                        // the server's copy, not at the local file.
                        profile?.avatarUrl = t.avatarUrl
                        SessionManager.notifyProfileUpdated(profile)

                        listener?.onResult(t)
                    }

                    override fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {
                        // SessionManager sees the HTTP error before the listener does. Only
                        // uploadAvatar, updateNickname and fetchProfile do this; the other methods
                        // only forward the error.
                        SessionManager.handleHttpError(e, type)

                        listener?.onError(e, type)
                    }
                })
        } catch (t: Throwable) {
            // Errors raised here skip SessionManager.handleHttpError and go straight to the
            // listener.
            listener?.onError(BaseHttpException(-1, t.message), HttpExceptionType.EX_INTERNAL_TYPE)
        }
    }

    /**
     * Both arguments must be non-empty, and the name is sent as "nickname".
     */
    fun updateNickname(userId: String?, userName: String?, listener: HttpCallback2<JBUserCommonResult>?) {
        if (userId.isNullOrEmpty() || userName.isNullOrEmpty()) {
            listener?.onError(BaseHttpException(-1, "argument invalid"), HttpExceptionType.EX_INTERNAL_TYPE)
            return
        }
        UserApiProvider.get()
            .updateNicknameRequest(userId,
            mapOf("nickname" to userName)
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseHttpObserver<JBUserCommonResult>() {
                override fun onNext(t: JBUserCommonResult) {
                    if (t.isSuccess) {
                        // 昵称修改成功，保存
                        val profile = ProfileStore.getProfile(userId)
                        // The stored nickname is the userName that was sent, not a value from the
                        // response.
                        profile?.nickname = userName
                        SessionManager.notifyProfileUpdated(profile)

                        listener?.onResult(t)
                    } else {
                        // A false isSuccess leaves the cached nickname unchanged.
                        val error = BaseHttpException(-1, "modify failed")
                        listener?.onError(error, HttpExceptionType.EX_INTERNAL_TYPE)
                    }
                }

                override fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {
                    SessionManager.handleHttpError(e, type)

                    listener?.onError(e, type)
                }
            })
    }

    /**
     * Because the listener defaults to null, fetchProfile(id) can be called just to refresh
     * ProfileStore. The error text says "account id is null" even when the id is only empty.
     */
    fun fetchProfile(userId: String?, listener: HttpCallback2<AccountProfile>? = null) {
        if (userId.isNullOrEmpty()) {
            listener?.onError(BaseHttpException(-1, "account id is null"), HttpExceptionType.EX_INTERNAL_TYPE)
            return
        }
        UserApiProvider.get()
            .fetchProfileRequest(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseHttpObserver<AccountProfile>() {
                // The profile is saved under t.accountId from the response, not under the userId that
                // was requested.
                override fun onNext(t: AccountProfile) {
                    // 保存Profile
                    ProfileStore.saveProfile(t.accountId, t)

                    listener?.onResult(t)
                }

                override fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {
                    // The profile store is not cleared on failure, so a previously cached profile
                    // stays readable.
                    SessionManager.handleHttpError(e, type)

                    listener?.onError(e, type)
                }
            })
    }

    /**
     * Only userId is checked and sent; the request carries no body map.
     */
    fun logout(userId: String?, listener: HttpCallback2<JBUserCommonResult>?) {
        if (userId.isNullOrEmpty()) {
            listener?.onError(BaseHttpException(-1, "argument invalid"), HttpExceptionType.EX_INTERNAL_TYPE)
            return
        }
        UserApiProvider.get()
            .logoutRequest(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseHttpObserver<JBUserCommonResult>() {
                override fun onNext(t: JBUserCommonResult) {
                    // Success runs SessionManager.logout(), while revokeAccount uses
                    // clearCurrentAccount(). The listener is told only after that has run.
                    if (t.isSuccess) {
                        // 注销账户成功，清理当前账户
                        SessionManager.logout()

                        listener?.onResult(t)
                    } else {
                        // When the server reports failure, SessionManager.logout() is not called,
                        // so the local session stays signed in.
                        listener?.onError(BaseHttpException(-1, "failed"), HttpExceptionType.EX_INTERNAL_TYPE)
                    }
                }

                override fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {
                    // Unlike updateNickname and fetchProfile, logout does not route HTTP errors
                    // through SessionManager.handleHttpError, and the session is kept.
                    listener?.onError(e, type)
                }
            })
    }
}
