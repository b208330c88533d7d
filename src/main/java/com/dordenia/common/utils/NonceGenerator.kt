/*
 * A random UUID with its dashes removed, which leaves 32 hex characters.
 */
package com.dordenia.common.utils

import java.util.UUID

object NonceGenerator {
    fun nonce(): String = UUID.randomUUID().toString().replace("-", "")
}
