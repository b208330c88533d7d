/*
 * Three-outcome callback for success, failure or more, each with optional JSON. It is paired with
 * listeners in AppLogClient.addEventListener.
 */
package applog.api;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface ResultCallback {
    void onSuccess(@Nullable JSONObject jsonObject);

    void onFailure(@Nullable JSONObject jsonObject);

    void onMore(@Nullable JSONObject jsonObject);
}
