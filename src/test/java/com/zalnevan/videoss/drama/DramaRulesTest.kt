/*
 * Tests of DramaApi paging, the app server's recommendations and questions, queries made before
 * the SDK starts, search history limits, the free-episode rule of the episode picker and the
 * banner start position. Result keeps whichever callback fired last. The paging and error tests
 * read it right after the call with no wait, so they pass only if the callback has already run by
 * then.
 */
package com.zalnevan.videoss.drama

import adapter.VipBannerAdapter
import android.os.Looper
import app.sdk.DpSdkHelper
import app.search.history.SearchHistory
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.zalnevan.videoss.module.detail.widget.VideoDetailChooseDialog
import com.zalnevan.videoss.module.search.objects.VideoSearchEntity
import com.zalnevan.videoss.module.remote.objects.VideoQAndAResult
import com.zalnevan.videoss.module.remote.objects.VideoRecdDramaResult
import drama.remote.DramaApi
import drama.remote.ResultCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import testutil.awaitMain

@RunWith(RobolectricTestRunner::class)
class DramaRulesTest {

    /**
     * Both fields stay null until a callback runs. In data, first is the total page count and
     * second is the page's dramas.
     */
    private class Result : ResultCallback<Pair<Int, List<DPDrama>>> {
        var data: Pair<Int, List<DPDrama>>? = null
        var error: Int? = null
        override fun onSuccess(data: Pair<Int, List<DPDrama>>) {
            this.data = data
        }

        override fun onError(code: Int, message: String?) {
            error = code
        }
    }

    @Test
    fun pagesCarryTheTotalPageCountAndTheirShareOfDramas() {
        DpSdkHelper.init(RuntimeEnvironment.getApplication())
        val second = Result().also { DramaApi.loadDramasByCategory(null, 2, 5, it) }
        // Page 2 of a category at page size 5 reports 8 pages and a full page. A search at page
        // size 2 reports 2 pages with 1 drama left on page 2, so it matches 3 dramas in all.
        assertEquals(8, second.data!!.first)
        assertEquals(5, second.data!!.second.size)
        val last = Result().also { DramaApi.searchDramas("逆袭", 2, 2, it) }
        assertEquals(2, last.data!!.first)
        assertEquals(1, last.data!!.second.size)
    }

    @Test
    fun recommendedDramasAndQuestionsComeFromTheAppServer() {
        // This test starts StubServer itself because both calls go to the app server. The two
        // callbacks are awaited together.
        StubServer.start()
        var dramas: VideoRecdDramaResult? = null
        var questions: VideoQAndAResult? = null
        DramaApi.loadRecommendDramas(object : ResultCallback<VideoRecdDramaResult> {
            override fun onSuccess(data: VideoRecdDramaResult) {
                dramas = data
            }
        })
        DramaApi.loadQAndA(object : ResultCallback<VideoQAndAResult> {
            override fun onSuccess(data: VideoQAndAResult) {
                questions = data
            }
        })
        awaitMain { dramas != null && questions != null }
        assertEquals(listOf(60, 45, 80), dramas!!.dramas!!.map { it.total })
        assertEquals("如何开通会员？", questions!!.list!!.first().question)
    }

    @Test
    fun beforeTheSdkStartsQueriesFailWithMinusOne() {
        // Only DPSdk.init runs here, without DpSdkHelper.init, so the history query must fail with
        // code -1.
        DPSdk.init(RuntimeEnvironment.getApplication(), "dpsdk_setting.json", DPSdkConfig.Builder().build())
        assertEquals(-1, Result().also { DramaApi.loadDramaHistory(1, 20, it) }.error)
    }

    @Test
    fun searchHistoryKeepsTwentyNewestFirstWithoutRepeats() {
        // Twenty-two keywords are added, then "k10" again, then an empty one. The expected list is
        // k22 down to k3: the oldest two drop out, the repeat keeps its place and the empty
        // keyword is not kept.
        SearchHistory.clear()
        (1..22).forEach { n -> SearchHistory.add(VideoSearchEntity().apply { setKeyword("k$n") }) }
        SearchHistory.add(VideoSearchEntity().apply { setKeyword("k10") })
        SearchHistory.add(VideoSearchEntity().apply { setKeyword("") })
        // Delivers the posted history, so no post stays pending for the next test.
        shadowOf(Looper.getMainLooper()).idle()
        val keywords = SearchHistory.historyLiveData().value!!.map { it.keyword() }
        assertEquals((22 downTo 3).map { "k$it" }, keywords)
    }

    @Test
    fun episodesAreFreeUpToTheFreeCountOrWhenUnlocked() {
        val dialog = VideoDetailChooseDialog()
        dialog.setListener(object : VideoDetailChooseDialog.ChooseListener {
            // Only index 4 reports as unlocked.
            override fun isUnlocked(index: Int) = index == 4
            override fun onChooseIndex(index: Int) {}
        })
        // With the last argument at 2, episodes 1 and 2 are free and 4 is unlocked, giving [1, 2,
        // 4]. With 0, every episode of the 10 counts as free.
        dialog.setParams("t", 10, 1, true, 2)
        assertEquals(listOf(1, 2, 4), (1..10).filter { dialog.isThisFreeSet(it) })
        dialog.setParams("t", 10, 1, true, 0)
        assertEquals((1..10).toList(), (1..10).filter { dialog.isThisFreeSet(it) })
    }

    @Test
    fun bannersStartOnTheFirstImageWhateverTheirCount() {
        // Both odd and even counts are checked: the start position must map to real position 0 for
        // each.
        listOf(3, 6, 7).forEach { count ->
            val adapter = VipBannerAdapter().apply { setBanners(List(count) { it }) }
            assertEquals(0, adapter.getRealPosition(adapter.getStartPosition()))
        }
    }
}
