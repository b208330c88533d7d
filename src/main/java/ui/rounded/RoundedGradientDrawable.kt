/*
 * Builds a GradientDrawable from styled XML attributes and keeps a rounded-rectangle Path that
 * callers can read to clip children. Factory.create reads every attribute, recycles the
 * TypedArray, and then sets either a solid color state list or gradient colors, plus the stroke
 * and radii. onBoundsChange runs later, once bounds are known. It recomputes the radius when
 * auto-adjust is on and rebuilds clipPath from the bounds, inset by the stroke. clipPath stays
 * null until bounds are first set, and also when no radius applies.
 */
package ui.rounded

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.GradientDrawable.Orientation
import android.util.AttributeSet
import com.zalnevan.jbui.R
import kotlin.math.min

/**
 * 基于 GradientDrawable 的圆角背景绘制器。
 *
 * 它负责把 XML 属性解析成真正可绘制的背景对象，并额外缓存一份裁剪路径。
 */
class RoundedGradientDrawable : GradientDrawable() {
    /**
     * Rebuilt on every bounds change; null means no corner rounding applies, so there is nothing
     * to clip to.
     */
    private var clipPath: Path? = null
    /**
     * create always overwrites this default, so a drawable built by the factory starts with
     * auto-adjust only when its rules allow it.
     */
    private var radiusAdjustBounds: Boolean = true
    /**
     * Pixel width mirrored from the value given to setStroke, kept so the clip path can be inset
     * inside the border.
     */
    private var strokeWidth: Int = 0
    private var clipToChild: Boolean = true
    private var gradientEnabled: Boolean = false
    /**
     * Eight floats, an x and y pair per corner in the order top-left, top-right, bottom-right,
     * bottom-left.
     */
    private var radii: FloatArray? = null
    private var radius: Float? = null

    fun getClipPath(): Path? =
        clipPath

    fun isClipToChild(): Boolean =
        clipToChild

    fun isGradientEnabled(): Boolean =
        gradientEnabled

    /**
     * 当 drawable 边界变化时重新计算圆角半径和裁剪路径。
     *
     * @param bounds 当前容器可绘制边界。
     */
    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // A pill shape uses half the shorter side; for example, 300x100 bounds give a radius of
        // 50f on every corner.
        if (radiusAdjustBounds) {
            val resolvedRadius = min(bounds.width(), bounds.height()) / 2f
            radius = resolvedRadius
            setCornerRadius(resolvedRadius)
        }
        // With auto-adjust off, per-corner radii win, then a positive uniform radius. If both are
        // absent, this is null. For example, radius 0 with no corner values gives no clip path.
        val effectiveRadii = when {
            radiusAdjustBounds -> FloatArray(8) { radius ?: 0f }
            else -> radii?.copyOf() ?: radius?.takeIf { it > 0f }?.let { value -> FloatArray(8) { value } }
        }
        val boundsRect = RectF(getBounds())
        // The rectangle shrinks by the full stroke width on each side, so 0,0,100,100 with a
        // stroke of 4 becomes 4,4,96,96. The radii are not reduced.
        if (strokeWidth > 0) {
            val inset = strokeWidth.toFloat()
            boundsRect.inset(inset, inset)
        }
        clipPath = if (effectiveRadii != null) {
            Path().apply { addRoundRect(boundsRect, effectiveRadii, Path.Direction.CW) }
        } else {
            null
        }
    }

    fun isRadiusAdjustBounds(): Boolean =
        radiusAdjustBounds

    /**
     * Changing the flag only affects radius and clipPath at the next onBoundsChange;
     * invalidateSelf just requests a redraw.
     */
    fun setRadiusAdjustBounds(enabled: Boolean) {
        radiusAdjustBounds = enabled
        invalidateSelf()
    }

    fun getStrokeWidth(): Int =
        strokeWidth

    companion object Factory {
        /**
         * 构建圆角背景 drawable。
         *
         * @param context 当前视图上下文，用于读取 styled attributes。
         * @param attrs XML attributes，用于提取圆角背景参数。
         * @param defStyleAttr 默认样式属性入口。
         * @return RoundedGradientDrawable? 返回配置完成的圆角背景 drawable；context 为空或读取失败时返回 null。
         */
        fun create(context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0): RoundedGradientDrawable? {
            // Any Throwable during attribute reading or setup makes the factory return null
            // instead of a half-configured drawable.
            return try {
                if (context == null) {
                    return null
                }
                val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.JBUIRoundBaseView, defStyleAttr, 0)
                val backgroundColor = typedArray.getColorStateList(R.styleable.JBUIRoundBaseView_jbui_backgroundColor)
                val borderColor = typedArray.getColorStateList(R.styleable.JBUIRoundBaseView_jbui_borderColor)
                val borderWidth = typedArray.getDimensionPixelSize(R.styleable.JBUIRoundBaseView_jbui_borderWidth, 0)
                val isRadiusAdjustBounds = typedArray.getBoolean(R.styleable.JBUIRoundBaseView_jbui_isRadiusAdjustBounds, false)
                val radius = typedArray.getDimensionPixelSize(R.styleable.JBUIRoundBaseView_jbui_radius, 0)
                val radiusTopLeft = typedArray.getDimensionPixelSize(R.styleable.JBUIRoundBaseView_jbui_radiusTopLeft, 0)
                val radiusTopRight = typedArray.getDimensionPixelSize(R.styleable.JBUIRoundBaseView_jbui_radiusTopRight, 0)
                val radiusBottomLeft = typedArray.getDimensionPixelSize(R.styleable.JBUIRoundBaseView_jbui_radiusBottomLeft, 0)
                val radiusBottomRight = typedArray.getDimensionPixelSize(R.styleable.JBUIRoundBaseView_jbui_radiusBottomRight, 0)
                val isEnableGradients = typedArray.getBoolean(R.styleable.JBUIRoundBaseView_jbui_gradient_enable, false)
                val clipChild = typedArray.getBoolean(R.styleable.JBUIRoundBaseView_jbui_clip_to_child, true)
                val startColor = typedArray.getColor(R.styleable.JBUIRoundBaseView_jbui_gradient_startColor, 0)
                val centerColorIndex = R.styleable.JBUIRoundBaseView_jbui_gradient_centerColor
                // hasValue separates an unset center color from an explicit 0, which getColor
                // alone would report the same way.
                val hasCenterColor = typedArray.hasValue(centerColorIndex)
                val centerColor = typedArray.getColor(centerColorIndex, 0)
                val endColor = typedArray.getColor(R.styleable.JBUIRoundBaseView_jbui_gradient_endColor, 0)
                val angle = typedArray.getInt(R.styleable.JBUIRoundBaseView_jbui_gradient_angle, 0)
                val gradientShape = typedArray.getInt(R.styleable.JBUIRoundBaseView_jbui_gradient_shape, 0)
                // Recycled only after the last read, since the TypedArray must not be used after
                // recycle.
                typedArray.recycle()

                RoundedGradientDrawable().apply {
                    gradientEnabled = isEnableGradients
                    clipToChild = clipChild
                    // When gradients are enabled, backgroundColor is read but never applied.
                    if (isEnableGradients) {
                        colors = if (hasCenterColor) {
                            intArrayOf(startColor, centerColor, endColor)
                        } else {
                            intArrayOf(startColor, endColor)
                        }
                        orientation = createOrientationFromAngle(angle)
                    } else {
                        setColor(backgroundColor)
                    }
                    shape = gradientShape
                    strokeWidth = borderWidth
                    setStroke(borderWidth, borderColor)
                    // Any positive corner value overrides the uniform radius and turns auto-adjust
                    // off.
                    if (hasCornerArea(radiusTopLeft, radiusTopRight, radiusBottomLeft, radiusBottomRight)) {
                        // Bottom-right comes before bottom-left here, matching the clockwise order
                        // that cornerRadii and the clip path expect.
                        val resolvedRadii = floatArrayOf(
                            radiusTopLeft.toFloat(),
                            radiusTopLeft.toFloat(),
                            radiusTopRight.toFloat(),
                            radiusTopRight.toFloat(),
                            radiusBottomRight.toFloat(),
                            radiusBottomRight.toFloat(),
                            radiusBottomLeft.toFloat(),
                            radiusBottomLeft.toFloat()
                        )
                        this.radii = resolvedRadii
                        cornerRadii = resolvedRadii
                        radiusAdjustBounds = false
                    } else {
                        cornerRadius = radius.toFloat()
                        this.radius = radius.toFloat()
                        // Auto-adjust needs both the flag and no explicit radius; a radius of 8px
                        // with the flag set keeps a fixed 8px.
                        radiusAdjustBounds = radius <= 0 && isRadiusAdjustBounds
                    }
                }
            } catch (throwable: Throwable) {
                null
            }
        }

        private fun hasCornerArea(topLeft: Int, topRight: Int, bottomLeft: Int, bottomRight: Int): Boolean {
            return topLeft > 0 || topRight > 0 || bottomLeft > 0 || bottomRight > 0
        }

        private fun createOrientationFromAngle(angle: Int): Orientation {
            // 先把角度归一化到 [0, 360)
            return when ((angle % 360 + 360) % 360) {
                45 -> Orientation.BL_TR
                90 -> Orientation.BOTTOM_TOP
                135 -> Orientation.BR_TL
                180 -> Orientation.RIGHT_LEFT
                225 -> Orientation.TR_BL
                270 -> Orientation.TOP_BOTTOM
                315 -> Orientation.TL_BR
                0 -> Orientation.LEFT_RIGHT
                else -> Orientation.LEFT_RIGHT
            }
        }
    }
}
