/*
 * Caches account profiles in a HashMap keyed by account id, backed by PaperCache under a
 * per-account key. Every method is synchronized on the object, so no two threads touch the map at
 * once.
 */
package app.profile

import app.storage.PaperCache
import com.dordenia.common.profile.objects.AccountProfile

/**
 * 账户资料缓存: per account, in memory in front of PaperCache (like AccountTokenCache). A null or
 * empty id is a no-op.
 */
object ProfileStore {

    private val profiles = HashMap<String, AccountProfile>()

    /**
     * Gives each account its own storage key; for example, id 42 maps to
     * common_account_profile_42.
     */
    private fun toKey(accountId: String) = "common_account_profile_$accountId"

    @Synchronized
    fun getProfile(accountId: String?): AccountProfile? {
        if (accountId.isNullOrEmpty()) return null
        // A storage hit is copied into the map. A miss returns null and is not remembered, so the
        // next call reads storage again.
        return profiles[accountId] ?: PaperCache.read<AccountProfile>(toKey(accountId))?.also { profiles[accountId] = it }
    }

    @Synchronized
    fun saveProfile(accountId: String?, profile: AccountProfile?) {
        if (accountId.isNullOrEmpty() || profile == null) return
        profiles[accountId] = profile
        PaperCache.write(toKey(accountId), profile)
    }

    @Synchronized
    fun delete(accountId: String?) {
        if (accountId.isNullOrEmpty()) return
        profiles.remove(accountId)
        // Writes null over the stored key in addition to dropping the memory entry.
        PaperCache.write(toKey(accountId), null)
    }
}
