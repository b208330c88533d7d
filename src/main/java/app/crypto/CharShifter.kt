/*
 * Moves each character of a string one code unit up (shift) or down (unshift), so the two undo
 * each other. Null or empty input gives null.
 */
package app.crypto

object CharShifter {

    /**
     * 向右产生偏移量(+1)
     */
    fun shift(source: String?): String? {
        if (source == null || source.isEmpty()) {
            return null
        }
        var buffer = StringBuffer()
        for (e in source) {
            // Char plus 1 gives the next Char, so for example 'a' becomes 'b'.
            buffer.append(e + 1)
        }
        return buffer.toString()
    }

    /**
     * 向左消除偏移量(-1)
     */
    fun unshift(source: String?): String? {
        if (source == null || source.isEmpty()) {
            return null
        }
        var buffer = StringBuffer()
        for (e in source) {
            buffer.append(e - 1)
        }
        return buffer.toString()
    }
}
