// Stand-in for the Aliyun number-auth (one-key login) SDK (com.mobile.auth.gatewayauth, a vendor
// AAR): the token listener LoginController implements. Both calls carry a TokenRet JSON string.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
