/*
 * Robolectric tests of the home feed, watch history, theatre tab, search, episode picker and start
 * guide. StubServer runs before each test, and dramas come from DPSdk once DpSdkHelper.init has
 * run. Screens are built with Robolectric.buildActivity. After each action, idle moves the main
 * looper's clock 600 ms and awaitMain polls until the expected state appears. Views are checked by
 * walking their trees for shown text in layout order. Several tests depend on the config's free
 * set of 5, after which episodes lock.
 */
package com.zalnevan.videoss.drama

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import app.sdk.DpSdkHelper
import app.search.history.SearchHistory
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.zalnevan.videoss.R
import com.zalnevan.videoss.home.VideoHomeActivity
import eventbus.EventBus
import com.zalnevan.videoss.module.rxevent.DPSdkStartEvent
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.google.android.material.tabs.TabLayout
import com.zalnevan.jbui.banner.JBUIBannerView
import com.zalnevan.videoss.config.AppConfig
import com.zalnevan.videoss.module.detail.VideoDetailActivity
import com.zalnevan.videoss.module.search.VideoSearchActivity
import infinitepager.InfinitePagerAdapter
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.CategoryViewModel
import com.zalnevan.videoss.home.module.shot.VideoHomeShotFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import stubserver.StubServer
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.awaitMain
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DramaScreensTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** The home screen fetches the app config from the stand-in server on every launch. */
    @Before
    fun startServer() {
        StubServer.start()
    }

    /** Lets the debounce window pass, then runs what is due on the main looper. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /**
     * Idling after setup lets debounced startup work, such as the config fetch and the start
     * guide, run.
     */
    private fun home(): VideoHomeActivity = Robolectric.buildActivity(VideoHomeActivity::class.java, Intent()).setup().get().also { idle() }

    /**
     * Walks the tree depth-first in child order and keeps every TextView, hidden ones included.
     */
    private fun textViews(view: View): List<TextView> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) } else listOfNotNull(view as? TextView)

    /**
     * Uses the same walk but keeps only shown TextViews, so the lists that tests compare follow
     * layout order and skip hidden rows.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.takeIf { it.isShown }?.text?.toString())

    /**
     * isShown is true only if this view and all its ancestors are visible and attached.
     */
    private fun shown(activity: FragmentActivity, id: Int) = activity.findViewById<View>(id)!!.isShown

    @Test
    fun homeTabShowsLoadingThenTheFeedOnceTheSdkStarts() {
        // DPSdk.init alone leaves the feed on its loading view. Only DpSdkHelper.init, called
        // after home is created, fills the feed, so the feed must pick up a later start.
        DPSdk.init(app, "dpsdk_setting.json", DPSdkConfig.Builder().build())
        val home = home()
        assertTrue(shown(home, R.id.recommend_loading_view))
        Thread.sleep(300)
        DpSdkHelper.init(app)
        awaitMain { texts(home.window.decorView).contains("上门女婿的逆天人生") }
        assertTrue(!shown(home, R.id.recommend_loading_view) && !shown(home, R.id.recommend_empty_view))
        // The feed's text reads on its black page.
        val title = home.findViewById<View>(R.id.direction_hold_view)!!.let { feed -> textViews(feed).first { it.text == "上门女婿的逆天人生" } }
        // A luminance above 0.5 means a light color.
        assertTrue(Color.luminance(title.currentTextColor) > 0.5f)
    }

    @Test
    fun homeTabShowsTheEmptyViewWhenNoDramasCome() {
        DPSdk.init(app, "dpsdk_setting.json", DPSdkConfig.Builder().build())
        val home = home()
        Thread.sleep(300)
        // The SDK starts with an empty catalogue.
        DPSdk.start(null)
        (DPSdk.factory()!!.javaClass.getDeclaredField("dramas").apply { isAccessible = true }.get(DPSdk.factory()) as MutableList<*>).clear()
        EventBus.post(DPSdkStartEvent(true))
        awaitMain { shown(home, R.id.recommend_empty_view) }
        assertTrue(texts(home.window.decorView).contains("暂无推荐短剧~"))
    }

    private fun click(view: View) {
        // Idling first lets the debounce window from an earlier click pass before this click.
        idle()
        view.performClick()
        idle()
    }

    private fun dialogView(activity: FragmentActivity, tag: String): View? =
        (activity.supportFragmentManager.findFragmentByTag(tag) as androidx.fragment.app.DialogFragment?)?.view

    /**
     * Returns what the callback added before the return, so it only holds dramas when the factory
     * answers synchronously. It asks for page 1 of size 25 with no category.
     */
    private fun dramas(): List<DPDrama> {
        val found = ArrayList<DPDrama>()
        DPSdk.factory()!!.requestDramaByCategory(null, 1, 25, object : IDPWidgetFactory.DramaCallback {
            override fun onError(code: Int, msg: String?) {}
            override fun onSuccess(data: MutableList<out DPDrama>, extra: MutableMap<String, Any>) {
                found.addAll(data)
            }
        })
        return found
    }

    /** Opens the drama the way the app does (VideoDetailActivity.start) and returns the screen. */
    private fun detail(drama: DPDrama, index: Int): VideoDetailActivity {
        VideoDetailActivity.start(app, drama, index, 0)
        // The start goes through the application, so its intent is read from the application's
        // shadow and rebuilt into a real activity.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(VideoDetailActivity::class.java, intent).setup().get().also { idle() }
    }

    @Test
    fun watchHistoryListsWhatWasPlayedNewestFirstAndRefreshes() {
        // The free set must be 5 before any episode opens; episodes after the fifth lock.
        AppConfig.refresh()
        awaitMain { AppConfig.getFreeSet() == 5 }
        DpSdkHelper.init(app)
        val all = dramas()
        // Drama 0 is played at episode 1 and drama 5 at episode 3; drama 1 at episode 47 stops at
        // the unlock dialog.
        detail(all[0], 1)
        detail(all[5], 3)
        // A locked episode stops at the unlock dialog: it never played, so it isn't history.
        assertNotNull(detail(all[1], 47).supportFragmentManager.findFragmentByTag("detail_unlock"))
        val home = home()
        click(home.findViewById(R.id.home_main_tab_bingwatch)!!)
        val list = home.findViewById<RecyclerView>(R.id.bingwatch_recycler_view)!!
        awaitMain { texts(list).isNotEmpty() }
        // Newest first, each entry gives its title, episode count with status, and the episode
        // reached.
        assertEquals(listOf(all[5].title, "共36集（未完结）", "观看到第3集", all[0].title, "共80集（已完结）", "观看到第1集"), texts(list))

        detail(all[2], 4)
        val refresh = home.findViewById<SwipeRefreshLayout>(R.id.bingwatch_content_view)!!
        // The refresh listener is read from the private field and called directly, as a pull
        // gesture would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        awaitMain { texts(list).firstOrNull() == all[2].title }
        // Index 2 is the progress line of the newest entry, which is now drama 2 at episode 4.
        assertEquals("观看到第4集", texts(list)[2])
    }

    @Test
    fun theatreTabListsEachCategorysDramas() {
        DpSdkHelper.init(app)
        val home = home()
        val tabs = home.findViewById<View>(R.id.tab_page_tab_container) as ViewGroup
        // The row's second tab opens the theatre.
        click((tabs.getChildAt(0) as ViewGroup).getChildAt(1))
        val tabLayout = home.findViewById<TabLayout>(R.id.home_shot_tab_container)!!
        awaitMain { tabLayout.tabCount > 0 && texts(home.findViewById(R.id.home_shot_view_pager)!!).isNotEmpty() }
        assertEquals(listOf("赘婿", "逆袭", "神医", "总裁"), (0 until tabLayout.tabCount).map { (tabLayout.getTabAt(it)!!.customView as TextView).text.toString() })
        // Only the first category's page is shown, and each drama gives its title and episode
        // line.
        assertEquals(listOf("上门女婿的逆天人生", "共80集（已完结）", "赘婿归来", "共60集（已完结）", "龙婿临门", "共92集（未完结）", "我的女婿是战神", "共45集（已完结）"),
            texts(home.findViewById(R.id.home_shot_view_pager)!!))

        // A category of more than a page (25) loads its second page at the end of its list.
        tabLayout.getTabAt(3)!!.select()
        idle()
        // ViewPager2's first child is its inner RecyclerView; position 3 holds the fourth
        // category's page.
        val pages = home.findViewById<ViewPager2>(R.id.home_shot_view_pager)!!.getChildAt(0) as RecyclerView
        val grid = pages.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<RecyclerView>(R.id.video_shot_content_view)!!
        awaitMain { grid.adapter!!.itemCount >= 25 }
        val firstPage = grid.adapter!!.itemCount
        grid.scrollBy(0, 100_000)
        // After a first page of at least 25, scrolling to the end loads exactly one more drama, so
        // this category has one drama past the first page.
        awaitMain { grid.adapter!!.itemCount == firstPage + 1 }
        click(home.findViewById(R.id.home_shot_search_view)!!)
        assertEquals(VideoSearchActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // Loading the categories again rebuilds the tabs rather than adding to them.
        val shot = home.supportFragmentManager.fragments.filterIsInstance<VideoHomeShotFragment>().single()
        // Scoped to the fragment, this is the same ViewModel instance the fragment observes.
        val categories = ViewModelProvider(shot)[CategoryViewModel::class.java]
        var loads = 0
        // loads counts every delivered state, including a value already held when observing
        // starts. After two deliveries, 4 tabs show that the reload replaced the tabs rather than
        // appending to them.
        categories.getLoadStateLiveData().observeForever { loads++ }
        categories.loadCategories()
        awaitMain { loads == 2 }
        assertEquals(4, tabLayout.tabCount)
    }

    @Test
    fun searchHighlightsTheKeywordKeepsHistoryAndOpensTheDrama() {
        DpSdkHelper.init(app)
        SearchHistory.clear()
        val search = Robolectric.buildActivity(VideoSearchActivity::class.java).setup().get().also { idle() }
        val edit = search.findViewById<EditText>(R.id.search_edit_text)!!
        val results = search.findViewById<RecyclerView>(R.id.search_content_container)!!
        edit.setText("逆袭")
        click(search.findViewById(R.id.search_search_text)!!)
        awaitMain { texts(results).isNotEmpty() }
        val title = (results.getChildAt(0).findViewById<TextView>(R.id.search_video_name_view)!!.text as Spanned)
        // Exactly one color span must cover the keyword inside the title.
        val span = title.getSpans(0, title.length, ForegroundColorSpan::class.java).single()
        assertEquals("逆袭", title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString())
        assertEquals(listOf("逆袭之路从摆摊开始", "外卖小哥的逆袭", "龙王的逆袭"),
            (0 until results.childCount).map { results.getChildAt(it).findViewById<TextView>(R.id.search_video_name_view)!!.text.toString() })

        // The second result opens the detail screen for that drama, and its title must match.
        click(results.getChildAt(1))
        val opened = shadowOf(search).nextStartedActivity
        assertEquals(VideoDetailActivity::class.java.name, opened.component!!.className)
        val page = Robolectric.buildActivity(VideoDetailActivity::class.java, opened).setup().get()
        assertEquals("外卖小哥的逆袭", page.findViewById<TextView>(R.id.video_detail_title_text)!!.text.toString())

        // A new search screen shows the header and the saved keyword.
        val again = Robolectric.buildActivity(VideoSearchActivity::class.java).setup().get().also { idle() }
        val history = again.findViewById<ViewGroup>(R.id.search_history_tag)!!
        assertEquals(listOf("历史搜索", "逆袭"), texts(history))
        click(again.findViewById(R.id.search_tag_delete_view)!!)
        assertFalse(history.isShown)
        // After the history is deleted, searching with the empty field shows the empty container,
        // and the history stays empty.
        click(again.findViewById(R.id.search_search_text)!!)
        awaitMain { shown(again, R.id.search_empty_container) }
        assertTrue(SearchHistory.historyLiveData().value!!.isEmpty())
    }

    private fun openPicker(page: VideoDetailActivity): View {
        click(page.findViewById(R.id.video_detail_btm_choose)!!)
        return dialogView(page, "detail_choose")!!
    }

    /**
     * The pager's inner RecyclerView holds one grid per section; its first attached child is taken
     * as the open section's grid.
     */
    private fun cells(picker: View): RecyclerView =
        (picker.findViewById<ViewPager2>(R.id.choose_select_view_pager)!!.getChildAt(0) as RecyclerView).getChildAt(0) as RecyclerView

    @Test
    fun detailPickerOpensOnTheCurrentSectionPlaysPicksAndLocksPastTheFreeEpisodes() {
        AppConfig.refresh()
        awaitMain { AppConfig.getFreeSet() == 5 }
        DpSdkHelper.init(app)
        // Episode 25 is past the free 5, so the unlock dialog appears. Eighty episodes in sections
        // of 20 give four tabs, and 25 falls in 21-40, so the pager opens at index 1.
        val late = detail(dramas()[0], 25)
        assertNotNull(late.supportFragmentManager.findFragmentByTag("detail_unlock"))
        val picker = openPicker(late)
        val tabs = picker.findViewById<TabLayout>(R.id.choose_select_tab_container)!!
        assertEquals(listOf("1-20", "21-40", "41-60", "61-80"), (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() })
        assertEquals(1, picker.findViewById<ViewPager2>(R.id.choose_select_view_pager)!!.currentItem)

        val page = detail(dramas()[0], 3)
        assertNull(page.supportFragmentManager.findFragmentByTag("detail_unlock"))
        val cells = cells(openPicker(page))
        // Cells 0 to 4 are episodes 1 to 5 and stay free; cells 5 to 19 show the lock. Cell 2 is
        // episode 3, the one playing.
        val locked = (0 until 20).filter { cells.getChildAt(it).findViewById<View>(R.id.detail_choose_vip_view)!!.visibility == View.VISIBLE }
        assertEquals((5 until 20).toList(), locked)
        assertTrue(cells.getChildAt(2).findViewById<View>(R.id.detail_choose_container)!!.isSelected)
        // Free episode 4 plays and closes the picker. Cell 6, episode 7, opens the unlock dialog
        // instead.
        click(cells.getChildAt(3).findViewById(R.id.detail_choose_container)!!)
        assertNull(page.supportFragmentManager.findFragmentByTag("detail_choose"))
        assertTrue(texts(page.findViewById(R.id.video_detail_container)!!).contains("第4集"))
        assertNull(page.supportFragmentManager.findFragmentByTag("detail_unlock"))
        click(cells(openPicker(page)).getChildAt(6).findViewById(R.id.detail_choose_container)!!)
        assertNotNull(page.supportFragmentManager.findFragmentByTag("detail_unlock"))
    }

    @Test
    fun startGuideDialogShowsItsBannersFromTheFirst() {
        val home = home()
        val guide = dialogView(home, "start_guide")!!
        val banner = guide.findViewById<JBUIBannerView<*, *>>(R.id.start_guide_banner_view)!!
        val pager = banner.getChildAt(0) as ViewPager2
        val adapter = pager.adapter as InfinitePagerAdapter<*, *>
        // The infinite adapter reports 3 real banners, and its current item maps back to real
        // position 0.
        assertEquals(3, adapter.getRealCount())
        assertEquals(0, adapter.getRealPosition(pager.currentItem))
        // Setting the adapter again moves the banner's observer instead of registering it twice.
        @Suppress("UNCHECKED_CAST")
        (banner as JBUIBannerView<Any, RecyclerView.ViewHolder>).setBannerAdapter(adapter as InfinitePagerAdapter<Any, RecyclerView.ViewHolder>)
        // Closing removes the guide's fragment from the manager.
        click(guide.findViewById(R.id.start_guide_close_view)!!)
        assertNull(home.supportFragmentManager.findFragmentByTag("start_guide"))
    }
}
