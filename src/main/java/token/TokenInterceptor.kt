/*
 * OkHttp interceptor that adds the cached token of the account named in the query to Retrofit
 * calls marked RequireAccountToken. On a 401 it refreshes the token synchronously, saves it and
 * retries once.
 */
package token

import app.auth.RequireAccountToken
import app.http.toHttpException
import app.log.Logger2
import app.token.AccountTokenCache
import app.token.TokenRefreshApi
import com.dordenia.common.http.token.objects.AccountToken
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation

/**
 * 为标记了 [RequireAccountToken] 的接口加上 query 中 accountId 对应账号的 Authorization 头;
 * 令牌过期(401)时刷新一次并重试.
 */
class TokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Retrofit tags its requests with Invocation; requests without the tag, or whose method
        // lacks the annotation, pass through unchanged.
        val method = request.tag(Invocation::class.java)?.method()
        if (method?.isAnnotationPresent(RequireAccountToken::class.java) != true) {
            return chain.proceed(request)
        }
        val accountId = request.url.queryParameter(AccountTokenCache.KEY_ACCOUNT_ID)
        // With no cached token for that account, the request goes out without Authorization.
        val token = AccountTokenCache.getToken(accountId) ?: return chain.proceed(request)
        val response = chain.proceed(withToken(request, token))
        if (response.code != 401) {
            return response
        }
        // The refresh call is authorized with the expired token's header and blocks this thread.
        val refresh = TokenRefreshApi.getInstance().refreshToken(AccountTokenCache.buildAuthHeader(token))?.execute()
        val newToken = refresh?.body()
        // Any failure, whether no call, an unsuccessful response or a rejected save, returns the
        // original 401 response.
        if (refresh == null || !refresh.isSuccessful || !AccountTokenCache.saveToken(accountId, newToken)) {
            refresh?.let { Logger2.error("token refresh failed: ${it.toHttpException()}") }
            return response
        }
        // The 401 response is closed before the retry so its connection is released.
        response.close()
        // The retry's response is returned whatever its code, so each request gets at most one
        // refresh.
        return chain.proceed(withToken(request, newToken!!))
    }

    private fun withToken(request: Request, token: AccountToken): Request =
        request.newBuilder().header("Authorization", AccountTokenCache.buildAuthHeader(token)).build()
}
