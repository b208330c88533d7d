/*
 * Lets callers switch the home screen to a tab type, optionally passing a Bundle.
 */
package app.navigation

import android.os.Bundle
import com.zalnevan.videoss.home.tablet.VideoHomeTabTypes

/**
 * 切换首页的页签
 */
interface TabFragmentSwitcher {
    fun changeTabFragment(type: VideoHomeTabTypes, args: Bundle? = null)
}
