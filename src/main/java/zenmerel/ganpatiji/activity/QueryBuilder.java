/*
 * Produces a two-field JSON object; JSONObject.quote escapes and quotes each value, so build("2",
 * "a.b") gives {"type":"2","package":"a.b"}.
 */
package zenmerel.ganpatiji.activity;

import org.json.JSONObject;

/**
 * Builds the request text sent to the app's server as the "str" parameter.
 */
public class QueryBuilder {
    public static String build(String type, String packageName) {
        return "{\"type\":" + JSONObject.quote(type) + ",\"package\":" + JSONObject.quote(packageName) + "}";
    }
}
