// Stand-in for the marketplace's own server, which cannot be had here.
// The trading hall's calls: its category menu and product list (one endpoint, told apart by parentId),
// the customer-service contact and the marketing tips. Seeded from stubs/server/data/hall.json.
package com.zenrotor.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.zenrotor.stub.StubServer.list;
import static com.zenrotor.stub.StubServer.page;
import static com.zenrotor.stub.StubServer.fail;

/** The hall tab: /client/huaeb/category/page, /client/platform/operation/{service,marketingInformation}. */
final class HallRoutes {

    private HallRoutes() {
    }

    static void register(StubServer s) throws IOException {
        for (Map.Entry<String, JsonElement> e : StubServer.seed("hall").entrySet()) {
            if (!s.data.has(e.getKey())) {
                s.data.add(e.getKey(), e.getValue());
            }
        }
        s.route("GET", "/client/huaeb/category/page", c -> categoryPage(s, c));
    }

    /** parentId 0: the category menu; otherwise the products of that category, searched, sorted and paged. */
    private static JsonElement categoryPage(StubServer s, StubServer.Call c) {
        long parentId;
        int pageNum;
        int pageSize;
        try {
            parentId = Long.parseLong(c.query("parentId"));
            pageNum = Integer.parseInt(c.query("pageNum"));
            pageSize = Integer.parseInt(c.query("pageSize"));
        } catch (RuntimeException bad) {
            return fail(500, "参数错误");
        }
        if (pageNum < 1 || pageSize < 1) {
            return fail(500, "参数错误");
        }
        if (parentId == 0) {
            return page(list(s.data.getAsJsonArray("hallCategories")), pageNum, pageSize);
        }
        JsonObject category = null;
        for (JsonElement e : s.data.getAsJsonArray("hallCategories")) {
            if (e.getAsJsonObject().get("id").getAsLong() == parentId) {
                category = e.getAsJsonObject();
            }
        }
        if (category == null) {
            return fail(500, "分类不存在");
        }
        String search = c.query("searchValue");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : list(s.data.getAsJsonArray("hallProducts"))) {
            if (p.get("parentId").getAsLong() == parentId
                    && (search == null || search.isEmpty() || p.get("name").getAsString().contains(search))) {
                JsonObject row = p.deepCopy();
                row.add("parentName", category.get("name"));
                found.add(row);
            }
        }
        String column = c.query("orderByColumn");
        if (column != null) {
            String key = "price".equals(column) ? "minPrice" : column;
            Comparator<JsonObject> order = Comparator.comparingDouble(p -> p.has(key) ? p.get(key).getAsDouble() : 0);
            found.sort("false".equals(c.query("asc")) ? order.reversed() : order);
        }
        return page(found, pageNum, pageSize);
    }

}
