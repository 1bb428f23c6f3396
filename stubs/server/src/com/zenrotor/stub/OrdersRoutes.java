// Stand-in for the marketplace's own server, which cannot be had here.
// Used by the tests and by the start command: my orders, order details and logistics, cancel,
// refund, confirm receipt, delete, pay (billing: always unpaid), evaluate, complain.
package com.zenrotor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.zenrotor.stub.StubServer.fail;
import static com.zenrotor.stub.StubServer.ok;

/**
 * My orders. State: {@code data.orders} = { phone: [ order, ... ] } (seeded in orders.json for the
 * demo member 13800000000, empty for a new one), an order in the shape the app's
 * MyOrdersListResult.RowsBean / OrderDetailsResult.DataBean read: id, status (1 unpaid, 2 paid,
 * 3 shipped, 4 received, 5 evaluated, 10 cancelled, 11 refunded), money fields, receiver,
 * itemList [{id, shopId, quantity, total, product}], logistics {ordernum, expressnum, timeline}.
 * The server routes only exact paths, so the routes of an order's id are registered when the
 * member's orders are read (orders another area adds to data.orders get theirs at the next read).
 * Payments are billing: a payment is made with its parameters and stays unpaid (query answers 1).
 * Evaluations go to {@code data.evaluations}, complaints to {@code data.complaints}.
 */
final class OrdersRoutes {

    private final StubServer s;
    private final Set<String> routed = new HashSet<>();
    private int nextPayment = 1;

    private OrdersRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) throws IOException {
        for (Map.Entry<String, JsonElement> e : StubServer.seed("orders").entrySet()) {
            if (!s.data.has(e.getKey())) {
                s.data.add(e.getKey(), e.getValue());
            } else if (e.getValue().isJsonObject()) {
                // orders placed at confirmation share this state: add the seeded members' orders
                for (Map.Entry<String, JsonElement> member : e.getValue().getAsJsonObject().entrySet()) {
                    if (!s.data.getAsJsonObject(e.getKey()).has(member.getKey())) {
                        s.data.getAsJsonObject(e.getKey()).add(member.getKey(), member.getValue());
                    }
                }
            }
        }
        s.data.add("orderEvaluations", new JsonArray());
        s.data.add("orderComplaints", new JsonArray());
        s.data.add("orderPayments", new JsonObject());
        OrdersRoutes r = new OrdersRoutes(s);
        s.routeAuth("GET", "/client/huaeb/mine/order/page", c -> r.page(s.phone(c), c));
        s.routeAuth("POST", "/client/huaeb/mine/order/cancel", c -> r.cancel(s.phone(c), c.json()));
        s.routeAuth("POST", "/client/huaeb/mine/order/refund", c -> r.refund(s.phone(c), c.json()));
        s.routeAuth("POST", "/client/huaeb/mine/order/pay", c -> r.pay(s.phone(c), c.json()));
        s.routeAuth("POST", "/client/huaeb/mine/order/evaluate", c -> r.evaluate(s.phone(c), c.json()));
        s.routeAuth("GET", "/client/huaeb/mine/evaluate/page", c -> r.evaluations(s.phone(c), c));
        s.routeAuth("POST", "/client/member/mine/complaint/add", c -> r.complain(s.phone(c), c.json()));
        synchronized (r) {
            for (String phone : r.all().keySet()) {
                r.orders(phone);
            }
        }
    }

    private JsonObject all() {
        if (!s.data.has("orders")) {
            s.data.add("orders", new JsonObject());
        }
        return s.data.getAsJsonObject("orders");
    }

    /** The member's orders, each id given its routes. */
    private JsonArray orders(String phone) {
        JsonObject all = all();
        if (!all.has(phone)) {
            all.add(phone, new JsonArray());
        }
        JsonArray list = all.getAsJsonArray(phone);
        for (JsonElement e : list) {
            String id = e.getAsJsonObject().get("id").getAsString();
            if (routed.add(id)) {
                s.routeAuth("GET", "/client/huaeb/mine/order/" + id, c -> details(s.phone(c), id));
                s.routeAuth("GET", "/client/huaeb/mine/order/logistics/" + id, c -> logistics(s.phone(c), id));
                s.routeAuth("POST", "/client/huaeb/mine/order/delete/" + id, c -> delete(s.phone(c), id));
                s.routeAuth("POST", "/client/fresh/buyer/order/receive/" + id, c -> receive(s.phone(c), id));
            }
        }
        return list;
    }

    private JsonObject order(String phone, String id) {
        for (JsonElement e : orders(phone)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString().trim() : "";
    }

    private static JsonObject done(String msg) {
        JsonObject o = ok(null);
        o.addProperty("msg", msg);
        return o;
    }

    /** Newest first, filtered by statusIn, paged by pageNum/pageSize. */
    private synchronized JsonElement page(String phone, StubServer.Call c) {
        List<JsonObject> found = new ArrayList<>();
        String statusIn = c.query("statusIn");
        List<String> statuses = statusIn == null || statusIn.isEmpty() ? null : Arrays.asList(statusIn.split(","));
        for (JsonElement e : orders(phone)) {
            JsonObject o = e.getAsJsonObject();
            if (statuses == null || statuses.contains(o.get("status").getAsString())) {
                found.add(o);
            }
        }
        return newestFirst(found, c);
    }

    /** The member's evaluations, newest first, with the member's name and avatar. */
    private synchronized JsonElement evaluations(String phone, StubServer.Call c) {
        JsonObject member = LoginRoutes.member(s, phone);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("orderEvaluations")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            if (phone.equals(text(v, "phone"))) {
                v.add("memberName", member.get("nickname"));
                v.add("memberAvatar", member.get("avatar"));
                found.add(v);
            }
        }
        return newestFirst(found, c);
    }

    private static JsonElement newestFirst(List<JsonObject> found, StubServer.Call c) {
        found.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        int pageNum = c.query("pageNum") == null ? 1 : Integer.parseInt(c.query("pageNum"));
        int pageSize = c.query("pageSize") == null ? 10 : Integer.parseInt(c.query("pageSize"));
        return StubServer.page(found, pageNum, pageSize);
    }

    private synchronized JsonElement details(String phone, String id) {
        JsonObject o = order(phone, id);
        return o == null ? fail(500, "订单不存在") : ok(o);
    }

    private synchronized JsonElement logistics(String phone, String id) {
        JsonObject o = order(phone, id);
        if (o == null) {
            return fail(500, "订单不存在");
        }
        JsonObject d = new JsonObject();
        JsonObject l = o.has("logistics") && o.get("logistics").isJsonObject() ? o.getAsJsonObject("logistics") : null;
        d.addProperty("expressnum", l != null ? text(l, "expressnum") : "");
        d.add("timeline", l != null && l.has("timeline") ? l.get("timeline") : new JsonArray());
        return ok(d);
    }

    /** Only an unpaid order can be cancelled. */
    private synchronized JsonElement cancel(String phone, JsonObject body) {
        JsonObject o = order(phone, text(body, "orderId"));
        if (o == null) {
            return fail(500, "订单不存在");
        }
        if (o.get("status").getAsInt() != 1) {
            return fail(500, "该订单不能取消");
        }
        o.addProperty("status", 10);
        return done("订单已取消");
    }

    /** Only a paid order not yet shipped can be refunded. */
    private synchronized JsonElement refund(String phone, JsonObject body) {
        JsonObject o = order(phone, text(body, "orderId"));
        if (o == null) {
            return fail(500, "订单不存在");
        }
        if (o.get("status").getAsInt() != 2) {
            return fail(500, "该订单不能退款");
        }
        o.addProperty("status", 11);
        o.addProperty("refundReason", text(body, "reason"));
        return done("退款申请已提交");
    }

    /** Confirm receipt of a shipped order. */
    private synchronized JsonElement receive(String phone, String id) {
        JsonObject o = order(phone, id);
        if (o == null) {
            return fail(500, "订单不存在");
        }
        if (o.get("status").getAsInt() != 3) {
            return fail(500, "该订单不能确认收货");
        }
        o.addProperty("status", 4);
        return done("已确认收货");
    }

    /** Only a finished order (evaluated, cancelled or refunded) can be deleted. */
    private synchronized JsonElement delete(String phone, String id) {
        JsonObject o = order(phone, id);
        if (o == null) {
            return fail(500, "订单不存在");
        }
        int status = o.get("status").getAsInt();
        if (status != 5 && status != 10 && status != 11) {
            return fail(500, "该订单不能删除");
        }
        orders(phone).remove(o);
        return done("订单已删除");
    }

    /** Payments are billing: the payment is made with its parameters and stays unpaid. */
    private synchronized JsonElement pay(String phone, JsonObject body) {
        JsonObject o = order(phone, text(body, "orderId"));
        if (o == null) {
            return fail(500, "订单不存在");
        }
        if (o.get("status").getAsInt() != 1) {
            return fail(500, "该订单不需要支付");
        }
        int method = body.has("payMethod") ? body.get("payMethod").getAsInt() : 0;
        if (method != 10 && method != 20 && method != 55) {
            return fail(500, "请选择支付方式");
        }
        String paymentId = "P" + o.get("id").getAsString() + "-" + (nextPayment++);
        JsonObject payment = new JsonObject();
        payment.addProperty("orderId", o.get("id").getAsString());
        payment.addProperty("payMethod", method);
        payment.addProperty("status", 1);
        s.data.getAsJsonObject("orderPayments").add(paymentId, payment);
        s.routeAuth("GET", "/client/pay/payment/queryResult/" + paymentId, c -> queryResult(paymentId));
        JsonObject params = new JsonObject();
        params.addProperty("appid", "wx-stand-in");
        params.addProperty("partnerid", "stand-in");
        params.addProperty("prepayid", paymentId);
        params.addProperty("noncestr", "stand-in");
        params.addProperty("timestamp", "0");
        params.addProperty("sign", "stand-in");
        params.addProperty("app_id", "alipay-stand-in");
        params.addProperty("biz_content", "{\"out_trade_no\":\"" + paymentId + "\"}");
        params.addProperty("charset", "utf-8");
        params.addProperty("format", "JSON");
        params.addProperty("method", "alipay.trade.app.pay");
        params.addProperty("sign_type", "RSA2");
        params.addProperty("version", "1.0");
        params.addProperty("alipay_root_cert_sn", "");
        params.addProperty("app_cert_sn", "");
        params.addProperty("notify_url", s.url() + "/notify");
        params.addProperty("tn", paymentId);
        JsonObject d = new JsonObject();
        d.addProperty("paymentId", paymentId);
        d.add("payParams", params);
        return ok(d);
    }

    private synchronized JsonElement queryResult(String paymentId) {
        JsonObject payment = s.data.getAsJsonObject("orderPayments").getAsJsonObject(paymentId);
        JsonObject o = ok(payment.get("status"));
        o.addProperty("msg", "未支付");
        return o;
    }

    /** Each item needs a score and a content; the order is then evaluated (status 5). */
    private synchronized JsonElement evaluate(String phone, JsonObject body) {
        JsonObject o = order(phone, text(body, "orderId"));
        if (o == null) {
            return fail(500, "订单不存在");
        }
        if (o.get("status").getAsInt() != 4) {
            return fail(500, "该订单不能评价");
        }
        JsonArray items = body.has("itemList") ? body.getAsJsonArray("itemList") : new JsonArray();
        JsonArray kept = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("score").getAsDouble() <= 0 && text(item, "content").isEmpty()) {
                continue;
            }
            if (item.get("score").getAsDouble() <= 0 || text(item, "content").isEmpty()) {
                return fail(500, "评分和评价内容不能为空");
            }
            item.addProperty("orderId", o.get("id").getAsString());
            item.addProperty("phone", phone);
            for (JsonElement line : o.getAsJsonArray("itemList")) {
                if (line.getAsJsonObject().get("id").getAsString().equals(text(item, "orderItemId"))) {
                    item.add("productGrade", line.getAsJsonObject().getAsJsonObject("product").get("level"));
                }
            }
            item.addProperty("createTime", String.format("%tF %<tT.%<tL", new java.util.Date()));
            kept.add(item);
        }
        if (kept.isEmpty()) {
            return fail(500, "请至少填写一个商品的评价内容");
        }
        s.data.getAsJsonArray("orderEvaluations").addAll(kept);
        o.addProperty("status", 5);
        return done("评价成功");
    }

    /** A complaint needs its type and content, about an order of the member. */
    private synchronized JsonElement complain(String phone, JsonObject body) {
        if (order(phone, text(body, "orderId")) == null) {
            return fail(500, "订单不存在");
        }
        if (text(body, "type").isEmpty()) {
            return fail(500, "请选择投诉类型");
        }
        if (text(body, "content").isEmpty()) {
            return fail(500, "投诉内容不能为空");
        }
        body.addProperty("member", phone);
        s.data.getAsJsonArray("orderComplaints").add(body);
        return done("投诉已提交");
    }
}
