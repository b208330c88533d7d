// Stand-in for the CSJ (Pangle China) ad SDK (com.bytedance.sdk.openadsdk, a vendor AAR), as
// CsjSdkManager and SdkInitCallback call it. init checks the config and answers on the main
// thread; the ad manager exists only after a successful init.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {

    private static volatile TTAdManager adManager;

    private TTAdSdk() {}

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null || config == null || config.appId == null || config.appId.isEmpty()) {
                if (callback != null) callback.fail(-1, "context or appId is empty");
                return;
            }
            if (adManager == null) adManager = new TTAdManager();
            if (callback != null) callback.success();
        });
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
