/*
 * Feeds the base ad-insert flow an ad position and stats prefix taken from a mutable slot key,
 * with "csj" as the default provider.
 */
package ads.placement

import android.app.Activity
import app.advertise2.AdvertiseInsertProc

class AdLoader(activity: Activity) : AdvertiseInsertProc(activity) {
    private var slotKey = "interaction_new"

    override fun getStatsKey(): String {
        // Any key other than "reward" falls back to "bp_".
        return when (slotKey) {
            "interaction_new" -> "bp_"
            "reward" -> "reward_"
            else -> "bp_"
        }
    }

    override fun getAdPosition(): String {
        return slotKey
    }

    fun setSlotKey(nameKey: String) {
        slotKey = nameKey
    }

    override fun getDefaultProvider(): String? {
        return "csj"
    }
}
