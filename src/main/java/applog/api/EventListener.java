/*
 * Event listener: onEventV3 takes a required name with optional JSON, while onLogEvent takes
 * category, tag, label, two longs and extra text. It is registered through
 * AppLogClient.addEventListener.
 */
package applog.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface EventListener {
    void onEventV3(@NonNull String event, @Nullable JSONObject jsonObject);

    void onLogEvent(@NonNull String category, @NonNull String tag, String label, long value, long extValue, String extra);
}
