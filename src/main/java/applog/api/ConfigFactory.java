package applog.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import core.ClientRegistry;

/**
 * Turns a config string into a client. Only empty input is rejected here.
 */
public final class ConfigFactory {
    // Returns null when the given key is empty
    @Nullable
    public static AppLogClient create(String config) {
        // Non-empty strings go straight to the registry, which decides what is returned.
        return TextUtils.isEmpty(config) ? null : ClientRegistry.getClient(config);
    }
}
