/*
 * Holds one signing secret per host for RequestSigner; putSecrets merges entries, skipping empty
 * hosts or secrets and replacing existing ones, and getSecret returns an empty string for unknown
 * or empty hosts.
 */
package app.net.sign

object SecretStore {

    private val EMPTY = ""
    private val secrets: MutableMap<String, String> = mutableMapOf()

    fun getSecret(host: String?): String {
        if (host.isNullOrEmpty()) {
            return EMPTY
        }
        return secrets[host] ?: EMPTY
    }

    fun putSecrets(secretMap: Map<String, String>?) {
        if (secretMap.isNullOrEmpty()) {
            return
        }

        secretMap.forEach {
            val hostKey = it.key
            val bindSecret = it.value

            if (hostKey.isNotEmpty() && bindSecret.isNotEmpty()) {
                secrets[hostKey] = bindSecret
            }
        }
    }

}
