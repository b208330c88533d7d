/*
 * Callback receiving a result as nullable JSON or as a nullable string.
 */
package applog.api;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface DataCallback {
    void onJsonResult(@Nullable JSONObject jsonObject);

    void onStringResult(@Nullable String str);
}
