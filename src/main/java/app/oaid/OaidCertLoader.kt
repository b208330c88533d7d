/*
 * Supplies the OAID certificate as PEM text, preferring a copy in the app's download directory and
 * falling back to the one bundled in assets. downloadCert starts a download under the same file
 * name that readCachedCert later looks for. When that download finishes, the listener
 * re-initializes the OAID SDK so the new certificate can be used. Both readers rebuild the text
 * line by line.
 */
package app.oaid

import app.common.CommonConfig
import app.download.DownloadListener
import app.download.DownloadRequest
import app.http.DownloadHelper
import app.storage.StorageDirs
import com.zalnevan.videoss.start.starter.OaidStarter
import com.dordenia.common.storage.StorageDirType
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

object OaidCertLoader {

    private const val CERT_URL = "https://cdn.vendor.example/analytics/certs/com.example.videoss.cert.pem"
    private const val ASSET_FILE_NAME_CERT = "sc_oaid_cert.pem"

    // Re-initializes OAID once a fresh certificate has been downloaded
    private val downloadListener = object : DownloadListener {
        override fun onFinished(file: File) {
            OaidStarter.initSdk(CommonConfig.getAppContext(), true)
        }
    }

    fun downloadCert() {
        DownloadHelper.startDownload(
            DownloadRequest(
                CERT_URL,
                ASSET_FILE_NAME_CERT,
                downloadListener,
                StorageDirType.DOWNLOAD
            )
        )
    }

    private fun readAssetCert(): String? {
        return try {
            // Rebuilds the text line by line with a '\n' after each line, so "A\r\nB" becomes
            // "A\nB\n"; any failure, including a missing asset, yields an empty string rather than
            // null.
            BufferedReader(InputStreamReader(CommonConfig.getAppContext().assets.open(ASSET_FILE_NAME_CERT))).use {
                val buffer = StringBuilder()
                var line: String?
                while (it.readLine().also { readLine ->
                        line = readLine

                    } != null) {
                    buffer.append(line)
                    buffer.append('\n')
                }
                buffer.toString()
            }
        } catch (e: Throwable) {
            ""
        }
    }

    private fun readCachedCert(): String? {
        val certFile = getCachedCertFile() ?: return null
        // A missing path, or a directory at that name, counts as no cached copy, so loadCert falls
        // through to the asset.
        if (!certFile.exists() || !certFile.isFile) {
            return null
        }
        return try {
            BufferedReader(InputStreamReader(certFile.inputStream())).use {
                val buffer = StringBuilder()
                var line: String?
                while (it.readLine().also { lineRead ->
                        line = lineRead
                    } != null) {
                    buffer.append(line)
                    buffer.append('\n')
                }
                buffer.toString()
            }
        } catch (e: Throwable) {
            // Read errors return null, unlike the asset reader, so loadCert still tries the
            // bundled file.
            null
        }
    }

    private fun getCachedCertFile(): File? {
        val downloadDir = StorageDirs.getDownloadDir(CommonConfig.getAppContext()) ?: return null
        return File(downloadDir, ASSET_FILE_NAME_CERT)
    }

    // Prefers the downloaded certificate, falling back to the bundled asset
    fun loadCert(): String {
        // Because readAssetCert returns "" instead of null on failure, callers get an empty string
        // when neither source is readable.
        return readCachedCert() ?: readAssetCert() ?: ""
    }
}
