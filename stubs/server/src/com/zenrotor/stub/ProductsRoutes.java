// Stand-in for the marketplace's own server, which cannot be had here.
// The product and shop pages' calls: product details and pages, shops, their categories and reviews,
// a member's cart quantities and collections (products and shops). Seeded from stubs/server/data/products.json.
package com.zenrotor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.zenrotor.stub.StubServer.fail;
import static com.zenrotor.stub.StubServer.ok;

/**
 * State kept from what the app sends:
 * {@code data.cart} = { phone: [ {"productId": 5001, "count": 2}, ... ] } (the member's cart lines; count 0 removes a line),
 * {@code data.collects} = { phone: [ {"bizId": 5001, "bizType": 4}, ... ] } (bizType 4 = product, 5 = shop).
 */
final class ProductsRoutes {

    private static final int PRODUCT = 4;
    private static final int SHOP = 5;

    private final StubServer s;

    private ProductsRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) throws IOException {
        for (Map.Entry<String, JsonElement> e : StubServer.seed("products").entrySet()) {
            if (!s.data.has(e.getKey())) {
                s.data.add(e.getKey(), e.getValue());
            }
        }
        if (!s.data.has("cart")) {
            s.data.add("cart", new JsonObject());
        }
        ProductsRoutes r = new ProductsRoutes(s);
        JsonObject notes = s.data.getAsJsonObject("purchaseNotes");
        s.route("GET", "/client/platform/platformHelp/" + notes.get("id").getAsLong(), c -> ok(notes));
        s.route("GET", "/client/huaeb/product/page", c -> r.productPage(c));
        s.route("GET", "/client/huaeb/evaluate/page", c -> r.evaluatePage(c));
        s.routeAuth("POST", "/client/huaeb/mine/cart/add", c -> r.cartAdd(s.phone(c), c.json()));
        s.routeAuth("POST", "/client/member/mine/memberCollect/status", c -> r.collectStatus(s.phone(c), c.json()));
        s.routeAuth("POST", "/client/member/mine/memberCollect/toggle", c -> r.collectToggle(s.phone(c), c.json()));
        s.routeAuth("GET", "/client/huaeb/product/collect/page", c -> r.collectedProducts(s.phone(c), c));
        s.routeAuth("GET", "/client/huaeb/shop/collect/page", c -> r.collectedShops(s.phone(c), c));
    }

    /** Registered after all areas: the page of every product of every area's list, and of every shop. */
    static void pages(StubServer s) {
        ProductsRoutes r = new ProductsRoutes(s);
        for (JsonElement e : r.all()) {
            long id = e.getAsJsonObject().get("id").getAsLong();
            s.route("GET", "/client/huaeb/product/" + id, c -> r.productDetails(id));
            s.routeAuth("GET", "/client/huaeb/mine/cart/info/" + id, c -> r.cartInfo(s.phone(c), id));
        }
        for (JsonElement e : s.data.getAsJsonArray("shops")) {
            long id = e.getAsJsonObject().get("id").getAsLong();
            s.route("GET", "/client/huaeb/shop/" + id, c -> r.shopDetails(id));
            s.route("GET", "/client/huaeb/shop/category/" + id, c -> r.shopCategories(id));
        }
    }

    // ---- look-ups ----

    /** The products of the product pages, of the cart's own list (CartRoutes, with the search's) and of the home tab. */
    private JsonArray all() {
        JsonArray all = new JsonArray();
        for (String list : new String[]{"products", "cartProducts", "homeProducts"}) {
            if (s.data.has(list)) {
                all.addAll(s.data.getAsJsonArray(list));
            }
        }
        return all;
    }

    private JsonObject product(long id) {
        for (JsonElement e : all()) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject shop(long id) {
        for (JsonElement e : s.data.getAsJsonArray("shops")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The shop as a product row carries it: id, name, logo, flags (names), score. */
    private JsonObject shopInfo(long shopId) {
        JsonObject shop = shop(shopId);
        JsonObject info = new JsonObject();
        if (shop != null) {
            for (String k : new String[]{"id", "name", "logo", "flags", "score"}) {
                info.add(k, shop.get(k));
            }
        }
        return info;
    }

    /** A product as the app reads it: with its shop and, for a member, the count in the cart. */
    private JsonObject productRow(JsonObject p, String phone) {
        JsonObject row = p.deepCopy();
        row.add("shopInfo", shopInfo(p.get("shopId").getAsLong()));
        row.addProperty("cartCount", phone == null ? 0 : cartCount(phone, p.get("id").getAsLong()));
        return row;
    }

    private static JsonArray page(List<JsonObject> all, StubServer.Call c) {
        int pageNum = intParam(c.query("pageNum"), 1);
        int pageSize = intParam(c.query("pageSize"), 10);
        JsonArray rows = new JsonArray();
        long from = (long) (pageNum - 1) * pageSize;
        for (long i = Math.max(0, from); i < all.size() && i < from + pageSize; i++) {
            rows.add(all.get((int) i));
        }
        return rows;
    }

    private static JsonObject rows(JsonArray rows, int total) {
        JsonObject o = StubServer.rows(rows);
        o.addProperty("total", total);
        return o;
    }

    private static int intParam(String v, int dflt) {
        try {
            return v == null || v.isEmpty() ? dflt : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty() || "null".equals(v);
    }

    // ---- products and shops ----

    /** A product of another area's list (cart, search, home) has no description of its own: an empty one. */
    private JsonElement productDetails(long id) {
        JsonObject row = productRow(product(id), null);
        if (!row.has("intro")) {
            row.addProperty("intro", "");
        }
        return ok(row);
    }

    /** Filters: shopId, categoryId, searchValue (in the name), levelIn, tagId; sorted by orderByColumn/asc. */
    private JsonElement productPage(StubServer.Call c) {
        String phone = s.phone(c);
        List<JsonObject> all = new ArrayList<>();
        String search = c.query("searchValue");
        List<String> levels = empty(c.query("levelIn")) ? null : Arrays.asList(c.query("levelIn").split(","));
        for (JsonElement e : s.data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (!empty(c.query("shopId")) && !p.get("shopId").getAsString().equals(c.query("shopId"))) continue;
            if (!empty(c.query("categoryId")) && !p.get("categoryId").getAsString().equals(c.query("categoryId"))) continue;
            if (!empty(search) && !p.get("name").getAsString().contains(search)) continue;
            if (levels != null && !levels.contains(p.get("level").getAsString())) continue;
            if (!empty(c.query("tagId")) && !p.get("tagId").getAsString().equals(c.query("tagId"))) continue;
            all.add(productRow(p, phone));
        }
        String column = c.query("orderByColumn");
        if (!empty(column) && (column.equals("price") || column.equals("salesCount") || column.equals("stock"))) {
            Comparator<JsonObject> by = Comparator.comparingDouble(p -> p.get(column).getAsDouble());
            all.sort("false".equals(c.query("asc")) ? by.reversed() : by);
        }
        return rows(page(all, c), all.size());
    }

    private JsonElement shopDetails(long id) {
        JsonObject d = shop(id).deepCopy();
        JsonArray flags = new JsonArray();
        for (JsonElement f : d.getAsJsonArray("flags")) {
            JsonObject flag = new JsonObject();
            flag.add("name", f);
            flags.add(flag);
        }
        d.add("flags", flags);
        return ok(d);
    }

    private JsonElement shopCategories(long id) {
        JsonElement list = s.data.getAsJsonObject("shopCategories").get(String.valueOf(id));
        return ok(list == null ? new JsonArray() : list);
    }

    /** A shop's reviews, newest first; searchValue looks in the text. */
    private JsonElement evaluatePage(StubServer.Call c) {
        List<JsonObject> all = new ArrayList<>();
        String search = c.query("searchValue");
        for (JsonElement e : s.data.getAsJsonArray("evaluations")) {
            JsonObject v = e.getAsJsonObject();
            if (!empty(c.query("shopId")) && !v.get("shopId").getAsString().equals(c.query("shopId"))) continue;
            if (!empty(search) && !v.get("content").getAsString().contains(search)) continue;
            all.add(v);
        }
        all.sort(Comparator.comparing((JsonObject v) -> v.get("createTime").getAsString()).reversed());
        return rows(page(all, c), all.size());
    }

    // ---- the member's cart ----

    private JsonArray lines(String phone) {
        JsonObject carts = s.data.getAsJsonObject("cart");
        if (!carts.has(phone)) {
            carts.add(phone, new JsonArray());
        }
        return carts.getAsJsonArray(phone);
    }

    private int cartCount(String phone, long productId) {
        for (JsonElement e : lines(phone)) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("productId").getAsLong() == productId) {
                return line.get("count").getAsInt();
            }
        }
        return 0;
    }

    private JsonObject cartAnswer(String phone, long productId) {
        JsonObject d = new JsonObject();
        d.addProperty("productId", productId);
        d.addProperty("count", cartCount(phone, productId));
        d.add("product", product(productId));
        return d;
    }

    private synchronized JsonElement cartInfo(String phone, long productId) {
        return ok(cartAnswer(phone, productId));
    }

    /** Sets the product's count in the cart (adds the line when absent; 0 removes it). */
    private synchronized JsonElement cartAdd(String phone, JsonObject body) {
        if (!body.has("productId") || body.get("productId").isJsonNull() || !body.has("productCount")) {
            return fail(500, "参数错误");
        }
        long productId = body.get("productId").getAsLong();
        int count = body.get("productCount").getAsInt();
        JsonObject p = product(productId);
        if (p == null) {
            return fail(500, "商品不存在");
        }
        if (count < 0) {
            return fail(500, "数量错误");
        }
        if (count > p.get("stock").getAsInt()) {
            return fail(500, "库存不足");
        }
        int maxq = p.has("maxq") ? p.get("maxq").getAsInt() : 0;
        if (maxq > 0 && count > maxq) {
            return fail(500, "超出最大限购量");
        }
        JsonArray lines = lines(phone);
        JsonObject found = null;
        for (JsonElement e : lines) {
            if (e.getAsJsonObject().get("productId").getAsLong() == productId) {
                found = e.getAsJsonObject();
            }
        }
        if (count == 0) {
            if (found != null) {
                lines.remove(found);
            }
        } else if (found != null) {
            found.addProperty("count", count);
        } else {
            JsonObject line = new JsonObject();
            line.addProperty("productId", productId);
            line.addProperty("count", count);
            lines.add(line);
        }
        return ok(cartAnswer(phone, productId));
    }

    // ---- collections ----

    private JsonArray collects(String phone) {
        JsonObject all = s.data.getAsJsonObject("collects");
        if (!all.has(phone)) {
            all.add(phone, new JsonArray());
        }
        return all.getAsJsonArray(phone);
    }

    private JsonObject collected(String phone, long bizId, int bizType) {
        for (JsonElement e : collects(phone)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("bizId").getAsLong() == bizId && o.get("bizType").getAsInt() == bizType) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject status(long bizId, int bizType, boolean on) {
        JsonObject d = new JsonObject();
        d.addProperty("bizId", bizId);
        d.addProperty("bizType", bizType);
        d.addProperty("status", on ? 1 : 2);
        return d;
    }

    private boolean known(long bizId, int bizType) {
        return bizType == PRODUCT ? product(bizId) != null : bizType == SHOP && shop(bizId) != null;
    }

    private synchronized JsonElement collectStatus(String phone, JsonObject body) {
        if (!body.has("bizId") || !body.has("bizType")) {
            return fail(500, "参数错误");
        }
        long bizId = body.get("bizId").getAsLong();
        int bizType = body.get("bizType").getAsInt();
        return ok(status(bizId, bizType, collected(phone, bizId, bizType) != null));
    }

    /** Collects, or uncollects when already collected. */
    private synchronized JsonElement collectToggle(String phone, JsonObject body) {
        if (!body.has("bizId") || !body.has("bizType")) {
            return fail(500, "参数错误");
        }
        long bizId = body.get("bizId").getAsLong();
        int bizType = body.get("bizType").getAsInt();
        if (!known(bizId, bizType)) {
            return fail(500, "收藏对象不存在");
        }
        JsonObject o = collected(phone, bizId, bizType);
        JsonObject answer;
        if (o != null) {
            collects(phone).remove(o);
            answer = ok(status(bizId, bizType, false));
            answer.addProperty("msg", "已取消收藏");
        } else {
            JsonObject c = new JsonObject();
            c.addProperty("bizId", bizId);
            c.addProperty("bizType", bizType);
            collects(phone).add(c);
            answer = ok(status(bizId, bizType, true));
            answer.addProperty("msg", "收藏成功");
        }
        return answer;
    }

    private synchronized JsonElement collectedProducts(String phone, StubServer.Call c) {
        List<JsonObject> all = new ArrayList<>();
        String search = c.query("searchValue");
        for (JsonElement e : collects(phone)) {
            JsonObject o = e.getAsJsonObject();
            JsonObject p = o.get("bizType").getAsInt() == PRODUCT ? product(o.get("bizId").getAsLong()) : null;
            if (p != null && (empty(search) || p.get("name").getAsString().contains(search))) {
                all.add(productRow(p, phone));
            }
        }
        return rows(page(all, c), all.size());
    }

    private synchronized JsonElement collectedShops(String phone, StubServer.Call c) {
        List<JsonObject> all = new ArrayList<>();
        String search = c.query("searchValue");
        for (JsonElement e : collects(phone)) {
            JsonObject o = e.getAsJsonObject();
            JsonObject shop = o.get("bizType").getAsInt() == SHOP ? shop(o.get("bizId").getAsLong()) : null;
            if (shop != null && (empty(search) || shop.get("name").getAsString().contains(search))) {
                all.add(shopInfo(shop.get("id").getAsLong()));
            }
        }
        return rows(page(all, c), all.size());
    }
}
