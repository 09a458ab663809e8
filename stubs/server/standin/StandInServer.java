package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's API server and its OSS object store, which can't be had here. It runs on
 * loopback for the tests and the start.
 *
 * API: POST /api with the form fields api, v and data (JSON); the answer is
 * {"result": {"code", "msg", "data"}}, code "success" or an error code.
 * Uses: the server holds how many promotions may still be published. A publish with none left is
 * refused with spread_times_use_out and a redirect; a publish that takes the last one is stored and
 * answered with a redirect whose message says that none remain; mtop.spread.times.left answers a
 * redirect whose message holds the number that remain.
 * Object store: PUT /BUCKET/KEY stores the body, GET /BUCKET/KEY returns it.
 */
public class StandInServer implements HttpHandler {
    private static final int WORDS_NUM = 500;
    private static final int PIC_NUM = 9;
    /** The system categories: id, name, level. */
    private static final String[][] CATEGORIES = {
            {"3", "服装", "1"}, {"7", "箱包", "1"}, {"12", "玩具", "1"}, {"34", "家电", "1"}, {"301", "男装", "2"}};

    private final HttpServer mServer;
    private final Gson mGson = new Gson();
    private final Map<String, JsonObject> mPromotions = new HashMap<>();
    private final Map<String, JsonObject> mLastByType = new HashMap<>();
    private final Map<String, byte[]> mObjects = new HashMap<>();
    private int mUsesLeft;

    public StandInServer(int usesLeft) throws IOException {
        mUsesLeft = usesLeft;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** Forgets every promotion and object and sets the uses that remain. */
    public synchronized void reset(int usesLeft) {
        mPromotions.clear();
        mLastByType.clear();
        mObjects.clear();
        mUsesLeft = usesLeft;
    }

    public synchronized int getPromotionCount() {
        return mPromotions.size();
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        byte[] answer = mObjects.getOrDefault(path, new byte[0]);
        if (path.equals("/api")) {
            Map<String, String> form = new HashMap<>();
            for (String field : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] pair = field.split("=", 2);
                form.put(pair[0], URLDecoder.decode(pair.length > 1 ? pair[1] : "", "UTF-8"));
            }
            JsonObject data = new JsonParser().parse(form.get("data")).getAsJsonObject();
            answer = mGson.toJson(Map.of("result", answer(form.get("api"), data))).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else if (exchange.getRequestMethod().equals("PUT")) {
            mObjects.put(path, body);
        }
        exchange.sendResponseHeaders(answer.length > 0 || mObjects.containsKey(path) ? 200 : 404, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private Map<String, Object> answer(String api, JsonObject data) {
        String type = api.contains("inventory") ? "stock" : "product";
        switch (api) {
            case "mtop.spread.prod.init":
            case "mtop.inventory.init":
                String ids = mLastByType.containsKey(type) ? mLastByType.get(type).get("category").getAsString() : "";
                return result("success", "", Map.of("wordsNum", WORDS_NUM, "picNum", PIC_NUM, "cateLevel", 1,
                        "sysCateIdLast", ids, "sysCateNameLast", ids.isEmpty() ? "" : categoryNames(ids)));
            case "mtop.cat.sysCates":
                List<Object> list = new ArrayList<>();
                for (String[] category : CATEGORIES) {
                    if (category[2].equals(data.get("level").getAsString())) {
                        list.add(Map.of("v", Integer.parseInt(category[0]), "n", category[1], "l", Integer.parseInt(category[2])));
                    }
                }
                return result("success", "", list);
            case "mtop.shop.getSpread":
                JsonObject promotion = mPromotions.get(data.get("id").getAsString());
                if (promotion == null) {
                    return result("spread_not_exist", "推广不存在", null);
                }
                String firstId = promotion.get("category").getAsString().split(",")[0];
                List<Object> pics = new ArrayList<>();
                for (JsonElement element : promotion.getAsJsonArray("pics")) {
                    JsonObject pic = element.getAsJsonObject().deepCopy();
                    pic.add("url", pic.remove("productUrl"));
                    pics.add(pic);
                }
                return result("success", "", Map.of("desc", promotion.get("desc").getAsString(), "categoryId", firstId,
                        "categoryName", categoryNames(firstId), "pics", pics));
            case "mtop.spread.prod.add":
            case "mtop.inventory.add":
                return publish(type, data);
            case "mtop.spread.times.left":
                return result("success", "", Map.of("redirect", redirect("您还剩" + mUsesLeft + "次发布次数")));
            default:
                return result("api_not_exist", "接口不存在: " + api, null);
        }
    }

    /** The names of comma-joined category ids, joined the same way; null when an id is unknown. */
    private static String categoryNames(String ids) {
        StringBuilder names = new StringBuilder();
        for (String id : ids.split(",")) {
            String name = null;
            for (String[] category : CATEGORIES) {
                name = category[0].equals(id) ? category[1] : name;
            }
            if (name == null) {
                return null;
            }
            names.append(names.length() == 0 ? "" : ",").append(name);
        }
        return names.toString();
    }

    private Map<String, Object> publish(String type, JsonObject data) {
        if (!data.has("desc") || data.get("desc").getAsString().trim().isEmpty() || !data.has("category")
                || categoryNames(data.get("category").getAsString()) == null || !data.has("pics") || data.getAsJsonArray("pics").size() == 0) {
            return result("param_error", "推广内容不完整", null);
        }
        if (mUsesLeft <= 0) {
            return result("spread_times_use_out", "推广次数已用完", Map.of("redirect", redirect("推广次数已用完")));
        }
        mUsesLeft--;
        String id = String.valueOf(mPromotions.size() + 1);
        mPromotions.put(id, data);
        mLastByType.put(type, data);
        Map<String, Object> share = new HashMap<>();
        share.put("url", getUrl() + "/spread?id=" + id);
        if (mUsesLeft == 0) {
            share.put("redirect", redirect("发布成功，次数已用完，认证后可继续发布"));
        }
        return result("success", "", share);
    }

    private static Map<String, String> redirect(String msg) {
        return Map.of("msg", msg, "btn1", "立即认证", "btn2", "取消", "url", "sylarel://auth");
    }

    /** A result; a null data is left out. */
    private static Map<String, Object> result(String code, String msg, Object data) {
        Map<String, Object> result = new HashMap<>(Map.of("code", code, "msg", msg));
        result.put("data", data);
        return result;
    }
}
