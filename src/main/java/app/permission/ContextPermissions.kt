/*
 * Answers whether a Context holds runtime permissions, using ContextCompat only, with no request
 * path and no fallback check. Each group constant feeds hasPermissions, which needs every member
 * to be granted.
 */
package app.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object ContextPermissions {
    @JvmStatic
    val PERMISSION_STORAGE = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    @JvmStatic
    val PERMISSION_LOCATION = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    @JvmStatic
    val PERMISSION_PHONE_STATE = arrayOf(Manifest.permission.READ_PHONE_STATE)
    @JvmStatic
    val PERMISSION_CAMERA = arrayOf(Manifest.permission.CAMERA)

    @JvmStatic
    fun hasPhoneStatePermission(context: Context?): Boolean {
        return hasPermissions(context,
            PERMISSION_PHONE_STATE
        )
    }

    /**
     * A null context gives false, and the && keeps checkSelfPermission from ever receiving null.
     */
    @JvmStatic
    fun hasPermission(context: Context?, permission: String): Boolean {
        return context != null && ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Checks every permission without stopping at the first refusal, which gives the same result
     * as stopping early. An empty array returns true, and a null context returns false.
     */
    @JvmStatic
    fun hasPermissions(context: Context?, permissions: Array<String>): Boolean {
        if (context == null) {
            return false
        }

        // Starts true so that a single denied permission flips it to false, and nothing flips it
        // back. Example: storage with read granted and write denied ends false.
        var allowed = true
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                allowed = false
            }
        }
        return allowed
    }

    @JvmStatic
    fun hasStoragePermission(context: Context?): Boolean {
        return hasPermissions(context,
            PERMISSION_STORAGE
        )
    }

    @JvmStatic
    fun hasCameraPermission(context: Context?): Boolean {
        return hasPermissions(context,
            PERMISSION_CAMERA
        )
    }

    @JvmStatic
    fun hasLocationPermission(context: Context?): Boolean {
        return hasPermissions(context,
            PERMISSION_LOCATION
        )
    }
}
