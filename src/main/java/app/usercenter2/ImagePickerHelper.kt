/*
 * Lets a FragmentActivity get a user image file from the gallery or the camera, optionally cropped
 * through the system crop action. The gallery path begins after a storage permission request. All
 * four result launchers are registered in the constructor, so the helper must be created before
 * the activity reaches STARTED. Gallery and camera results both use one temp file, and each branch
 * either launches the crop or calls deliverResult. deliverResult converts the URI into a file for
 * the CropCallback and then deletes the temp file. A denial, cancellation or missing URI reports
 * null, and the crop and process flags are read only when results arrive.
 */
package app.usercenter2

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import app.common.CommonConfig
import app.share.file.ShareFileHelper
import com.dordenia.common.utils.FileUtils
import java.io.File
import java.util.Locale

/**
 * Description: 个人信息图片选择
 */
internal class ImagePickerHelper(private val mActivity: FragmentActivity) {

    /**
     * Target for camera captures and for gallery copies. It is cleared at construction and after
     * each delivery.
     */
    private val tempFile = ShareFileHelper.createImageFile("jb_temp_photo_pic")
    private val tempUri: Uri?
    private var processEnabled = true
    private var cropEnabled = true

    private val pickImageLauncher: ActivityResultLauncher<String>
    private val takePhotoLauncher: ActivityResultLauncher<Uri>
    private val permissionLauncher: ActivityResultLauncher<Array<String>>
    private val cropLauncher: ActivityResultLauncher<Uri>
    private var callback: CropCallback? = null

    init {
        // Deleting the file before its share URI is built drops any image left over from an
        // earlier pick.
        FileUtils.delete(tempFile)
        tempUri = ShareFileHelper.getShareUri(tempFile)
        pickImageLauncher = mActivity.registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            onGalleryResult(
                uri
            )
        }
        takePhotoLauncher = mActivity.registerForActivityResult(
            ActivityResultContracts.TakePicture(),
            ActivityResultCallback<Boolean> { result: Boolean -> onTakePhotoResult(result) })
        permissionLauncher = mActivity.registerForActivityResult<Array<String>, Map<String, Boolean>>(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions: Map<String, Boolean> ->
            onPermissionResult(
                permissions
            )
        }
        cropLauncher = mActivity.registerForActivityResult<Uri, Uri?>(
            CropImageContract(),
            ActivityResultCallback<Uri?> { uri: Uri? -> onCropResult(uri) })
    }

    fun setProcessEnabled(process: Boolean) {
        processEnabled = process
    }

    fun setCallback(callback: CropCallback?) {
        this.callback = callback
    }

    fun setCropEnabled(crop: Boolean) {
        cropEnabled = crop
    }

    private fun onGalleryResult(uri: Uri?) {
        if (null != uri) {
            // Copying the image into a local file gives the crop or conversion step a share URI
            // instead of the picker's content URI.
            val sourceFile: File = ImagePickUtils.copyUriToFile(uri, tempFile)
            val shareUri: Uri? = ShareFileHelper.getShareUri(sourceFile)
            if (null != shareUri) {
                if (cropEnabled) {
                    launchCrop(shareUri)
                } else {
                    deliverResult(shareUri)
                }
                return
            }
        }
        // This runs when nothing was picked or when the copied file has no share URI.
        callback?.onResult(null)
    }

    private fun onTakePhotoResult(success: Boolean) {
        // TakePicture reports false on cancel, so the temp image is used only after a true result.
        if (success && null != tempUri) {
            if (cropEnabled) {
                launchCrop(tempUri)
            } else {
                deliverResult(tempUri)
            }
        } else {
            callback?.onResult(null)
        }
    }

    private fun onCropResult(uri: Uri?) {
        deliverResult(uri)
    }

    /**
     * Callers can also use this directly. A null URI from a failed crop is passed to conversion
     * unchanged, and processEnabled controls the conversion's processing. The temp file is deleted
     * only after the callback returns.
     */
    fun deliverResult(uri: Uri?) {
        val bitmapFile: File? = ImagePickUtils.conversionUriToFile(
            CommonConfig.getAppContext(), uri, processEnabled
        )
        callback?.onResult(bitmapFile)
        FileUtils.delete(tempFile)
    }

    private fun onPermissionResult(permissions: Map<String, Boolean>) {
        // Only the read-permission entry decides the result. The write entry is requested but
        // ignored, and a missing entry counts as denied.
        var hasPermission = false
        for (entry in permissions.entries) {
            if (entry.key == Manifest.permission.READ_EXTERNAL_STORAGE) {
                hasPermission = entry.value
                break
            }
        }
        if (hasPermission) {
            pickImageLauncher.launch("image/*")
        } else {
            callback?.onResult(null)
        }
    }

    fun launchCrop(inputUri: Uri) {
        cropLauncher.launch(inputUri)
    }

    fun requestStoragePermission() {
        // A granted result continues in onPermissionResult, which opens the picker for any image
        // type.
        permissionLauncher.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    fun takePhoto() {
        takePhotoLauncher.launch(tempUri)
    }

    interface CropCallback {
        fun onResult(bitmapFile: File?)
    }

    /**
     * 联想裁剪兼容
     */
    class CropImageContract : ActivityResultContract<Uri, Uri?>() {
        /**
         * createIntent sets this so parseResult can return it, which makes the contract stateful.
         * Each launch overwrites it.
         */
        private var pendingUri: Uri? = null

        override fun createIntent(context: Context, input: Uri?): Intent {
            pendingUri = input
            val intent = Intent("com.android.camera.action.CROP")
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
            intent.setDataAndType(input, "image/*")
            // The crop output is written back over the input URI, which is why parseResult can
            // return pendingUri as the cropped image.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, input)
            intent.putExtra("crop", "true")
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
            intent.putExtra("outputX", 200)
            intent.putExtra("outputY", 200)
            intent.putExtra("scale", true)
            // On the matched manufacturer, the cropped bitmap is also requested inline in the
            // result extras.
            intent.putExtra("return-data", isLenovo)
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            intent.putExtra("noFaceDetection", true)
            return intent
        }

        /**
         * Example: RESULT_OK on the matched manufacturer with a "data" bitmap returns the share
         * URI of a new crop_temp file. If the bitmap is missing, or on other devices, it falls
         * back to pendingUri, and any other result code gives null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            if (resultCode == Activity.RESULT_OK) {
                if (isLenovo) {
                    var bitmap: Bitmap? = null
                    if (null != intent && null != intent.extras) {
                        bitmap = intent.extras!!.getParcelable<Bitmap>("data")
                    }
                    if (null != bitmap) {
                        val tempFile = ShareFileHelper.createImageFile("crop_temp")
                        if (null != tempFile && tempFile.exists()) {
                            FileUtils.delete(tempFile)
                        }
                        val resultFile: File? = ImagePickUtils.saveBitmapToFile(bitmap, tempFile)
                        if (null != resultFile) {
                            return ShareFileHelper.getShareUri(resultFile)
                        }
                    }
                }
                return pendingUri
            }
            return null
        }

        /**
         * The check runs on every read and lowercases with Locale.ROOT so locale casing rules
         * don't change the match. An empty manufacturer gives false.
         */
        private val isLenovo: Boolean
            // 是否为联想
            private get() {
                val manufacturer = Build.MANUFACTURER
                return if (!TextUtils.isEmpty(manufacturer)) {
                    manufacturer.lowercase(Locale.ROOT).contains("lenovo")
                } else {
                    false
                }
            }
    }
}
