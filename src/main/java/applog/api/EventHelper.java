package applog.api;

/**
 * The event helper an AppLogClient is given (setEventHelper/getEventHelper); no members are called.
 */
public interface EventHelper {
}
