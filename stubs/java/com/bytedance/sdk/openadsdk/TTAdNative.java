// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): the loader CsjInteractionGenerator
// CsjRewardVideoGenerator and ExpressAdGenerator use, with the listener shapes they implement. A load with a code id
// answers on the main thread: loaded, then cached with the same ad.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public final class TTAdNative {

    private final Handler main = new Handler(Looper.getMainLooper());

    private final android.content.Context context;

    TTAdNative(android.content.Context context) {
        this.context = context;
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        @Deprecated
        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        @Deprecated
        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(java.util.List<TTNativeExpressAd> ads);
    }

    /**
     * Unlike the ad SDK, no network request is made. Any slot with a non-empty code id succeeds,
     * so no-fill and network errors never occur. The only error reported is a missing code id.
     */
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        main.post(() -> {
            if (slot == null || slot.codeId == null || slot.codeId.isEmpty()) {
                listener.onError(-1, "code id is empty");
                return;
            }
            // Exactly one ad comes back whatever count the slot asked for.
            listener.onNativeExpressAdLoad(new java.util.ArrayList<>(java.util.Collections.singletonList(new TTNativeExpressAd(context))));
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        main.post(() -> {
            if (slot == null || slot.codeId == null || slot.codeId.isEmpty()) {
                listener.onError(-1, "code id is empty");
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        main.post(() -> {
            if (slot == null || slot.codeId == null || slot.codeId.isEmpty()) {
                listener.onError(-1, "code id is empty");
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }
}
