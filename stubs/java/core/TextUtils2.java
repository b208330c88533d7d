// Stand-in for the AppLog SDK internals that applog.api.ConfigFactory uses: the empty check it
// makes through TextUtils2.appConfig.
package core;

public final class TextUtils2 {
    public static final TextUtils2 appConfig = new TextUtils2();

    private TextUtils2() {}

    public boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
