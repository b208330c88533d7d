/*
 * Bottom tabs of the home screen, each bundling normal and selected icon resources, a title string
 * resource and a statistics event name behind getters. VideoHomeActivity tags each tab fragment
 * with the entry name, so renaming an entry changes that tag.
 */
package com.zalnevan.videoss.home.tablet

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zalnevan.videoss.R

/**
 * 首页底部页签: 图标(普通/选中)、标题与点击统计事件名.
 */
enum class VideoHomeTabTypes(
    @DrawableRes private val normalIconRes: Int,
    @DrawableRes private val selectedIconRes: Int,
    @StringRes private val titleRes: Int,
    private val event: String
) {
    TAB_TYPE_HOME(R.mipmap.home_tab_icon_home_normal, R.mipmap.home_tab_icon_home_select, R.string.home_tab_home_string, "home_tab_home"),
    TAB_TYPE_SHOT(R.mipmap.home_tab_icon_shot_normal, R.mipmap.home_tab_icon_shot_select, R.string.home_tab_shot_string, "home_tab_shot"),
    TAB_TYPE_MINE(R.mipmap.home_tab_icon_mine_normal, R.mipmap.home_tab_icon_mine_select, R.string.home_tab_mine_string, "home_tab_mine");

    fun normalIcon(): Int = normalIconRes

    fun selectedIcon(): Int = selectedIconRes

    fun title(): Int = titleRes

    fun eventName(): String = event
}
