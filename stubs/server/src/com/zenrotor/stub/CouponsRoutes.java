// Stand-in for the marketplace's own server, which cannot be had here.
// Used by the tests and by the start command: a member's coupons and the coupons there are to collect.
package com.zenrotor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.zenrotor.stub.StubServer.fail;
import static com.zenrotor.stub.StubServer.ok;

/**
 * My coupons (page by status, and their summary) and the coupons available to collect.
 * State: each member's coupons (seeded for the demo member in coupons.json, empty for a new one)
 * and the coupon templates. A coupon is 1 unused, 2 used, 3 expired; an unused one whose end
 * has passed counts as expired. Collecting (availableGetCoupon) gives the member each template of
 * the asked type not yet collected, valid from now for its days, and answers those coupons.
 */
final class CouponsRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final JsonObject members;
    private final JsonArray templates;
    private int nextId = 10000;

    private CouponsRoutes(JsonObject seed) {
        this.members = seed.getAsJsonObject("members");
        this.templates = seed.getAsJsonArray("templates");
    }

    static void register(StubServer s) throws IOException {
        CouponsRoutes r = new CouponsRoutes(StubServer.seed("coupons"));
        s.routeAuth("GET", "/client/platform/mine/coupon/summary", c -> r.summary(s.phone(c)));
        s.routeAuth("GET", "/client/platform/mine/coupon/page", c -> r.page(s.phone(c), c));
        s.routeAuth("GET", "/client/platform/couponTemplate/availableGetCoupon", c -> r.collect(s.phone(c), c));
    }

    private synchronized JsonArray coupons(String phone) {
        if (!members.has(phone)) {
            members.add(phone, new JsonArray());
        }
        return members.getAsJsonArray(phone);
    }

    /** 1 unused, 2 used, 3 expired (an unused coupon past its end is expired). */
    private static int status(JsonObject coupon) {
        int status = coupon.get("status").getAsInt();
        if (status == 1 && LocalDateTime.parse(coupon.get("validEndTime").getAsString(), TIME).isBefore(LocalDateTime.now())) {
            return 3;
        }
        return status;
    }

    private synchronized JsonElement summary(String phone) {
        int[] counts = new int[4];
        for (JsonElement e : coupons(phone)) {
            counts[status(e.getAsJsonObject())]++;
        }
        JsonObject d = new JsonObject();
        d.addProperty("unused", counts[1]);
        d.addProperty("used", counts[2]);
        d.addProperty("expired", counts[3]);
        return ok(d);
    }

    private synchronized JsonElement page(String phone, StubServer.Call c) {
        Integer pageNum = intOrNull(c.query("pageNum"));
        Integer pageSize = intOrNull(c.query("pageSize"));
        if (pageNum == null || pageSize == null || pageNum < 1 || pageSize < 1) {
            return fail(500, "分页参数错误");
        }
        Integer wanted = intOrNull(c.query("status"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : coupons(phone)) {
            JsonObject coupon = e.getAsJsonObject();
            if (wanted == null || status(coupon) == wanted) {
                found.add(coupon);
            }
        }
        Comparator<JsonObject> byCreateTime = Comparator.comparing(o -> o.get("createTime").getAsString());
        found.sort("true".equals(c.query("asc")) ? byCreateTime : byCreateTime.reversed());
        JsonArray rows = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < found.size() && i < pageNum * pageSize; i++) {
            rows.add(row(found.get(i)));
        }
        JsonObject answer = StubServer.rows(rows);
        answer.addProperty("total", found.size());
        return answer;
    }

    private static JsonObject row(JsonObject coupon) {
        JsonObject row = coupon.deepCopy();
        row.addProperty("status", status(coupon));
        double threshold = coupon.get("discountThreshold").getAsDouble();
        row.addProperty("discountThresholdText", threshold > 0
                ? "满" + coupon.get("discountThreshold").getAsString() + "可用" : "无门槛");
        return row;
    }

    private synchronized JsonElement collect(String phone, StubServer.Call c) {
        Integer type = intOrNull(c.query("type"));
        if (type == null) {
            return fail(500, "优惠券类型不能为空");
        }
        JsonArray mine = coupons(phone);
        JsonArray collected = new JsonArray();
        LocalDateTime now = LocalDateTime.now().withNano(0);
        for (JsonElement e : templates) {
            JsonObject template = e.getAsJsonObject();
            if (template.get("type").getAsInt() != type || has(mine, template.get("templateId").getAsLong())) {
                continue;
            }
            JsonObject coupon = new JsonObject();
            coupon.addProperty("id", nextId++);
            coupon.add("templateId", template.get("templateId"));
            coupon.add("name", template.get("name"));
            coupon.add("discountAmount", template.get("discountAmount"));
            coupon.add("discountThreshold", template.get("discountThreshold"));
            coupon.add("useRule", template.get("useRule"));
            coupon.addProperty("validStartTime", now.format(TIME));
            coupon.addProperty("validEndTime", now.plusDays(template.get("days").getAsInt()).format(TIME));
            coupon.addProperty("status", 1);
            coupon.addProperty("createTime", now.format(TIME));
            mine.add(coupon);

            JsonObject record = new JsonObject();
            record.add("name", template.get("name"));
            record.add("discountAmount", template.get("discountAmount"));
            record.add("discountThreshold", template.get("discountThreshold"));
            record.add("days", template.get("days"));
            record.add("type", template.get("type"));
            collected.add(record);
        }
        return ok(collected);
    }

    private static boolean has(JsonArray coupons, long templateId) {
        for (JsonElement e : coupons) {
            JsonElement id = e.getAsJsonObject().get("templateId");
            if (id != null && id.getAsLong() == templateId) {
                return true;
            }
        }
        return false;
    }

    private static Integer intOrNull(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException notANumber) {
            return null;
        }
    }
}
