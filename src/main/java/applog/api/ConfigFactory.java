package applog.api;

import androidx.annotation.Nullable;

import core.ClientRegistry;
import core.TextUtils2;

/**
 * Turns a config string into a client. Only empty input is rejected here.
 */
public final class ConfigFactory {
    // Returns null when the given key is empty
    @Nullable
    public static AppLogClient create(String config) {
        // Non-empty strings go straight to the registry, which decides what is returned.
        return TextUtils2.appConfig.isEmpty(config) ? null : ClientRegistry.getClient(config);
    }
}
