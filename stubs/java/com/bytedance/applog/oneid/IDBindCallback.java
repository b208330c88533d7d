// Stand-in for the ByteDance AppLog SDK (com.bytedance.applog): a type applog.api.AppLogClient
// names only.
package com.bytedance.applog.oneid;

public interface IDBindCallback {
}
