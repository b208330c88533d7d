/*
 * Observer given a local timestamp in milliseconds: onEvent and onLog also carry the event name
 * and optional JSON, and onEventFailed carries only the name. It is registered through
 * AppLogClient.addEventObserver.
 */
package applog.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface EventObserver {
    void onEvent(long localTimeMillis, @NonNull String event, @Nullable JSONObject jsonObject);

    void onLog(long localTimeMillis, @NonNull String event, @Nullable JSONObject jsonObject);

    void onEventFailed(long localTimeMillis, @NonNull String event);
}
