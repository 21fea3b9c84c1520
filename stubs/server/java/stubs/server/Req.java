// Part of the backend stand-in (see BackendStandIn): one request to the app's backend as the routes read it
// (query, form and JSON body keys looked up alike, the signed-in user), and the two non-envelope outcomes:
// Fail (an HTTP 200 reply with success:false) and Raw (an un-enveloped body, as the token calls answer).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

final class Req {

    /** A refusal the app shows: {"code":400,"success":false,"msg":msg[,"data":data]}. */
    static final class Fail extends RuntimeException {
        final Object data;

        Fail(String msg) {
            this(msg, null);
        }

        Fail(String msg, Object data) {
            super(msg);
            this.data = data;
        }
    }

    /** A reply sent as it is, without the BaseResponse envelope. */
    static final class Raw {
        final int status;
        final Object body;

        Raw(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    final String method;
    final String path;
    final RecordedRequest http;
    final Map<String, String> params = new LinkedHashMap<>();
    JsonObject body = new JsonObject();
    Store.User user;
    /** The envelope's msg on success. */
    String msg = "操作成功";

    Req(RecordedRequest http, String path) {
        this.http = http;
        this.method = http.getMethod();
        this.path = path;
        HttpUrl url = http.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            String v = url.queryParameter(name);
            params.put(name, v == null ? "" : v);
        }
        String text = http.getBody().readUtf8();
        String type = String.valueOf(http.getHeader("Content-Type"));
        if (type.contains("x-www-form-urlencoded")) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(urlDecode(pair.substring(0, eq)), urlDecode(pair.substring(eq + 1)));
                }
            }
        } else if (!text.isEmpty()) {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) {
                body = e.getAsJsonObject();
            }
        }
    }

    private static String urlDecode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    String header(String name) {
        String v = http.getHeader(name);
        return v == null ? "" : v;
    }

    boolean has(String k) {
        return params.containsKey(k) || body.has(k);
    }

    /** The value under k in the query, form or body ("" when absent or null). */
    String s(String k) {
        if (params.containsKey(k)) {
            return params.get(k).trim();
        }
        JsonElement e = body.get(k);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    /** The value under k, refused with msg when blank. */
    String need(String k, String msg) {
        String v = s(k);
        if (v.isEmpty()) {
            throw new Fail(msg);
        }
        return v;
    }

    int i(String k, int def) {
        String v = s(k);
        try {
            return v.isEmpty() ? def : new BigDecimal(v).intValue();
        } catch (NumberFormatException e) {
            throw new Fail("参数格式错误: " + k);
        }
    }

    BigDecimal dec(String k) {
        String v = s(k);
        try {
            return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
        } catch (NumberFormatException e) {
            throw new Fail("参数格式错误: " + k);
        }
    }

    /** The body array under k as records. */
    List<Obj> list(String k) {
        List<Obj> out = new ArrayList<>();
        JsonElement e = body.get(k);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonObject()) {
                    out.add((Obj) Obj.from(new Gson().fromJson(x, Map.class)));
                }
            }
        }
        return out;
    }

    /** The whole body (and form) as a record of strings, for storing what the app posted. */
    Obj posted() {
        Obj o = new Obj();
        for (String k : body.keySet()) {
            o.put(k, s(k));
        }
        if (!"GET".equals(method)) {
            o.putAll(params);
        }
        return o;
    }

    Store.User u() {
        return user;
    }
}
