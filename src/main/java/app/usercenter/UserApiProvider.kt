/*
 * Lazily builds one Retrofit-backed UserApiService and gives the same instance to every caller of
 * get. get first reads the volatile field without a lock. Only on a miss does it lock the object,
 * check again and create the service through RetrofitClients.createApi. The interface declares the
 * user-center calls as POST requests that each return an Observable. Calls tagged
 * RequireAccountToken pass the account id as a query parameter, while the three login calls take
 * only form fields and return an AccountToken.
 */
package app.usercenter

import io.reactivex.Observable
import app.auth.RequireAccountToken
import app.http.RetrofitClients
import com.zalnevan.uc.objects.JBUserAvatarResult
import com.zalnevan.uc.objects.JBUserCommonResult
import com.zalnevan.uc.objects.JBUserSmsCodeResult
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile
import okhttp3.MultipartBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

object UserApiProvider {

    /**
     * Volatile, so a service published inside the lock is visible to the unlocked read in
     * get on other threads.
     */
    @Volatile
    private var service: UserApiService? = null

    /**
     * Double-checked locking. The unlocked read skips the lock once a service exists. The second
     * read inside synchronized means that when two threads both miss, only the first to enter the
     * lock creates and stores a service, and the other returns it.
     */
    fun get(): UserApiService {
        // Copying into a local makes the null check and the return use the same read of the
        // volatile field.
        val cached = service
        if (cached != null) {
            return cached
        }
        synchronized(this) {
            val existing = service
            if (existing != null) {
                return existing
            }
            // The field is assigned only after createApi returns, so if creation throws, the field
            // stays null and the next get tries again.
            val created = RetrofitClients.createApi(UserApiService::class.java)
            service = created
            return created
        }
    }

    /**
     * Retrofit builds the implementation from these annotations, and with RxJava each request is
     * made when its Observable is subscribed.
     */
    interface UserApiService {
        @POST("https://user.ucenter.example/api/user")
        @RequireAccountToken
        fun fetchProfileRequest(
            @Query("accountId") accountId: String
        ): Observable<AccountProfile>
        /**
         * This is the same endpoint as fetchProfileRequest but without RequireAccountToken, so the caller
         * supplies the Authorization header. Retrofit omits the header when the value is null.
         */
        @POST("https://user.ucenter.example/api/user")
        fun fetchProfileByToken(
            @Header("Authorization") authorization: String?
        ): Observable<AccountProfile>
        @POST("https://user.ucenter.example/api/logout")
        @RequireAccountToken
        fun logoutRequest(
            @Query("accountId") accountId: String
        ): Observable<JBUserCommonResult>
        @POST("https://user.ucenter.example/api/unbind/wechat")
        @RequireAccountToken
        fun unbindWechatRequest(
            @Query("accountId") accountId: String
        ): Observable<JBUserCommonResult>
        /**
         * FieldMap requires FormUrlEncoded. Each map entry becomes one form field in the body,
         * while accountId still goes in the query string.
         */
        @FormUrlEncoded
        @POST("https://user.ucenter.example/api/auth/project/revoke")
        @RequireAccountToken
        fun revokeAccountRequest(
            @Query("accountId") accountId: String,
            @FieldMap params: Map<String, String>
        ): Observable<JBUserCommonResult>

        @FormUrlEncoded
        @POST("https://user.ucenter.example/api/nickname")
        @RequireAccountToken
        fun updateNicknameRequest(
            @Query("accountId") accountId: String,
            @FieldMap params: Map<String, String>
        ): Observable<JBUserCommonResult>

        /**
         * Multipart lets the single Part carry the uploaded file. The caller builds the
         * MultipartBody.Part, including its form name and body.
         */
        @Multipart
        @POST("https://user.ucenter.example/api/avatar")
        @RequireAccountToken
        fun uploadAvatarRequest(
            @Query("accountId") accountId: String,
            @Part file: MultipartBody.Part
        ): Observable<JBUserAvatarResult>

        /**
         * These login calls have no RequireAccountToken and no accountId, so the request carries
         * only the caller's form fields, and the response is an AccountToken.
         */
        @FormUrlEncoded
        @POST("https://user.ucenter.example/api/v2/login/wechat")
        fun loginWithWechatRequest(
            @FieldMap params: Map<String, String>
        ): Observable<AccountToken>
        @FormUrlEncoded
        @POST("https://user.ucenter.example/api/v2/login/onekey")
        fun oneKeyLoginRequest(
            @FieldMap params: Map<String, String>
        ): Observable<AccountToken>
        @FormUrlEncoded
        @POST("https://user.ucenter.example/api/bind/wechat")
        @RequireAccountToken
        fun bindWechatRequest(
            @Query("accountId") accountId: String,
            @FieldMap params: Map<String, String>
        ): Observable<JBUserCommonResult>

        @FormUrlEncoded
        @POST("https://user.ucenter.example/api/bind/phone")
        @RequireAccountToken
        fun bindPhoneRequest(
            @Query("accountId") accountId: String,
            @FieldMap params: Map<String, String>
        ): Observable<JBUserCommonResult>

        /**
         * Sent without an account. The form fields are whatever the caller puts in params, and the
         * response type differs from the common result used by the account calls.
         */
        @FormUrlEncoded
        @POST("https://user.ucenter.example/api/v2/sms/code")
        fun requestSmsCodeRequest(
            @FieldMap params: Map<String, String>
        ): Observable<JBUserSmsCodeResult>

        @FormUrlEncoded
        @POST("https://user.ucenter.example/api/v2/login/sms")
        fun loginWithSmsCodeRequest(
            @FieldMap params: Map<String, String>
        ): Observable<AccountToken>
    }
}
