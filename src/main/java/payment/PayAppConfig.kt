/*
 * Holds a process-wide app id, null until something assigns it.
 */
package payment

object PayAppConfig {
    var appid: String? = null
}
