/*
 * Source of string parameters, installed through AppLogClient.setParamsProvider.
 */
package applog.api;

import java.util.Map;

public interface ParamsSource {
    Map<String, String> getParams();
}
