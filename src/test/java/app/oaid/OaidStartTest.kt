/*
 * Covers device-identifier start-up. On a fresh install, OaidStarter's first SDK init hits a
 * certificate error, saves a PEM certificate to the download directory, and retries with it. After
 * that, OaidCertLoader returns the same text. A second test checks that the IMEI and the
 * subscriber ID are read from their own TelephonyManager values.
 */
package app.oaid

import android.Manifest
import android.telephony.TelephonyManager
import app.protocol.ProtocolState
import app.storage.StorageDirs
import com.bun.miitmdid.core.MdidSdkHelper
import com.dordenia.common.utils.DeviceInfoUtils
import com.zalnevan.videoss.start.starter.OaidStarter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.awaitMain
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OaidStartTest {

    @Test
    fun aCertificateErrorDownloadsTheCertificateAndTheRetryTakesIt() {
        // Earlier starts in this JVM accepted a certificate already: begin as on a fresh install.
        OaidStarter::class.java.getDeclaredField("certInitialized").apply { isAccessible = true }.set(null, false)
        // The fields are static, so set is called with a null receiver. setAccessible is needed
        // because they are private.
        MdidSdkHelper::class.java.getDeclaredField("certAccepted").apply { isAccessible = true }.set(null, false)
        val app = RuntimeEnvironment.getApplication()
        // The file checked here is the certificate file in the app's download directory.
        val cert = File(StorageDirs.getDownloadDir(app), "sc_oaid_cert.pem")

        OaidStarter().onFinish()
        // The wait lasts until the file exists and its text begins with a PEM header, which means
        // it was fully written.
        awaitMain { cert.isFile && cert.readText().startsWith("-----BEGIN CERTIFICATE-----") }
        // The retry passed the certificate: the SDK now answers as a device without OAID support.
        awaitMain { MdidSdkHelper.InitSdk(app, true, null) == 1008612 }
        // Once the SDK gives that answer, no OAID has been cached.
        assertTrue(DeviceInfoUtils.getCachedOaid().isNullOrEmpty())
        // The loader must return exactly the text written to the file.
        assertEquals(cert.readText(), OaidCertLoader.loadCert())
    }

    @Test
    fun theImeiAndTheSubscriberIdAreStoredApart() {
        val app = RuntimeEnvironment.getApplication()
        // Consent and the READ_PHONE_STATE permission are both set before reading. The two values
        // differ, so a swapped read would fail.
        ProtocolState.accept()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).apply {
            setImei("860000000000001")
            setSubscriberId("460000000000002")
        }
        assertEquals("860000000000001", DeviceInfoUtils.getDeviceImei(app))
        assertEquals("460000000000002", DeviceInfoUtils.getImsi(app))
    }
}
