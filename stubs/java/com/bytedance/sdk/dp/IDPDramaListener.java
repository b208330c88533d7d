// Stand-in for the drama content SDK (com.bytedance.sdk.dp): events of the drama player widget.
// Maps carry "drama_id", "title", "index" (episode, 1-based) and "total".
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

public abstract class IDPDramaListener {
    public void onDPRequestStart(Map<String, Object> map) {
    }

    public void onDPRequestSuccess(List<Map<String, Object>> list) {
    }

    public void onDPRequestFail(int code, String msg, Map<String, Object> map) {
    }

    /** An episode starts playing. */
    public void onDPVideoPlay(Map<String, Object> map) {
    }

    public void onDPVideoPause(Map<String, Object> map) {
    }

    public void onDPVideoContinue(Map<String, Object> map) {
    }

    /** The episode played to its end. */
    public void onDPVideoCompletion(Map<String, Object> map) {
    }

    /** Playback of the episode ended (finished or left). */
    public void onDPVideoOver(Map<String, Object> map) {
    }

    /** Moved to another episode; position is the episode, 1-based. */
    public void onDPPageChange(int position, Map<String, Object> map) {
    }

    public void onDramaSwitch(Map<String, Object> map) {
    }

    public void onDPSeekTo(int position, long duration) {
    }

    public void onDPClose() {
    }
}
