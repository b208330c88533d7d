/*
 * Reports whether the device has a connection, a Wi-Fi connection or a cellular connection by
 * asking the system ConnectivityManager about the active network. Each check branches on the API
 * level. From Android M onward it reads the active network's NetworkCapabilities and tests
 * transport types, while older versions use the deprecated NetworkInfo with its connected flag and
 * type constant. A null context, a missing service, missing network data or any thrown Throwable
 * all produce false. The three methods share no state and can be called in any order.
 */
package com.dordenia.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build

object NetworkUtils {

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean {
        if (context == null) return false
        try {
            // The safe cast yields null instead of throwing if the service is not a
            // ConnectivityManager, and the next line then returns false.
            val connectivityManager: ConnectivityManager? = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            connectivityManager ?: return false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If there are no capabilities for the active network, the null-safe chain below
                // ends in false.
                val networkCapabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // True when any of Wi-Fi, cellular or Ethernet is present. Only the transport is
                // checked, not whether the network has validated internet access, so a network
                // with none of these three transports reports false.
                return networkCapabilities?.run {
                    listOf(hasTransport(NetworkCapabilities.TRANSPORT_WIFI),
                        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR),
                        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                }?.any { it } ?: false
            }else {
                val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
                // Before M, any connected active network counts regardless of its type, which is
                // broader than the three-transport test above.
                return activeNetworkInfo?.isConnected ?: false
            }
        }catch (th: Throwable) {
            return false
        }
    }

    @JvmStatic
    fun isWifiConnected(context: Context?): Boolean {
        if (context == null) return false
        try {
            val connectivityManager: ConnectivityManager? = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            connectivityManager ?: return false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val networkCapabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // True only when the active network carries the Wi-Fi transport.
                return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
            }else {
                val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
                if (activeNetworkInfo == null) {
                    return false
                }else {
                    // Both conditions must hold: a Wi-Fi network that is still connecting, or a
                    // connected non-Wi-Fi network, returns false.
                    return activeNetworkInfo.isConnected && activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI
                }
            }
        }catch (th: Throwable) {
            return false
        }
    }

    @JvmStatic
    fun isMobileConnected(context: Context?): Boolean {
        if (context == null) return false
        try {
            val connectivityManager: ConnectivityManager? = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            connectivityManager ?: return false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val networkCapabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // True only when the active network carries the cellular transport.
                return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
            }else {
                val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
                if (activeNetworkInfo == null) {
                    return false
                }else {
                    // Requires a connected state and the mobile type together.
                    return activeNetworkInfo.isConnected && activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE
                }
            }
        }catch (th: Throwable) {
            return false
        }
    }
}
