/*
 * Robolectric tests of the first-launch consent dialog and the home tab bar. Each launch builds
 * the splash activity through its full lifecycle and idles the main looper, so dialog fragments
 * committed at startup can be found by their tags. Agreeing starts home and finishes the splash,
 * and a second launch in the same test skips the dialog. Declining twice finishes the splash
 * without starting anything, and the next launch asks again. A policy link's intent is replayed
 * into a real web page activity to check its title.
 */
package com.zalnevan.videoss

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.zalnevan.videoss.home.VideoHomeActivity
import com.zalnevan.videoss.home.tablet.VideoHomeTabLayout
import com.zalnevan.videoss.home.tablet.VideoHomeTabTypes
import com.zalnevan.videoss.module.webview.VideoWebViewActivity
import com.zalnevan.videoss.splash.VideoSplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    /**
     * Runs only the tasks already due on the main looper; the clock is not advanced.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idling after setup lets dialog fragments committed during startup attach before they are
     * looked up.
     */
    private fun launchSplash(): VideoSplashActivity =
        Robolectric.buildActivity(VideoSplashActivity::class.java).setup().get().also { idle() }

    /**
     * Returns null rather than throwing when no fragment has that tag, so tests can assert that a
     * dialog is absent.
     */
    private fun dialog(activity: FragmentActivity, tag: String): View? =
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.view

    /**
     * requireViewById throws when the id is missing, so a missing button fails the test. The idle
     * afterwards lets the dismissal or activity start that the click posted take effect.
     */
    private fun click(root: View, id: Int) {
        root.requireViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun freshInstallShowsConsentDialogWithTwoPolicyLinks() {
        val consent = dialog(launchSplash(), "protocol_first")!!
        val caption = consent.requireViewById<TextView>(R.id.protocol_dialog_content_view).text as Spanned
        // The caption must hold exactly two clickable spans, one for each policy link.
        assertEquals(2, caption.getSpans(0, caption.length, ClickableSpan::class.java).size)
        assertTrue(consent.requireViewById<TextView>(R.id.protocol_dialog_title_view).text.isNotEmpty())
        assertTrue(consent.requireViewById<TextView>(R.id.protocol_dialog_confirm_view).text.isNotEmpty())
        assertTrue(consent.requireViewById<TextView>(R.id.protocol_dialog_cancel_view).text.isNotEmpty())
    }

    @Test
    fun agreeOpensHomeAndLaterLaunchesSkipTheDialog() {
        val splash = launchSplash()
        click(dialog(splash, "protocol_first")!!, R.id.protocol_dialog_confirm_view)
        // nextStartedActivity pops the first intent the splash started, which must target the home
        // screen.
        assertEquals(VideoHomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        // A second launch shows no dialog and goes straight home, which shows the agreement was
        // stored.
        val again = launchSplash()
        assertNull(dialog(again, "protocol_first"))
        assertEquals(VideoHomeActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun declineTwiceClosesTheAppWithoutConsent() {
        val splash = launchSplash()
        // The first cancel replaces the first dialog with one tagged "protocol_stay"; only a
        // second cancel finishes the splash.
        click(dialog(splash, "protocol_first")!!, R.id.protocol_dialog_cancel_view)
        val stay = dialog(splash, "protocol_stay")
        assertNotNull(stay)
        click(stay!!, R.id.protocol_dialog_cancel_view)
        assertTrue(splash.isFinishing)
        // Null means the splash started no activity at all.
        assertNull(shadowOf(splash).nextStartedActivity)
        // A fresh launch asks again, so declining stored nothing.
        assertNotNull(dialog(launchSplash(), "protocol_first"))
    }

    @Test
    fun policyNameOpensWebPageWithItsTitle() {
        val splash = launchSplash()
        val caption = dialog(splash, "protocol_first")!!.requireViewById<TextView>(R.id.protocol_dialog_content_view)
        val spans = (caption.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // The second span must lead to the privacy page. Its intent is read from the application's
        // shadow.
        spans[1].onClick(caption)
        val intent = shadowOf(splash.application).nextStartedActivity
        assertEquals(VideoWebViewActivity::class.java.name, intent.component!!.className)
        // The captured intent is used to build the web activity, so the title it shows comes from
        // that intent.
        val page = Robolectric.buildActivity(VideoWebViewActivity::class.java, intent).setup().get()
        assertEquals(splash.getString(R.string.agreement_privacy), page.requireViewById<TextView>(R.id.webview_title_view).text.toString())
    }

    @Test
    fun tabBarSelectsTabsAndHighlightsTheSelectedOne() {
        val home = Robolectric.buildActivity(VideoHomeActivity::class.java, Intent()).setup().get()
        val tabs = home.requireViewById<VideoHomeTabLayout>(R.id.tab_page_tab_container)
        assertEquals(VideoHomeTabTypes.TAB_TYPE_HOME, tabs.getCurrentHomeTab())
        // The tab layout's first child is a row of three tabs: index 0 is home and index 2 is
        // mine.
        val row = tabs.getChildAt(0) as LinearLayout
        assertEquals(3, row.childCount)
        row.getChildAt(2).performClick()
        idle()
        assertEquals(VideoHomeTabTypes.TAB_TYPE_MINE, tabs.getCurrentHomeTab())
        val mineTitle = row.getChildAt(2).requireViewById<TextView>(R.id.home_tab_type_text_view)
        val homeTitle = row.getChildAt(0).requireViewById<TextView>(R.id.home_tab_type_text_view)
        // Only a difference in color is checked; neither color is fixed.
        assertTrue(mineTitle.currentTextColor != homeTitle.currentTextColor)
    }
}
