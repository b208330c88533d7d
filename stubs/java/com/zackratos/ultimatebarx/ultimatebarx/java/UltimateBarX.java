// Stand-in for UltimateBarX (com.zackratos:ultimatebarx, JitPack only): the Java entry the app
// calls (KiiBaseActivity, KiiBaseFragment). Works on the activity's window through androidx.core.
package com.zackratos.ultimatebarx.ultimatebarx.java;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class UltimateBarX {

    /** Views that already got the top padding, so a reused view is not padded twice. */
    private static final Map<View, Boolean> padded = Collections.synchronizedMap(new WeakHashMap<>());

    private UltimateBarX() {}

    public static Operator statusBar(FragmentActivity activity) {
        return new Operator(activity, true);
    }

    public static Operator statusBar(Fragment fragment) {
        return new Operator(fragment.getActivity(), true);
    }

    public static Operator navigationBar(FragmentActivity activity) {
        return new Operator(activity, false);
    }

    public static Operator navigationBar(Fragment fragment) {
        return new Operator(fragment.getActivity(), false);
    }

    /** Adds the status bar height (the system "status_bar_height" dimen, or 0) to the view's top padding. */
    public static void addStatusBarTopPadding(View view) {
        if (view == null || padded.put(view, Boolean.TRUE) != null) return;
        Resources res = view.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int height = id != 0 ? res.getDimensionPixelSize(id) : 0;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += height;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** One bar (status or navigation) of one activity window. */
    public static final class Operator {
        private final Activity activity;
        private final boolean statusBar;
        private boolean transparent;
        private Integer color;
        private boolean light;

        Operator(Activity activity, boolean statusBar) {
            this.activity = activity;
            this.statusBar = statusBar;
        }

        public Operator transparent() {
            transparent = true;
            return this;
        }

        public Operator color(int color) {
            this.color = color;
            return this;
        }

        /** True: the bar has a light background, so its icons and text are dark. */
        public Operator light(boolean light) {
            this.light = light;
            return this;
        }

        public void apply() {
            if (activity == null) return;
            Window window = activity.getWindow();
            WindowInsetsControllerCompat controller =
                    WindowCompat.getInsetsController(window, window.getDecorView());
            if (statusBar) {
                if (transparent) {
                    // Content is laid out under the status bar; callers pad it with addStatusBarTopPadding.
                    WindowCompat.setDecorFitsSystemWindows(window, false);
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else if (color != null) {
                    window.setStatusBarColor(color);
                }
                if (controller != null) controller.setAppearanceLightStatusBars(light);
            } else {
                if (transparent) {
                    window.setNavigationBarColor(Color.TRANSPARENT);
                } else if (color != null) {
                    window.setNavigationBarColor(color);
                }
                if (controller != null) controller.setAppearanceLightNavigationBars(light);
            }
        }
    }
}
