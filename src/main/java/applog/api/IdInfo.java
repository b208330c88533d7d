/*
 * Pair of optional string identifiers exposed as first and second. Either may be null.
 */
package applog.api;

import androidx.annotation.Nullable;

public interface IdInfo {
    @Nullable
    String getFirst();

    @Nullable
    String getSecond();
}
