/*
 * Maps ad position keys to unit ids and to placeholder ids in two mutable hash maps, and looks
 * both up by key.
 */
package app.advertise2

object AdUnitIds {

    const val appId = "YOUR_APP_ID"

    @JvmField
    val unitIds = hashMapOf(
        // 开屏广告位
        Pair("kaiping", ""),
        Pair("kaiping_2", ""),
        // 插屏广告位
        Pair("interaction_new", "YOUR_INTERACTION_UNIT_ID"),
        // 激励广告位
        Pair("reward", "YOUR_REWARD_UNIT_ID"),
    )

    @JvmField
    val placeholderIds = hashMapOf(
        // 开屏广告位
        Pair("kaiping", ""),
        Pair("kaiping_2", ""),
        // 插屏广告位
        Pair("interaction_new", ""),
        // 激励广告位
        Pair("reward", ""),
    )

    fun getUnitId(nameKey: String?): String? {
        // A null or empty key returns null before the map is read, and a key missing from the map
        // also gives null.
        if (nameKey.isNullOrEmpty()) return null
        return unitIds[nameKey]
    }

    fun getPlaceholderId(nameKey: String?): String? {
        if (nameKey.isNullOrEmpty()) return null
        return placeholderIds[nameKey]
    }

}
