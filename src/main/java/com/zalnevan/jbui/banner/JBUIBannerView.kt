/*
 * A FrameLayout that hosts a ViewPager2 carousel driven by an InfinitePagerAdapter and lays an
 * optional indicator view over its bottom edge. In init, style attributes are read first, then the
 * pager is built and the default circle indicator is added, so the XML values configure both. An
 * inner page-change callback maps pager positions to real data positions before passing them to
 * the indicator and to one outer callback, and it also pauses or resumes the auto-loop around
 * drags. A data observer on the adapter resets the position, the loop and the indicator when the
 * data changes. The loop runs through postDelayed on this view, and each run reposts itself only
 * while autoLoop is set and the view is attached.
 */
package com.zalnevan.jbui.banner

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.ui.units.DimenUtils
import com.zalnevan.jbui.R
import com.zalnevan.jbui.banner.indicator.JBUIBannerIndicator
import com.zalnevan.jbui.banner.indicator.JBUICircleBannerIndicator
import infinitepager.InfinitePagerAdapter

@Suppress("unused")
class JBUIBannerView<T, VH : RecyclerView.ViewHolder> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Values for jbui_banner_indicator_gravity; in addIndicatorView any value other than START or
     * END falls back to centered.
     */
    companion object {
        const val GRAVITY_START = 0
        const val GRAVITY_CENTER = 1
        const val GRAVITY_END = 2
    }

    private var infinite: Boolean = true
    private var autoLoop: Boolean = true
    /**
     * Delay in milliseconds between automatic advances; postLoop passes it to postDelayed.
     */
    private var loopTime: Int = 4000
    private var orientation: Int = ViewPager2.ORIENTATION_HORIZONTAL
    private lateinit var innerViewPager: ViewPager2
    private var indicator: JBUIBannerIndicator? = null
    private var adapter: InfinitePagerAdapter<T, VH>? = null
    private var indicatorEnable: Boolean = true

    // 指示器样式.
    private var indicatorSize: Float = DimenUtils.dpToPx(6)

    private var indicatorSpace: Float = DimenUtils.dpToPx(6)

    private var indicatorSelectColor: Int = Color.WHITE

    private var indicatorNormalColor: Int = Color.parseColor("#99FFFFFF")

    private var indicatorGravity: Int = GRAVITY_CENTER
    /**
     * Indicator margins are held in pixels as floats and truncated with toInt when the layout
     * params are built.
     */
    private var indicatorMarginStart: Float = 0F
    private var indicatorMarginEnd: Float = 0F
    private var indicatorMarginBottom: Float = DimenUtils.dpToPx(12)

    private var outerPageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    private val innerPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        var lastPosition = 0
        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                // IDLE reposts the timer, so after a manual swipe the next auto advance comes a
                // full loopTime later; DRAGGING cancels the pending run; SETTLING changes nothing
                // here.
                ViewPager2.SCROLL_STATE_IDLE -> {
                    restartLoop()
                }
                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    // 拖动
                    stopLoop()
                }
            }
            indicator?.onPageScrollStateChanged(state)
            outerPageChangeCallback?.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // getRealPosition turns the pager's position into a data index, so listeners see data
            // positions; with no adapter set, the raw position passes through.
            val realPosition = adapter?.getRealPosition(position) ?: position
            indicator?.onPageScrolled(realPosition, positionOffset, positionOffsetPixels)
            outerPageChangeCallback?.onPageScrolled(realPosition, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            lastPosition = position
            val realPos = adapter?.getRealPosition(position) ?: position
            indicator?.onPageSelected(realPos)
            outerPageChangeCallback?.onPageSelected(realPos)
        }
    }

    private val innerAdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            // Only onChanged is overridden, so this reset (jump without animation to the adapter's
            // start position) runs on full data-set changes and not on item-range notifications.
            innerViewPager.setCurrentItem(adapter?.getStartPosition() ?: 0, false)
            // The elvis binds tighter than <=, so this reads (realCount or 0) <= 1: with zero or
            // one real item the loop stops.
            if (adapter?.getRealCount() ?: 0 <= 1) {
                stopLoop()
            } else {
                restartLoop()
            }
            updateIndicator()
        }
    }

    private val compositePageTransformer = CompositePageTransformer()

    /**
     * Advances one page with smooth scrolling. It reposts itself even when there is one item or
     * none, so the timer keeps running while attached, and it stops once autoLoop is false or the
     * view is detached.
     */
    private val innerLooperRunnable = Runnable {
        if (autoLoop && isAttachedToWindow) {
            if ((adapter?.getRealCount() ?: 0) > 1) {
                innerViewPager.apply {
                    setCurrentItem(currentItem.inc(), true)
                }
            }
            postLoop()
        }
    }

    /**
     * The order matters: the fields read from attributes (orientation, indicatorEnable, gravity,
     * margins) must be set before the pager and indicator are built from them.
     */
    init {
        readStyleAttributes(context, attrs, defStyleAttr)
        initInnerViewPager(context)
        initDefaultIndicator(context)
    }


    /**
     * The composite was installed on the pager in initInnerViewPager, so adding to it takes effect
     * without setting a transformer again.
     */
    fun addPageTransformer(pageTransformer: ViewPager2.PageTransformer) {
        compositePageTransformer.addTransformer(pageTransformer)
    }

    fun removeTransformer(pageTransformer: ViewPager2.PageTransformer) {
        compositePageTransformer.removeTransformer(pageTransformer)
    }

    /**
     * ViewPager2's first child is its RecyclerView. Equal padding on both sides with clipToPadding
     * off lets neighbouring pages show in the padded area; for example, 40 leaves a 40px strip on
     * each side.
     */
    fun setInnerPadding(paddingStartOrEnd: Int, paddingTopOrBottom: Int = 0) {
        val innerRecyclerView = innerViewPager.getChildAt(0)
        if (innerRecyclerView is RecyclerView) {
            innerRecyclerView.setPadding(paddingStartOrEnd, paddingTopOrBottom, paddingStartOrEnd, paddingTopOrBottom)
            innerRecyclerView.clipToPadding = false
        }
    }

    /**
     * Read banner style for [attrs] and [defStyleAttr].
     */
    private fun readStyleAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // With no attrs, every field keeps its default, and defStyleAttr is not consulted.
        if (attrs == null) {
            return
        }

        // Each getter falls back to the field's current default when the attribute is absent.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.JBUIBannerView, defStyleAttr, 0
        ).apply {
            infinite = getBoolean(R.styleable.JBUIBannerView_jbui_banner_infinite, infinite)
            autoLoop = getBoolean(R.styleable.JBUIBannerView_jbui_banner_auto_loop, autoLoop)
            loopTime = getInt(R.styleable.JBUIBannerView_jbui_banner_loop_time, loopTime)
            orientation = getInt(R.styleable.JBUIBannerView_jbui_banner_orientation, orientation)
            indicatorEnable = getBoolean(R.styleable.JBUIBannerView_jbui_banner_indicator_enable, indicatorEnable)
            indicatorSize = getDimension(R.styleable.JBUIBannerView_jbui_banner_indicator_size, indicatorSize)
            indicatorSpace = getDimension(R.styleable.JBUIBannerView_jbui_banner_indicator_space, indicatorSpace)
            indicatorSelectColor = getColor(
                R.styleable.JBUIBannerView_jbui_banner_indicator_select_color,
                indicatorSelectColor
            )
            indicatorNormalColor = getColor(
                R.styleable.JBUIBannerView_jbui_banner_indicator_normal_color,
                indicatorNormalColor
            )
            indicatorGravity = getInt(R.styleable.JBUIBannerView_jbui_banner_indicator_gravity, indicatorGravity)
            indicatorMarginStart = getDimension(
                R.styleable.JBUIBannerView_jbui_banner_indicator_margin_start,
                indicatorMarginStart
            )
            indicatorMarginBottom = getDimension(
                R.styleable.JBUIBannerView_jbui_banner_indicator_margin_bottom,
                indicatorMarginBottom
            )
            indicatorMarginEnd = getDimension(
                R.styleable.JBUIBannerView_jbui_banner_indicator_margin_end,
                indicatorMarginEnd
            )
        }.recycle()
    }

    /**
     * Pushes the real count and styling into the indicator's config; with no adapter the count is
     * 0. If indicatorConfig is null, only the relayout and the refresh happen.
     */
    private fun updateIndicator() {
        indicator?.apply {
            indicatorConfig?.apply {
                count = adapter?.getRealCount() ?: 0
                normalColor = indicatorNormalColor
                selectedColor = indicatorSelectColor
                width = indicatorSize
                height = indicatorSize
                space = indicatorSpace
            }
        }
        indicator?.requestLayout()
        indicator?.refresh()
    }

    /**
     * Removing the runnable before posting keeps at most one pending run of it.
     */
    private fun restartLoop() {
        removeCallbacks(innerLooperRunnable)
        postLoop()
    }

    private fun stopLoop() {
        removeCallbacks(innerLooperRunnable)
    }

    /**
     * Attaching starts the loop and detaching cancels it, so no run stays queued while the view is
     * off screen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restartLoop()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopLoop()
    }

    /**
     * Detaches the current indicator view from this layout and clears the reference.
     */
    private fun removeIndicator() {
        indicator?.apply {
            this@JBUIBannerView.removeView(this)
        }
        indicator = null
    }

    private fun initDefaultIndicator(context: Context) {
        indicator = JBUICircleBannerIndicator(context)
        addIndicatorView()
        updateIndicator()
    }

    private fun postLoop() {
        postDelayed(innerLooperRunnable, loopTime.toLong())
    }

    fun setBannerAdapter(adapter: InfinitePagerAdapter<T, VH>?) {
        // The infinite flag is set on the adapter before the pager receives it. The observer moves
        // from the previous adapter to this one.
        this.adapter?.unregisterAdapterDataObserver(innerAdapterDataObserver)
        adapter?.registerAdapterDataObserver(innerAdapterDataObserver)
        adapter?.setInfinite(infinite)
        this.adapter = adapter
        innerViewPager.adapter = adapter
        // The observer only fires on later data changes, so the indicator count is refreshed here
        // for the new adapter.
        updateIndicator()
    }

    /**
     * 指示器距底部的距离(px).
     */
    fun setIndicatorMargin(marginBottom: Int) {
        // The stored value is used by later addIndicatorView calls; an indicator that is already
        // attached gets its bottom margin updated in place.
        indicatorMarginBottom = marginBottom.toFloat()
        (indicator?.layoutParams as? LayoutParams)?.let {
            it.bottomMargin = marginBottom
            indicator?.layoutParams = it
        }
    }

    /**
     * A null indicator leaves the banner without one; a new indicator is added only when
     * indicatorEnable is true.
     */
    fun setBannerIndicator(indicator: JBUIBannerIndicator?) {
        removeIndicator()
        this.indicator = indicator
        addIndicatorView()
        updateIndicator()
    }

    /**
     * Only one outer callback is kept; setting another replaces it, and it receives real
     * positions.
     */
    fun setOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback?) {
        outerPageChangeCallback = callback
    }

    fun setOrientation(orientation: Int) {
        this.orientation = orientation
        innerViewPager.orientation = orientation
    }

    private fun initInnerViewPager(context: Context) {
        innerViewPager = ViewPager2(context).also {
            it.apply {
                registerOnPageChangeCallback(innerPageChangeCallback)
                setPageTransformer(compositePageTransformer)
                // Keeps two pages on each side of the current one laid out.
                offscreenPageLimit = 2
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                orientation = this@JBUIBannerView.orientation
            }
            // The pager is added before the indicator, so the indicator is drawn above it.
            addView(it)
        }
    }

    private fun addIndicatorView() {
        if (!indicatorEnable) {
            return
        }

        val indicatorView = indicator ?: return

        // indexOfChild returns -1 when the view is not a child; any other result means it is
        // already added.
        if (indexOfChild(indicatorView) != -1) {
            return
        }

        // 没有加才加，防止重复添加。
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        when (indicatorGravity) {
            GRAVITY_START -> {
                params.gravity = Gravity.START or Gravity.BOTTOM
            }
            GRAVITY_END -> {
                params.gravity = Gravity.END or Gravity.BOTTOM
            }
            else -> {
                params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            }
        }

        // Start and end margins are written to the left and right margins, while the gravity above
        // uses START and END.
        params.leftMargin = indicatorMarginStart.toInt()
        params.rightMargin = indicatorMarginEnd.toInt()
        params.bottomMargin = indicatorMarginBottom.toInt()

        addView(indicatorView, params)
    }

}
