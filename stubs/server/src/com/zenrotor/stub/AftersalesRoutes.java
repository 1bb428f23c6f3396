// Stand-in for the marketplace's own server, which cannot be had here.
// Used by the tests and by the start command: a member's after-sales requests and the photo tips.
package com.zenrotor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static com.zenrotor.stub.StubServer.fail;
import static com.zenrotor.stub.StubServer.ok;

/**
 * After-sales. State: each member's requests (seeded in aftersales.json, empty for a new one); the
 * order items that may be claimed are those of the member's orders (data.orders, OrdersRoutes). A request is
 * 1 pending, 2 completed, 3 refused. Applying checks the order item, the type, the quantity (1 to the
 * item's quantity) and the phone, and keeps the request as pending with what was sent (reason,
 * expected solution, images, video, both as uploaded through /client/file/upload). Only a pending
 * request may be cancelled; it is then gone.
 */
final class AftersalesRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String BASE = "/client/huaeb/mine/aftersale/";
    private static final String CANCEL = "/client/fresh/mine/orderService/cancel/";

    private final StubServer s;
    private final JsonObject seed;
    private final JsonObject members;
    private int nextId = 5000;

    private AftersalesRoutes(StubServer s, JsonObject seed) {
        this.s = s;
        this.seed = seed;
        this.members = seed.getAsJsonObject("members");
    }

    static void register(StubServer s) throws IOException {
        AftersalesRoutes r = new AftersalesRoutes(s, StubServer.seed("aftersales"));
        s.route("GET", "/client/platform/setting/aftersaleTips", c -> ok(r.seed.getAsJsonObject("aftersaleTips")));
        s.routeAuth("GET", BASE + "page", r::page);
        s.routeAuth("POST", BASE + "apply", r::apply);
        for (JsonElement list : r.members.asMap().values()) {
            for (JsonElement e : list.getAsJsonArray()) {
                r.routes(e.getAsJsonObject().get("id").getAsString());
            }
        }
    }

    private void routes(String id) {
        s.routeAuth("GET", BASE + id, c -> details(c, id));
        s.routeAuth("POST", CANCEL + id, c -> cancel(c, id));
    }

    private synchronized JsonArray requests(String phone) {
        if (!members.has(phone)) {
            members.add(phone, new JsonArray());
        }
        return members.getAsJsonArray(phone);
    }

    private synchronized JsonObject find(String phone, String id) {
        for (JsonElement e : requests(phone)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Newest first; statusIn (comma list) filters, none means all. */
    private synchronized JsonElement page(StubServer.Call c) {
        Integer pageNum = intOrNull(c.query("pageNum"));
        Integer pageSize = intOrNull(c.query("pageSize"));
        if (pageNum == null || pageSize == null || pageNum < 1 || pageSize < 1) {
            return fail(500, "分页参数错误");
        }
        String statusIn = c.query("statusIn");
        List<String> wanted = statusIn == null || statusIn.isEmpty() ? null : Arrays.asList(statusIn.split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : requests(s.phone(c))) {
            JsonObject r = e.getAsJsonObject();
            if (wanted == null || wanted.contains(r.get("status").getAsString())) {
                found.add(r);
            }
        }
        found.sort(Comparator.comparing((JsonObject r) -> r.get("createTime").getAsString()).reversed());
        JsonArray rows = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(found.size(), pageNum * pageSize); i++) {
            rows.add(found.get(i));
        }
        JsonObject o = StubServer.rows(rows);
        o.addProperty("total", found.size());
        return o;
    }

    private synchronized JsonElement details(StubServer.Call c, String id) {
        JsonObject r = find(s.phone(c), id);
        return r == null ? fail(500, "售后申请不存在") : ok(r);
    }

    private synchronized JsonElement cancel(StubServer.Call c, String id) {
        JsonObject r = find(s.phone(c), id);
        if (r == null) {
            return fail(500, "售后申请不存在");
        }
        if (r.get("status").getAsInt() != 1) {
            return fail(500, "只有待处理的售后申请可以撤销");
        }
        requests(s.phone(c)).remove(r);
        JsonObject o = ok(JsonNull.INSTANCE);
        o.addProperty("msg", "撤销成功");
        return o;
    }

    private synchronized JsonElement apply(StubServer.Call c) {
        JsonObject body = c.json();
        String itemId = text(body, "orderItemId");
        JsonObject item = null;
        String orderId = null;
        JsonObject orders = s.data.getAsJsonObject("orders");
        for (JsonElement o : orders != null && orders.has(s.phone(c)) ? orders.getAsJsonArray(s.phone(c)) : new JsonArray()) {
            for (JsonElement e : o.getAsJsonObject().getAsJsonArray("itemList")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(itemId)) {
                    item = e.getAsJsonObject();
                    orderId = o.getAsJsonObject().get("id").getAsString();
                }
            }
        }
        if (item == null) {
            return fail(500, "订单商品不存在");
        }
        if (text(body, "type").isEmpty()) {
            return fail(500, "请选择售后类型");
        }
        Integer quantity = intOrNull(text(body, "quantity"));
        if (quantity == null || quantity < 1 || quantity > item.get("quantity").getAsInt()) {
            return fail(500, "售后数量不正确");
        }
        if (!text(body, "phone").matches("1\\d{10}")) {
            return fail(500, "手机号格式不正确");
        }
        JsonObject product = item.getAsJsonObject("product");
        JsonObject shop = product.getAsJsonObject("shopInfo");
        JsonObject r = new JsonObject();
        r.addProperty("id", "AS" + (nextId++));
        r.addProperty("orderItemId", itemId);
        r.addProperty("orderId", orderId);
        r.addProperty("status", 1);
        r.addProperty("quantity", quantity);
        for (String key : new String[]{"type", "phone", "reason", "expectSolution", "images", "video"}) {
            r.addProperty(key, text(body, key));
        }
        r.add("refundAmount", JsonNull.INSTANCE);
        r.add("handleResult", JsonNull.INSTANCE);
        r.addProperty("createTime", LocalDateTime.now().format(TIME));
        r.addProperty("shopName", shop.get("name").getAsString());
        r.addProperty("shopAvatar", shop.get("logo").getAsString());
        r.add("product", product);
        requests(s.phone(c)).add(r);
        routes(r.get("id").getAsString());
        JsonObject o = ok(JsonNull.INSTANCE);
        o.addProperty("msg", "提交成功");
        return o;
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString().trim() : "";
    }

    private static Integer intOrNull(String s) {
        try {
            return s == null ? null : Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
