/*
 * A horizontal strip of equal-width tabs is shown inside a FrameLayout, with one inflated view per
 * VideoHomeTabTypes entry. setHomeTabTypes replaces the list and rebuilds the child views. A click
 * or setCurrentHomeTab moves currentIndex, and updateTabSelection then redraws every tab's icon
 * and title colour. Clicks also report to the listener as a selection or a reselection. tabTypes
 * and the children of tabContainer share the same indices, so every lookup by position depends on
 * the two staying aligned.
 */
package com.zalnevan.videoss.home.tablet

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnevan.videoss.R
import app.hometabs.HomeTabController

class VideoHomeTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Its children follow the order of tabTypes, so child i is always drawn from tabTypes[i].
     */
    private val tabContainer: LinearLayout = LinearLayout(context)
    /**
     * Position of the highlighted tab in tabTypes, starting at 0. It is kept when the list is
     * replaced, so a new list highlights the same position.
     */
    private var currentIndex: Int = 0
    private val tabTypes = mutableListOf<VideoHomeTabTypes>()
    private var onSelectListener: HomeTabController.TabSelectListener? = null

    init {
        setWillNotDraw(false)
        clipChildren = false
        clipToPadding = false
        
        tabContainer.orientation = LinearLayout.HORIZONTAL
        addView(tabContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnSelectListener(listener: HomeTabController.TabSelectListener?) {
        this.onSelectListener = listener
    }

    /**
     * Returns null while no tabs are set or when currentIndex is beyond the list size.
     */
    fun getCurrentHomeTab(): VideoHomeTabTypes? {
        return tabTypes.getOrNull(currentIndex)
    }

    private fun getHomeTabAt(position: Int): VideoHomeTabTypes? {
        return tabTypes.getOrNull(position)
    }

    /**
     * Matches by equality and stops at the first match. An unknown tab changes nothing, and the
     * listener is not called here.
     */
    fun setCurrentHomeTab(tab: VideoHomeTabTypes) {
        for (i in tabTypes.indices) {
            if (tabTypes[i] == tab) {
                currentIndex = i
                updateTabSelection(currentIndex)
                break
            }
        }
    }

    fun setHomeTabTypes(tabs: List<VideoHomeTabTypes>?) {
        // Null or empty input leaves the existing tabs and views untouched.
        if (tabs.isNullOrEmpty()) return
        
        tabTypes.clear()
        tabTypes.addAll(tabs)
        populateTabViews()
    }

    private fun populateTabViews() {
        // Old views are cleared first so that the child count equals tabTypes.size after the loop.
        tabContainer.removeAllViews()
        
        for (index in tabTypes.indices) {
            val tab = tabTypes[index]
            // Inflated without a root, because bindTabView supplies the layout params when it adds
            // the view.
            val tabView = View.inflate(context, R.layout.video_view_home_main_tab, null)
            bindTabView(index, tabView, tab)
        }
        
        updateTabSelection(currentIndex)
    }

    private fun bindTabView(index: Int, view: View, tab: VideoHomeTabTypes) {
        val iconView = view.findViewById<ImageView>(R.id.home_tab_type_image_view)
        val titleView = view.findViewById<TextView>(R.id.home_tab_type_text_view)
        
        iconView?.setImageResource(tab.normalIcon())
        titleView?.setText(tab.title())
        
        // The index is captured when the view is bound; listeners stay correct only because every
        // list change rebuilds all views.
        view.setOnClickListener { v -> onTabClick(index, v) }
        
        // A width of 0 with weight 1 splits the row equally, so four tabs each get a quarter of
        // the width.
        val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
        params.weight = 1f
        params.gravity = Gravity.CENTER
        tabContainer.addView(view, index, params)
    }

    private fun onTabClick(index: Int, view: View) {
        // Tapping the current tab only reports a reselect; nothing is redrawn.
        if (currentIndex == index) {
            // Already selected - call reselect listener
            onSelectListener?.onTabReselected(getHomeTabAt(index))
        } else {
            // Different tab selected
            currentIndex = index
            // The listener is told before the highlight moves, and it gets null if the index has
            // no tab.
            onSelectListener?.onTabSelected(getHomeTabAt(index))
            updateTabSelection(currentIndex)
        }
    }

    /**
     * A position outside the child range leaves every tab in its normal state.
     */
    private fun updateTabSelection(position: Int) {
        val childCount = tabContainer.childCount
        for (index in 0 until childCount) {
            val tabView = tabContainer.getChildAt(index)
            val icon = tabView.findViewById<ImageView>(R.id.home_tab_type_image_view)
            val title = tabView.findViewById<TextView>(R.id.home_tab_type_text_view)
            val tabType = getHomeTabAt(index)
            
            // The icon is skipped when no tab type exists at the index, but the title is still
            // coloured.
            if (tabType != null && icon != null) {
                icon.setImageResource(
                    if (position == index) tabType.selectedIcon() else tabType.normalIcon()
                )
            }
            
            title?.setTextColor(
                if (position == index) Color.parseColor("#F95E1E") else Color.parseColor("#666666")
            )
        }
    }
}
