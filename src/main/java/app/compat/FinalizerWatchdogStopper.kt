/*
 * Uses reflection on runtime-internal classes to stop the finalizer watchdog daemon. It tries two
 * ways in turn, and the first one that completes without throwing ends the call. Any failure, such
 * as a missing class, field or method, is silently ignored.
 */
package app.compat

import android.annotation.SuppressLint
import android.os.Build
import com.dordenia.common.utils.DeviceRomUtils

object FinalizerWatchdogStopper {

    @SuppressLint("DiscouragedPrivateApi")
    fun stopFinalizerWatchdog() {
        // This runs only when DeviceRomUtils.isOppo is true and the SDK is below N.
        if (!DeviceRomUtils.isOppo || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return
        }

        try {
            // INSTANCE is static, so get(null) reads the daemon singleton without an object.
            val fieldWatchdogDaemonClass = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
            val instanceField = fieldWatchdogDaemonClass.getDeclaredField("INSTANCE")
            instanceField.isAccessible = true
            val fieldWatchdogDaemonInstance = instanceField.get(null)
            // 方法一
            try {
                // thread and stop are looked up on the superclass, since getDeclaredField and
                // getDeclaredMethod see only members declared on the class they are called on.
                val thread = fieldWatchdogDaemonClass.superclass?.getDeclaredField("thread")
                thread?.isAccessible = true
                thread?.set(fieldWatchdogDaemonInstance, null)
                return
            } catch (ignored: Throwable) {}
            // 方法二
            try {
                val method = fieldWatchdogDaemonClass.superclass?.getDeclaredMethod("stop")
                method?.isAccessible = true
                method?.invoke(fieldWatchdogDaemonInstance)
                return
            } catch (ignored: Throwable) {}
        } catch (ignored: Throwable) {}
    }

}
