/*
 * Kotlin extension shorthands on ImageView that forward to ImageLoader with the view as receiver;
 * loadCropped and loadWithRadius go through ImageLoader's named helpers, while the rest call
 * loadInto directly with their own transformation. Every call keeps loadInto's default crossfade.
 */
package image

import android.widget.ImageView
import androidx.annotation.DrawableRes
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.MaskTransformation

/**
 * Centre-crops through ImageLoader.loadCropped; placeHolder and error take an Int resource id or a
 * Drawable, and other types are ignored.
 */
fun ImageView.loadCropped(imageSource: Any?, placeHolder: Any? = null, error: Any? = null) {
    ImageLoader.loadCropped(this, imageSource, placeHolder, error)
}

/**
 * 加载图片(默认模糊处理)
 */
fun ImageView.loadBlurred(imageSource: Any?,
                          placeHolder: Any? = null,
                          error: Any? = null,
                          radius: Int = 25,
                          sampling: Int = 1) {
    // Defaults are radius 25 and sampling 1, passed unchanged to BlurTransformation.
    ImageLoader.loadInto(this, imageSource, placeHolder, error, trans = BlurTransformation(radius, sampling))
}

/**
 * 加载图片(圆角变换)
 */
fun ImageView.loadWithRadius(imageSource: Any?, radius: Int, placeHolder: Any? = null, error: Any? = null) {
    ImageLoader.loadWithRadius(this, imageSource, radius, placeHolder, error)
}

/**
 * 加载图片(遮罩变换)
 */
fun ImageView.loadWithMask(imageSource: Any?, @DrawableRes maskResourceId: Int, placeHolder: Any? = null, error: Any? = null) {
    ImageLoader.loadInto(this, imageSource, placeHolder, error, trans = MaskTransformation(maskResourceId))
}

/**
 * 加载图片(无变换,`null`时显示透明图片)
 */
fun ImageView.load(imageSource: Any?, placeHolder: Any? = null, error: Any? = null) {
    ImageLoader.loadInto(this, imageSource, placeHolder, error)
}
