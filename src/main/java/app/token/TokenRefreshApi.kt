/*
 * Declares a Retrofit POST that sends the given Authorization header and returns a Call for a new
 * AccountToken. It also offers one shared instance, built on first use.
 */
package app.token

import retrofit2.http.POST
import retrofit2.http.Header
import com.dordenia.common.http.token.objects.AccountToken
import app.http.RetrofitClients
import retrofit2.Call

interface TokenRefreshApi {

    /**
     * 刷新 AccountToken
     *
     * @return Call<AccountToken>
     */
    @POST(REFRESH_URL)
    fun refreshToken(@Header("Authorization") authorization: String?): Call<AccountToken>?

    companion object {

        const val REFRESH_URL = "https://user.example/api/v2/token/refresh"

        @Volatile private var instance: TokenRefreshApi? = null

        // Uses the same double-checked locking as ServerTimeApi, and the volatile field lets other
        // threads see the finished instance.
        fun getInstance(): TokenRefreshApi = instance ?: synchronized(this) {
            instance ?: RetrofitClients.createApi(TokenRefreshApi::class.java).also { instance = it }
        }
    }
}
