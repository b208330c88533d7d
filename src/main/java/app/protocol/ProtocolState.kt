/*
 * Reads and sets an accepted flag in SharedPrefs. The flag reads false until accept is called, and
 * the shown code only ever sets it to true.
 */
package app.protocol

import app.storage.SharedPrefs

/**
 * 隐私协议同意状态, 保存在 SharedPrefs 中.
 */
object ProtocolState {

    private const val SP_PROTOCOL_ACCEPTED_KEY = "sp_privacy_protocol_accepted_key"

    fun isAccepted(): Boolean = SharedPrefs.getBoolean(SP_PROTOCOL_ACCEPTED_KEY, false)

    fun accept() {
        SharedPrefs.putBoolean(SP_PROTOCOL_ACCEPTED_KEY, true)
    }
}
