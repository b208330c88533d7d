/*
 * Random strings drawn from 36 lowercase letters and digits.
 */
package com.dordenia.common.utils

import kotlin.random.Random

object RandomUtils {
    private const val CHARS = "abcdefghijklmnopqrstuvwxyz0123456789"

    /**
     * A length of 0 gives an empty string; a negative length throws.
     */
    fun randomString(length: Int): String = String(CharArray(length) { CHARS[Random.nextInt(CHARS.length)] })
}
