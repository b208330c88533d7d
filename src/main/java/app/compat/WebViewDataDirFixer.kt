/*
 * From Android P on, sets a WebView data directory suffix whenever the current process name
 * differs from the package name. The suffix is the process name, or "fix" plus the pid when the
 * name is null.
 */
package app.compat

import android.content.Context
import android.os.Build
import android.os.Process
import android.webkit.WebView
import com.dordenia.common.utils.DeviceInfoUtils

object WebViewDataDirFixer {

    // Gives every process other than the main one its own WebView data directory suffix.
    fun applyWebViewDataSuffix(context: Context?) {
        if (context == null) {
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        try {
            val processName = DeviceInfoUtils.getCurrentProcessName(context)
            if (processName != DeviceInfoUtils.getPackageName(context)) {
                // A null process name also differs from the package name, so it reaches this
                // branch; pid 4321 gives the suffix "fix4321".
                val processDataDirSuffix = processName ?: "fix${Process.myPid()}"
                // This only works before any WebView is used in this process; the exception thrown
                // otherwise is swallowed below.
                WebView.setDataDirectorySuffix(processDataDirSuffix)
            }
        } catch (ignored: Throwable) {

        }
    }

}
