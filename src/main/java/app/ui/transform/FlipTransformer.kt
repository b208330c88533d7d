/*
 * Flips pages about their vertical axis: each side handler cancels horizontal movement with an
 * opposite translation and turns the page 180 degrees per unit of position, while transformPage
 * does nothing.
 */
package app.ui.transform

import android.view.View

class FlipTransformer : PageTransformer() {

    private val rotationAngle = 180f

    override fun transformPage(view: View, position: Float) = Unit

    override fun transformPageLeft(view: View, position: Float) {
        view.translationX = -view.width * position
        view.rotationY = rotationAngle * position
        // At -0.5 the page is edge-on at -90 degrees, and beyond that point it is hidden.
        if (position > -0.5f) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.INVISIBLE
        }
    }

    override fun transformPageRight(view: View, position: Float) {
        view.translationX = -view.width * position
        view.rotationY = rotationAngle * position
        if (position < 0.5f) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.INVISIBLE
        }
    }

}
