package app.usercenter2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.common.CommonConfig
import app.share.file.ShareFileHelper
import java.io.File

/**
 * Files for the picked avatar: copies, decodes and saves images.
 */
internal object ImagePickUtils {

    /** Longest side of a processed image, in pixels. */
    private const val MAX_SIDE = 800

    /** Copies the content of [uri] into [file] (a new cache file when null). */
    fun copyUriToFile(uri: Uri, file: File?): File {
        val target = file ?: ShareFileHelper.createImageFile()!!
        CommonConfig.appContext.contentResolver.openInputStream(uri)?.use { input ->
            target.outputStream().use { input.copyTo(it) }
        }
        return target
    }

    /**
     * The image of [uri] as a new upload file: copied as is, or with [process] decoded, scaled
     * down to MAX_SIDE and saved as JPEG. Null when it can't be read.
     */
    fun conversionUriToFile(context: Context, uri: Uri?, process: Boolean): File? {
        if (uri == null) return null
        return runCatching {
            val target = ShareFileHelper.createImageFile()
            if (!process) return copyUriToFile(uri, target)
            val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return null
            val scale = MAX_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height)
            val scaled = if (scale < 1f) {
                Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
            } else {
                bitmap
            }
            saveBitmapToFile(scaled, target)
        }.getOrNull()
    }

    /** Saves [bitmap] as JPEG into [file]; null on failure. */
    fun saveBitmapToFile(bitmap: Bitmap, file: File?): File? {
        if (file == null) return null
        return runCatching {
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file
        }.getOrNull()
    }
}
