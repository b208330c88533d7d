package com.dordenia.common.http.converter

import java.io.Serializable
import ld.m_2

/**
 * Envelope fields; data has no default, so callers must always pass it, even as null.
 */
internal data class GenericResponseEntity<T>(
        @m_2("code")
        var code: Int = 0,
        @m_2("msg")
        var msg: String? = null,
        @m_2("data")
        var data: T?
) : Serializable
