// Stand-in for the Aliyun number-auth (one-key login) SDK (com.mobile.auth.gatewayauth, a vendor
// AAR), as OneKeyLoginHelper and BaseAuthConfig call it. The environment check reports available.
// getLoginToken opens LoginAuthActivity (the lead declares it in the manifest); its login button
// issues the token "onekey-" + the device number (the stand-in device's number is PHONE), which
// the stand-in server exchanges; closing it or going back answers "700000" (cancelled). A page
// not opened within the timeout answers "600015".
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONException;
import org.json.JSONObject;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one shared instance, whose listener, UI config and XML configs carry over from one login
 * to the next. LoginAuthActivity finds it through current() and reports back through the
 * package-private hooks.
 */
public final class PhoneNumberAuthHelper {

    static final String PHONE = "13800000000";
    static final String CODE_TOKEN_SUCCESS = "600000";
    static final String CODE_TIMEOUT = "600015";
    static final String CODE_USER_CANCEL = "700000";
    static final String CODE_CHECKBOX = "700003";

    private static PhoneNumberAuthHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;
    AuthUIConfig uiConfig = new AuthUIConfig();
    private WeakReference<LoginAuthActivity> page = new WeakReference<>(null);
    private int openRequest;

    private PhoneNumberAuthHelper() {}

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        if (listener != null) instance.listener = listener;
        return instance;
    }

    static synchronized PhoneNumberAuthHelper current() {
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    /** The stand-in checks no secret. */
    public void setAuthSDKInfo(String secret) {
        reporter.log("setAuthSDKInfo");
    }

    /**
     * Always true here; the real SDK checks the SIM card and mobile network.
     */
    public boolean checkEnvAvailable() {
        return true;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config == null ? new AuthUIConfig() : config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        if (config != null) xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /** Custom views are registered only as XML configs in the stand-in, so there is none to remove. */
    public void removeAuthRegisterViewConfig() {
    }

    public void getLoginToken(Context context, int timeoutMs) {
        Intent intent = new Intent(context, LoginAuthActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            int enter = LoginAuthActivity.anim(context, uiConfig.actInEnter);
            int exit = LoginAuthActivity.anim(context, uiConfig.actInExit);
            if (enter != 0 || exit != 0) ((Activity) context).overridePendingTransition(enter, exit);
        }
        // A timeout answers only if openRequest is unchanged when the timer fires. For example, a
        // call sets it to 1 and the page opening raises it to 2, so that timer stays silent; a
        // later call also makes an earlier timer silent.
        int request = ++openRequest;
        main.postDelayed(() -> {
            if (request == openRequest) {
                openRequest++;
                tokenFailed(CODE_TIMEOUT, "接口超时");
            }
        }, timeoutMs);
    }

    public void quitLoginPage() {
        LoginAuthActivity activity = page.get();
        if (activity != null) activity.finish();
    }

    public void hideLoginLoading() {
        LoginAuthActivity activity = page.get();
        if (activity != null) activity.showLoading(false);
    }

    void onPageCreated(LoginAuthActivity activity) {
        openRequest++; // the page is up: no timeout answer
        page = new WeakReference<>(activity);
    }

    void onPageDestroyed(LoginAuthActivity activity) {
        if (page.get() == activity) page = new WeakReference<>(null);
    }

    void onCheckboxChanged(Context context, boolean checked) {
        if (uiClickListener == null) return;
        try {
            uiClickListener.onClick(CODE_CHECKBOX, context, new JSONObject().put("isChecked", checked).toString());
        } catch (JSONException ignored) {
        }
    }

    void tokenSuccess() {
        reporter.log("token issued");
        if (listener != null) listener.onTokenSuccess(json(CODE_TOKEN_SUCCESS, "获取token成功", "onekey-" + PHONE));
    }

    void tokenFailed(String code, String msg) {
        reporter.log("token failed " + code);
        if (listener != null) listener.onTokenFailed(json(code, msg, null));
    }

    private static String json(String code, String msg, String token) {
        try {
            JSONObject o = new JSONObject().put("code", code).put("msg", msg);
            if (token != null) o.put("token", token);
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
