/*
 * Collects device, app and process facts for an Android app, and adds helpers for sharing text,
 * the clipboard and system downloads. Each identifier lookup follows one pattern: a value already
 * cached in SharedPrefs is returned at once. Otherwise the call returns null until ProtocolState
 * reports consent. After that it reads from the system when a Context and, for phone data,
 * READ_PHONE_STATE are present, and caches any non-empty result. Because the cache is checked
 * first, a stored value keeps being returned even if consent or permission later changes. Most
 * system calls sit inside runCatching, so a failure yields null, false or 0 rather than an
 * exception.
 */
package com.dordenia.common.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.app.DownloadManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Process
import android.provider.Settings
import android.telephony.TelephonyManager
import com.tencent.vasdolly.helper.ChannelReaderUtil
import app.common.CommonConfig
import app.download.FileDownloader
import app.log.Logger2
import app.protocol.ProtocolState
import app.storage.SharedPrefs
import java.io.BufferedReader
import java.io.FileReader
import java.security.MessageDigest
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

object DeviceInfoUtils {

    /**
     * SharedPrefs keys, one per cached identifier; the save helpers below write only non-empty
     * values, so a null or empty read leaves the key untouched and the next call tries the system
     * again.
     */
    private const val SP_IMEI_STORAGE_KEY = "sp_imei_storage_key"
    private const val SP_AID_STORAGE_KEY = "sp_aid_storage_key"
    private const val SP_OAID_STORAGE_KEY = "sp_oaid_storage_key"

    private const val SP_IMSI_STORAGE_KEY = "sp_imsi_storage_key"

    /**
     * Returned by getChannel only when neither CommonConfig nor the APK channel reader gives a
     * non-empty value.
     */
    private const val DEFAULT_CHANNEL = "UMENG_CHANNEL_VALUE"

    /**
     * A secondary process such as "pkg:remote" differs from the package name "pkg" and gives
     * false, as does an unknown (null or empty) name or any exception.
     */
    fun isMainProcess(context: Context): Boolean {
        return runCatching {
            val packageName = context.packageName
            val processName = getCurrentProcessName(context)
            !processName.isNullOrEmpty() && processName == packageName
        }.getOrDefault(false)
    }

    /**
     * Tries the platform or reflection lookup first and falls back to reading /proc for the
     * current pid only when that gives null or empty; the context argument is not used.
     */
    fun getCurrentProcessName(context: Context?): String? {
        var processName: String? = getProcessName()
        if (processName.isNullOrEmpty()) {
            processName = getProcessNameByPid(Process.myPid())
        }
        return processName
    }

    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    private fun getProcessName(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        // Before Android P the process name is only reachable through ActivityThread via reflection
        return runCatching {
            val activityThreadClass = Class.forName(
                "android.app.ActivityThread",
                false,
                Application::class.java.classLoader
            )
            val methodGetProcessName = activityThreadClass.getDeclaredMethod("currentProcessName")
            methodGetProcessName.isAccessible = true
            // A non-String result turns into null through the safe cast rather than throwing.
            methodGetProcessName.invoke(null) as? String
        }.getOrNull()
    }

    // Reads the process name from the kernel's command line entry for the given pid
    private fun getProcessNameByPid(pid: Int): String? {
        return runCatching {
           // A missing file, a failed read or a null first line (which fails the String typing)
           // ends in runCatching and gives null; an empty line also gives null.
           BufferedReader(FileReader("/proc/$pid/cmdline")).use { reader ->
               val line: String = reader.readLine()
               if (line.isNotEmpty()) line.trim() else null
           }
        }.getOrNull()
    }

    /**
     * Uses the app's own display metrics first; only if they are null does it fall back to the
     * system metrics, taking the shorter side, so 1080x2400 gives 1080.
     */
    fun getScreenWidth(): Int {
        return CommonConfig.appContext.resources?.displayMetrics?.widthPixels
            ?: min(
                Resources.getSystem().displayMetrics.widthPixels,
                Resources.getSystem().displayMetrics.heightPixels
            )
    }

    /**
     * Mirror of getScreenWidth; the fallback takes the longer side, so 1080x2400 gives 2400.
     */
    fun getScreenHeight(): Int {
        return CommonConfig.appContext.resources?.displayMetrics?.heightPixels
            ?: max(
                Resources.getSystem().displayMetrics.widthPixels,
                Resources.getSystem().displayMetrics.heightPixels
            )
    }

    fun getAppName(context: Context?): String? {
        if (context == null) {
            return null
        }
        return runCatching {
            val packageManager = context.packageManager
            val applicationInfo = packageManager.getApplicationInfo(context.packageName, 0)
            packageManager.getApplicationLabel(applicationInfo).toString()
        }.getOrNull()
    }

    fun getPackageName(context: Context?): String? {
        return context?.packageName
    }

    fun getAppVersionName(context: Context?): String? {
        if (context == null) {
            return null
        }
        return runCatching {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_CONFIGURATIONS
            )
            // The Kotlin null checks also cover a null PackageInfo, and a missing package ends up
            // as null through runCatching.
            packageInfo?.versionName
        }.getOrNull()
    }

    fun getAppVersionCode(context: Context?): Int {
        if (context == null) {
            return 0
        }
        return runCatching {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_CONFIGURATIONS
            )
            // Below API 28 the int field is read; from API 28 the long value is cut to its low 32
            // bits, so a code above Int.MAX_VALUE wraps.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                packageInfo?.versionCode ?: 0
            } else {
                packageInfo?.longVersionCode?.toInt() ?: 0
            }
        }.getOrDefault(0)
    }

    @SuppressLint("PackageManagerGetSignatures")
    fun getSignatureSha1(context: Context?): String? {
        if (context == null) {
            return null
        }
        return runCatching {
            val packageInfo = context.packageManager
                .getPackageInfo(
                    context.packageName, PackageManager.GET_SIGNATURES
                )
            // Only the first signature is hashed; each byte is printed as two uppercase hex digits
            // joined by colons, so bytes 0x0A and 0xFF give "0A:FF".
            packageInfo?.signatures?.firstOrNull()?.toByteArray()?.let { byteArray ->
                MessageDigest.getInstance("SHA1").digest(byteArray).joinToString(":") { byte ->
                    String.format(Locale.US, "%02X", byte)
                }
            }
        }.getOrNull()
    }

    /**
     * Tries three sources in turn: the value from CommonConfig, then the channel the reader
     * extracts from the installed package, then DEFAULT_CHANNEL. The result is never null.
     */
    fun getChannel(context: Context?): String {
        val channelValue = CommonConfig.getChannelValue()
        if (!channelValue.isNullOrEmpty()) {
            return channelValue
        }
        var channelFromManifest: String? = null
        if (context != null) {
            try {
                channelFromManifest = ChannelReaderUtil.getChannel(context)
            } catch (e: Throwable) {
                Logger2.error("Utils.runSafety", e)
            }
        }
        return if (channelFromManifest.isNullOrEmpty()) {
            DEFAULT_CHANNEL
        } else {
            channelFromManifest
        }
    }

    fun getBrand(): String {
        return Build.BRAND
    }

    fun getModel(): String {
        return Build.MODEL
    }

    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    fun getScreenDensity(): Float {
        return Resources.getSystem().displayMetrics.density
    }

    /**
     * Checks, in order: a cached value, consent, a context, then the permission. On API 26 and up
     * it reads the IMEI; below that it reads the subscriber id. Both the cache read and the save
     * use the IMSI key.
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    fun getImei(context: Context?): String? {
        var imei = getStoredImsi()
        if (!imei.isNullOrEmpty()) {
            return imei
        }

        if (!ProtocolState.isAccepted()) {
            return null
        }

        if (context == null) {
            return null
        }
        return runCatching {
            val permission = Manifest.permission.READ_PHONE_STATE
            val packageManager = context.packageManager
            if (packageManager.checkPermission(permission, context.packageName) == PackageManager.PERMISSION_GRANTED) {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = telephonyManager?.imei
                } else {
                    imei = telephonyManager?.subscriberId
                }
                saveImsi(imei)
                imei
            } else {
                null
            }
        }.getOrNull()
    }

    /**
     * After consent, a null context or a failed read leaves aid null; saveAid ignores it, so
     * nothing is cached and a later call queries again.
     */
    fun getAndroidId(context: Context?): String? {
        var aid = getCachedAid()
        if (!aid.isNullOrEmpty()) {
            return aid
        }

        if (!ProtocolState.isAccepted()) {
            return null
        }

        if (context != null) {
            aid = runCatching {
                val contentResolver = context.contentResolver
                Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID)
            }.getOrNull()
        }
        saveAid(aid)
        return aid
    }

    /**
     * Wraps an ACTION_SEND text intent in a chooser titled shareTitle, so the user always picks
     * the target app; launching is left to AppUtils.
     */
    fun shareText(context: Context?, shareText: String?, shareTitle: String = "分享") {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareText)
        }
        AppUtils.startActivitySafely(context, Intent.createChooser(shareIntent, shareTitle))
    }

    /**
     * Scans every row DownloadManager knows, not only this app's. A matching URL counts as present
     * unless its status is STATUS_FAILED, so a failed download can be queued again.
     */
    private fun hasDownloadTask(downloadManager: DownloadManager?, url: String?): Boolean {
        if (downloadManager == null || url.isNullOrEmpty()) {
            return false
        }
        downloadManager.query(DownloadManager.Query())?.use { cursor ->
            while (cursor.moveToNext()) {
                val uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI))
                val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                if (url == uri && DownloadManager.STATUS_FAILED != status) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns true both when a new request is queued and when a matching task already exists (then
     * only a toast is shown). It also returns true if the DownloadManager service is null, since
     * enqueue is then skipped. It returns false only for a null context, a null or empty URL, or
     * an exception.
     */
    fun enqueueDownload(context: Context?, downloadUrl: String?, mimeType: String? = null) :Boolean {
        if (context == null || downloadUrl.isNullOrEmpty()) {
            return false
        }
        return runCatching {
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
            if (hasDownloadTask(downloadManager, downloadUrl)) {
                ToastUtils.showShortToast("已加入下载队列")
            } else {
                val request = DownloadManager.Request(Uri.parse(downloadUrl))
                val fileName = FileDownloader.fileNameFromUrl(downloadUrl)
                request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS, fileName
                )
                request.allowScanningByMediaScanner()
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // The suffix test is case-sensitive, so a URL ending in ".apk" gets the
                // package-archive type but ".APK" falls to the mimeType argument; with neither, no
                // type is set.
                if (downloadUrl.endsWith(".apk")) {
                    request.setMimeType("application/vnd.android.package-archive")
                } else if (mimeType != null) {
                    request.setMimeType(mimeType)
                }
                downloadManager?.enqueue(request)
            }
            true
        }.getOrDefault(false)
    }

    /**
     * The clip has a null label; a null context returns early and any exception from the service
     * is swallowed.
     */
    fun copyToClipboard(context: Context?, message: String?) {
        if (context == null) {
            return
        }
        runCatching {
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            clipboardManager?.setPrimaryClip(ClipData.newPlainText(null, message))
        }
    }

    /**
     * Same order as getImei, but the cache uses the IMEI key and the read below API 26 uses
     * deviceId.
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    fun getDeviceImei(context: Context?): String? {
        var imei = getStoredImei()
        if (!imei.isNullOrEmpty()) {
            return imei
        }

        if (!ProtocolState.isAccepted()) {
            return null
        }

        if (context == null) {
            return null
        }
        return runCatching {
            val permission = Manifest.permission.READ_PHONE_STATE
            val packageManager = context.packageManager
            if (packageManager.checkPermission(permission, context.packageName) == PackageManager.PERMISSION_GRANTED) {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                val imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    telephonyManager?.imei
                } else {
                    telephonyManager?.deviceId
                }
                saveImei(imei)
                imei
            } else {
                null
            }
        }.getOrNull()
    }

    /**
     * Same rules as getDeviceImei: the stored value first, then the phone's subscriber id once
     * consent and READ_PHONE_STATE allow.
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    fun getImsi(context: Context?): String? {
        val imsi = getStoredImsi()
        if (!imsi.isNullOrEmpty()) return imsi
        if (!ProtocolState.isAccepted() || context == null) return null
        return runCatching {
            if (context.packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, context.packageName) == PackageManager.PERMISSION_GRANTED) {
                (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.subscriberId?.also { saveImsi(it) }
            } else {
                null
            }
        }.getOrNull()
    }

    /**
     * The only writer of the OAID key in this object; null or empty values are ignored, so an
     * earlier stored OAID is kept.
     */
    fun saveOaid(oaid: String?) {
        if (!oaid.isNullOrEmpty()) {
            SharedPrefs.putString(SP_OAID_STORAGE_KEY, oaid)
        }
    }

    private fun getStoredImsi(): String? {
        return SharedPrefs.getString(SP_IMSI_STORAGE_KEY)
    }

    private fun saveImsi(imei: String?) {
        if (!imei.isNullOrEmpty()) {
            SharedPrefs.putString(SP_IMSI_STORAGE_KEY, imei)
        }
    }

    private fun getCachedAid(): String? {
        return SharedPrefs.getString(SP_AID_STORAGE_KEY)
    }

    private fun saveAid(aid: String?) {
        if (!aid.isNullOrEmpty()) {
            SharedPrefs.putString(SP_AID_STORAGE_KEY, aid)
        }
    }

    private fun getStoredImei(): String? {
        return SharedPrefs.getString(SP_IMEI_STORAGE_KEY)
    }

    private fun saveImei(imei: String?) {
        if (!imei.isNullOrEmpty()) {
            SharedPrefs.putString(SP_IMEI_STORAGE_KEY, imei)
        }
    }

    /**
     * Returns whatever saveOaid last stored; there is no consent or system lookup here.
     */
    fun getCachedOaid(): String? {
        return SharedPrefs.getString(SP_OAID_STORAGE_KEY)
    }
}
