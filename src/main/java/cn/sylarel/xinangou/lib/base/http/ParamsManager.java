package cn.sylarel.xinangou.lib.base.http;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Composes the fields that every API call posts: the api name, the version and the data as JSON.
 */
public class ParamsManager {
    public static final String DEFAULT_VERSION = "1.0";
    private static final Gson GSON = new Gson();

    public static Map<String, Object> composeParams(String api, Object data) {
        return composeParams(api, data, DEFAULT_VERSION);
    }

    public static Map<String, Object> composeParams(String api, Object data, String version) {
        Map<String, Object> params = new HashMap<>();
        params.put("api", api);
        params.put("v", version);
        params.put("data", GSON.toJson(data));
        return params;
    }
}
