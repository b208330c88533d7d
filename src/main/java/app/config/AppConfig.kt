/*
 * Holds one compile-time constant, ENABLED, which is fixed at true.
 */
package app.config

object AppConfig {
    
    const val ENABLED = true

}
