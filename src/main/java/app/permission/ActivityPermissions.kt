/*
 * Checks and requests runtime permissions for a FragmentActivity, with fixed permission groups
 * passed to shared helpers. Checks go first through ContextCompat. When that reports any
 * permission missing, they go through a PermissionRequester, and any thrown error counts as not
 * granted. requestPermissions reports through PermissionListener: at once when all permissions are
 * already granted, and otherwise once per result emitted by the requester's stream, routed by
 * onRequestResult. A null activity or a failure while setting up the request reports denial.
 */
package app.permission

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.log.Logger2
import permissions.Permission
import permissions.PermissionRequester

object ActivityPermissions {
    
    @JvmStatic
    val PERMISSION_STORAGE = arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @JvmStatic
    val PERMISSION_LOCATION = arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    @JvmStatic
    val PERMISSION_PHONE_STATE = arrayOf<String>(Manifest.permission.READ_PHONE_STATE)
    @JvmStatic
    val PERMISSION_CAMERA = arrayOf<String>(Manifest.permission.CAMERA)

    /**
     * Grants only when every permission passes. An empty array gives a count of 0, so it returns
     * true without a second check. Example: fine location granted and coarse denied gives a count
     * of 1, so the requester is then asked to confirm both.
     */
    @JvmStatic
    fun hasPermissions(activity: FragmentActivity?, permissions: Array<String>): Boolean {
        activity ?: return false
        val hasPermission = permissions.count {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        } == 0

        if (hasPermission) return true

        // Fall back to the requester's own check; errors count as not granted
        val granted: Boolean? = try {
            with(PermissionRequester(activity)) {
                permissions.all { isGranted(it) }
            }
        } catch (e: Throwable) {
            Logger2.error("Utils.runSafety", e)
            null
        }
        return granted ?: false
    }

    /**
     * Stream errors are reported as a plain denial of the whole group; the throwable itself is not
     * passed on.
     */
    private fun onRequestError(listener: PermissionListener?, permissions: Array<String>, throwable: Throwable?) {
        listener?.onPermissionDenied(permissions)
    }

    @JvmStatic
    fun requestLocationPermissions(activity: FragmentActivity?, listener: PermissionListener?) {
        requestPermissions(activity, PERMISSION_LOCATION, listener)
    }
    
    @JvmStatic
    fun hasStoragePermissions(activity: FragmentActivity?): Boolean {
        return hasPermissions(activity, PERMISSION_STORAGE)
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun requestPermissions(activity: FragmentActivity?, permissions: Array<String>, listener: PermissionListener?) {
        // A null activity skips the try and leaves result null, which falls through to the denial
        // callback below.
        val result: Unit? = if (activity == null) null else try {
            if(hasPermissions(activity, permissions)) {
                listener?.onPermissionGranted(permissions)
            } else {
                val models = with(PermissionRequester(activity)) {
                    request(*permissions)
                }
                // The returned subscription is discarded; each emitted result and any stream error
                // reach the listener through the two handlers.
                models.subscribe(
                    { onRequestResult(listener, permissions, it) },
                    { onRequestError(listener, permissions, it) })
            }
            // Makes result non-null on every path that did not throw. The granted branch yields
            // null for a null listener and the subscribe branch yields a subscription, so only a
            // null activity or a caught error reaches the fallback denial.
            Unit
        } catch (e: Throwable) {
            Logger2.error("Utils.runSafety", e)
            null
        }
        result ?: listener?.onPermissionDenied(permissions)
    }

    /**
     * A granted result wins. Otherwise a rationale flag leads to onShowRationale, and a null
     * result or a plain refusal leads to onPermissionDenied.
     */
    private fun onRequestResult(listener: PermissionListener?, permissions: Array<String>, result: Permission?) {
        if (result != null && result.granted) {
            listener?.onPermissionGranted(permissions)
        } else if (result?.shouldShowRationale == true) {
            listener?.onShowRationale(permissions)
        } else {
            listener?.onPermissionDenied(permissions)
        }
    }

    @JvmStatic
    fun requestPhoneStatePermissions(activity: FragmentActivity?, listener: PermissionListener?) {
        requestPermissions(activity, PERMISSION_PHONE_STATE, listener)
    }
    
    @JvmStatic
    fun requestStoragePermissions(activity: FragmentActivity?, listener: PermissionListener?) {
        requestPermissions(activity, PERMISSION_STORAGE, listener)
    }
    
    @JvmStatic
    fun hasLocationPermissions(activity: FragmentActivity?): Boolean {
        return hasPermissions(activity, PERMISSION_LOCATION)
    }

    /**
     * Single-permission form of hasPermissions, with the same two-step check and the same false on
     * a null activity or an error.
     */
    @JvmStatic
    fun hasPermission(activity: FragmentActivity?, permission: String): Boolean {
        activity ?: return false
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
        ) return true

        val granted: Boolean? = try {
            with(PermissionRequester(activity)) {
                isGranted(permission)
            }
        } catch (e: Throwable) {
            Logger2.error("Utils.runSafety", e)
            null
        }
        return granted ?: false
    }

    /**
     * Returns true once the platform request was issued without throwing. The user's answer
     * arrives later in the activity's permission result callback under requestCode, not through a
     * PermissionListener.
     */
    @JvmStatic
    fun dispatchPermissionRequest(activity: FragmentActivity?, permissions: Array<String>, requestCode: Int): Boolean {
        activity ?: return false
        val dispatched: Boolean? = try {
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
            true
        } catch (e: Throwable) {
            Logger2.error("Utils.runSafety", e)
            null
        }
        return dispatched ?: false
    }
    
    @JvmStatic
    fun hasPhoneStatePermissions(activity: FragmentActivity?): Boolean {
        return hasPermissions(activity, PERMISSION_PHONE_STATE)
    }
    
}
