// Stand-in for the drama content SDK (com.bytedance.sdk.dp): what the app lets the SDK read about the device.
package com.bytedance.sdk.dp;

public abstract class IDPPrivacyController {
    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getImei() {
        return "";
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public String getAndroidId() {
        return "";
    }

    public String getImsi() {
        return "";
    }
}
