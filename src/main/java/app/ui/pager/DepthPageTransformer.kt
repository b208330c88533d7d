/*
 * Scales and re-pivots each ViewPager2 page by its offset from the centre, so the current page is
 * full size and its neighbours shrink toward 0.85.
 */
package app.ui.pager

import android.view.View

import androidx.viewpager2.widget.ViewPager2

/**
 *  pager2的切换动画
 */
class DepthPageTransformer : ViewPager2.PageTransformer {
    private val pivotFactor = 0.5f
    private var minScale = 0.85f

    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        view.pivotY = (view.height shr 1).toFloat() // pivotY is view.getHeight()/2
        view.pivotX = (pageWidth shr 1).toFloat()
        // pivotX is view.getWidth()/2
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.scaleX = minScale
            view.scaleY = minScale
            view.pivotX = pageWidth.toFloat()
        } else if (position <= 1) { // [-1,1]
            if (position < 0) { // [-1,0)
                // At position -0.5 the factor is 0.5 * 0.15 + 0.85 = 0.925, and pivotX lands at
                // 0.75 of the width, toward the right edge.
                val scaleFactor = (1 + position) * (1 - minScale) + minScale
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                view.pivotX = pageWidth * (pivotFactor + -position * pivotFactor)
            } else { // [0,1]
                val scaleFactor = (1 - position) * (1 - minScale) + minScale
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                // Mirrors the left branch: the pivot slides from the centre at 0 to the left edge
                // at 1, matching the off-screen branch below.
                view.pivotX = pageWidth * ((1 - position) * pivotFactor)
            }
        } else { // (1,+Infinity)
            // This page is way off-screen to the right.
            view.pivotX = 0F
            view.scaleX = minScale
            view.scaleY = minScale
        }
    }
}
