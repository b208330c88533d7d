// Stand-in for the AppLog SDK internals that applog.api.ConfigFactory uses: one client per config
// key. The client does nothing: its methods answer null, false or 0.
package core;

import applog.api.AppLogClient;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public final class ClientRegistry {
    private static final Map<String, AppLogClient> CLIENTS = new HashMap<>();

    private ClientRegistry() {}

    public static synchronized AppLogClient getClient(String config) {
        return CLIENTS.computeIfAbsent(config, k -> (AppLogClient) Proxy.newProxyInstance(
                AppLogClient.class.getClassLoader(), new Class<?>[] {AppLogClient.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (method.getName().equals("toString")) return "AppLogClient(" + k + ")";
                    if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
                    if (method.getName().equals("equals")) return proxy == args[0];
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == long.class) return 0L;
                    return null;
                }));
    }
}
