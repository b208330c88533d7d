/*
 * Reads theme attributes of a context as booleans, colors, dimensions, drawables, numbers and
 * strings, returning the default or null when the context, theme or attribute is missing. Each
 * lookup goes through Resources.Theme.resolveAttribute with references followed. The color,
 * drawable and int lookups recurse when the result is itself another attribute.
 */
package app.theme

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

internal object ThemeAttributes {
    /**
     * Every method reuses this one TypedValue, so its fields hold only until the next resolve
     * call; each method reads them right after resolving.
     */
    private val tempValue = TypedValue()

    @JvmStatic
    fun resolveBoolean(context: Context?, attr: Int, default: Boolean = false): Boolean {
        val theme = context?.theme ?: return default

        return if (theme.resolveAttribute(attr, tempValue, true)) {
            // Any nonzero data counts as true.
            tempValue.data != 0
        } else default
    }

    @JvmStatic
    fun resolveColorStateList(context: Context?, attr: Int): ColorStateList? {
        val theme = context?.theme
        if ((attr == 0) || (context == null) || (theme == null)) return null

        // An inline color becomes a single-color list. An attribute value is chased by recursing
        // on the id held in data. Otherwise the resource id is loaded as a color state list.
        return if (!theme.resolveAttribute(attr, tempValue, true)) null
        else if (tempValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) ColorStateList.valueOf(tempValue.data)
        else if (tempValue.type == TypedValue.TYPE_ATTRIBUTE) ThemeAttributes.resolveColorStateList(context, tempValue.data)
        else if (tempValue.resourceId == 0) null
        else ContextCompat.getColorStateList(context, tempValue.resourceId)
    }

    @JvmStatic
    fun resolveDimensionPixelSize(context: Context?, attr: Int, default: Int = 0): Int {
        val theme = context?.theme
        return if ((context == null) || (theme == null)) default
        else if (theme.resolveAttribute(attr, tempValue, true)) TypedValue.complexToDimensionPixelSize(tempValue.data, context.resources.displayMetrics)
        else default
    }

    @JvmStatic
    fun resolveDrawable(context: Context?, attr: Int): Drawable? {
        val theme = context?.theme
        if ((attr == 0) || (context == null) || (theme == null)) return null

        // Uses the same chain as resolveColorStateList, but an inline color becomes a
        // ColorDrawable and any throw while loading yields null.
        return if (!theme.resolveAttribute(attr, tempValue, true)) null
        else if (tempValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) ColorDrawable(tempValue.data)
        else if (tempValue.type == TypedValue.TYPE_ATTRIBUTE) ThemeAttributes.resolveDrawable(context, tempValue.data)
        else if (tempValue.resourceId == 0) null
        else try {
            AppCompatResources.getDrawable(context, tempValue.resourceId)
        } catch (_: Throwable) {
            null
        }
    }

    @JvmStatic
    fun resolveRawInt(context: Context?, attr: Int, default: Int = 0): Int {
        val theme = context?.theme
        return if ((context == null) || (theme == null)) default
        else if (theme.resolveAttribute(attr, tempValue, true)) tempValue.data
        else default
    }

    @JvmStatic
    fun resolveFloat(context: Context?, attr: Int, default: Float = 0F) = resolveThemeFloat(context?.theme, attr, default)

    @JvmStatic
    fun resolveInt(context: Context?, attr: Int, default: Int = 0) = resolveThemeInt(context?.theme, attr, default)

    @JvmStatic
    fun resolveString(context: Context?, attr: Int, default: String? = null): String? {
        val theme = context?.theme
        return if ((context == null) || (theme == null)) default
        else if (theme.resolveAttribute(attr, tempValue, true)) tempValue.string?.toString()
        else default
    }

    @JvmStatic
    fun resolveDrawableFromArray(context: Context?, typedArray: TypedArray?, index: Int): Drawable? {
        if ((context == null) || (typedArray == null)) return null

        return try {
            val value = typedArray.peekValue(index) ?: return null
            // The array value is only peeked. An unresolved attribute value is not followed and
            // gives null, as does a zero resource id.
            if (value.type == TypedValue.TYPE_ATTRIBUTE) null
            else try {
                if (value.resourceId == 0) null
                else AppCompatResources.getDrawable(context, value.resourceId)
            } catch (_: Throwable) {
                null
            }
        } catch (_: Throwable) { // 保护性捕获，防止某些资源类型无法解析导致异常
            null
        }
    }

    /**
     * tempValue.float reinterprets the data bits as a float.
     */
    @JvmStatic
    fun resolveThemeFloat(theme: Resources.Theme?, attr: Int, default: Float = 0F) = if (theme == null) default
        else if (theme.resolveAttribute(attr, tempValue, true)) tempValue.float
        else default

    /**
     * An attribute value is resolved again by recursion, and that nested lookup falls back to 0
     * rather than to the caller's default.
     */
    @JvmStatic
    fun resolveThemeInt(theme: Resources.Theme?, attr: Int, default: Int = 0): Int = if (theme == null) default
        else if (theme.resolveAttribute(attr, tempValue, true)) if (tempValue.type == TypedValue.TYPE_ATTRIBUTE) ThemeAttributes.resolveThemeInt(theme, tempValue.data) else tempValue.data
        else default
}
