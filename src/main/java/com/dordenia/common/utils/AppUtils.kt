/*
 * Stateless static helpers around Context, PackageManager and system services for launching
 * activities and services, inspecting the own or another package, and toggling the soft keyboard.
 * Every method accepts nullable arguments and returns early with false, null or no action when a
 * required one is null. Platform calls sit inside try/catch over Throwable, so a failure becomes
 * that same default instead of propagating. getAppSignature builds on getPackageInfoSafely. The
 * activity starters add FLAG_ACTIVITY_NEW_TASK whenever the context is not an Activity.
 */
package com.dordenia.common.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.common.CommonConfig
import app.storage.FileUriHelper
import java.io.File

object AppUtils {

    /**
     * 检查包是否已安装
     */
    @JvmStatic
    fun isPackageInstalled(context: Context?, packageName: String?): Boolean {
        // A null packageName short-circuits to false before the try. A null context leaves
        // packageManager and packageInfo null, which also gives false. A package that is not
        // installed makes getPackageInfo throw, and the catch turns that into false.
        return packageName != null
                && try {
            val packageManager = context?.packageManager
            val packageInfo = packageManager?.getPackageInfo(packageName, 0)
            (packageInfo != null
                    && packageName == packageInfo.packageName)
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * 安全地启动Service, 不会抛出异常
     */
    @JvmStatic
    fun startServiceSafely(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }
        try {
            context.startService(intent)
        } catch (ignore: Throwable) {
        }
    }

    /**
     * 通过DeepLink跳转
     */
    @JvmStatic
    fun openDeepLink(context: Context?, deepLink: String?) {
        if (context == null || deepLink.isNullOrEmpty()) {
            return
        }

        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
            // A non-Activity context has no task for the new activity to join, so NEW_TASK is
            // required; an Activity context launches into its own task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (ignore: Throwable) { }
    }

    /**
     * 判断是否是Http请求, 包含http和https
     */
    @JvmStatic
    fun isHttpUrl(url: String?): Boolean {
        return !url.isNullOrEmpty() && (url.startsWith("http://") || url.startsWith("https://"))
    }

    /**
     * 是否不是Http请求
     */
    @JvmStatic
    fun isNotHttpUrl(url: String?): Boolean {
        return !isHttpUrl(url)
    }

    /**
     * 获取应用的签名
     */
    @JvmStatic
    fun getAppSignature(context: Context?): String? {
        return try {
            // signatures is only filled in when GET_SIGNATURES is requested
            val packageInfo = getPackageInfoSafely(context, PackageManager.GET_SIGNATURES)
            if (packageInfo != null) {
                // A null array (through !!) or an empty one (through index 0) throws, and the
                // outer catch returns null. Only the first signature is hashed.
                val signatures: Array<Signature> = packageInfo.signatures!!
                Md5Utils.md5Bytes(signatures[0].toByteArray())
            } else null
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * 安装apk
     */
    @JvmStatic
    fun installApk(context: Context?, apkFile: File?) {
        if (context == null) {
            return
        }

        try {
            if (apkFile == null) {
                return
            }
            if (!apkFile.exists() || !apkFile.isFile) {
                return
            }

            val installIntent = Intent(Intent.ACTION_VIEW)
            // The content URI is built from the application context from CommonConfig, not from
            // the passed context. The read-grant flag lets the receiving installer open that URI.
            val uri = FileUriHelper.toContentUri(CommonConfig.getAppContext(), apkFile)
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive")
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(installIntent)
        } catch (ignore: Throwable) { }
    }

    /**
     * 判断目标Activity是否启动（只能判断自己应用内的Activity）
     */
    @JvmStatic
    fun isActivityRunning(context: Context?, activityClass: Class<*>?): Boolean {
        if (context == null || activityClass == null) {
            return false
        }
        return try {
            val component = Intent(context, activityClass).resolveActivity(context.packageManager)
            // If nothing resolves for the class, the method returns false without querying
            // ActivityManager.
            component ?: return false

            // At most 10 running tasks are checked. A match needs the resolved component to be the
            // base (root) activity of one of them, so an activity higher in a task's stack does
            // not count.
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            val runningTasks = manager?.getRunningTasks(10)
            (runningTasks != null && !runningTasks.isEmpty()
                    && runningTasks.any { it.baseActivity == component })
        } catch (ignore: Throwable) { false }
    }

    /**
     * 启动一个Service
     */
    @JvmStatic
    fun startServiceCompat(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }
        try {
            // From API 26 the service is started as a foreground service. On that path the
            // platform expects the service to call startForeground soon after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        } catch (ignore: Throwable) { }
    }

    // 启动已安装应用
    @JvmStatic
    fun launchApp(context: Context?, packageName: String?) {
        if (context == null || packageName.isNullOrEmpty()) {
            return
        }

        try {
            // No NEW_TASK flag is added here, whatever kind of context is passed. Any exception
            // from the lookup or the launch is swallowed.
            val launchIntent = context.packageManager.getLaunchIntentForPackage(packageName)
            context.startActivity(launchIntent)
        } catch (ignore: Throwable) { }
    }

    /**
     * 安全地跳转Activity
     */
    @JvmStatic
    fun startActivitySafely(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }

        try {
            if (context !is Activity) {
                // 调用者给了context, 有可能是Activity, 有可能是Application, 也有可能是Service
                // 如果不是Activity, 需要手动添加Flag_ACTIVITY_NEW_TASK
                // 如果是Activity, 直接调用Activity的startActivity走回退栈, 方便回到调用方
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (ignore: Throwable) { }
    }

    /**
     * 安全地跳转Activity
     */
    @JvmStatic
    fun startActivityWithExtras(
        context: Context?,
        activityClass: Class<*>?,
        info: Bundle? = null
    ) {
        if (context == null || activityClass == null) {
            return
        }

        try {
            val intent = Intent(context, activityClass)
            if (context !is Activity) {
                // 调用者给了context, 有可能是Activity, 有可能是Application, 也有可能是Service
                // 如果不是Activity, 需要手动添加Flag_ACTIVITY_NEW_TASK
                // 如果是Activity, 直接调用Activity的startActivity走回退栈, 方便回到调用方
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Extras are copied only when a bundle is given; the default is null, so the activity
            // starts without extras.
            if (info != null) {
                intent.putExtras(info)
            }
            context.startActivity(intent)
        } catch (ignore: Throwable) { }
    }

    /**
     * 获取当前的PackageInfo
     */
    @JvmStatic
    fun getPackageInfoSafely(context: Context?, flags: Int = 0): PackageInfo? {
        if (context == null) {
            return null
        }

        return try {
            // This queries the calling app's own package. The flags are passed straight through;
            // getAppSignature, for example, passes GET_SIGNATURES. Any exception yields null.
            context.packageManager.getPackageInfo(context.packageName, flags)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * 检查是否可以响应对应意图的Activity
     */
    @JvmStatic
    fun hasActivityForIntent(context: Context?, intent: Intent?): Boolean {
        if (context == null || intent == null) {
            return false
        }

        return try {
            val packageManager = context.getPackageManager()
            // With flags 0 every matching activity is returned, and one match is enough for true.
            val resolves = packageManager.queryIntentActivities(intent, 0)
            !resolves.isEmpty()
        } catch (ignore: Throwable) { false }
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard(context: Context?, view: View?) {
        // Unlike the methods above, this one and the two below lack @JvmStatic, so Java callers
        // reach them through AppUtils.INSTANCE.
        if (context == null || view == null) {
            return
        }

        try {
            val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (ignore: Throwable) { }
    }

    /**
     * 打开键盘
     */
    fun showKeyboard(context: Context?, view: View?) {
        if (context == null || view == null) {
            return
        }

        try {
            val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.showSoftInput(view, 0)
        } catch (ignore: Throwable) { }
    }

    /**
     * Returns true when the GPS provider or the network provider is enabled. A null context, a
     * missing LocationManager or any exception gives false.
     */
    fun isLocationEnabled(context: Context?): Boolean {
        if (context == null) {
            return false
        }

        return try {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            val isGPSEnabled = locationManager != null
                    && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val isNetworkEnabled = locationManager != null
                    && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            isGPSEnabled || isNetworkEnabled
        } catch (ignore: Throwable) { false }
    }
}
