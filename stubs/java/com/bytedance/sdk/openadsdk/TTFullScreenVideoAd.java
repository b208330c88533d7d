// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): the full-screen (interstitial) video
// ad CsjInteractionGenerator shows. Showing puts a plain full-screen view over the activity
// (AdScreen); events go to the listener InteractionAdListener implements. Shows once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public final class TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    TTFullScreenVideoAd() {}

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (shown) return;
        shown = AdScreen.show(activity, new AdScreen.Events() {
            @Override
            public void onShow() {
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onAdVideoBarClick();
            }

            @Override
            public void onClose() {
                if (listener == null) return;
                listener.onVideoComplete();
                listener.onAdClose();
            }
        });
    }
}
