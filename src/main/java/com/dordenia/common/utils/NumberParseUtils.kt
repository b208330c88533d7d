/*
 * Converts nullable strings to numbers, falling back to the caller's default when the input is
 * null or not a valid literal of the target type.
 */
package com.dordenia.common.utils

object NumberParseUtils {

    // Parses the string as a decimal number and truncates it to an Int
    @JvmStatic
    fun doubleStringToInt(value: String?, defaultValue: Int = 0): Int {
        // Truncation goes toward zero, so "3.9" gives 3 and "-2.7" gives -2, while "abc" or null
        // gives defaultValue.
        return value?.toDoubleOrNull()?.toInt() ?: defaultValue
    }

    @JvmStatic
    fun parseFloatOr(value: String?, defaultValue: Float = 0f): Float {
        return value?.toFloatOrNull() ?: defaultValue
    }

    @JvmStatic
    fun parseIntOr(value: String?, defaultValue: Int = 0): Int {
        return value?.toIntOrNull() ?: defaultValue
    }

    @JvmStatic
    fun parseDoubleOr(value: String?, defaultValue: Double = .0): Double {
        return value?.toDoubleOrNull() ?: defaultValue
    }

    @JvmStatic
    fun parseLongOr(value: String?, defaultValue: Long = 0L): Long {
        return value?.toLongOrNull() ?: defaultValue
    }
}
