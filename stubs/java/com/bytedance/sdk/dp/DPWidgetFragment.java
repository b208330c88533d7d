// Stand-in for the drama content SDK (com.bytedance.sdk.dp): the feed and drama player widgets.
// No video: a vertical list of TextViews shows the drama and "第N集". Feed: "看全集" opens the drama
// through the enter delegate, "下一部" moves on. Player: "下一集" finishes the episode and plays the
// next; each episode that plays (not one the app paused as it started) goes into the watch history.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the SDK's widgets, this stub never sends close, seek, drama-switch, click, like, share or
 * ad events. Its listeners hear only about requests, play, pause, continue, completion, over and
 * page changes.
 */
public class DPWidgetFragment extends Fragment implements IDPWidget {
    private DramaFactory factory;
    private List<DPDrama> dramas = Collections.emptyList();
    private IDPDrawListener drawListener;
    private IDPDramaListener dramaListener;
    private DPDramaDetailConfig detailConfig;
    private int position;
    private int episode = 1;
    private boolean started;
    private boolean playing;
    private TextView titleView;
    private TextView episodeView;

    /** Only for the FragmentManager's re-creation; shows nothing. */
    public DPWidgetFragment() {
    }

    static DPWidgetFragment feed(DramaFactory factory, DPWidgetDrawParams params) {
        DPWidgetFragment f = new DPWidgetFragment();
        f.factory = factory;
        f.dramas = factory.dramas;
        f.drawListener = params.listener;
        f.detailConfig = params.dramaDetailConfig;
        return f;
    }

    static DPWidgetFragment player(DramaFactory factory, DPDrama drama, DPWidgetDramaDetailParams params) {
        DPWidgetFragment f = new DPWidgetFragment();
        f.factory = factory;
        f.dramas = Collections.singletonList(drama);
        f.detailConfig = params.detailConfig;
        f.dramaListener = params.detailConfig == null ? null : params.detailConfig.listener;
        f.episode = Math.max(1, Math.min(params.index, drama.total));
        return f;
    }

    private boolean isFeed() {
        return factory != null && dramas == factory.dramas;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = addText(layout, "");
        episodeView = addText(layout, "");
        if (isFeed()) {
            addText(layout, "看全集").setOnClickListener(v -> enter());
            addText(layout, "下一部").setOnClickListener(v -> moveTo(position + 1, episode));
        } else {
            addText(layout, "下一集").setOnClickListener(v -> finishEpisode());
        }
        show();
        return layout;
    }

    private static TextView addText(LinearLayout layout, String text) {
        TextView view = new TextView(layout.getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        layout.addView(view);
        return view;
    }

    private void show() {
        if (titleView == null || dramas.isEmpty()) return;
        titleView.setText(dramas.get(position).title);
        episodeView.setText("第" + episode + "集");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dramas.isEmpty()) return;
        // The request events fire once, at the first resume, from the catalogue already in memory.
        // No network request is made, so onDPRequestFail is never called here, unlike the SDK.
        if (!started) {
            started = true;
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < dramas.size(); i++) list.add(map(i));
            if (drawListener != null) {
                drawListener.onDPRequestStart(null);
                drawListener.onDPRequestSuccess(list);
                drawListener.onDPRefreshFinish();
            }
            if (dramaListener != null) {
                dramaListener.onDPRequestStart(null);
                dramaListener.onDPRequestSuccess(list);
            }
            play();
        } else if (!playing) {
            playing = true;
            if (drawListener != null) drawListener.onDPVideoContinue(map(position));
            if (dramaListener != null) dramaListener.onDPVideoContinue(map(position));
            recordHistory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!playing) return;
        playing = false;
        if (drawListener != null) drawListener.onDPVideoPause(map(position));
        if (dramaListener != null) dramaListener.onDPVideoPause(map(position));
    }

    private void play() {
        playing = true;
        show();
        if (drawListener != null) drawListener.onDPVideoPlay(map(position));
        if (dramaListener != null) dramaListener.onDPVideoPlay(map(position));
        recordHistory();
    }

    /** Only an episode that still plays once the listeners have had it (the app may pause it). */
    private void recordHistory() {
        if (playing && !isFeed() && factory != null) factory.recordHistory(dramas.get(position).id, episode);
    }

    private void finishEpisode() {
        if (drawListener != null) drawListener.onDPVideoCompletion(map(position));
        if (dramaListener != null) dramaListener.onDPVideoCompletion(map(position));
        if (episode < dramas.get(position).total) {
            moveTo(position, episode + 1);
        } else {
            over();
        }
    }

    private void over() {
        playing = false;
        if (drawListener != null) drawListener.onDPVideoOver(map(position));
        if (dramaListener != null) dramaListener.onDPVideoOver(map(position));
    }

    @SuppressWarnings("deprecation")
    private void moveTo(int newPosition, int newEpisode) {
        if (dramas.isEmpty()) return;
        if (playing) over();
        position = newPosition % dramas.size();
        episode = newEpisode;
        if (drawListener != null) drawListener.onDPPageChange(position);
        if (dramaListener != null) dramaListener.onDPPageChange(episode, map(position));
        play();
    }

    private void enter() {
        if (detailConfig == null || detailConfig.enterDelegate == null || dramas.isEmpty()) return;
        detailConfig.enterDelegate.onEnter(getContext(), dramas.get(position).copy(), 0);
    }

    private Map<String, Object> map(int index) {
        DPDrama d = dramas.get(index);
        Map<String, Object> map = new HashMap<>();
        map.put("drama_id", d.id);
        map.put("title", d.title);
        map.put("index", index == position ? episode : 1);
        map.put("total", d.total);
        return map;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void setCurrentDramaIndex(int index) {
        if (isFeed() || dramas.isEmpty() || index < 1 || index > dramas.get(0).total) return;
        if (started) {
            moveTo(0, index);
        } else {
            episode = index;
            show();
        }
    }

    @Override
    public void destroy() {
        if (playing) over();
        drawListener = null;
        dramaListener = null;
        detailConfig = null;
        dramas = Collections.emptyList();
    }
}
