/*
 * Mutable string holder: reads may return null, but writes require a non-null value.
 */
package applog.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface StringHolder {
    @Nullable
    String getValue();

    void setValue(@NonNull String value);
}
