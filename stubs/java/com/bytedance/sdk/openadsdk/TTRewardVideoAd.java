// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): the reward video ad
// CsjRewardVideoGenerator shows. Showing puts a plain full-screen view over the activity
// (AdScreen); closing it completes the video, grants the reward (verify true unless a test set
// rewardValid false, as a platform that rejects the reward; the AdSlot the app builds names no
// reward, so amount 0 and no name) and closes. Shows once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public final class TTRewardVideoAd {

    /** The validity each reward is granted with; a test sets it. */
    public static boolean rewardValid = true;

    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd() {}

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        @Deprecated
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    public void showRewardVideoAd(Activity activity) {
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
                listener.onRewardVerify(rewardValid, 0, null, 0, null);
                listener.onRewardArrived(rewardValid, 0, new Bundle());
                listener.onAdClose();
            }
        });
    }
}
