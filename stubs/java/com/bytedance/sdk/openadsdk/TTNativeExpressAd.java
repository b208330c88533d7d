// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): the express (feed/banner) ad
// ExpressAdGenerator renders into its container. render() builds a plain view (an "广告" label that
// counts as the ad click, and a "不感兴趣" button that answers the dislike callback), reports it
// rendered, then shown.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private final Context context;

    TTNativeExpressAd(Context context) {
        this.context = context;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = callback;
    }

    public void render() {
        if (listener == null) return;
        LinearLayout box = new LinearLayout(context);
        TextView label = new TextView(context);
        label.setText("广告");
        label.setOnClickListener(v -> listener.onAdClicked(box, 1));
        box.addView(label);
        Button close = new Button(context);
        close.setText("不感兴趣");
        close.setOnClickListener(v -> {
            if (dislike != null) dislike.onSelected(0, "不感兴趣", false);
        });
        box.addView(close);
        listener.onRenderSuccess(box, 0, 0);
        listener.onAdShow(box, 1);
    }

    public void destroy() {
        listener = null;
        dislike = null;
    }
}
