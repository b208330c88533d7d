/*
 * Deprecated callback taking a non-null JSON object, registered through
 * AppLogClient.setAbConfigListener.
 */
package applog.api;

import androidx.annotation.NonNull;

import org.json.JSONObject;

@Deprecated
public interface AbConfigListener {
    void onAbConfigChanged(@NonNull JSONObject jsonObject);
}
