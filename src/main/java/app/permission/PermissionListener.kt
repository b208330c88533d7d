/*
 * Callbacks for the outcome of a permission request.
 */
package app.permission

/**
 * 权限申请结果回调.
 */
interface PermissionListener {
    fun onPermissionGranted(permissions: Array<String>)
    fun onPermissionDenied(permissions: Array<String>)
    /**
     * By default a rationale request counts as a denial, so implementers that don't override this
     * get onPermissionDenied.
     */
    fun onShowRationale(permissions: Array<String>) {
        onPermissionDenied(permissions)
    }
}
