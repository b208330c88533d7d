// Stand-in for the ByteDance AppLog SDK (com.bytedance.applog): the config level applog.api names.
package com.bytedance.applog;

public enum Level {
    L0, L1
}
