/*
 * Gson shape for the upgrade check; fields absent from the JSON keep their defaults, so a missing
 * has_update or force_update reads as false. The title and the force flag are private and are read
 * through updateTitle() and isForceUpdate().
 */
package com.zalnevan.videoss.module.upgrade.objects

import com.google.gson.annotations.SerializedName

/**
 * 升级检查结果 (/api/apk/check-upgrade).
 */
class AppUpgradeResponse {
    @SerializedName("has_update")
    var hasUpdate: Boolean = false

    @SerializedName("version_code")
    var versionCode: Int = 0

    @SerializedName("version_name")
    var versionName: String? = null

    @SerializedName("update_title")
    private var title: String? = null

    @SerializedName("force_update")
    private var forceUpdate: Boolean = false

    @SerializedName("apk_url")
    var apkUrl: String? = null

    fun updateTitle(): String? = title

    fun isForceUpdate(): Boolean = forceUpdate
}
