/*
 * Shows a tab bar with one paged category list per tab, plus a VIP banner and a search entry.
 * initializeDPThings asks CategoryViewModel to load categories while the loading view is shown.
 * Each load-state emission runs refreshTabViewPager. That method hides the loading view, rebuilds
 * one TextView per category, sets a new ShotPagerAdapter and attaches a fresh TabLayoutMediator.
 * The adapter's page count and the mediator's tab views both read the shared mTabViews list, so
 * the list must be filled before the adapter is set. VIP banner visibility is set once right away
 * and again on every VIP info change.
 */
package com.zalnevan.videoss.home.module.shot

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalnevan.videoss.R
import com.zalnevan.videoss.home.VideoTabBaseFragment
import com.zalnevan.videoss.module.search.VideoSearchActivity
import com.zalnevan.videoss.module.uservip.VideoVipChargeActivity
import com.dordenia.common.utils.AppUtils
import app.binding.TabPagerBinding2
import listener.DebouncedClickListener
import app.resource.ResourceUtils
import app.viewmodel.CategoryViewModel
import app.vip4.VipManager

class VideoHomeShotFragment : VideoTabBaseFragment<TabPagerBinding2>() {
    /**
     * The view model is scoped to this fragment, so it is kept across configuration changes and
     * dropped with the fragment.
     */
    private val mViewModel: CategoryViewModel by viewModels()
    private val mTabViews: MutableList<TextView> = ArrayList()
    private var mMediator: TabLayoutMediator? = null
    override fun initializeDPThings() {
        mViewModel.loadCategories()
    }

    override fun initializeDirectly() {
        binding.loadingView.setVisibility(View.VISIBLE)
        // The observer ignores the emitted value, so every load-state change rebuilds the tabs and
        // pager.
        mViewModel.getLoadStateLiveData().observe(this) { refreshTabViewPager() }
        binding.vipBanner.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                VideoVipChargeActivity.launch(getContext(), "home_shot_banner")
            }
        })
        // This sets the banner state now, because the view is shown before the VIP live data first
        // emits; the observer below repeats the same check.
        if (VipManager.isVipExclusive()) {
            binding.vipBanner.setVisibility(View.GONE)
        } else {
            binding.vipBanner.setVisibility(View.VISIBLE)
        }
        VipManager.getVipInfoLiveData().observe(this) {
            if (VipManager.isVipExclusive()) {
                binding.vipBanner.setVisibility(View.GONE)
            } else {
                binding.vipBanner.setVisibility(View.VISIBLE)
            }
        }
        binding.searchView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                AppUtils.startActivityWithExtras(getContext(), VideoSearchActivity::class.java)
                // This runs right after the start call so the fade animations apply to that
                // transition. If the fragment is detached, activity is null and the call is
                // skipped.
                activity?.overridePendingTransition(R.anim.video_page_alpha_in, R.anim.video_page_alpha_out)
            }
        })
    }

    private fun refreshTabViewPager() {
        // Detach the old mediator so it stops driving the same TabLayout and pager before a new
        // one is attached.
        // The mediator is attached as soon as it is made, so a non-null one is attached (material
        // 1.2.1 has no isAttached()).
        if (mMediator != null) {
            mMediator!!.detach()
        }
        binding.loadingView.setVisibility(View.GONE)
        binding.pager.setVisibility(View.VISIBLE)
        // 刷新tab
        val categoryList: List<String> = mViewModel.getCategoryList()
        val selectedTextColor = ResourceUtils.getColorById(R.color.video_C_000000)
        val normalTextColor = ResourceUtils.getColorById(R.color.video_C_D81E06)
        // Each refresh rebuilds mTabViews. The adapter's item count is that list's size.
        mTabViews.clear()
        for (category in categoryList) {
            mTabViews.add(TextView(getContext()).apply {
                textSize = 18f
                // ColorStateList takes the first matching state set, so a selected tab gets
                // selectedTextColor. Every other tab falls through to the empty set and gets
                // normalTextColor.
                setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                    intArrayOf(selectedTextColor,
                        normalTextColor)))
                text = category
                gravity = Gravity.CENTER
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        }
        // A new adapter is set on each refresh after mTabViews is filled. With 3 categories,
        // getItemCount returns 3 and the pager has 3 pages.
        binding.pager.setAdapter(ShotPagerAdapter(this))
        // tab，viewPager关联起来
        mMediator =
            TabLayoutMediator(binding.tabLayout, binding.pager, TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, p: Int -> tab.customView = mTabViews.getOrNull(p) })
        mMediator!!.attach()
    }

    override fun provideStatusBarView(): View {
        return binding.homeShotStatusHolder
    }

    override fun isStatusBarDarkMode(): Boolean {
        return true
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): TabPagerBinding2 {
        return TabPagerBinding2.inflate(inflater, parent, attachToParent)
    }

    private inner class ShotPagerAdapter(fa: Fragment) : FragmentStateAdapter(fa) {
        override fun createFragment(position: Int): Fragment {
            val fragment = VideoShotItemFragment()
            // The category is looked up by pager position in the view model, matching the order
            // used to build mTabViews.
            fragment.setCategory(mViewModel.getCategory(position))
            return fragment
        }

        override fun getItemCount(): Int {
            // The page count follows the tab list, so pages and tabs stay equal in number after
            // each refresh.
            return mTabViews.size
        }
    }
}
