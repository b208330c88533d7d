/*
 * Wraps a VideoHomeTabLayout. On construction it gives the layout three tab types and installs its
 * own select listener. That listener reports a stats event for each selection, then passes
 * selection and reselection on to the listener the caller set. selectTab drives the layout
 * directly.
 */
package app.hometabs

import app.stats.EventReporter
import com.zalnevan.videoss.home.tablet.VideoHomeTabLayout
import com.zalnevan.videoss.home.tablet.VideoHomeTabTypes

class HomeTabController(private val tabLayout: VideoHomeTabLayout) {

    interface TabSelectListener {
        fun onTabSelected(tab: VideoHomeTabTypes?) {}
        fun onTabReselected(tab: VideoHomeTabTypes?) {}
    }

    /**
     * Null until setTabSelectListener is called, so selections before then are still reported but
     * reach no caller.
     */
    private var listener: TabSelectListener? = null

    init {
        // 注册 Tab 选择事件
        tabLayout.setHomeTabTypes(buildTabTypes())
        tabLayout.setOnSelectListener(object : TabSelectListener {
            override fun onTabSelected(tab: VideoHomeTabTypes?) {
                // 统计打点
                EventReporter.reportEvent(tab?.eventName())
                listener?.onTabSelected(tab)
            }

            override fun onTabReselected(tab: VideoHomeTabTypes?) {
                listener?.onTabReselected(tab)
            }
        })
    }

    fun setTabSelectListener(l: TabSelectListener?) {
        this.listener = l
    }

    fun selectTab(tab: VideoHomeTabTypes) {
        tabLayout.setCurrentHomeTab(tab)
    }

    private fun buildTabTypes(): List<VideoHomeTabTypes> {
        return arrayListOf(
            VideoHomeTabTypes.TAB_TYPE_HOME,
            VideoHomeTabTypes.TAB_TYPE_SHOT,
            VideoHomeTabTypes.TAB_TYPE_MINE,
        )
    }
}
