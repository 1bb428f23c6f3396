// Stand-in for the marketplace's own server, which cannot be had here.
// The cart tab's calls: a member's cart lines (list by shop, set a quantity, delete a line), and the
// few calls of other areas that the cart screen makes (answered here only until those areas' routes,
// registered after these, replace them). Seeded from stubs/server/data/cart.json.
package com.zenrotor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.zenrotor.stub.StubServer.fail;
import static com.zenrotor.stub.StubServer.ok;
import static com.zenrotor.stub.StubServer.rows;

/**
 * State: {@code data.cart} = { phone: [ line, ... ] }, a line = {@code {"id": 1, "productId": 3001, "count": 2}}
 * (id optional: given when first read; an inline {@code "product"} object may replace the look-up),
 * products looked up by id in {@code data.cartProducts} (id, name, cover, price, stock, shopId, shopName).
 * Setting a quantity ({@code cart/add}) sets the line's count (adds the line when absent; 0 removes it).
 */
final class CartRoutes {

    private final StubServer s;
    private long nextId = 1;

    private CartRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) throws IOException {
        for (Map.Entry<String, JsonElement> e : StubServer.seed("cart").entrySet()) {
            if (!s.data.has(e.getKey())) {
                s.data.add(e.getKey(), e.getValue());
            }
        }
        CartRoutes r = new CartRoutes(s);
        s.routeAuth("GET", "/client/huaeb/mine/cart/page", c -> r.page(s.phone(c)));
        s.routeAuth("POST", "/client/huaeb/mine/cart/add", c -> r.add(s.phone(c), c.json()));
        // Other areas' calls made by the cart screen; their own routes replace these.
        s.route("GET", "/client/platform/operation/service", c -> ok(s.data.get("operationService")));
        s.route("GET", "/client/platform/operation/marketingInformation", c -> ok(s.data.get("marketingInformation")));
        s.routeAuth("GET", "/client/platform/mine/coupon/summary", c -> ok(s.data.get("cartCouponSummary")));
        s.routeAuth("GET", "/client/member/mine/memberAddress/page", c -> {
            JsonArray a = new JsonArray();
            a.add(s.data.get("cartDefaultAddress"));
            return rows(a);
        });
        s.route("GET", "/client/huaeb/product/page", r::productPage);
        s.routeAuth("POST", "/client/huaeb/mine/order/beforeCreate", c -> r.beforeCreate(s.phone(c), c.json()));
        synchronized (r) {
            for (Map.Entry<String, JsonElement> e : r.carts().entrySet()) {
                r.lines(e.getKey());
            }
        }
    }

    private JsonObject carts() {
        if (!s.data.has("cart")) {
            s.data.add("cart", new JsonObject());
        }
        return s.data.getAsJsonObject("cart");
    }

    /** The member's lines, each given an id (and its delete route) when it has none. */
    private JsonArray lines(String phone) {
        JsonObject carts = carts();
        if (!carts.has(phone)) {
            carts.add(phone, new JsonArray());
        }
        JsonArray lines = carts.getAsJsonArray(phone);
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            if (!line.has("id")) {
                line.addProperty("id", nextId++);
            } else {
                nextId = Math.max(nextId, line.get("id").getAsLong() + 1);
            }
            long id = line.get("id").getAsLong();
            s.routeAuth("POST", "/client/huaeb/mine/cart/delete/" + id, c -> delete(s.phone(c), id));
        }
        return lines;
    }

    /** A product of the cart's own list, of the product pages (ProductsRoutes) or of the home tab, with its shop's name. */
    private JsonObject product(long productId) {
        for (String list : new String[]{"cartProducts", "products", "homeProducts"}) {
            if (!s.data.has(list)) {
                continue;
            }
            for (JsonElement e : s.data.getAsJsonArray(list)) {
                JsonObject product = e.getAsJsonObject();
                if (product.get("id").getAsLong() == productId) {
                    if (!product.has("shopName") && s.data.has("shops")) {
                        for (JsonElement shop : s.data.getAsJsonArray("shops")) {
                            if (shop.getAsJsonObject().get("id").equals(product.get("shopId"))) {
                                product.add("shopName", shop.getAsJsonObject().get("name"));
                            }
                        }
                    }
                    return product;
                }
            }
        }
        return null;
    }

    private JsonObject productOf(JsonObject line) {
        return line.has("product") ? line.getAsJsonObject("product") : product(line.get("productId").getAsLong());
    }

    /** The lines grouped by shop, in the order they were added. */
    private synchronized JsonElement page(String phone) {
        Map<String, JsonObject> shops = new LinkedHashMap<>();
        for (JsonElement e : lines(phone)) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = productOf(line);
            if (product == null) {
                continue;
            }
            String shopId = product.has("shopId") ? product.get("shopId").getAsString() : "0";
            JsonObject shop = shops.get(shopId);
            if (shop == null) {
                shop = new JsonObject();
                shop.add("shopId", product.get("shopId"));
                shop.add("shopName", product.get("shopName"));
                shop.add("items", new JsonArray());
                shops.put(shopId, shop);
            }
            JsonObject item = new JsonObject();
            item.add("id", line.get("id"));
            item.add("count", line.get("count"));
            item.add("productId", product.get("id"));
            item.add("product", product);
            shop.getAsJsonArray("items").add(item);
        }
        JsonArray rows = new JsonArray();
        shops.values().forEach(rows::add);
        return rows(rows);
    }

    /** Sets the count of the product's line: adds the line when absent, removes it at 0. */
    private synchronized JsonElement add(String phone, JsonObject body) {
        if (!body.has("productId") || !body.has("productCount")) {
            return fail(500, "参数错误");
        }
        long productId = body.get("productId").getAsLong();
        int count = body.get("productCount").getAsInt();
        JsonObject product = product(productId);
        if (product == null) {
            return fail(500, "商品不存在");
        }
        if (count < 0) {
            return fail(500, "数量错误");
        }
        if (count > product.get("stock").getAsInt()) {
            return fail(500, "库存不足");
        }
        JsonArray lines = lines(phone);
        JsonObject line = null;
        for (JsonElement e : lines) {
            if (e.getAsJsonObject().get("productId").getAsLong() == productId) {
                line = e.getAsJsonObject();
            }
        }
        if (count == 0) {
            if (line != null) {
                lines.remove(line);
            }
        } else if (line == null) {
            line = new JsonObject();
            line.addProperty("productId", productId);
            line.addProperty("count", count);
            lines.add(line);
            lines(phone);
        } else {
            line.addProperty("count", count);
        }
        JsonObject d = new JsonObject();
        d.add("id", line != null ? line.get("id") : JsonNull.INSTANCE);
        d.addProperty("productId", productId);
        d.addProperty("count", count);
        JsonObject o = ok(d);
        o.addProperty("msg", count == 0 ? "已移出购物车" : "购物车已更新");
        return o;
    }

    private synchronized JsonElement delete(String phone, long id) {
        JsonArray lines = lines(phone);
        for (JsonElement e : lines) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                lines.remove(e);
                JsonObject o = ok(JsonNull.INSTANCE);
                o.addProperty("msg", "删除成功");
                return o;
            }
        }
        return fail(500, "购物车商品不存在");
    }

    /** Recommended products: data.cartProducts, paged. */
    private JsonElement productPage(StubServer.Call c) {
        int pageNum;
        int pageSize;
        try {
            pageNum = Integer.parseInt(c.query("pageNum"));
            pageSize = Integer.parseInt(c.query("pageSize"));
        } catch (RuntimeException bad) {
            return fail(500, "参数错误");
        }
        JsonArray all = s.data.getAsJsonArray("cartProducts");
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i >= 0 && i < all.size() && i < pageNum * pageSize; i++) {
            page.add(all.get(i));
        }
        JsonObject o = rows(page);
        o.addProperty("total", all.size());
        return o;
    }

    /** The coupon returned for the chosen lines: every full {@code every} yuan returns an {@code amount} yuan coupon. */
    private synchronized JsonElement beforeCreate(String phone, JsonObject body) {
        if (!body.has("cartIds")) {
            return fail(500, "请选择商品");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement id : body.getAsJsonArray("cartIds")) {
            for (JsonElement e : lines(phone)) {
                JsonObject line = e.getAsJsonObject();
                if (line.get("id").getAsLong() == id.getAsLong()) {
                    BigDecimal price = productOf(line).get("price").getAsBigDecimal();
                    total = total.add(price.multiply(BigDecimal.valueOf(line.get("count").getAsInt())));
                }
            }
        }
        JsonObject rule = s.data.getAsJsonObject("cartReturnCoupon");
        BigDecimal every = rule.get("every").getAsBigDecimal();
        int amount = rule.get("amount").getAsInt();
        int times = total.divideToIntegralValue(every).intValue();
        JsonObject complement = new JsonObject();
        complement.add("usableCoupon", new JsonArray());
        if (times > 0) {
            complement.addProperty("returnCouponText", "本单满" + every.toPlainString() + "元，可返" + times * amount + "元券");
        } else {
            complement.addProperty("usableCouponText", "再买" + every.subtract(total).stripTrailingZeros().toPlainString() + "元可返" + amount + "元券");
        }
        JsonObject coupon = new JsonObject();
        coupon.add("complement", complement);
        JsonObject d = new JsonObject();
        d.add("coupon", coupon);
        d.addProperty("totalAmount", total);
        return ok(d);
    }
}
