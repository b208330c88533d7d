// Stand-in for the drama content SDK (com.bytedance.sdk.dp): which drama and episode the player widget plays.
package com.bytedance.sdk.dp;

public class DPWidgetDramaDetailParams {
    long id;
    int index = 1;
    DPDramaDetailConfig detailConfig;

    public static DPWidgetDramaDetailParams obtain() {
        return new DPWidgetDramaDetailParams();
    }

    public DPWidgetDramaDetailParams id(long dramaId) {
        id = dramaId;
        return this;
    }

    /** Episode to start on, 1-based. */
    public DPWidgetDramaDetailParams index(int episode) {
        index = episode;
        return this;
    }

    public DPWidgetDramaDetailParams detailConfig(DPDramaDetailConfig config) {
        detailConfig = config;
        return this;
    }
}
