/*
 * Keeps one dislike timestamp per ad group in shared preferences, under DISLIKE_KEY_PREFIX plus
 * the group name, and maps provider names to provider instances.
 */
package app.advertise

import app.ad.csj.CsjAdProvider
import app.storage.SharedPrefs
import app.util.DateUtils

/**
 * 不喜欢缓存
 */
object DislikeStore {
    const val NUL_PROVIDER = "nul"
    const val CSJ_PROVIDER = "csj"

    const val DISLIKE_KEY_PREFIX = "sp_ad_dislike_"

    /**
     * 新建一个广告提供方
     */
    fun createProvider(provider: String?): AdProvider? {
        // Only CSJ_PROVIDER yields a provider; NUL_PROVIDER, null and unknown names all give null.
        return when(provider) {
            CSJ_PROVIDER -> CsjAdProvider()
            NUL_PROVIDER -> null
            else -> null
        }
    }

    /**
     * 当天未点击不喜欢时返回true，名称为空或当天已点击不喜欢时返回false
     * 规则：当天点击了不喜欢，今日不再展示分组下广告
     */
    fun isNotDislikedToday(name: String?): Boolean {
        if (name.isNullOrEmpty()) {
            return false
        }

        val value = SharedPrefs.accessor.getLong(DISLIKE_KEY_PREFIX + name, 0L)
        return !DateUtils.isSameDay(value, System.currentTimeMillis())
    }

    /**
     * 记录某组广告不喜欢
     */
    fun recordDislike(name: String?) {
        if (name.isNullOrEmpty()) {
            return
        }
        // Overwrites any earlier timestamp, so only the latest dislike decides the day checked by
        // isNotDislikedToday.
        SharedPrefs.accessor.putLong(DISLIKE_KEY_PREFIX + name, System.currentTimeMillis())
    }
}
