/*
 * Stand-in backend for the app's tests and start command, not part of the app: the request params of one
 * call to the replacement Waaa server (the JSON object the app's Request sends; an absent key is null).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Params {
    private final JsonObject json;
    private final Gson gson;

    Params(JsonObject json, Gson gson) {
        this.json = json;
        this.gson = gson;
    }

    private JsonElement get(String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    String str(String key) {
        JsonElement e = get(key);
        if (e != null && !e.isJsonPrimitive()) {
            throw new ApiException(501, "参数" + key + "类型错误");
        }
        return e == null ? null : e.getAsString();
    }

    /** A param the call cannot do without. */
    String need(String key) {
        String s = str(key);
        if (s == null || s.isEmpty()) {
            throw new ApiException(502, "缺少参数" + key);
        }
        return s;
    }

    Integer num(String key) {
        String s = str(key);
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiException(501, "参数" + key + "类型错误");
        }
    }

    <T> T array(String key, Class<T> type) {
        JsonElement e = get(key);
        if (e != null && !(e instanceof JsonArray)) {
            throw new ApiException(501, "参数" + key + "类型错误");
        }
        try {
            return e == null ? null : gson.fromJson(e, type);
        } catch (RuntimeException ex) {
            throw new ApiException(501, "参数" + key + "类型错误");
        }
    }
}
