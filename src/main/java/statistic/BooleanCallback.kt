/*
 * Callback interface that hands a single Boolean result to its implementer.
 */
package statistic

interface BooleanCallback {
    fun onResult(value: Boolean)
}
