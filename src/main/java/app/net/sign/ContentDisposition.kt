/*
 * Parses a Content-Disposition header value into parameters looked up case-insensitively. Only the
 * parameters are kept; the leading disposition type only has to be non-empty.
 */
package app.net.sign

/**
 * Content-Disposition 头, 如 `form-data; name="x"; filename="y"`.
 */
class ContentDisposition private constructor(private val parameters: Map<String, String>) {

    fun parameter(name: String): String? = parameters[name.lowercase()]

    companion object {
        fun parse(header: String): ContentDisposition? {
            val parts = header.split(';').map { it.trim() }
            // split never returns an empty list, so the effective check is an empty first part, as
            // with a blank header or one starting with ';'.
            if (parts.isEmpty() || parts[0].isEmpty()) {
                return null
            }
            val parameters = parts.drop(1).mapNotNull { part ->
                val index = part.indexOf('=')
                // Parts without '=', or with '=' first, are dropped. Names are lowercased and
                // values are trimmed and unquoted, so `form-data; Name="x"` gives name→x. A
                // repeated name keeps its last value.
                if (index <= 0) null else part.substring(0, index).trim().lowercase() to part.substring(index + 1).trim().removeSurrounding("\"")
            }.toMap()
            return ContentDisposition(parameters)
        }
    }
}
