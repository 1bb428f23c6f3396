// Stand-in for the marketplace's own server, which cannot be had here.
// The card areas (zero zone tag 1, inspect before selling tag 4, low price zone tag 5): their category
// menu and their product list, filtered, sorted and paged. Seeded from stubs/server/data/cardarea.json;
// each area product names a product of data.cartProducts by id (its name, cover, price, stock and shop
// come from there, so the cart's own cart/add and cart/page serve it), and shows the member's cart count.
package com.zenrotor.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.zenrotor.stub.StubServer.list;
import static com.zenrotor.stub.StubServer.page;
import static com.zenrotor.stub.StubServer.fail;

/** /client/huaeb/category/page/1 and /client/huaeb/product/page (with tagld or categoryLevel1Id; without, the routes registered before). */
final class CardareaRoutes {

    private CardareaRoutes() {
    }

    static void register(StubServer s) throws IOException {
        for (Map.Entry<String, JsonElement> e : StubServer.seed("cardarea").entrySet()) {
            if (!s.data.has(e.getKey())) {
                s.data.add(e.getKey(), e.getValue());
            }
        }
        s.route("GET", "/client/huaeb/category/page/1", c -> categories(s, c));
        // the zone's products (the app sends "tagld"; the inspect-before-selling screen only categoryLevel1Id);
        // other product pages go to the routes before
        StubServer.Handler others = s.handler("GET", "/client/huaeb/product/page");
        s.route("GET", "/client/huaeb/product/page", c -> c.query("tagld") == null && c.query("categoryLevel1Id") == null
                ? others.handle(c) : products(s, c));
    }

    private static JsonElement categories(StubServer s, StubServer.Call c) {
        int pageNum;
        int pageSize;
        try {
            pageNum = Integer.parseInt(c.query("pageNum"));
            pageSize = Integer.parseInt(c.query("pageSize"));
        } catch (RuntimeException bad) {
            return fail(500, "参数错误");
        }
        if (pageNum < 1 || pageSize < 1) {
            return fail(500, "参数错误");
        }
        return page(list(s.data.getAsJsonArray("cardareaCategories")), pageNum, pageSize);
    }

    /** The products of one area (tagld; any area without it) and category, filtered by the screen's choices. */
    private static JsonElement products(StubServer s, StubServer.Call c) {
        long tag;
        long category;
        int pageNum;
        int pageSize;
        try {
            tag = c.query("tagld") == null ? -1 : Long.parseLong(c.query("tagld"));
            category = Long.parseLong(c.query("categoryLevel1Id"));
            pageNum = Integer.parseInt(c.query("pageNum"));
            pageSize = Integer.parseInt(c.query("pageSize"));
        } catch (RuntimeException bad) {
            return fail(500, "参数错误");
        }
        if (pageNum < 1 || pageSize < 1) {
            return fail(500, "参数错误");
        }
        String phone = s.phone(c);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : list(s.data.getAsJsonArray("cardareaProducts"))) {
            JsonObject base = cartProduct(s, p.get("id").getAsLong());
            if (base == null || (tag != -1 && p.get("tagId").getAsLong() != tag) || p.get("categoryLevel1Id").getAsLong() != category
                    || !in(c.query("levelIn"), p, "level") || !in(c.query("normIn"), p, "norm")
                    || !in(c.query("lengthIn"), p, "length") || !in(c.query("flowerHeadList"), p, "flowerHead")
                    || !in(c.query("maturityIn"), p, "maturity") || !in(c.query("featureIn"), p, "feature")
                    || !in(c.query("flawIn"), p, "flaw") || !in(c.query("color"), p, "color")
                    || ("true".equals(c.query("video")) && p.get("video").getAsString().isEmpty())) {
                continue;
            }
            JsonObject row = p.deepCopy();
            for (String k : new String[]{"name", "cover", "price", "stock", "shopId", "shopName"}) {
                row.add(k, base.get(k));
            }
            row.addProperty("cartCount", cartCount(s, phone, p.get("id").getAsLong()));
            found.add(row);
        }
        String column = c.query("orderByColumn");
        if (column != null && !column.isEmpty()) {
            Comparator<JsonObject> order = "createTime".equals(column)
                    ? Comparator.comparing(p -> p.get("createTime").getAsString())
                    : Comparator.comparingDouble(p -> p.has(column) ? p.get(column).getAsDouble() : 0);
            found.sort("false".equals(c.query("asc")) ? order.reversed() : order);
        }
        return page(found, pageNum, pageSize);
    }

    /** An empty or absent filter lets every product through; otherwise the product's field is one of the listed values. */
    private static boolean in(String filter, JsonObject p, String field) {
        if (filter == null || filter.isEmpty()) {
            return true;
        }
        return p.has(field) && Arrays.asList(filter.split(",")).contains(p.get(field).getAsString());
    }

    private static JsonObject cartProduct(StubServer s, long id) {
        for (JsonElement e : s.data.getAsJsonArray("cartProducts")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The count of this product in the member's cart (data.cart, kept by CartRoutes); 0 for a guest. */
    private static int cartCount(StubServer s, String phone, long productId) {
        if (phone == null || !s.data.has("cart") || !s.data.getAsJsonObject("cart").has(phone)) {
            return 0;
        }
        for (JsonElement e : s.data.getAsJsonObject("cart").getAsJsonArray(phone)) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("productId").getAsLong() == productId) {
                return line.get("count").getAsInt();
            }
        }
        return 0;
    }

    /** As CartRoutes answers the cart's recommended products: data.cartProducts, paged. */
    private static JsonElement recommended(StubServer s, StubServer.Call c) {
        int pageNum;
        int pageSize;
        try {
            pageNum = Integer.parseInt(c.query("pageNum"));
            pageSize = Integer.parseInt(c.query("pageSize"));
        } catch (RuntimeException bad) {
            return fail(500, "参数错误");
        }
        if (pageNum < 1 || pageSize < 1) {
            return fail(500, "参数错误");
        }
        return page(list(s.data.getAsJsonArray("cartProducts")), pageNum, pageSize);
    }

}
