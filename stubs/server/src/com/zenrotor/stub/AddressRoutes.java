// Stand-in for the marketplace's own server, which cannot be had here.
// The address book (member addresses, kept in memory per member) and a small stand-in for the
// map's place search (/ws/place/v1/search, in the shape of Tencent's place search).
package com.zenrotor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import static com.zenrotor.stub.StubServer.fail;
import static com.zenrotor.stub.StubServer.ok;

/** Address list, add, edit, details, delete, set default; and the map's place search. */
final class AddressRoutes {

    private static final String BASE = "/client/member/mine/memberAddress";

    private final StubServer s;
    private final JsonObject seed;
    /** phone → that member's addresses, in the order added. */
    private final Map<String, JsonArray> books = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    private AddressRoutes(StubServer s, JsonObject seed) {
        this.s = s;
        this.seed = seed;
    }

    static void register(StubServer s) throws IOException {
        AddressRoutes r = new AddressRoutes(s, StubServer.seed("address"));
        s.routeAuth("GET", BASE + "/page", r::page);
        s.routeAuth("POST", BASE + "/add", r::add);
        s.routeAuth("POST", BASE + "/optional", r::edit);
        s.route("GET", "/ws/place/v1/search", r::search);
    }

    /** The caller's addresses; a seeded member starts with the seed's. */
    private JsonArray book(StubServer.Call c) {
        return books.computeIfAbsent(s.phone(c), phone -> {
            JsonArray list = new JsonArray();
            JsonElement seeded = seed.getAsJsonObject("members").get(phone);
            if (seeded != null) {
                for (JsonElement e : seeded.getAsJsonArray()) {
                    list.add(stored(e.getAsJsonObject().deepCopy()));
                }
            }
            return list;
        });
    }

    /** Gives the address an id and its region, and registers the calls that name it. */
    private JsonObject stored(JsonObject a) {
        long id = ids.incrementAndGet();
        a.addProperty("id", id);
        a.addProperty("status", 0);
        region(a);
        s.routeAuth("GET", BASE + "/" + id, c -> details(c, id));
        s.routeAuth("POST", BASE + "/delete/" + id, c -> delete(c, id));
        s.routeAuth("POST", BASE + "/default/" + id, c -> setDefault(c, id));
        return a;
    }

    private void region(JsonObject a) {
        JsonElement code = seed.getAsJsonObject("regions").get(a.has("area") ? a.get("area").getAsString() : "");
        if (code != null) {
            a.addProperty("regionId", code.getAsLong());
        } else {
            a.remove("regionId");
        }
    }

    private JsonObject find(StubServer.Call c, long id) {
        for (JsonElement e : book(c)) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement page(StubServer.Call c) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : book(c)) {
            sorted.add(e.getAsJsonObject());
        }
        // orderByColumn "defaultStatus desc,id", asc=false: the default first, then the newest
        sorted.sort((a, b) -> {
            int d = Integer.compare(b.get("defaultStatus").getAsInt(), a.get("defaultStatus").getAsInt());
            return d != 0 ? d : Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong());
        });
        int pageNum = intParam(c.query("pageNum"), 1);
        int pageSize = intParam(c.query("pageSize"), 10);
        JsonArray rows = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(sorted.size(), pageNum * pageSize); i++) {
            rows.add(sorted.get(i).deepCopy());
        }
        JsonObject o = StubServer.rows(rows);
        o.addProperty("total", sorted.size());
        return o;
    }

    private JsonElement add(StubServer.Call c) {
        JsonObject body = c.json();
        String invalid = invalid(body);
        if (invalid != null) {
            return fail(500, invalid);
        }
        JsonObject a = new JsonObject();
        fill(a, body);
        JsonArray book = book(c);
        if (book.isEmpty()) {
            a.addProperty("defaultStatus", 1);
        }
        if (a.get("defaultStatus").getAsInt() == 1) {
            clearDefault(book);
        }
        book.add(stored(a));
        return done("新增成功");
    }

    private JsonElement edit(StubServer.Call c) {
        JsonObject body = c.json();
        JsonObject a = body.has("id") ? find(c, body.get("id").getAsLong()) : null;
        if (a == null) {
            return fail(500, "地址不存在");
        }
        String invalid = invalid(body);
        if (invalid != null) {
            return fail(500, invalid);
        }
        if (intOr(body.get("defaultStatus"), 0) == 1) {
            clearDefault(book(c));
        }
        fill(a, body);
        region(a);
        return done("修改成功");
    }

    private JsonElement details(StubServer.Call c, long id) {
        JsonObject a = find(c, id);
        return a == null ? fail(500, "地址不存在") : ok(a.deepCopy());
    }

    private JsonElement delete(StubServer.Call c, long id) {
        JsonArray book = book(c);
        JsonObject a = find(c, id);
        if (a == null) {
            return fail(500, "地址不存在");
        }
        book.remove(a);
        return done("删除成功");
    }

    private JsonElement setDefault(StubServer.Call c, long id) {
        JsonObject a = find(c, id);
        if (a == null) {
            return fail(500, "地址不存在");
        }
        clearDefault(book(c));
        a.addProperty("defaultStatus", 1);
        return done("设置成功");
    }

    /** Place search: the seeded places whose title or address holds the keyword, in the boundary's city. */
    private JsonElement search(StubServer.Call c) {
        String keyword = c.query("keyword") == null ? "" : c.query("keyword").trim();
        JsonObject answer = new JsonObject();
        if (keyword.isEmpty()) {
            answer.addProperty("status", 348);
            answer.addProperty("message", "参数错误：keyword 不能为空");
            return answer;
        }
        String boundary = c.query("boundary") == null ? "" : c.query("boundary");
        String city = boundary.startsWith("region(") ? boundary.substring(7).split("[,)]")[0] : "";
        // Any ",1)" in the boundary drops the city filter outright. Tencent's auto_extend of 1
        // widens the search to the whole country only when the city itself has no results.
        boolean autoExtend = boundary.contains(",1)");
        JsonArray data = new JsonArray();
        // Only the seeded places are searched, by plain substring on title or address. Tencent's
        // service searches its own place data and pages with page_size and page_index, which are
        // not read here.
        for (JsonElement e : seed.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            boolean inCity = city.isEmpty() || autoExtend || p.get("city").getAsString().startsWith(city)
                    || city.startsWith(p.get("city").getAsString().replace("市", ""));
            if (inCity && (p.get("title").getAsString().contains(keyword) || p.get("address").getAsString().contains(keyword))) {
                JsonObject d = new JsonObject();
                d.addProperty("id", p.get("adcode").getAsString() + "-" + data.size());
                d.add("title", p.get("title"));
                d.add("address", p.get("address"));
                JsonObject location = new JsonObject();
                location.add("lat", p.get("lat"));
                location.add("lng", p.get("lng"));
                d.add("location", location);
                JsonObject ad = new JsonObject();
                ad.add("adcode", p.get("adcode"));
                ad.add("province", p.get("province"));
                ad.add("city", p.get("city"));
                ad.add("district", p.get("district"));
                d.add("ad_info", ad);
                data.add(d);
            }
        }
        answer.addProperty("status", 0);
        answer.addProperty("message", "query ok");
        answer.addProperty("count", data.size());
        answer.add("data", data);
        return answer;
    }

    /** What the server refuses: a missing name, a phone that is not 11 digits, no region or no detail. */
    private static String invalid(JsonObject body) {
        JsonObject location = body.has("location") ? body.getAsJsonObject("location") : new JsonObject();
        if (blank(body, "name")) {
            return "收货人姓名不能为空";
        }
        if (blank(body, "phone") || !body.get("phone").getAsString().matches("1\\d{10}")) {
            return "手机号码格式不正确";
        }
        if (blank(location, "province") || blank(location, "city") || blank(location, "area")) {
            return "请选择省市区";
        }
        if (blank(location, "address")) {
            return "详细地址不能为空";
        }
        return null;
    }

    private static void fill(JsonObject a, JsonObject body) {
        JsonObject location = body.getAsJsonObject("location");
        a.add("name", body.get("name"));
        a.add("phone", body.get("phone"));
        a.add("province", location.get("province"));
        a.add("city", location.get("city"));
        a.add("area", location.get("area"));
        a.add("detailAddress", location.get("address"));
        a.addProperty("lat", location.has("lat") ? location.get("lat").getAsDouble() : 0);
        a.addProperty("lon", location.has("lon") ? location.get("lon").getAsDouble() : 0);
        a.addProperty("defaultStatus", intOr(body.get("defaultStatus"), 0) == 1 ? 1 : 0);
    }

    /** A success without data: code 200 and its message. */
    private static JsonObject done(String msg) {
        return fail(200, msg);
    }

    private static void clearDefault(JsonArray book) {
        for (JsonElement e : book) {
            e.getAsJsonObject().addProperty("defaultStatus", 0);
        }
    }

    private static boolean blank(JsonObject o, String key) {
        return !o.has(key) || o.get(key).isJsonNull() || o.get(key).getAsString().trim().isEmpty();
    }

    private static int intOr(JsonElement e, int fallback) {
        try {
            return e == null || e.isJsonNull() ? fallback : e.getAsInt();
        } catch (RuntimeException notANumber) {
            return fallback;
        }
    }

    private static int intParam(String v, int fallback) {
        try {
            return v == null ? fallback : Integer.parseInt(v.trim());
        } catch (NumberFormatException notANumber) {
            return fallback;
        }
    }
}
