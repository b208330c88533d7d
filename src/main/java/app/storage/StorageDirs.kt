/*
 * Resolves app-specific directories, trying external app storage first and falling back to an
 * internal directory created with getDir. Each getter takes a nullable Context and returns null
 * when it is null. getDirByType maps a StorageDirType to the matching getter using the application
 * context.
 */
package app.storage

import android.content.Context
import app.common.CommonConfig
import com.dordenia.common.storage.StorageDirType
import java.io.File

object StorageDirs {
    const val LOGGER_DIR = "logger"
    const val DOWNLOAD_DIR = "download"
    const val VOICE_DIR = "voice"
    const val UPDATE_DIR = "update"

    @JvmStatic
    fun getExternalFilesDirectory(context: Context?) = context?.getExternalFilesDir(null)

    @JvmStatic
    fun getVoiceDir(context: Context?) = context?.getExternalFilesDir(VOICE_DIR) ?: context?.getDir(VOICE_DIR, Context.MODE_PRIVATE)

    @JvmStatic
    fun getDownloadDir(context: Context?) = context?.getExternalFilesDir(DOWNLOAD_DIR) ?: context?.getDir(DOWNLOAD_DIR, Context.MODE_PRIVATE)

    @JvmStatic
    fun getLoggerDir(context: Context?) = context?.getExternalFilesDir(LOGGER_DIR) ?: context?.getDir(LOGGER_DIR, Context.MODE_PRIVATE)

    @JvmStatic
    fun getStorageDir(context: Context?, directoryName: String?) = context?.getExternalFilesDir(directoryName) ?: context?.getDir(directoryName, Context.MODE_PRIVATE)

    @JvmStatic
    fun getDirByType(storageDirType: StorageDirType = StorageDirType.DOWNLOAD): File? {
        return when (storageDirType) {
            StorageDirType.UPDATE -> getUpdateDir(CommonConfig.getAppContext())
            StorageDirType.CACHE -> getCacheDir(CommonConfig.getAppContext())
            StorageDirType.VOICE -> getVoiceDir(CommonConfig.getAppContext())
            StorageDirType.DOWNLOAD -> getDownloadDir(CommonConfig.getAppContext())
        }
    }

    @JvmStatic
    fun getCacheDir(context: Context?, autoChoose: Boolean = true): File? {
        // With autoChoose, the external cache is used when present and the internal cache
        // otherwise; with false, only the internal cache is used.
        return if (autoChoose) context?.externalCacheDir ?: context?.cacheDir else context?.cacheDir
    }

    @JvmStatic
    fun getUpdateDir(context: Context?) = context?.getExternalFilesDir(UPDATE_DIR) ?: context?.getDir(UPDATE_DIR, Context.MODE_PRIVATE)

}
