/*
 * Bottom dialog for choosing an episode. It splits a series of mTotal episodes into sections of
 * 20, and each section is one tab over one ViewPager page. setParams fills mData and
 * mCurrentSection, and onInitializeView later builds one tab label per mData entry and opens the
 * current section's page, so setParams must run first. Each page's VideoDetailChooseView calls
 * back into this dialog through ChooseHost.ChooseCallback to ask which episode is current or free.
 * A pick is forwarded to mListener and the dialog closes.
 */
package com.zalnevan.videoss.module.detail.widget

import com.dordenia.common.utils.DeviceInfoUtils
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import com.dordenia.common.app.KiiBaseDialog
import listener.DebouncedClickListener
import choose.ChooseHost
import app.binding.TabPagerBinding
import app.resource.ResourceUtils

class VideoDetailChooseDialog : KiiBaseDialog<TabPagerBinding>(), ChooseHost.ChooseCallback {

    private var mTitle: String? = null
    private var mTotal = 0
    private var mIndex = 0
    private var mFinished = false
    /**
     * Highest episode number that is free. Zero or below makes every episode free.
     */
    private var mFreeSet = 2
    /**
     * Section size. For example, a total of 45 gives the sections (1,20), (21,20) and (41,5).
     */
    private val mOneSectionCount = 20

    /**
     * Each pair is (first episode number, episode count) for one section. The tabs and
     * ChooseAdapter both read it by position.
     */
    private val mData: MutableList<Pair<Int, Int>> = ArrayList()
    private var mAdapter = ChooseAdapter()
    /**
     * Tab labels, one per mData entry. The mediator looks them up by position, so a missing entry
     * gives a tab with a null custom view.
     */
    private val mTabViews = ArrayList<TextView>()

    /**
     * Index of the section that holds mIndex. An index outside 1..total leaves it unchanged.
     */
    private var mCurrentSection = 0
    private var mMediator: TabLayoutMediator? = null
    private var mListener: ChooseListener? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): TabPagerBinding {
        return TabPagerBinding.inflate(inflater, container, attachToRoot)
    }

    override fun getDialogStyle(): Int {
        return 2131755446
    }

    override fun getWindowAnimation(): Int {
        return 2131755250
    }

    override fun getWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDialogWidth(): Int {
        return DeviceInfoUtils.getScreenWidth()
    }

    override fun isThisChoose(index: Int): Boolean {
        return index == mIndex
    }

    /**
     * With mFreeSet 2, episodes 1 and 2 are free. Episode 3 is free only if the listener reports
     * it unlocked, and with no listener it counts as locked.
     */
    override fun isThisFreeSet(index: Int): Boolean {
        if (mFreeSet <= 0) {
            return true
        }
        // an episode unlocked by the listener counts as free, as does any within the free range
        val vipForceUnlock = mListener?.isUnlocked(index) ?: false
        return vipForceUnlock || index <= mFreeSet
    }

    /**
     * The listener is told before the dialog dismisses itself.
     */
    override fun onChooseIndex(index: Int) {
        mListener?.onChooseIndex(index)
        dismissAllowingStateLoss()
    }

    @SuppressLint("SetTextI18n")
    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.subtitleText.text = mTitle
        binding.titleText.text = "共${mTotal}集（${if (mFinished) "已完结" else "未完结"}）"
        binding.backIcon.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                dismissAllowingStateLoss()
            }
        })
        val unSelColor = Color.parseColor("#999999")
        val selColor = Color.parseColor("#F54C2F")
        // The label shows the first and last episode of each section, so (41,5) reads "41-45".
        mData.forEach { (start, count) ->
            mTabViews.add(
                TextView(context).apply {
                    textSize = 14f
                    // A tab's view that is in the selected state uses selColor, and every other
                    // state uses unSelColor.
                    setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(selColor, unSelColor)))
                    text = "$start-${start + count - 1}"
                    gravity = Gravity.CENTER
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            )
        }
        (binding.tabLayout.getChildAt(0) as LinearLayout?)?.apply {
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            dividerDrawable = ResourceUtils.getDrawableById(2131165606)
        }

        binding.viewPager.adapter = mAdapter
        // The ViewPager adapter is set before attach, because TabLayoutMediator requires an
        // adapter when it attaches.
        mMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setCustomView(mTabViews.getOrNull(position))
        }
        mMediator?.attach()
        // Opens the page of the section that contains the current episode.
        binding.viewPager.currentItem = mCurrentSection
    }

    fun setListener(l: ChooseListener?) {
        mListener = l
    }

    /**
     * Call this before the dialog view is created, since onInitializeView builds its tabs from
     * mData.
     */
    fun setParams(title: String?, total: Int, index: Int, finished: Boolean, freeSet: Int) {
        mTitle = title
        mTotal = total
        mIndex = index
        mFinished = finished
        mFreeSet = freeSet

        // Ceiling division. A total of 45 gives 2 with remainder 5, so 3 pages, while 40 gives 2
        // pages and 0 gives none.
        val page = if (total % mOneSectionCount > 0) (total / mOneSectionCount) + 1 else total / mOneSectionCount
        mData.clear()
        for (i in 0 until page) {
            var count = mOneSectionCount
            // Episodes left from this section's start. The last section is trimmed to this count;
            // for example, with i=2 and a total of 45, 45-40 gives 5.
            val needCount = total - i * count
            val start = 1 + i * count
            if (needCount < count) {
                count = needCount
            }
            mData.add(Pair(start, count))
            // remember the section that holds the current index
            if (index in start until (start + count)) mCurrentSection = i
        }
    }

    interface ChooseListener {
        fun isUnlocked(index: Int): Boolean
        fun onChooseIndex(index: Int)
    }

    /**
     * One page per section. Binding hands the section's first episode and count to the page view.
     */
    inner class ChooseAdapter : RecyclerView.Adapter<ChooseViewHolder>() {
        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseViewHolder {
            return ChooseViewHolder(
                VideoDetailChooseView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    setCallback(this@VideoDetailChooseDialog)
                }
            )
        }

        override fun onBindViewHolder(holder: ChooseViewHolder, position: Int) {
            mData[position].apply { holder.chooseView.setRange(first, second) }
        }

    }

    class ChooseViewHolder(val chooseView: VideoDetailChooseView) : RecyclerView.ViewHolder(chooseView)

}
