// Part of the CSJ ad SDK stand-in (com.bytedance.sdk.openadsdk), not an SDK type: the plain
// full-screen screen a video ad shows as, a dialog above the activity and its dialogs (a "广告"
// label that counts as the ad click, and a close button that dismisses it).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

final class AdScreen {

    interface Events {
        void onShow();

        void onClick();

        void onClose();
    }

    private AdScreen() {}

    /** False when the activity can't show it (gone or finishing). */
    static boolean show(Activity activity, Events events) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return false;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false); // only its close button ends the ad

        FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(Color.BLACK);
        TextView label = new TextView(activity);
        label.setText("广告");
        label.setTextColor(Color.WHITE);
        label.setTextSize(24);
        label.setOnClickListener(v -> events.onClick());
        screen.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            dialog.dismiss();
            events.onClose();
        });
        screen.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(screen);
        dialog.show();
        events.onShow();
        return true;
    }
}
