// Stand-in for the marketplace's own server, which cannot be had here.
// The search area's calls: the unified keyword search (varieties and shops), the flower page (shops
// with their matching products), a variety's details and its shop products (the hall product details),
// and the market quotes (category and variety pages, price trends). Seeded from stubs/server/data/search.json;
// varieties and categories are the hall's (hall.json), shops are the shop pages' (products.json), shop products
// join data.cartProducts so that the cart routes (cart/add, cart/page) sell them.
package com.zenrotor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.zenrotor.stub.StubServer.list;
import static com.zenrotor.stub.StubServer.fail;
import static com.zenrotor.stub.StubServer.ok;

/** Search, flower page, hall product details and market quotes. */
final class SearchRoutes {

    private final StubServer s;

    private SearchRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) throws IOException {
        for (Map.Entry<String, JsonElement> e : StubServer.seed("search").entrySet()) {
            if (!s.data.has(e.getKey())) {
                s.data.add(e.getKey(), e.getValue());
            }
        }
        if (!s.data.has("cartProducts")) {
            s.data.add("cartProducts", new JsonArray());
        }
        s.data.getAsJsonArray("cartProducts").addAll(s.data.getAsJsonArray("searchProducts"));
        SearchRoutes r = new SearchRoutes(s);
        s.route("GET", "/client/huaeb/product/unify/search", r::search);
        s.route("GET", "/client/huaeb/product/unify/search/shop", r::searchShops);
        for (JsonObject hua : list(s.data.getAsJsonArray("hallProducts"))) {
            long id = hua.get("id").getAsLong();
            s.route("GET", "/client/huaeb/category/" + id, c -> r.huaDetails(id));
        }
        // Replaces the cart's route: with a categoryId, the shop products of that variety.
        // the shop products of a variety (hall details); other product pages go to the routes before
        StubServer.Handler others = s.handler("GET", "/client/huaeb/product/page");
        s.route("GET", "/client/huaeb/product/page", c -> empty(c.query("categoryId")) || !empty(c.query("shopId"))
                || !empty(c.query("searchValue")) ? others.handle(c) : r.productPage(c));
        s.route("GET", "/client/analysis/huaQuotation/huaeb/hua/page", r::huaPage);
        s.route("GET", "/client/analysis/huaQuotation/huaeb/category/page", r::categoryPage);
        s.route("GET", "/client/analysis/huaQuotation/huaeb/hua/trend", c -> r.trend(c, "huaId"));
        s.route("GET", "/client/analysis/huaQuotation/huaeb/category/trend", c -> r.trend(c, "categoryId"));
    }

    private static String name(JsonObject o) {
        return o.has("name") ? o.get("name").getAsString() : "";
    }

    private JsonObject shop(long id) {
        for (JsonObject shop : list(s.data.getAsJsonArray("shops"))) {
            if (shop.get("id").getAsLong() == id) {
                return shop;
            }
        }
        return null;
    }

    /** Varieties and shops whose products match the keyword. */
    private JsonElement search(StubServer.Call c) {
        String value = c.query("searchValue");
        if (value == null || value.trim().isEmpty()) {
            return fail(500, "请输入搜索内容");
        }
        String v = value.trim();
        JsonArray categories = new JsonArray();
        int stock = 0;
        for (JsonObject hua : list(s.data.getAsJsonArray("hallProducts"))) {
            if (name(hua).contains(v)) {
                JsonObject row = new JsonObject();
                row.add("id", hua.get("id"));
                row.add("parentId", hua.get("parentId"));
                row.add("name", hua.get("name"));
                row.add("image", hua.get("image"));
                categories.add(row);
                stock += hua.get("stock").getAsInt();
            }
        }
        Map<Long, JsonObject> shops = new LinkedHashMap<>();
        for (JsonObject p : list(s.data.getAsJsonArray("searchProducts"))) {
            JsonObject shop = shop(p.get("shopId").getAsLong());
            if (name(p).contains(v) && shop != null) {
                shops.put(shop.get("id").getAsLong(), shop);
            }
        }
        JsonArray shopList = new JsonArray();
        shops.values().forEach(shopList::add);
        JsonObject d = new JsonObject();
        d.addProperty("shopCount", shops.size());
        d.addProperty("stock", stock);
        d.add("categoryList", categories);
        d.add("shopList", shopList);
        return ok(d);
    }

    /** The flower page: shops selling products that match the keyword, each with those products. */
    private JsonElement searchShops(StubServer.Call c) {
        String v = c.query("searchValue") == null ? "" : c.query("searchValue").trim();
        Map<Long, JsonObject> shops = new LinkedHashMap<>();
        for (JsonObject p : list(s.data.getAsJsonArray("searchProducts"))) {
            JsonObject shop = shop(p.get("shopId").getAsLong());
            if (!name(p).contains(v) || shop == null) {
                continue;
            }
            JsonObject row = shops.computeIfAbsent(shop.get("id").getAsLong(), id -> {
                JsonObject o = shop.deepCopy();
                o.add("productList", new JsonArray());
                return o;
            });
            JsonObject product = new JsonObject();
            for (String k : new String[]{"id", "shopId", "name", "price", "stock", "level"}) {
                product.add(k, p.get(k));
            }
            product.add("images", p.get("cover"));
            row.getAsJsonArray("productList").add(product);
        }
        return page(new ArrayList<>(shops.values()), c);
    }

    private JsonElement huaDetails(long id) {
        for (JsonObject hua : list(s.data.getAsJsonArray("hallProducts"))) {
            if (hua.get("id").getAsLong() == id) {
                JsonObject d = s.data.getAsJsonObject("huaDetails").deepCopy();
                for (String k : new String[]{"id", "name", "image", "salesCount", "stock"}) {
                    d.add(k, hua.get(k));
                }
                return ok(d);
            }
        }
        return fail(500, "品种不存在");
    }

    /** With a categoryId (a variety): its shop products, by level, sorted; without: the cart's recommendations, as CartRoutes pages them. */
    private JsonElement productPage(StubServer.Call c) {
        List<JsonObject> found = new ArrayList<>();
        String categoryId = c.query("categoryId");
        String levels = c.query("levelIn");
        List<String> levelIn = levels == null || levels.isEmpty() ? null : Arrays.asList(levels.split(","));
        Map<Long, Integer> counts = new LinkedHashMap<>();
        String phone = s.phone(c);
        if (phone != null && s.data.has("cart") && s.data.getAsJsonObject("cart").has(phone)) {
            for (JsonObject line : list(s.data.getAsJsonObject("cart").getAsJsonArray(phone))) {
                counts.put(line.get("productId").getAsLong(), line.get("count").getAsInt());
            }
        }
        if (categoryId == null || categoryId.isEmpty()) {
            // the cart's recommendations: its own products, not the varieties' shop products added here
            for (JsonObject p : list(s.data.getAsJsonArray("cartProducts"))) {
                if (!s.data.getAsJsonArray("searchProducts").contains(p)) {
                    found.add(p);
                }
            }
        } else {
            for (JsonObject p : list(s.data.getAsJsonArray("searchProducts"))) {
                if (p.get("categoryId").getAsString().equals(categoryId)
                        && (levelIn == null || levelIn.contains(p.get("level").getAsString()))) {
                    JsonObject row = p.deepCopy();
                    row.add("shopInfo", shop(p.get("shopId").getAsLong()));
                    row.addProperty("cartCount", counts.getOrDefault(p.get("id").getAsLong(), 0));
                    found.add(row);
                }
            }
            String column = c.query("orderByColumn");
            if (column != null && !column.isEmpty()) {
                Comparator<JsonObject> order = Comparator.comparingDouble(p -> p.has(column) ? p.get(column).getAsDouble() : 0);
                found.sort("false".equals(c.query("asc")) ? order.reversed() : order);
            }
        }
        return page(found, c);
    }

    private JsonObject quote(JsonObject hua) {
        JsonObject q = s.data.getAsJsonObject("quotes").getAsJsonObject(hua.get("id").getAsString());
        JsonObject row = q == null ? new JsonObject() : q.deepCopy();
        row.add("id", hua.get("id"));
        row.add("huaId", hua.get("id"));
        row.add("name", hua.get("name"));
        row.add("huaName", hua.get("name"));
        row.add("categoryId", hua.get("parentId"));
        if (q != null) {
            row.addProperty("diffPercent", diff(q.get("price").getAsBigDecimal(), q.get("lastPrice").getAsBigDecimal()));
        }
        return row;
    }

    private static BigDecimal diff(BigDecimal price, BigDecimal last) {
        return last.signum() == 0 ? BigDecimal.ZERO
                : price.subtract(last).multiply(BigDecimal.valueOf(100)).divide(last, 2, RoundingMode.HALF_UP);
    }

    /** Variety quotes, of a category or of the given varieties. */
    private JsonElement huaPage(StubServer.Call c) {
        String categoryId = c.query("categoryId");
        String huaIdIn = c.query("huaIdIn");
        List<String> ids = huaIdIn == null || huaIdIn.isEmpty() ? null : Arrays.asList(huaIdIn.split(","));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject hua : list(s.data.getAsJsonArray("hallProducts"))) {
            if ((categoryId == null || categoryId.isEmpty() || "null".equals(categoryId) || hua.get("parentId").getAsString().equals(categoryId))
                    && (ids == null || ids.contains(hua.get("id").getAsString()))) {
                rows.add(quote(hua));
            }
        }
        return page(rows, c);
    }

    /** Category quotes: the average of their varieties' prices. */
    private JsonElement categoryPage(StubServer.Call c) {
        String in = c.query("categoryIdIn");
        List<String> ids = in == null || in.isEmpty() ? null : Arrays.asList(in.split(","));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject cat : list(s.data.getAsJsonArray("hallCategories"))) {
            if (ids != null && !ids.contains(cat.get("id").getAsString())) {
                continue;
            }
            BigDecimal price = BigDecimal.ZERO;
            BigDecimal last = BigDecimal.ZERO;
            int n = 0;
            for (JsonObject hua : list(s.data.getAsJsonArray("hallProducts"))) {
                JsonObject q = s.data.getAsJsonObject("quotes").getAsJsonObject(hua.get("id").getAsString());
                if (hua.get("parentId").getAsLong() == cat.get("id").getAsLong() && q != null) {
                    price = price.add(q.get("price").getAsBigDecimal());
                    last = last.add(q.get("lastPrice").getAsBigDecimal());
                    n++;
                }
            }
            JsonObject row = new JsonObject();
            row.add("categoryId", cat.get("id"));
            row.add("categoryName", cat.get("name"));
            if (n > 0) {
                BigDecimal avg = price.divide(BigDecimal.valueOf(n), 2, RoundingMode.HALF_UP);
                row.addProperty("price", avg);
                row.addProperty("diffPercent", diff(price, last));
            }
            rows.add(row);
        }
        return page(rows, c);
    }

    /** Daily prices by grade (A, B) from startTime to endTime, ending at the current quote. */
    private JsonElement trend(StubServer.Call c, String key) {
        LocalDate start;
        LocalDate end;
        long id;
        try {
            start = LocalDate.parse(c.query("startTime").trim());
            end = LocalDate.parse(c.query("endTime").trim());
            id = Long.parseLong(c.query(key).trim());
        } catch (RuntimeException bad) {
            return fail(500, "参数错误");
        }
        if (end.isBefore(start)) {
            return fail(500, "开始时间不能晚于结束时间");
        }
        BigDecimal base = null;
        for (JsonObject hua : list(s.data.getAsJsonArray("hallProducts"))) {
            JsonObject q = s.data.getAsJsonObject("quotes").getAsJsonObject(hua.get("id").getAsString());
            boolean match = "huaId".equals(key) ? hua.get("id").getAsLong() == id : hua.get("parentId").getAsLong() == id;
            if (match && q != null && base == null) {
                base = q.get("price").getAsBigDecimal();
            }
        }
        if (base == null) {
            return fail(500, "没有行情数据");
        }
        JsonArray grades = new JsonArray();
        for (String grade : new String[]{"A", "B"}) {
            BigDecimal g = "A".equals(grade) ? base : base.multiply(BigDecimal.valueOf(0.8));
            JsonArray items = new JsonArray();
            long days = end.toEpochDay() - start.toEpochDay();
            for (long i = 0; i <= days; i++) {
                JsonObject item = new JsonObject();
                item.addProperty("time", start.plusDays(i).toString());
                item.addProperty("price", g.subtract(BigDecimal.valueOf((days - i) % 3)).setScale(2, RoundingMode.HALF_UP));
                items.add(item);
            }
            JsonObject gl = new JsonObject();
            gl.addProperty("grade", grade);
            gl.add("items", items);
            grades.add(gl);
        }
        JsonObject d = new JsonObject();
        d.add("gradeList", grades);
        return ok(d);
    }

    /** Pages by pageNum/pageSize (or page/size); all rows when neither is given. */
    private static JsonObject page(List<JsonObject> all, StubServer.Call c) {
        String num = c.query("pageNum") != null ? c.query("pageNum") : c.query("page");
        String size = c.query("pageSize") != null ? c.query("pageSize") : c.query("size");
        long pageNum;
        long pageSize;
        try {
            pageNum = num == null ? 1 : Long.parseLong(num.trim());
            pageSize = size == null ? Integer.MAX_VALUE : Long.parseLong(size.trim());
        } catch (RuntimeException bad) {
            return fail(500, "参数错误");
        }
        if (pageNum < 1 || pageSize < 1) {
            return fail(500, "参数错误");
        }
        return StubServer.page(all, pageNum, pageSize);
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
