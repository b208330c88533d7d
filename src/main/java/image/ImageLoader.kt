/*
 * Loads images into ImageView instances through Glide: each public load variant picks an optional
 * bitmap transformation and hands off to loadInto, which builds the request options and starts the
 * request. The remaining methods release Glide's memory cache when the system asks. Errors do not
 * reach the caller: a null source, or any exception while building the request, leaves a
 * transparent drawable in the view.
 */
package image

import android.annotation.SuppressLint
import android.content.ComponentCallbacks2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import java.io.File
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.MaskTransformation

object ImageLoader {

    private val placeholderDrawable = ColorDrawable(Color.TRANSPARENT)
    /**
     * Transparent drawable shown when the source is null or the request cannot be built; one
     * instance is set on every view that hits those cases.
     */
    private val errorDrawable = ColorDrawable(Color.TRANSPARENT)

    /**
     * 加载图片(默认模糊变换)
     */
    @JvmStatic
    fun loadBlurred(imageView: ImageView, imageSource: Any?, placeHolder: Any? = null, error: Any? = null) {
        // Uses BlurTransformation's no-argument constructor, unlike the ImageView.loadBlurred
        // extension, which passes radius and sampling.
        loadInto(imageView, imageSource, placeHolder, error, trans = BlurTransformation())
    }

    /**
     * 加载图片(遮罩变换)
     */
    @JvmStatic
    fun loadWithMask(imageView: ImageView, imageSource: Any?, @DrawableRes maskResourceId: Int, placeHolder: Any? = null, error: Any? = null) {
        loadInto(imageView, imageSource, placeHolder, error, trans = MaskTransformation(maskResourceId))
    }

    /**
     * Scales the image to fill the view and crops the overflow around the centre, via Glide's
     * CenterCrop.
     */
    @JvmStatic
    fun loadCropped(imageView: ImageView, imageSource: Any?, placeHolder: Any? = null, error: Any? = null) {
        loadInto(imageView, imageSource, placeHolder, error, trans = CenterCrop())
    }

    /**
     * 加载图片(无变换)
     */
    @JvmStatic
    fun load(imageView: ImageView, imageSource: Any?, placeHolder: Any? = null, error: Any? = null) {
        loadInto(imageView, imageSource, placeHolder, error)
    }

    /**
     * 加载图片(圆角变换)
     */
    @JvmStatic
    fun loadWithRadius(imageView: ImageView, imageSource: Any?, radius: Int, placeHolder: Any? = null, error: Any? = null) {
        loadInto(imageView, imageSource, placeHolder, error, trans = RoundedCorners(radius))
    }

    fun clearMemory(context: Context?) {
        context ?: return
        runCatching {
            Glide.get(context).clearMemory()
        }
    }

    /**
     * TRIM_MEMORY_UI_HIDDEN drops the whole memory cache; every other level is passed to Glide to
     * trim by its own rules.
     */
    fun trimMemory(context: Context?, level: Int) {
        context ?: return
        runCatching {
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                Glide.get(context).clearMemory()
            } else {
                Glide.get(context).trimMemory(level)
            }
        }
    }

    @SuppressLint("CheckResult")
    @JvmStatic
    fun loadInto(imageView: ImageView,
                 imageSource: Any?,
                 placeHolder: Any?,
                 error: Any?,
                 anim: Boolean = true,
                 trans: Transformation<Bitmap>? = null) {
        // A null source skips Glide and ignores the placeHolder and error arguments.
        imageSource ?: kotlin.run {
            imageView.setImageDrawable(errorDrawable)
            return
        }

        runCatching {
            val options = RequestOptions()
            // Placeholder and error each accept a drawable resource id (Int) or a Drawable; any
            // other type is skipped without error.
            placeHolder?.let {
                when (it) {
                    is Int -> options.placeholder(it)
                    is Drawable -> options.placeholder(it)
                    else -> {}
                }
            }
            error?.let {
                when (it) {
                    is Int -> options.error(it)
                    is Drawable -> options.error(it)
                    else -> {}
                }
            }
            trans?.let { options.transform(it) }

            options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            // 本地文件以路径和修改时间作为缓存签名
            if (imageSource is String) {
                val imageFile = File(imageSource)
                // For a source "/data/a.jpg" last modified at 1234 ms, the key is
                // "/data/a.jpg_1234", so rewriting the file changes the key and a stale cached
                // copy is not reused. Strings that are not existing files, such as URLs, keep
                // Glide's default key.
                if (imageFile.exists() && imageFile.isFile) {
                    options.signature(ObjectKey(imageSource + "_" + imageFile.lastModified()))
                }
            }
            val requestBuilder = Glide.with(imageView)
                    .load(imageSource)
                    .apply(options)
            // Crossfade is on by default; callers pass anim = false to show the loaded image
            // without a transition.
            if (anim) {
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade())
            }
            requestBuilder.into(imageView)
        }.getOrElse {
            // Any exception thrown while building or starting the request replaces whatever the
            // view showed with the transparent drawable.
            imageView.setImageDrawable(errorDrawable)
        }
    }
}
