/*
 * Requests permissions through a new ActivityResultRegistry entry on each call and emits the
 * combined outcome as a single Permission before completing the Observable.
 */
package permissions

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

/**
 * 通过 Activity 的 ActivityResultRegistry 申请运行时权限.
 */
class PermissionRequester(private val activity: FragmentActivity) {

    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * 申请全部权限, 结果合并为一个 [Permission] 发出.
     */
    fun request(vararg permissions: String): Observable<Permission> = Observable.create { emitter ->
        var launcher: ActivityResultLauncher<Array<String>>? = null
        // The nanoTime suffix gives each call its own registry key. Registering on the registry
        // directly means the entry has to be unregistered by hand, which the callback does first.
        launcher = activity.activityResultRegistry.register(
            "permissions_" + System.nanoTime(), ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            // A permission counts if the dialog granted it or it is already held, which also
            // covers permissions missing from the result map.
            val granted = permissions.all { result[it] == true || isGranted(it) }
            // Rationale is only checked when something was refused, so a grant always reports
            // false.
            val rationale = !granted && permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
            // The name joins all permissions with ", ", for example "a, b".
            emitter.onNext(Permission(permissions.joinToString(), granted, rationale))
            emitter.onComplete()
        }
        launcher.launch(arrayOf(*permissions))
    }
}
