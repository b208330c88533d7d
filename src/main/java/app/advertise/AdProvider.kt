/*
 * Contract each ad network implements: it names itself, maps an ad name key to a position id and a
 * render type, loads embedded or full-screen ads that report through AdLoadListener, and releases
 * them by key.
 */
package app.advertise

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

/**
 * 广告提供方 (穿山甲等)
 */
interface AdProvider {
    fun providerName(): String

    fun getRenderType(adNameKey: String?): Int

    fun loadExpressAdvertise(context: Context?, adNameKey: String?, adSlotViewGroup: ViewGroup?, adMarginLeftRight: Float, loadListener: AdLoadListener?)

    fun loadFullScreenAdvertise(activity: Activity?, adNameKey: String?, loadListener: AdLoadListener?)

    fun destroyAdvertise(adNameKey: String?)

    fun getAdPositionId(adNameKey: String?): String?
}
