// Stand-in for the IPayNow plugin (com.ipaynow.plugin, a vendor AAR), as DorrorexPayment calls
// it. Billing stand-in: a pay call never pays. It answers through the registered receiver, on
// the main thread, with the code the caller reads as a user cancel ("02"); pay data that is
// empty gets a plugin error instead.
package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public final class IpaynowPlugin {

    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private ReceivePayResult receiver;

    private IpaynowPlugin() {}

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    public IpaynowPlugin init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        return this;
    }

    /** Skips the plugin's environment check; the stand-in has none. */
    public IpaynowPlugin unCkeckEnvironment() {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String payData) {
        ReceivePayResult target = receiver;
        if (target == null) return;
        main.post(() -> {
            if (context == null || payData == null || payData.isEmpty()) {
                target.onPluginError(new IllegalStateException(context == null ? "plugin not initialised" : "pay data is empty"));
                return;
            }
            ResponseParams params = new ResponseParams();
            params.respCode = "02";
            params.respMsg = "用户取消支付";
            target.onIpaynowTransResult(params);
        });
    }

    /** Forgets the receiver (a result already posted still reaches it); the next payment registers its own. */
    public void onActivityDestroy() {
        receiver = null;
    }
}
