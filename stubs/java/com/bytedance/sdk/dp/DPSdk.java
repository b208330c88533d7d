// Stand-in for the drama content SDK (com.bytedance.sdk.dp): init, start and the widget factory.
// init loads the catalogue stubs/dramas.json from the class path; start reports whether that worked.
package com.bytedance.sdk.dp;

import android.content.Context;

public final class DPSdk {
    private static DramaFactory factory;
    private static boolean started;

    private DPSdk() {
    }

    public interface StartListener {
        void onStartComplete(boolean success, String message);
    }

    public static synchronized void init(Context context, String settingsFile, DPSdkConfig config) {
        factory = new DramaFactory(context, "stubs/dramas.json");
        started = false;
    }

    public static void start(StartListener listener) {
        String error;
        synchronized (DPSdk.class) {
            error = factory == null ? "not initialised" : factory.loadError();
            started = error == null;
        }
        if (listener != null) listener.onStartComplete(error == null, error);
    }

    public static synchronized boolean isStartSuccess() {
        return started;
    }

    /** Null until start succeeded. */
    public static synchronized IDPWidgetFactory factory() {
        return started ? factory : null;
    }
}
