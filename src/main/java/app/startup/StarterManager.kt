/*
 * Runs a fixed list of starters through prepare and finish phases, allows the finish phase only
 * once the protocol is accepted, and forwards the OAID to every starter.
 */
package app.startup

import app.protocol.ProtocolState
import com.zalnevan.videoss.start.starter.AdStarter
import com.zalnevan.videoss.start.starter.DeviceStarter
import com.zalnevan.videoss.start.starter.JBCsjStarter
import com.zalnevan.videoss.start.starter.OaidStarter
import com.zalnevan.videoss.start.starter.PushStarter
import com.zalnevan.videoss.start.starter.UserAgentStarter

object StarterManager {
    private val starters = listOf(DeviceStarter(), UserAgentStarter(), PushStarter(), OaidStarter(), AdStarter(), JBCsjStarter())
    private var initialized = false

    /**
     * runCatching keeps one failing starter from stopping the rest, and the flag is set even if
     * some of them fail.
     */
    private fun initAll() { starters.forEach { runCatching { it.onFinish() } }; initialized = true }

    fun dispatchOaid(oaid: String?) { starters.forEach { runCatching { it.onOaidReady(oaid) } } }

    private fun prepareAll() { starters.forEach { runCatching { it.onPrepare() } } }

    /**
     * If the protocol is not accepted yet, ensureStarted can run the finish phase later.
     */
    fun startAll() { prepareAll(); if (ProtocolState.isAccepted()) initAll() }

    /** 若初始化未完成，执行初始化 */
    fun ensureStarted() { if (!initialized) initAll() }
}
