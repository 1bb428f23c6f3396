// Stand-in for the marketplace's own server, which cannot be had here.
// Used by the tests and by the start command: the quick order tab and the shopping lists.
package com.zenrotor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;

import static com.zenrotor.stub.StubServer.fail;
import static com.zenrotor.stub.StubServer.ok;
import static com.zenrotor.stub.StubServer.rows;

/**
 * Quick order (叫货): suggested keywords, categories by name, stock and average price per level,
 * saved shopping lists (常购清单), and putting the selection into the cart.
 * <p>
 * State in {@code s.data}: {@code quickorder} (the seed: keywords, categories with stock per level),
 * {@code commonLists} (phone → array of saved lists) and {@code cart} (phone → array of cart lines,
 * read later by the cart area). A cart line:
 * {@code {id, productId, categoryId, name, norm, image, level, preference, count, price, from:"quickOrder", product}}.
 */
final class QuickorderRoutes {

    private static final String LIST = "/client/huaeb/mine/commonList/";

    private QuickorderRoutes() {
    }

    static void register(StubServer s) throws IOException {
        s.data.add("quickorder", StubServer.seed("quickorder"));
        if (!s.data.has("commonLists")) {
            s.data.add("commonLists", new JsonObject());
        }
        if (!s.data.has("cart")) {
            s.data.add("cart", new JsonObject());
        }
        s.route("GET", "/client/huaeb/category/topspeedKeywords", c -> keywords(s));
        s.route("GET", "/client/huaeb/category/selectSearchCategoryByName", c -> searchByName(s, c));
        s.route("GET", "/client/huaeb/product/queryStockAveragePrice", c -> stockAveragePrice(s, c));
        s.routeAuth("GET", LIST + "page", c -> listPage(s, c));
        s.routeAuth("POST", LIST + "add", c -> addList(s, c));
        s.routeAuth("POST", LIST + "submitCart", c -> submitCart(s, c));
    }

    private static JsonElement keywords(StubServer s) {
        JsonObject d = new JsonObject();
        d.add("keywords", s.data.getAsJsonObject("quickorder").get("keywords").deepCopy());
        return ok(d);
    }

    private static JsonElement searchByName(StubServer s, StubServer.Call c) {
        String name = c.query("name") == null ? "" : c.query("name").trim();
        JsonArray found = new JsonArray();
        if (!name.isEmpty()) {
            for (JsonElement e : categories(s)) {
                JsonObject cat = e.getAsJsonObject();
                if (cat.get("name").getAsString().contains(name)) {
                    JsonObject o = new JsonObject();
                    o.add("id", cat.get("id"));
                    o.add("name", cat.get("name"));
                    o.add("norm", cat.get("norm"));
                    o.add("image", cat.get("image"));
                    found.add(o);
                }
            }
        }
        return ok(found);
    }

    private static JsonElement stockAveragePrice(StubServer s, StubServer.Call c) {
        JsonObject cat = category(s, c.query("categoryId"));
        if (cat == null) {
            return fail(500, "花材不存在");
        }
        JsonObject d = new JsonObject();
        JsonObject level = level(cat, c.query("level"));
        d.addProperty("averagePrice", level == null ? BigDecimal.ZERO : level.get("averagePrice").getAsBigDecimal());
        d.addProperty("stock", level == null ? 0 : level.get("stock").getAsInt());
        return ok(d);
    }

    private static JsonElement listPage(StubServer s, StubServer.Call c) {
        int pageNum = intOr(c.query("pageNum"), 1);
        int pageSize = intOr(c.query("pageSize"), 10);
        synchronized (s.data) {
            JsonArray mine = lists(s, s.phone(c));
            JsonArray page = new JsonArray();
            // newest first (orderByColumn=createTime, asc=false)
            for (int i = mine.size() - 1 - (pageNum - 1) * pageSize, n = 0; i >= 0 && n < pageSize; i--, n++) {
                JsonObject list = mine.get(i).getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("id", list.get("id"));
                row.add("name", list.get("name"));
                row.add("num", list.get("num"));
                row.add("total", list.get("total"));
                page.add(row);
            }
            JsonObject answer = rows(page);
            answer.addProperty("total", mine.size());
            return answer;
        }
    }

    private static JsonElement addList(StubServer s, StubServer.Call c) {
        JsonObject body = c.json();
        String name = body.has("name") && !body.get("name").isJsonNull() ? body.get("name").getAsString().trim() : "";
        if (name.isEmpty()) {
            return fail(500, "清单名称不能为空");
        }
        JsonArray content = body.has("content") && body.get("content").isJsonArray() ? body.getAsJsonArray("content") : new JsonArray();
        if (content.isEmpty()) {
            return fail(500, "清单不能为空");
        }
        int total = 0;
        for (JsonElement e : content) {
            total += e.getAsJsonObject().get("num").getAsInt();
        }
        synchronized (s.data) {
            long id = nextId(s, "commonListSeq");
            JsonObject list = new JsonObject();
            list.addProperty("id", id);
            list.addProperty("name", name);
            list.addProperty("num", content.size());
            list.addProperty("total", total);
            list.add("content", content.deepCopy());
            lists(s, s.phone(c)).add(list);
            s.routeAuth("GET", LIST + id, call -> listDetails(s, call, id));
            s.routeAuth("POST", LIST + "delete/" + id, call -> deleteList(s, call, id));
        }
        return fail(200, "添加成功");
    }

    private static JsonElement listDetails(StubServer s, StubServer.Call c, long id) {
        synchronized (s.data) {
            JsonObject list = findList(s, s.phone(c), id);
            if (list == null) {
                return fail(500, "清单不存在");
            }
            JsonObject d = new JsonObject();
            d.add("id", list.get("id"));
            d.add("name", list.get("name"));
            d.add("content", list.get("content").deepCopy());
            return ok(d);
        }
    }

    private static JsonElement deleteList(StubServer s, StubServer.Call c, long id) {
        synchronized (s.data) {
            JsonObject list = findList(s, s.phone(c), id);
            if (list == null) {
                return fail(500, "清单不存在");
            }
            lists(s, s.phone(c)).remove(list);
        }
        return fail(200, "删除成功");
    }

    private static JsonElement submitCart(StubServer s, StubServer.Call c) {
        JsonObject body = c.json();
        JsonArray content = body.has("content") && body.get("content").isJsonArray() ? body.getAsJsonArray("content") : new JsonArray();
        if (content.isEmpty()) {
            return fail(500, "请选择鲜花");
        }
        synchronized (s.data) {
            // check every line first: all or nothing
            for (JsonElement e : content) {
                JsonObject item = e.getAsJsonObject();
                JsonObject cat = category(s, item.get("categoryId").getAsString());
                if (cat == null) {
                    return fail(500, "花材不存在");
                }
                JsonObject level = level(cat, item.get("level").getAsString());
                int num = item.get("num").getAsInt();
                if (num <= 0) {
                    return fail(500, "数量必须大于0");
                }
                if (level == null || num > level.get("stock").getAsInt()) {
                    return fail(500, cat.get("name").getAsString() + "库存不足");
                }
            }
            JsonArray cart = cart(s, s.phone(c));
            for (JsonElement e : content) {
                JsonObject item = e.getAsJsonObject();
                JsonObject cat = category(s, item.get("categoryId").getAsString());
                String levelName = item.get("level").getAsString();
                int preference = item.has("preference") ? item.get("preference").getAsInt() : 1;
                int num = item.get("num").getAsInt();
                JsonObject line = null;
                for (JsonElement l : cart) {
                    JsonObject o = l.getAsJsonObject();
                    if (o.get("categoryId").getAsLong() == cat.get("id").getAsLong()
                            && o.get("level").getAsString().equals(levelName)
                            && o.get("preference").getAsInt() == preference) {
                        line = o;
                    }
                }
                if (line == null) {
                    line = new JsonObject();
                    line.addProperty("id", nextId(s, "cartSeq"));
                    line.add("categoryId", cat.get("id"));
                    line.add("name", cat.get("name"));
                    line.add("norm", cat.get("norm"));
                    line.add("image", cat.get("image"));
                    line.addProperty("level", levelName);
                    line.addProperty("preference", preference);
                    line.addProperty("count", 0);
                    line.add("price", level(cat, levelName).get("averagePrice"));
                    line.addProperty("from", "quickOrder");
                    // the product as the cart shows it (CartRoutes reads line.product)
                    JsonObject product = new JsonObject();
                    product.add("id", line.get("id"));
                    product.addProperty("name", cat.get("name").getAsString() + " " + levelName);
                    product.add("categoryName", cat.get("name"));
                    product.add("cover", cat.get("image"));
                    product.add("price", line.get("price"));
                    product.addProperty("stock", 9999);
                    product.addProperty("shopId", 0);
                    product.addProperty("shopName", "快速下单");
                    line.add("product", product);
                    line.add("productId", line.get("id"));
                    cart.add(line);
                }
                line.addProperty("count", line.get("count").getAsInt() + num);
            }
        }
        return fail(200, "加入购物车成功");
    }

    // ---- state ----

    private static JsonArray categories(StubServer s) {
        return s.data.getAsJsonObject("quickorder").getAsJsonArray("categories");
    }

    private static JsonObject category(StubServer s, String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : categories(s)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject level(JsonObject category, String level) {
        JsonElement e = level == null ? null : category.getAsJsonObject("levels").get(level);
        return e == null || e instanceof JsonNull ? null : e.getAsJsonObject();
    }

    /** The saved lists of one member. */
    static JsonArray lists(StubServer s, String phone) {
        return perPhone(s.data.getAsJsonObject("commonLists"), phone);
    }

    /** The cart lines of one member (shared with the cart area). */
    static JsonArray cart(StubServer s, String phone) {
        return perPhone(s.data.getAsJsonObject("cart"), phone);
    }

    private static JsonArray perPhone(JsonObject byPhone, String phone) {
        if (!byPhone.has(phone)) {
            byPhone.add(phone, new JsonArray());
        }
        return byPhone.getAsJsonArray(phone);
    }

    private static JsonObject findList(StubServer s, String phone, long id) {
        for (JsonElement e : lists(s, phone)) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static long nextId(StubServer s, String counter) {
        long id = s.data.has(counter) ? s.data.get(counter).getAsLong() + 1 : 1;
        s.data.addProperty(counter, id);
        return id;
    }

    private static int intOr(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException notANumber) {
            return dflt;
        }
    }
}
