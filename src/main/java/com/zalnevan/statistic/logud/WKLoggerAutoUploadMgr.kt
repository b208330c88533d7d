package com.zalnevan.statistic.logud

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.common.CommonConfig
import app.http.BaseHttpObserver
import app.log.Logger2
import app.storage.StorageDirs
import app.util.DateUtils
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.log.service.WKAutoLogCheckResult
import com.dordenia.common.log.service.WKAutoLogUploadStatus
import com.dordenia.common.utils.DeviceInfoUtils
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.runAsyncWithCompletion
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import statistic.StatisticDeviceManager
import statistic2.ApiClient
import usercenter.AccountManager
import java.io.File

/**
 * Singleton that asks the server whether logs are wanted, zips the local logs into the cache dir
 * and posts the zip as multipart; the uploading flag guards the whole chain and each branch shown
 * here clears it.
 */
object WKLoggerAutoUploadMgr {

    /**
     * True from the check request until the chain ends (no upload needed, no logId or file, or an
     * HTTP result callback); while true, tryRequestUpload does nothing.
     */
    private var uploading: Boolean = false
    /**
     * Wall-clock millis of the last check start; 0 lets the first call pass the one-minute gate.
     */
    private var lastCheckTime: Long = 0

    /**
     * Zip from the previous run; it is deleted before each new archive so only one copy stays in
     * the cache dir.
     */
    private var exportZipFile: File? = null

    /**
     * Callers may call this often, since the gate drops repeated calls.
     */
    fun tryRequestUpload() {
        if (shouldCheckUpload()) {
            requestUploadCheck()
        }
    }

    // Only one check at a time, and at most one per minute
    private fun shouldCheckUpload(): Boolean {
        return if (uploading) {
            false
        } else {
            val delta = System.currentTimeMillis() - lastCheckTime
            // Example: last check at 100000 ms and now 150000 ms gives 50000, which is not over a
            // minute, so no check is made.
            delta > DateUtils.MINUTE_MILLIS
        }
    }

    private fun requestUploadCheck() {
        // Set before the async call so that a second tryRequestUpload made during the request is
        // rejected.
        uploading = true
        lastCheckTime = System.currentTimeMillis()

        // The network call runs on IO and results return on the main thread, where the flag is
        // read and written.
        ApiClient.wkLogService
            .requestToUpload(buildCommonParams())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(CheckResultObserver())
    }

    /**
     * logId comes from the server's check response; null ends the chain.
     */
    private fun startToUploadLogFile(logId: Int?) {
        if (logId == null) {
            uploading = false
            return
        }
        // Archiving runs in the background, and the completion lambda then reads the new
        // exportZipFile.
        runAsyncWithCompletion(block = {
            FileUtils.delete(exportZipFile)
            val appContext = CommonConfig.getAppContext()
            exportZipFile = Logger2.archiveFile(StorageDirs.getCacheDir(appContext))
        }) {
            if (exportZipFile != null) {
                uploadLogFile(exportZipFile, logId)
            } else {
                uploading = false
            }
        }
    }

    private fun uploadLogFile(file: File?, logId: Int) {
        // Covers a path that is gone or is a directory, clearing the flag because no request
        // follows.
        if (file == null || !file.exists() || !file.isFile) {
            uploading = false
            return
        }
        val fileBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val multipartBody = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            // Ties the uploaded file to the log id returned by the check.
            addFormDataPart("log_id", logId.toString())
            addFormDataPart("log", file.name, fileBody)
        }.build()
        ApiClient.wkLogService
            .uploadLog(multipartBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(UploadResultObserver())
    }

    /**
     * Identifies the user and device for the check; missing values are sent as empty strings
     * rather than left out.
     */
    private fun buildCommonParams(): Map<String, String> {
        val context = CommonConfig.getAppContext()
        return mutableMapOf<String, String>().apply {
            put("user_id", AccountManager.getCurrentAccountId().orEmpty())
            put("oaid", StatisticDeviceManager.getOaid().orEmpty())
            put("cid", DeviceInfoUtils.getAndroidId(context).orEmpty())
        }
    }


    private class CheckResultObserver : BaseHttpObserver<WKAutoLogCheckResult>() {

        override fun onNext(t: WKAutoLogCheckResult) {
            // Only needUpload moves on to archiving, and a missing logId then stops the chain in
            // startToUploadLogFile.
            if (t.needUpload) {
                val logId = t.uploadInfo?.logId
                startToUploadLogFile(logId)
            } else {
                uploading = false
            }
        }

        override fun onHttpError(
            e: BaseHttpException, type: HttpExceptionType
        ) {
            uploading = false
        }
    }

    private class UploadResultObserver : BaseHttpObserver<WKAutoLogUploadStatus>() {

        override fun onNext(t: WKAutoLogUploadStatus) {
            // Clearing the flag allows the next check, but lastCheckTime still holds it back for a
            // minute.
            uploading = false
            Logger2.debugWithTag("WKLoggerAutoUploadMgr", "upload log success: ${t.status}")
        }

        override fun onHttpError(
            e: BaseHttpException, type: HttpExceptionType
        ) {
            uploading = false
            Logger2.debugWithTag("WKLoggerAutoUploadMgr", "upload log failure: ${e.errorMessage}")
        }
    }

}
