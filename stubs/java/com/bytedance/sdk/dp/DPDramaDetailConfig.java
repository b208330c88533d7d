// Stand-in for the drama content SDK (com.bytedance.sdk.dp): settings for opening and playing a drama.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.view.View;

public class DPDramaDetailConfig {
    final String mode;
    IDramaDetailEnterDelegate enterDelegate;
    int freeSet;
    int lockSet;
    boolean hideMore;
    boolean hideLeftTopTips;
    View.OnClickListener leftTopTipsListener;
    IDPDramaListener listener;
    IDPAdListener adListener;

    private DPDramaDetailConfig(String mode) {
        this.mode = mode;
    }

    public static DPDramaDetailConfig obtain(String mode) {
        return new DPDramaDetailConfig(mode);
    }

    /** Called when the user opens a drama from a widget, instead of the SDK's own detail page. */
    public interface IDramaDetailEnterDelegate {
        /** scene: where it was opened from (0: the draw feed). */
        void onEnter(Context context, DPDrama drama, int scene);
    }

    public DPDramaDetailConfig setEnterDelegate(IDramaDetailEnterDelegate delegate) {
        enterDelegate = delegate;
        return this;
    }

    public DPDramaDetailConfig freeSet(int count) {
        freeSet = count;
        return this;
    }

    public DPDramaDetailConfig lockSet(int count) {
        lockSet = count;
        return this;
    }

    public DPDramaDetailConfig hideMore(boolean hide) {
        hideMore = hide;
        return this;
    }

    public DPDramaDetailConfig hideLeftTopTips(boolean hide, View.OnClickListener listener) {
        hideLeftTopTips = hide;
        leftTopTipsListener = listener;
        return this;
    }

    public DPDramaDetailConfig listener(IDPDramaListener listener) {
        this.listener = listener;
        return this;
    }

    public DPDramaDetailConfig adListener(IDPAdListener listener) {
        adListener = listener;
        return this;
    }
}
