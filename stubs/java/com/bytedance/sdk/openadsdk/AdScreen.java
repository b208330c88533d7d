// Part of the CSJ ad SDK stand-in (com.bytedance.sdk.openadsdk), not an SDK type: the plain
// full-screen view a video ad shows as, added to the activity's content (a "广告" label that
// counts as the ad click, and a close button that removes the view).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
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

    /** False when the activity can't show it (gone, finishing or without a content view). */
    static boolean show(Activity activity, Events events) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return false;
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) return false;
        ViewGroup parent = (ViewGroup) content;

        FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(Color.BLACK);
        screen.setClickable(true); // the ad covers the page beneath it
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
            parent.removeView(screen);
            events.onClose();
        });
        screen.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        parent.addView(screen, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        events.onShow();
        return true;
    }
}
