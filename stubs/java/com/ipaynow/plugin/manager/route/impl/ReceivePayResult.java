// Stand-in for the IPayNow plugin (com.ipaynow.plugin, a vendor AAR): the result receiver that
// DorrorexPayment implements and registers with IpaynowPlugin.setCallResultReceiver.
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {
    void onIpaynowTransResult(ResponseParams params);

    void onPluginError(Throwable e);
}
