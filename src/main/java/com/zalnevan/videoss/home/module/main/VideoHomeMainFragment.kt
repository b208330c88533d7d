/*
 * Home tab with two pages in a ViewPager2, recommended and binge-watch, under custom header tabs.
 * Header taps only set currentItem, and the page-change callback is the single place that restyles
 * the headers, so swipes and taps both end in selectTab.
 */
package com.zalnevan.videoss.home.module.main

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.binding.VideoHomeMainBinding
import app.resource.ResourceUtils
import com.dordenia.common.app.KiiBaseFragment
import com.zalnevan.videoss.R
import com.zalnevan.videoss.home.module.main.fragment.VideoMainBingWatchFragment
import com.zalnevan.videoss.home.module.main.fragment.VideoMainRecommendFragment

/**
 * 首页页签: 推荐 / 追剧 两页.
 */
class VideoHomeMainFragment : KiiBaseFragment<VideoHomeMainBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VideoHomeMainBinding =
        VideoHomeMainBinding.inflate(inflater, parent, attachToParent)

    override fun isStatusBarDarkMode(): Boolean = true

    override fun provideStatusBarView(): View = binding.statusHolder

    override fun onViewInitialized(rootView: View) {
        // Passing this fragment makes the pages its child fragments, tied to its lifecycle.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            // Must stay 2 to match the two branches of createFragment and the two headers styled
            // in selectTab.
            override fun getItemCount(): Int = 2

            override fun createFragment(position: Int): Fragment =
                if (position == 0) VideoMainRecommendFragment() else VideoMainBingWatchFragment()
        }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        binding.tabRecommend.setOnClickListener { binding.viewPager.currentItem = 0 }
        binding.tabBingWatch.setOnClickListener { binding.viewPager.currentItem = 1 }
    }

    /**
     * For position 1 the binge-watch text becomes bold in the primary color with its indicator
     * shown, while the recommend text turns regular in the third-level color and its indicator
     * goes INVISIBLE, keeping its layout space so the headers don't shift.
     */
    private fun selectTab(position: Int) {
        val selected = ResourceUtils.getColorById(R.color.project_primary_text_color)
        val normal = ResourceUtils.getColorById(R.color.project_thirdly_text_color)
        binding.txtRecommend.setTextColor(if (position == 0) selected else normal)
        binding.txtBingWatch.setTextColor(if (position == 1) selected else normal)
        binding.txtRecommend.typeface = if (position == 0) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        binding.txtBingWatch.typeface = if (position == 1) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        binding.indRecommend.visibility = if (position == 0) View.VISIBLE else View.INVISIBLE
        binding.indBingWatch.visibility = if (position == 1) View.VISIBLE else View.INVISIBLE
    }
}
