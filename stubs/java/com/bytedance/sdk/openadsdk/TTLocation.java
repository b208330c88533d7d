// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): the location type that
// TTCustomController.getTTLocation returns (CsjSdkManager returns null; nothing builds one).
package com.bytedance.sdk.openadsdk;

public final class TTLocation {
}
