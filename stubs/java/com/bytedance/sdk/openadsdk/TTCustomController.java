// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): the privacy controller that
// CsjSdkManager subclasses (location, phone state, IMEI, OAID). The stand-in reads no device data.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean isCanUseLocation() {
        return true;
    }

    public TTLocation getTTLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getDevImei() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }
}
