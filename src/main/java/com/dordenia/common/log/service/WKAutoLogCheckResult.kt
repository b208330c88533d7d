/*
 * Gson models for automatic log upload: whether to upload and the log id, plus an upload status.
 */
package com.dordenia.common.log.service

import com.google.gson.annotations.SerializedName

class WKAutoLogCheckResult(
    @SerializedName("need_upload") val needUpload: Boolean = false,
    @SerializedName("upload_info") val uploadInfo: UploadInfo? = null
) {
    class UploadInfo(@SerializedName("log_id") val logId: Int? = null)
}

class WKAutoLogUploadStatus(@SerializedName("status") val status: Int = 0)
