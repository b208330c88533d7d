/*
 * Keeps account tokens in an in-memory map backed by PaperCache, under a prefixed key built from
 * the account id. getToken reads memory first and fills it from PaperCache on a miss. saveToken
 * and clearToken update both stores. The public methods are synchronized on the object, so they
 * run one at a time.
 */
package app.token

import com.dordenia.common.http.token.objects.AccountToken
import app.storage.PaperCache

object AccountTokenCache {

    const val KEY_ACCOUNT_ID = "accountId" // 账户ID

    private val tokenCache = HashMap<String, AccountToken>()

    @Synchronized
    private fun putToken(key: String, accountToken: AccountToken) {
        tokenCache.put(key, accountToken)
    }

    private fun toKey(accountId: String): String {
        return "common_access_token_$accountId"
    }

    /**
     * A null tokenType falls back to "Bearer"; for example, access token abc gives "Bearer abc".
     */
    fun buildAuthHeader(accountToken: AccountToken): String {
        return accountToken.tokenType().let { tokenType ->
            if (tokenType == null) {
                "Bearer"
            } else {
                tokenType
            }
        } + " " + accountToken.accessToken()
    }

    @Synchronized
    fun saveToken(accountId: String?, accountToken: AccountToken?) : Boolean {
        // An empty id or a token that fails isValid returns false and stores nothing.
        if (accountId.isNullOrEmpty() || accountToken == null || !accountToken.isValid()) {
            return false
        }
        val key = toKey(accountId)
        putToken(key, accountToken)
        PaperCache.write(key, accountToken)
        return true
    }

    @Synchronized
    fun clearToken(accountId: String?) {
        if (accountId.isNullOrEmpty()) {
            return
        }
        val key = toKey(accountId)
        tokenCache.remove(key)
        PaperCache.write(key, null)
    }

    @Synchronized
    fun getToken(accountId: String?) : AccountToken? {
        if (accountId.isNullOrEmpty()) {
            return null
        }
        val key = toKey(accountId)
        var cachedToken = tokenCache[key]
        if (cachedToken == null) {
            cachedToken = PaperCache.read(key)
            if (cachedToken != null) {
                putToken(key, cachedToken)
            }
        }
        return cachedToken
    }
}
