// Stand-in for the ByteDance AppLog SDK (com.bytedance.applog): the report endpoints, made for a
// region (0 = China, the default).
package com.bytedance.applog;

public final class UriConfig {
    public static final int DEFAULT = 0;

    private final int region;

    private UriConfig(int region) {
        this.region = region;
    }

    public static UriConfig createUriConfig(int region) {
        return new UriConfig(region);
    }

    public int getRegion() {
        return region;
    }
}
