/*
 * Resolves resources through CommonConfig's application context, so it works only after
 * CommonConfig has an application set.
 */
package app.resource

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.common.CommonConfig

/**
 * 通过应用上下文读取字符串、颜色与图片资源.
 */
object ResourceUtils {

    fun getStringById(@StringRes id: Int): String = CommonConfig.getAppContext().getString(id)

    fun getColorById(@ColorRes id: Int): Int = ContextCompat.getColor(CommonConfig.getAppContext(), id)

    /**
     * ContextCompat may return null here, hence the nullable result. getString and getColor throw
     * for an unknown id instead.
     */
    fun getDrawableById(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(CommonConfig.getAppContext(), id)
}
