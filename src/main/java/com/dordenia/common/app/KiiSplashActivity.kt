/*
 * Launch activity base that stores the app version as a "name-code" string in shared preferences
 * and compares it with the stored value to detect a first install or an upgrade. onCreate checks
 * both cases against the previous value and only then saves the current one.
 */
package com.dordenia.common.app

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.common.CommonConfig
import app.storage.SharedPrefs
import com.dordenia.common.utils.DeviceInfoUtils

/**
 * 记录app版本，判断首次安装/版本更新的启动页Activity
 */
abstract class KiiSplashActivity<T : ViewBinding> : KiiBaseActivity<T>() {
    companion object {
        const val VERSION_KEY = "sp_flag_app_version_key"
    }

    /**
     * 获取app版本
     */
    fun getAppVersion(): String {
        val context = CommonConfig.getAppContext()
        // Example: version name 2.1 and code 21 give "2.1-21".
        return "${DeviceInfoUtils.getAppVersionName(context)}-" +
                "${DeviceInfoUtils.getAppVersionCode(context)}"
    }

    /**
     * 保存app版本
     */
    fun saveVersion() {
        val version = getAppVersion()
        SharedPrefs.accessor.putString(VERSION_KEY, version)
    }

    /**
     * 判断是否第一次安装
     */
    fun isFirstInstall(): Boolean {
        val version = SharedPrefs.accessor.getString(VERSION_KEY, null)
        // An empty stored value also counts as a first install.
        return version.isNullOrEmpty()
    }

    /**
     * 判断版本是否有更新
     */
    fun isVersionChanged(): Boolean {
        val version = SharedPrefs.accessor.getString(VERSION_KEY, null)
        // A missing value gives false, so a fresh install with nothing stored triggers only
        // onFirstInstall.
        return version != null && version != getAppVersion()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isFirstInstall()) {
            onFirstInstall()
        }
        if (isVersionChanged()) {
            onVersionChanged()
        }
        // Saved after both checks, because saving first would make the stored value equal the
        // current one and hide an upgrade.
        saveVersion()
    }

    /**
     * 首次安装app
     */
    open fun onFirstInstall() {

    }

    /**
     * 更新app之后
     */
    open fun onVersionChanged() {

    }
}
