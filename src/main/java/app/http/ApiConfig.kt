/*
 * Holds the base URL read by the Retrofit builders and a set of numeric result codes; a URL given
 * at runtime replaces the built-in default.
 */
package app.http

object ApiConfig {

    private const val DEFAULT_BASE_URL = "http://www.service.example"

    private var customBaseUrl: String? = null

    fun getBaseUrl(): String {
        return customBaseUrl ?: DEFAULT_BASE_URL
    }

    /**
     * RetrofitClients and DownloadHelper read the base URL once, when each object is first
     * touched, so call this before either is used.
     */
    fun setBaseUrl(baseUrl: String) {
        customBaseUrl = baseUrl
    }

    const val CODE_1 = 1

    const val CODE_SUCCESS = 0
    const val CODE_UNKNOWN_ERROR = 9999
    const val CODE_NO_NETWORK = 1001
    const val CODE_CONVERT_ENTITY_ERROR = 1002
    const val CODE_TIME_NOT_MATCH = 1000


}
