/*
 * Forwards show, close and video-complete events from a full-screen ad to the AdLoadListener, each
 * tagged with the generator's provider name. Skip and bar-click events are dropped.
 */
package app.ad.csj

import app.advertise.AdLoadListener
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

class InteractionAdListener(
    private val listener: AdLoadListener?,
    private val generator: CsjInteractionGenerator
) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    /* ---------- TTFullScreenVideoAd.FullScreenVideoAdInteractionListener ---------- */

    override fun onAdShow() {
        listener?.onAdShow(generator.provider)
    }

    override fun onSkippedVideo() { /* ignore */
    }

    override fun onAdVideoBarClick() { /* ignore */
    }

    override fun onAdClose() {
        listener?.onAdClose(generator.provider)
    }

    override fun onVideoComplete() {
        listener?.onVideoComplete(generator.provider)
    }

    /* ---------- TTFullScreenVideoAd.FullScreenVideoAdInteractionListener ---------- */

}
