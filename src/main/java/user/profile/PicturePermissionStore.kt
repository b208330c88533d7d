/*
 * Stores a single boolean flag in SharedPrefs under KEY. It reads false until grant sets it.
 */
package user.profile

import app.storage.SharedPrefs

/**
 * 文件: 基于 SharedPrefs 记录拍照权限标记.
 */
object PicturePermissionStore {

    const val KEY = "sp_take_picture_perm_key"

    fun isGranted(): Boolean {
        return SharedPrefs.accessor.getBoolean(KEY, false)
    }

    fun grant() {
        SharedPrefs.accessor.putBoolean(KEY, true)
    }
}
