package app.advertise.source

import app.advertise.DislikeStore
import app.advertise.config.AdvertiseConfigManager

object ProviderSourceFactory {

    /**
     * Each request takes the provider of a policy drawn from the ad config; without a configured
     * policy the given provider name serves.
     */
    fun create(adPosition: String, defaultProvider: String?): ProviderSource = object : ProviderSource {
        override fun getProvider() =
            DislikeStore.createProvider(AdvertiseConfigManager.findPolicy(adPosition)?.provider ?: defaultProvider)
    }
}
