/*
 * Converts a File to a Uri: a plain file Uri below Android N, otherwise a FileProvider content
 * Uri.
 */
package app.storage

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

object FileUriHelper {

    /**
     * 将File转换为可直接使用的Uri
     */
    fun toContentUri(context: Context, file: File): Uri {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri.fromFile(file)
        } else {
            // The authority, package name plus suffix, must match a declared provider.
            FileProvider.getUriForFile(context, context.packageName + authoritySuffix, file)
        }
    }

    private const val authoritySuffix = ".commonFileProvider"
}
