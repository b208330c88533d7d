/*
 * Starts the app with native graphics, from whichever class the manifest's launch intent names,
 * once the local server is up. The activity window, plus a dialog if one is showing, is printed as
 * text and then drawn into one bitmap. The bitmap is written to the path in the start.png system
 * property.
 */
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import com.zalnevan.videoss.VideoApplication
import stubserver.StubServer
import java.io.File

/**
 * The host's part of a start: the stand-in server, then the Application and the launcher Activity
 * the manifest names, under Robolectric; prints the text on screen and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = VideoApplication::class)
class StartApp {

    @Test
    fun start() {
        StubServer.start()
        val context = RuntimeEnvironment.getApplication()
        // The launch intent's component gives the launcher class, which is loaded by name, so no
        // activity class is fixed here.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<android.app.Activity>
        val activity = Robolectric.buildActivity(launcher, Intent(launch)).setup().get()
        // Idling runs the posted work, so a dialog shown at start is there to be found.
        shadowOf(Looper.getMainLooper()).idle()

        // A dialog is included only while it is showing; listOfNotNull drops the missing one.
        val screens = listOfNotNull(activity.window.decorView, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)
        screens.forEach { printTexts(it) }
        val root = activity.window.decorView
        // The bitmap takes the activity window's size, and each screen is drawn centred on it, the
        // dialog over the activity. For example, a 1080 by 1920 window with a 900 by 600 dialog
        // puts the dialog at 90, 660.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screens.forEach { view ->
            canvas.save()
            canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        // The default path, target/screen.png, is relative to the working directory.
        val file = File(System.getProperty("start.png", "target/screen.png"))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved to ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        // Views that are not VISIBLE are skipped together with their children, both GONE and
        // INVISIBLE ones.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
