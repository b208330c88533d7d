/*
 * Supplies the AdProvider to use, or null when none is available.
 */
package app.advertise.source

import app.advertise.AdProvider

interface ProviderSource {
    fun getProvider(): AdProvider?
}
