package app.util

import android.os.Build
import android.webkit.MimeTypeMap
import java.io.File
import java.nio.file.Files

/**
 * A helper class to get mime type from file local path or network url.
 */
object MimeTypeResolver {
    fun getMimeType(mediaFilePath: String?): String? {
        if (mediaFilePath.isNullOrEmpty()) return null

        // 方法一：Files-probeContentType(Path), Applicable API 26+
        var mime = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Any exception or null from probing falls through to the extension lookup below.
            runCatching { Files.probeContentType(File(mediaFilePath).toPath()) }.getOrNull()
        } else {
            null
        }
        // 方法二：MimeTypeMap-getMimeTypeFromExtension(String)
        if (mime.isNullOrEmpty()) {
            // Yields an empty extension when none is found, and the lookup then returns null.
            val extension = MimeTypeMap.getFileExtensionFromUrl(mediaFilePath)
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        }
        return mime
    }
}
