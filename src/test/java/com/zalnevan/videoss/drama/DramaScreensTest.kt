package com.zalnevan.videoss.drama

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import app.sdk.DpSdkHelper
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.zalnevan.videoss.R
import com.zalnevan.videoss.home.VideoHomeActivity
import eventbus.EventBus
import com.zalnevan.videoss.module.rxevent.DPSdkStartEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    /** Lets the debounce window pass, then runs what is due on the main looper. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    private fun home(): VideoHomeActivity = Robolectric.buildActivity(VideoHomeActivity::class.java, Intent()).setup().get().also { idle() }

    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.takeIf { it.isShown }?.text?.toString())

    private fun shown(activity: FragmentActivity, id: Int) = activity.findViewById<View>(id)!!.isShown

    @Test
    fun homeTabShowsLoadingThenTheFeedOnceTheSdkStarts() {
        DPSdk.init(app, "dpsdk_setting.json", DPSdkConfig.Builder().build())
        val home = home()
        assertTrue(shown(home, R.id.recommend_loading_view))
        Thread.sleep(300)
        DpSdkHelper.init(app)
        awaitMain { texts(home.window.decorView).contains("上门女婿的逆天人生") }
        assertTrue(!shown(home, R.id.recommend_loading_view) && !shown(home, R.id.recommend_empty_view))
    }

    @Test
    fun homeTabShowsTheEmptyViewWhenNoDramasCome() {
        DPSdk.init(app, "dpsdk_setting.json", DPSdkConfig.Builder().build())
        val home = home()
        Thread.sleep(300)
        EventBus.post(DPSdkStartEvent(false))
        awaitMain { shown(home, R.id.recommend_empty_view) }
        assertTrue(texts(home.window.decorView).contains("暂无推荐短剧~"))
    }
}
