/*
 * Server time mapped by Gson, in seconds; a missing field gives 0.
 */
package com.dordenia.common.http.servertime

import com.google.gson.annotations.SerializedName

/**
 * 服务器时间, time 为秒.
 */
class ServerTimeObject(@SerializedName("time") private val time: Long = 0L) {

    fun time(): Long = time

    /**
     * For example, 12 seconds gives 12000.
     */
    fun timeInMillis(): Long = time * 1000L
}
