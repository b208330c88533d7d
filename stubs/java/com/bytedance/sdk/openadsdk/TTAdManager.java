// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): the manager TTAdSdk.getAdManager
// gives after init; the ad generators create their TTAdNative from it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() {}

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
