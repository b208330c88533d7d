/*
 * Tilts pages about their bottom-centre point by a maximum angle times position, so the default 15
 * at position -1 gives -15 degrees; both side handlers share this logic, and transformPage sets
 * the rotation back to zero.
 */
package app.ui.transform

import android.view.View

/**
 * 旋转页面
 */
class RotationTransformer @JvmOverloads constructor(maxRotation: Float = 15F) : PageTransformer() {

    private var mMaxRotation: Float = maxRotation

    override fun transformPageLeft(view: View, position: Float) {
        val rotation = mMaxRotation * position
        view.pivotX = view.measuredWidth * 0.5f
        view.pivotY = view.measuredHeight.toFloat()
        view.rotation = rotation
    }

    override fun transformPageRight(view: View, position: Float) {
        transformPageLeft(view, position)
    }

    public override fun transformPage(view: View, position: Float) {
        // 以底部中点为轴心，恢复为不旋转
        view.pivotX = view.measuredWidth * 0.5f
        view.pivotY = view.measuredHeight.toFloat()
        view.rotation = 0f
    }


    fun setMaxRotation(maxRotation: Float) {
        // Values outside 0 to 40 are ignored, and the previous angle is kept.
        if (0f <= maxRotation && maxRotation <= 40f) {
            mMaxRotation = maxRotation
        }
    }
}
