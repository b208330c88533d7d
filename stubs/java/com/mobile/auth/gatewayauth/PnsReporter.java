// Stand-in for the one-key login SDK (com.mobile.auth.gatewayauth): the reporter OneKeyLoginHelper
// reaches through PhoneNumberAuthHelper.getReporter() to switch the SDK's log on in debug mode.
package com.mobile.auth.gatewayauth;

import android.util.Log;

public final class PnsReporter {
    private volatile boolean loggerEnable;

    PnsReporter() {}

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }

    void log(String message) {
        if (loggerEnable) Log.d("PhoneNumberAuthHelper", message);
    }
}
