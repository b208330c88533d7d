// Stand-in for the one-key login SDK (com.mobile.auth.gatewayauth): the auth page's click
// listener BaseAuthConfig sets (a lambda). code "700003" is the privacy checkbox; jsonString is
// {"isChecked":true|false}.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
