/*
 * Routes ad requests by name key to generators that are created on first use and then reused.
 * Express requests go to ExpressAdGenerator. Full-screen requests go to the reward-video or
 * interstitial generator, chosen by an exact key match. Every load first checks its inputs, then
 * looks up the position id through AdUnitIds, then hands off to the generator. Failures go to
 * AdLoadListener.onAdError: code 0 for missing arguments or a generator that was not created, and
 * code 3 for a render-type or key mismatch.
 */
package app.ad.csj

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.advertise.AdLoadListener
import app.advertise.AdProvider
import app.advertise2.AdUnitIds

/**
 * 穿山甲广告提供者，负责接入广告
 */
class CsjAdProvider : AdProvider {

    override fun providerName(): String {
        return "csj"
    }

    /**
     * Returns 0 for every key, so the express path's render-type checks always let the request
     * through.
     */
    override fun getRenderType(adNameKey: String?): Int {
        return 0
    }

    private var expressGenerator: ExpressAdGenerator? = null

    /**
     * Synchronized on the provider instance, so concurrent first calls create at most one
     * generator; the context argument is not used.
     */
    @Synchronized
    private fun ensureExpressGenerator(context: Context?) {
        if (expressGenerator == null) {
            expressGenerator = ExpressAdGenerator(providerName())
        }
    }

    private var interactionGenerator: CsjInteractionGenerator? = null

    @Synchronized
    private fun ensureInteractionGenerator(context: Context?) {
        if (interactionGenerator == null) {
            interactionGenerator = CsjInteractionGenerator(providerName())
        }
    }

    private var rewardGenerator: CsjRewardVideoGenerator? = null

    @Synchronized
    private fun ensureRewardGenerator(context: Context?) {
        if (rewardGenerator == null) {
            rewardGenerator = CsjRewardVideoGenerator(providerName())
        }
    }

    override fun loadExpressAdvertise(
        context: Context?,
        adNameKey: String?,
        adSlotViewGroup: ViewGroup?,
        adMarginLeftRight: Float,
        loadListener: AdLoadListener?
    ) {
        // An empty key is rejected the same way as a null one, because isNullOrEmpty covers both
        // cases.
        if (context == null || adNameKey.isNullOrEmpty() || adSlotViewGroup == null) {
            loadListener?.onAdError(providerName(), 0, "context is null or name key is empty")
            return
        }

        if (getRenderType(adNameKey) != 0) {
            loadListener?.onAdError(providerName(), 3, "Render type error")
            return
        }

        if (getRenderType(adNameKey) == 0) {
            ensureExpressGenerator(context)
            val generator = expressGenerator
            if (generator == null) {
                loadListener?.onAdError(providerName(), 0, "Render generator create failed")
                return
            }
            // The position id is passed on as AdUnitIds returns it, which may be null when the key
            // has no mapping.
            generator.loadAdvertise(
                context,
                adNameKey,
                getAdPositionId(adNameKey),
                adSlotViewGroup,
                adMarginLeftRight,
                loadListener
            )
        } else {
            loadListener?.onAdError(providerName(), 3, "render type not match")
        }
    }

    override fun loadFullScreenAdvertise(
        activity: Activity?,
        adNameKey: String?,
        loadListener: AdLoadListener?
    ) {
        if (activity == null || adNameKey.isNullOrEmpty()) {
            loadListener?.onAdError(providerName(), 0, "context is null or name key is empty")
            return
        }

        // Keys are matched exactly and case-sensitively: "reward" goes to reward video,
        // "interaction_new" goes to the interstitial, and any other key, such as "Reward", reaches
        // the final branch with code 3.
        if (isRewardType(adNameKey)) {
            // 激励视频
            ensureRewardGenerator(activity)
            val generator = rewardGenerator
            if (generator == null) {
                loadListener?.onAdError(providerName(), 0, "Render generator create failed")
                return
            }
            generator.loadRewardVideo(
                activity,
                adNameKey,
                getAdPositionId(adNameKey),
                loadListener
            )
        } else if (isInteractionNewType(adNameKey)) {
            // 插屏广告
            ensureInteractionGenerator(activity)
            val generator = interactionGenerator
            if (generator == null) {
                loadListener?.onAdError(providerName(), 0, "Render generator create failed")
                return
            }
            generator.loadInteractionAd(
                activity = activity,
                adNameKey = adNameKey,
                adPositionId = getAdPositionId(adNameKey),
                loadListener = loadListener
            )
        } else {
            loadListener?.onAdError(providerName(), 3, "Render type error，非插屏广告")
        }
    }

    /**
     * Only the express generator receives the destroy call; the reward and interstitial generators
     * are not called here.
     */
    override fun destroyAdvertise(adNameKey: String?) {
        expressGenerator?.destroyAdvertise(adNameKey)
    }

    override fun getAdPositionId(adNameKey: String?): String? {
        return AdUnitIds.getUnitId(adNameKey)
    }

    /**
     * The key must be the literal "reward"; a null key returns false.
     */
    private fun isRewardType(adNameKey: String?): Boolean {
        return adNameKey == "reward"
    }

    private fun isInteractionNewType(adNameKey: String?): Boolean {
        return adNameKey == "interaction_new"
    }

}
