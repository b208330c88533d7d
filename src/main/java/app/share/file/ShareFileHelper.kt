/*
 * Creates image files in the app cache and turns files into shareable URIs: a plain file URI below
 * Android N, otherwise a FileProvider content URI whose authority is the package name plus
 * PROVIDER_SUFFIX.
 */
package app.share.file

import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import app.common.CommonConfig
import java.io.File

object ShareFileHelper {
    val imageCacheDir: File?
        get() {
            val context = CommonConfig.appContext
            // Falls back to internal cache when external storage is unavailable and
            // externalCacheDir is null.
            return context.externalCacheDir ?: context.cacheDir
        }

    fun getShareUri(file: File?): Uri? {
        if (file == null) {
            return null
        }
        // Any exception, such as a file outside the provider's configured paths, yields null
        // instead of propagating.
        return runCatching {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Uri.fromFile(file)
            } else {
                val context = CommonConfig.appContext
                FileProvider.getUriForFile(context, "${context.packageName}$PROVIDER_SUFFIX", file)
            }
        }.getOrNull()
    }

    fun createImageFile(name: String? = null): File? {
        // A null or empty name uses the current millis; otherwise "photo" becomes photo.jpg.
        val fileName = if (name.isNullOrEmpty()) {
            "${System.currentTimeMillis()}.jpg"
        } else {
            "$name.jpg"
        }
        // Null only when no cache directory exists.
        return imageCacheDir?.let { File(it, fileName) }
    }

    const val PROVIDER_SUFFIX = ".jbuc.provider"
}
