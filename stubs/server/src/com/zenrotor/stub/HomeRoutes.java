// Stand-in for the marketplace's own server, which cannot be had here.
// The home tab's calls: banners, banner disks, quick links, bulletins and landing pages, activities,
// product tags and product pages, market quotes, and
// binding a city service provider by the invite code of its QR code.
package com.zenrotor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.zenrotor.stub.StubServer.fail;
import static com.zenrotor.stub.StubServer.ok;
import static com.zenrotor.stub.StubServer.rows;

/** Seeded from {@code stubs/server/data/home.json}. */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StubServer s) throws IOException {
        for (Map.Entry<String, JsonElement> e : StubServer.seed("home").entrySet()) {
            if (!s.data.has(e.getKey())) {
                s.data.add(e.getKey(), e.getValue());
            }
        }
        s.route("GET", "/client/platform/platformBanner/page", c -> page(c, s.data.getAsJsonArray("homeBanners"), x -> true));
        s.route("GET", "/client/platform/magnetic/page", c -> page(c, s.data.getAsJsonArray("homeMagnetic"), x -> true));
        s.route("GET", "/client/platform/quickLink/page", c -> page(c, s.data.getAsJsonArray("homeQuickLinks"), x -> true));
        s.route("GET", "/client/platform/activity/page", c -> page(c, s.data.getAsJsonArray("homeActivities"), x -> true));
        s.route("GET", "/client/platform/notice/page", c -> notices(s, c));
        s.route("GET", "/client/huaeb/product/tag/queryTagProductNum", c -> ok(s.data.get("homeTags")));
        StubServer.Handler others = s.handler("GET", "/client/huaeb/product/page");
        s.route("GET", "/client/huaeb/product/page", c -> products(s, c, others));
        s.route("GET", "/client/analysis/huaQuotation/huaeb/category/index", c -> ok(s.data.get("homeMarketQuotes")));
        // customer service and marketing information: HallRoutes answers them from the same keys
        // the route holds the invite code: one route per code the server knows; any other code is not found
        for (String code : s.data.getAsJsonObject("homeFacilitators").keySet()) {
            s.routeAuth("POST", "/client/member/mine/memberInfo/bindCityFacilitator/" + code, c -> bind(s, c, code));
        }
    }

    /** The member bound to the service provider of this invite code: kept, and refused a second time. */
    private static synchronized JsonElement bind(StubServer s, StubServer.Call c, String code) {
        JsonObject bindings = s.data.getAsJsonObject("homeFacilitatorBindings");
        String phone = s.phone(c);
        if (bindings.has(phone)) {
            return fail(500, "您已绑定城市服务商：" + bindings.get(phone).getAsString());
        }
        String name = s.data.getAsJsonObject("homeFacilitators").get(code).getAsString();
        bindings.addProperty(phone, name);
        JsonObject o = ok(null);
        o.addProperty("msg", "绑定成功：" + name);
        return o;
    }

    /** Notices (41), information (42) and landing pages: by id, by type or by a list of types, newest first. */
    private static JsonElement notices(StubServer s, StubServer.Call c) {
        String id = c.query("id");
        String type = c.query("type");
        String typeIn = c.query("typeIn");
        List<String> types = typeIn == null || typeIn.isEmpty() ? null : Arrays.asList(typeIn.split(","));
        return page(c, s.data.getAsJsonArray("homeNotices"), n -> {
            String t = n.get("type").getAsString();
            return (id == null || id.isEmpty() || id.equals(n.get("id").getAsString()))
                    && (type == null || type.isEmpty() || type.equals(t))
                    && (types == null || types.contains(t));
        });
    }

    /**
     * The home tab's products of one tag (tagId "1;2" holds tags 1 and 2). Without a tag (the cart's
     * recommendations ask so) the cart's products when the cart area seeds them, else all.
     */
    /** The home tabs' products by tag; other product pages are answered by the product pages' route. */
    private static JsonElement products(StubServer s, StubServer.Call c, StubServer.Handler others) throws Exception {
        String tag = c.query("tagId");
        if (tag == null || tag.isEmpty()) {
            return others.handle(c);
        }
        return page(c, s.data.getAsJsonArray("homeProducts"),
                p -> Arrays.asList(p.get("tagId").getAsString().split(";")).contains(tag));
    }

    /** The rows that pass, paged by pageNum and pageSize (all when absent), with the total of those that pass. */
    private static JsonElement page(StubServer.Call c, JsonArray all, Predicate<JsonObject> keep) {
        int pageNum = intOr(c.query("pageNum"), 1);
        int pageSize = intOr(c.query("pageSize"), Integer.MAX_VALUE);
        JsonArray kept = new JsonArray();
        for (JsonElement e : all) {
            if (keep.test(e.getAsJsonObject())) {
                kept.add(e);
            }
        }
        JsonArray page = new JsonArray();
        long from = (long) (pageNum - 1) * pageSize;
        for (long i = Math.max(0, from); i < kept.size() && i < from + pageSize; i++) {
            page.add(kept.get((int) i));
        }
        JsonObject o = rows(page);
        o.addProperty("total", kept.size());
        return o;
    }

    private static int intOr(String s, int or) {
        try {
            return s == null ? or : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return or;
        }
    }
}
