package applog

import com.bytedance.applog.UriConfig

object UriConfigProvider {
    /** The SDK's report endpoints for a region (0 = China). */
    fun getUriConfig(region: Int): UriConfig = UriConfig.createUriConfig(region)
}
