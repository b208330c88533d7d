package app.ui.transform

import android.view.View

/**
 * Page animation split by side: pages left of centre, pages right of it, and [transformPage] for
 * the rest.
 */
abstract class PageTransformer {
    protected abstract fun transformPage(view: View, position: Float)

    abstract fun transformPageLeft(view: View, position: Float)

    abstract fun transformPageRight(view: View, position: Float)
}
