// Stand-in for the AppLog SDK internals that applog.api.AppLogClient names as a type only.
package core;

public interface EventSender {
}
