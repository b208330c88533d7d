/*
 * Builds the header block written at the top of each newly created log file. The block is a row of
 * '=' characters, then one key:value line per device or app property read from DeviceInfoUtils,
 * then a closing row. The closing row has no trailing newline because LogFile.writeEntry adds one
 * after every entry.
 */
package app.log

import android.content.Context
import app.common.CommonConfig
import com.dordenia.common.utils.DeviceInfoUtils

class LogHeaderEntry : LogEntry() {

    override fun format(): String {
        // format() runs on the writer thread, only when the rotator has just created a file, and
        // takes its context from CommonConfig.
        val context: Context = CommonConfig.appContext
        return StringBuffer()
            .append("===========================================================================\n")
            .append("brand:").append(DeviceInfoUtils.getBrand()).append("\n")
            .append("model:").append(DeviceInfoUtils.getModel()).append("\n")
            .append("cid:").append(DeviceInfoUtils.getAndroidId(context)).append("\n")
            .append("oaid:").append(DeviceInfoUtils.getCachedOaid()).append("\n")
            .append("version-name:").append(DeviceInfoUtils.getAppVersionName(context)).append("\n")
            .append("version-code:").append(DeviceInfoUtils.getAppVersionCode(context)).append("\n")
            .append("os-version:").append(DeviceInfoUtils.getOsVersion()).append("\n")
            .append("channel:").append(DeviceInfoUtils.getChannel(context)).append("\n")
            .append("resolution:").append(DeviceInfoUtils.getScreenWidth()).append("x").append(DeviceInfoUtils.getScreenHeight()).append("\n")
            .append("signatureSha1:").append(DeviceInfoUtils.getSignatureSha1(context)).append("\n")
            .append("app-name:").append(DeviceInfoUtils.getAppName(context)).append("\n")
            .append("===========================================================================")
            .toString()
    }
}
