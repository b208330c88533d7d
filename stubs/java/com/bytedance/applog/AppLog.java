// Stand-in for the ByteDance AppLog SDK (com.bytedance.applog, a vendor AAR), as DpSdkHelper calls
// it: init keeps the config (the first one wins) and sends nothing.
package com.bytedance.applog;

import android.content.Context;

public final class AppLog {
    private static volatile InitConfig initConfig;

    private AppLog() {}

    public static synchronized void init(Context context, InitConfig config) {
        if (context == null || config == null) throw new IllegalArgumentException("context or config is null");
        if (initConfig == null) initConfig = config;
    }

    public static InitConfig getInitConfig() {
        return initConfig;
    }
}
