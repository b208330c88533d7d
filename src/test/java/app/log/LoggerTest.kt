/*
 * Checks the file logger. Logger2.info writes asynchronously to the file that LogExporter names
 * for the current time. A freshly created file gets a header ahead of the first message, and
 * opening a new day's file prunes old log files. archiveFile then zips whatever logs remain.
 */
package app.log

import org.robolectric.RuntimeEnvironment
import app.storage.StorageDirs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.awaitMain
import java.io.File
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class LoggerTest {

    /**
     * One day in milliseconds, used to backdate the names of the log files.
     */
    private val day = 24 * 60 * 60 * 1000L

    @Test
    fun logsGoToTodaysFileUnderAHeaderOldFilesArePrunedAndExportZipsThem() {
        val context = RuntimeEnvironment.getApplication()
        val now = System.currentTimeMillis()
        val dir = StorageDirs.getLoggerDir(context)!!.apply { mkdirs() }
        // The files dated 6 to 12 days back must all be pruned, while the one from 2 days back
        // must survive. The retention limit therefore lies between these ages.
        val old = (6..12).map { File(dir, LogExporter.formatLogName(now - it * day)).apply { writeText("old") } }
        val recent = File(dir, LogExporter.formatLogName(now - 2 * day)).apply { writeText("recent") }

        // A new day's file: the writer opens it afresh, writes the header and prunes.
        val today = LogExporter.getLogFileForTime(now)!!.apply { delete() }
        Logger2.info("hello log file")
        awaitMain { today.exists() && today.readText().contains("hello log file") }

        val text = today.readText()
        // The header starts with a ===== line and includes a brand: field, and both come before
        // the logged message.
        assertTrue(text.startsWith("=====") && text.indexOf("brand:") < text.indexOf("hello log file"))
        assertTrue(old.none { it.exists() })
        assertTrue(recent.exists())

        // The export directory sits under cacheDir, outside the log directory, and archiveFile
        // returns the zip it created.
        val zip = Logger2.archiveFile(File(context.cacheDir, "export"))!!
        val names = ZipFile(zip).use { file -> file.entries().toList().map { it.name } }
        assertEquals(setOf(today.name, recent.name), names.toSet())
        // The zip lists only today's log and the surviving log, and never itself.
        assertFalse(names.contains(zip.name))
    }
}
