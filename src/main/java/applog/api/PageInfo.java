/*
 * Describes a page by its title, its path and a JSON form.
 */
package applog.api;

import org.json.JSONObject;

public interface PageInfo {
    String title();

    JSONObject toJson();

    String path();
}
