/*
 * Declares the surface of an analytics client: identity and session accessors, tracking calls for
 * string keys, bundles, views, pages, dialogs and raw JSON, and registration points for filters,
 * listeners, observers and providers. Lifecycle control runs through startWithConfig or
 * startWithActivity, then start, stop, clearSession and resetAll. ConfigFactory hands out
 * instances by key from ClientRegistry and returns null for an empty key. Nullness annotations
 * form the contract here: accessors marked non-null must not return null, while those marked
 * nullable leave the check to callers.
 */
package applog.api;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.Level;
import com.bytedance.applog.exposure.ViewExposureManager;
import com.bytedance.applog.oneid.IDBindCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import core.HeaderListener;
import core.EventSender;
import core.EventFilter;
import core.EventDispatcher;

import net.NetClient;

import response.ResponseCallback;

import data.DataCenter;

import support.Encryptor;
import support.OneIdResult;

public interface AppLogClient {
    Map<String, String> getParamsMap();

    /**
     * Nullable, so callers must check for an absent sender before use.
     */
    @Nullable
    EventSender getEventSender();

    void setStringArray(String[] values);

    @NonNull
    String getSessionId();

    @NonNull
    NetClient getNetClient();

    @NonNull
    String getSdkVersion();

    boolean isOaidReady();

    void setEncryptor(Encryptor encryptor);

    void initOneId(@NonNull Context context);

    void preInit(@NonNull Context context);

    void bindContext(@NonNull Context context);

    OneIdResult getOneIdResult(@NonNull String key);

    void flush();

    /**
     * Deprecated. The current setting is read back through isAutoTrackEnabled.
     */
    @Deprecated
    void setAutoTrack(boolean enabled);

    void setCustomParams(HashMap<String, Object> params);

    void setHeaderProvider(LevelParamsProvider provider);

    /**
     * The event key is required, but the JSON payload may be null.
     */
    void trackEvent(@NonNull String key, @Nullable JSONObject jsonObject);

    /**
     * Same inputs as trackEvent plus an int priority. The priority range is not constrained here.
     */
    void trackEventWithPriority(@NonNull String key, @Nullable JSONObject jsonObject, int priority);

    /**
     * Shares its signature with sendWithCallback, and both report through ResponseCallback.
     */
    void sendRequest(JSONObject jsonObject, ResponseCallback callback);

    void sendWithCallback(JSONObject jsonObject, ResponseCallback callback);

    void setEventFilter(@NonNull EventFilter filter);

    /**
     * Same shape as EventListener.onEventV3, so a listener can mirror calls made here.
     */
    void onEventV3(@NonNull String key, @Nullable JSONObject jsonObject);

    void trackObjectEvent(Object target, JSONObject jsonObject);

    /**
     * Bundle counterpart of trackEventWithPriority. The bundle may be null.
     */
    void trackBundleEvent(@NonNull String key, @Nullable Bundle bundle, int priority);

    void trackBundle(@NonNull String key, @Nullable Bundle bundle);

    void bindView(View view);

    void untrackView(View view);

    JSONObject getViewProperties(View view);

    void trackJson(JSONObject jsonObject);

    void trackPageEvent(Activity activity, JSONObject jsonObject);

    void trackViewEvent(View view, JSONObject jsonObject);

    void trackViewClick(View view, JSONObject jsonObject);

    void trackDialog(Dialog dialog, String name);

    void trackCustomEvent(String key, JSONObject jsonObject);

    void trackRawJson(JSONObject jsonObject);

    /**
     * Takes varargs, so a call with no arguments compiles and passes an empty array.
     * isClassIgnored queries the result, while ignoreClassesForAutoTrack is a separate entry
     * point.
     */
    void ignoreClasses(Class<?>... classes);

    void clearCache();

    void setEventCache(JSONObject jsonObject);

    DataCenter getEventCache();

    void setBlockedKeys(List<String> keys, boolean blocked);

    boolean isSessionStarted();

    /**
     * Context and config are required, while the activity carries no nullness annotation, unlike
     * startWithConfig which takes no activity.
     */
    void startWithActivity(@NonNull Context context, @NonNull InitConfig initConfig, Activity activity);

    boolean isEnabled();

    boolean isRunning();

    boolean isConfigured();

    @NonNull
    String getAppId();

    void trackActivity(@NonNull Activity activity, int mode);

    void setRemoteFlag(boolean enabled, String type);

    void setLogEnabled(boolean enabled);

    void setEventHelper(EventHelper helper);

    void removeOaidObserver(@Nullable IOaidObserver observer);

    @NonNull
    String getAppName();

    void startWithConfig(@NonNull Context context, @NonNull InitConfig initConfig);

    void clearSession();

    void start();

    boolean isClassIgnored(Class<?> clazz);

    @Nullable
    EventFilter getEventFilter();

    void addEventFilter(EventListener listener);

    EventDispatcher getEventDispatcher();

    /**
     * Reads a keyed value for a given Level. updateLevelParams writes a map for the same kind of
     * Level, and LevelParamsProvider supplies per-Level maps through setHeaderProvider.
     */
    String getRemoteConfig(Context context, String key, boolean flag, Level level);

    void updateLevelParams(Context context, Map<String, String> params, boolean flag, Level level);

    void onActivityResume(Activity activity);

    /**
     * Accepts the deprecated AbConfigListener; getAbConfigListener returns what was set.
     */
    void setAbConfigListener(AbConfigListener listener);

    @NonNull
    String getChannelId();

    @Nullable
    JSONObject getCustomParams();

    void setCustomId(@NonNull String id);

    void setExternalId(@NonNull String id);

    void setUserIdentity(String identity);

    void setCustomUserInfo(@Nullable String name, @Nullable String value);

    boolean isViewExposed(View view);

    void clearUserData();

    boolean isInitialized();

    void setOpenUdid(@NonNull String openUdid);

    void setUserName(@NonNull String userName);

    boolean isFirstLaunch();

    Context getContext();

    void setAccountType(@NonNull String accountType);

    @NonNull
    String getDid();

    /**
     * Paired with getParamsProvider, which is nullable, so code must handle a provider never being
     * set.
     */
    void setParamsProvider(ParamsSource paramsSource);

    @NonNull
    String getAbSdkVersion();

    void setChannel(String channel);

    void setRegion(String region);

    @NonNull
    String getUserAgent();

    @NonNull
    String getUserID();

    @NonNull
    String getIdentifier();

    @NonNull
    String getExtraId();

    int getVersionCode();

    void ignoreClassesForAutoTrack(Class<?>... classes);

    void setJsObject(Object jsObject);

    ViewExposureManager getExposureManager();

    void addJsBridge(Object bridge, String name);

    void setGlobalParams(JSONObject jsonObject);

    void setLogTag(@Nullable String tag);

    @NonNull
    String getServerUrl();

    void bindIdentity(Map<String, String> identities, IDBindCallback callback);

    /**
     * Declares reflection and JSON checked exceptions, so every caller must catch or rethrow them.
     */
    void handleDeepLink(Uri uri) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;

    @Nullable
    EventHelper getEventHelper();

    void setAppKey(String appKey);

    /**
     * Marked AnyThread, so it may be called from any thread. A null observer is allowed, and
     * removeOaidObserver undoes the registration.
     */
    @AnyThread
    void registerOaidObserver(@Nullable IOaidObserver observer);

    void setSessionParams(JSONObject jsonObject);

    AbConfigListener getAbConfigListener();

    void setDebugMode(boolean enabled);

    void trackLocation(float latitude, float longitude, String timestamp);

    void removeDataObserver(IDataObserver observer);

    /**
     * The result is declared nullable even when a non-null default is passed, so callers must
     * still null-check.
     */
    @Nullable
    <T> T getConfigOrDefault(String key, T defaultValue);

    void setExtraParams(Map<String, String> params);

    void setIdentityTag(@NonNull String tag);

    void setLogLevel(int level);

    void resetAll();

    void removeEventObserver(EventObserver observer);

    /**
     * Deprecated. getAppId, by contrast, is not deprecated and is declared non-null.
     */
    @Deprecated
    String getAid();

    @NonNull
    JSONObject getHeaderJson();

    String getAppVersion();

    void setViewTag(@NonNull View view, @NonNull String tag);

    void setViewLabel(View view, String label);

    /**
     * Takes a boxed Long, so null compiles here, and no unit is stated, unlike
     * setSessionTimeoutMs, which takes a primitive millisecond value.
     */
    void setSessionTimeout(Long timeout);

    void setCrashEnabled(boolean enabled);

    /**
     * Same parameters as addEventListener: an EventListener paired with a ResultCallback.
     * removeEventListener takes only the listener.
     */
    void addEventHandler(EventListener listener, ResultCallback callback);

    void addHeaderListener(HeaderListener listener);

    void setSessionTimeoutMs(long timeoutMs);

    void setDataCenter(DataCenter center);

    /**
     * The int type selects what the CounterCallback is registered for. Its valid values are not
     * defined in this interface.
     */
    void registerCallback(int type, CounterCallback callback);

    void addDataObserver(IDataObserver observer);

    void setAccount(Account account);

    void setDeviceId(String deviceId);

    boolean isAutoTrackEnabled();

    Encryptor getEncryptor();

    void addEventListener(EventListener listener, ResultCallback callback);

    @Nullable
    ParamsSource getParamsProvider();

    void setCustomValue(String key, Object value);

    void removeEventListener(EventListener listener);

    /**
     * Nullable, so callers must check before reading config fields.
     */
    @Nullable
    InitConfig getInitConfig();

    void setViewTagName(@NonNull View view, @NonNull String tagName);

    void setCustomJson(JSONObject jsonObject);

    void addEventObserver(EventObserver observer);

    <T> T getConfigValue(String key, T defaultValue, Class<T> clazz);

    void stop();

    void setSpecialParam(@NonNull String key, @NonNull String value);

    /**
     * Deprecated. isRunning and isSessionStarted are the non-deprecated state queries.
     */
    @Deprecated
    boolean isStarted();
}
