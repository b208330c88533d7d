/*
 * Callback with three hooks: a long count, an optional JSON load, and a reset notice.
 */
package applog.api;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface CounterCallback {
    void onCount(long count);

    void onLoad(@Nullable JSONObject jsonObject);

    void onReset();
}
