/*
 * Supplies optional per-Level string parameters. AppLogClient.setHeaderProvider accepts it, and a
 * null map is allowed.
 */
package applog.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.Level;

import java.util.HashMap;

public interface LevelParamsProvider {
    @Nullable
    HashMap<String, String> getParamsByLevel(@NonNull Level level);
}
