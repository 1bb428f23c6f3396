// Stand-in for the marketplace's own server, which cannot be had here.
// Order confirmation and placing an order: the wallet balance, the confirmation (amounts, logistics fee,
// usable and unusable coupons), placing the order (paid from the balance, or left unpaid for the payment
// screen), the logistics companies, and the first order benefits. Seeded from stubs/server/data/orderconfirm.json.
package com.zenrotor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpPrincipal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static com.zenrotor.stub.StubServer.fail;
import static com.zenrotor.stub.StubServer.ok;

/**
 * State in {@code data}: {@code wallets} = WalletRoutes' wallets, {phone: {balance, ...}}; {@code orders} = {phone: [order, ...]}, an order =
 * {@code {"id": "202612100001", "status": 1, "payType": "balance"|null, "createTime", "quantity", "weight",
 * "goodsprice", "totalprice", "finalprice", "originaltransfee", "discounttransfee", "totaltransfee",
 * "packingCharges", "packingChargesTips", "insulationFee", "coupon": {"id", "discountTotal"}|null,
 * "routerId", "routerName", "remark", "receiverName", "receiverPhone", "receiverLocation": {province, city, area, address},
 * "itemList": [{"id", "shopId", "quantity", "total", "product": {id, name, cover, price, level, norm, ..., shopInfo}}]}}
 * (the shape of the seeded orders, orders.json)
 * (status 1 unpaid, 2 paid and waiting to ship). The cart lines ordered leave the cart ({@code data.cart}),
 * the products' stock goes down, a coupon used is not offered again. Addresses and coupons are read from their
 * own areas' routes (their handlers, asked as the caller).
 */
final class OrderconfirmRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final StubServer s;
    private final JsonObject seed;
    private long nextOrder = 1;

    private OrderconfirmRoutes(StubServer s, JsonObject seed) {
        this.s = s;
        this.seed = seed;
    }

    static void register(StubServer s) throws IOException {
        JsonObject seed = StubServer.seed("orderconfirm");
        if (!s.data.has("orders")) {
            s.data.add("orders", new JsonObject());
        }
        if (s.data.has("marketingInformation")) {
            JsonObject info = s.data.getAsJsonObject("marketingInformation");
            if (!info.has("orderConfirm") || info.get("orderConfirm").getAsString().isEmpty()) {
                info.add("orderConfirm", seed.get("orderConfirmTips"));
            }
        }
        OrderconfirmRoutes r = new OrderconfirmRoutes(s, seed);
        s.routeAuth("POST", "/client/huaeb/mine/order/beforeCreate", r::beforeCreate);
        s.routeAuth("POST", "/client/huaeb/mine/order/create", r::create);
        s.route("GET", "/client/express/company/page", c -> page(seed.getAsJsonArray("expressCompanies"), c));
        s.route("GET", "/client/platform/platformBanner/list", c -> ok(seed.get("platformBanners")));
        s.routeAuth("GET", "/client/platform/platformHelp/page", c -> page(seed.getAsJsonArray("firstOrderBenefits"), c));
    }

    private BigDecimal balance(String phone) {
        JsonObject wallets = s.data.getAsJsonObject("wallets");
        return wallets.has(phone) ? wallets.getAsJsonObject(phone).get("balance").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP) : new BigDecimal("0.00");
    }

    /** The amounts of an order of the given cart lines, or a failure answer. */
    private JsonObject quote(StubServer.Call c, JsonObject body, boolean strict) {
        String phone = s.phone(c);
        if (!body.has("cartIds") || body.getAsJsonArray("cartIds").size() == 0) {
            return fail(500, "请选择商品");
        }
        JsonArray items = new JsonArray();
        JsonArray lineIds = new JsonArray();
        int quantity = 0;
        BigDecimal goods = BigDecimal.ZERO;
        JsonArray lines = s.data.getAsJsonObject("cart").getAsJsonArray(phone);
        for (JsonElement id : body.getAsJsonArray("cartIds")) {
            JsonObject line = null;
            for (JsonElement e : lines == null ? new JsonArray() : lines) {
                if (e.getAsJsonObject().has("id") && e.getAsJsonObject().get("id").getAsLong() == id.getAsLong()) {
                    line = e.getAsJsonObject();
                }
            }
            if (line == null) {
                if (strict) {
                    return fail(500, "购物车商品不存在");
                }
                continue;
            }
            JsonObject product = product(line);
            int count = line.get("count").getAsInt();
            if (strict && count > product.get("stock").getAsInt()) {
                return fail(500, product.get("name").getAsString() + "库存不足");
            }
            quantity += count;
            goods = goods.add(product.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(count)));
            JsonObject item = new JsonObject();
            item.add("productId", product.get("id"));
            item.addProperty("quantity", count);
            JsonObject p = product.deepCopy();
            p.remove("stock");
            item.add("product", p);
            items.add(item);
            lineIds.add(line.get("id"));
        }
        if (quantity == 0) {
            return fail(500, "请选择商品");
        }
        JsonObject fees = seed.getAsJsonObject("orderFees");
        BigDecimal weight = fees.get("unitWeight").getAsBigDecimal().multiply(BigDecimal.valueOf(quantity));
        JsonObject rule = seed.getAsJsonArray("orderRouters").get(0).getAsJsonObject();
        BigDecimal transfee = rule.get("base").getAsBigDecimal().add(rule.get("perKg").getAsBigDecimal().multiply(weight)).setScale(2, RoundingMode.HALF_UP);
        BigDecimal discount = rule.get("discount").getAsBigDecimal().min(transfee).setScale(2, RoundingMode.HALF_UP);
        BigDecimal total = transfee.subtract(discount);
        JsonObject router = new JsonObject();
        router.add("id", rule.get("id"));
        router.add("name", rule.get("name"));
        router.add("warning", rule.get("warning"));
        router.addProperty("transfee", transfee);
        router.addProperty("discounttransfee", discount);
        router.addProperty("totaltransfee", total);
        JsonArray routers = new JsonArray();
        routers.add(router);

        JsonObject d = new JsonObject();
        d.addProperty("quantity", quantity);
        d.addProperty("weight", weight);
        d.addProperty("goodsprice", goods.setScale(2, RoundingMode.HALF_UP));
        // the total of the goods and the delivery; the screen adds the packing and insulation fees
        d.addProperty("totalprice", goods.add(total).setScale(2, RoundingMode.HALF_UP));
        d.addProperty("packingCharges", fees.get("packingPerBundle").getAsBigDecimal().multiply(BigDecimal.valueOf(quantity)).setScale(2, RoundingMode.HALF_UP));
        d.add("packingChargesTips", fees.get("packingChargesTips"));
        d.addProperty("insulationFee", fees.get("insulationFee").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP));
        d.add("routers", routers);
        d.add("itemList", items);
        d.add("cartIds", lineIds);
        d.add("coupon", coupons(c, goods));
        return ok(d);
    }

    private JsonObject product(JsonObject line) {
        if (line.has("product")) {
            return line.getAsJsonObject("product");
        }
        for (String list : new String[]{"cartProducts", "products", "homeProducts"}) {
            for (JsonElement e : s.data.has(list) ? s.data.getAsJsonArray(list) : new JsonArray()) {
                if (e.getAsJsonObject().get("id").getAsLong() == line.get("productId").getAsLong()) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new IllegalStateException("no product " + line.get("productId"));
    }

    /** The member's unused coupons (from the coupons routes) split by whether the goods total reaches each threshold. */
    private JsonObject coupons(StubServer.Call c, BigDecimal goods) {
        JsonArray usable = new JsonArray();
        JsonArray unusable = new JsonArray();
        JsonObject page = callBack(c, "/client/platform/mine/coupon/page?status=1&pageNum=1&pageSize=1000");
        Set<Long> used = usedCoupons(s.phone(c));
        if (page.has("rows")) {
            for (JsonElement e : page.getAsJsonArray("rows")) {
                JsonObject coupon = e.getAsJsonObject();
                if (used.contains(coupon.get("id").getAsLong())) {
                    continue;
                }
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "name", "validStartTime", "validEndTime", "discountThresholdText", "discountAmount", "useRule"}) {
                    if (coupon.has(k)) {
                        o.add(k, coupon.get(k));
                    }
                }
                BigDecimal threshold = coupon.get("discountThreshold").getAsBigDecimal();
                if (goods.compareTo(threshold) >= 0) {
                    usable.add(o);
                } else {
                    o.addProperty("unusableReason", "订单商品金额未满" + threshold.stripTrailingZeros().toPlainString() + "元");
                    unusable.add(o);
                }
            }
        }
        JsonObject coupon = new JsonObject();
        coupon.add("usableList", usable);
        coupon.add("unusableList", unusable);
        coupon.add("complement", complement(goods));
        return coupon;
    }

    /** The coupon returned for the order, as the cart shows it: every full {@code every} yuan returns {@code amount}. */
    private JsonObject complement(BigDecimal total) {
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
        return complement;
    }

    private synchronized JsonElement beforeCreate(StubServer.Call c) {
        JsonObject body = c.json();
        JsonObject q = quote(c, body, false);
        if (q.get("code").getAsInt() != 200) {
            return q;
        }
        JsonObject d = q.getAsJsonObject("data");
        d.addProperty("totalAmount", d.get("goodsprice").getAsBigDecimal());
        return q;
    }

    private synchronized JsonElement create(StubServer.Call c) {
        String phone = s.phone(c);
        JsonObject body = c.json();
        long addressId = body.has("addressId") ? body.get("addressId").getAsLong() : 0;
        if (addressId <= 0) {
            return fail(500, "请选择收货地址");
        }
        JsonObject address = callBack(c, "/client/member/mine/memberAddress/" + addressId);
        if (address.get("code").getAsInt() != 200) {
            return fail(500, "收货地址不存在");
        }
        String remark = body.has("remark") ? body.get("remark").getAsString() : "";
        if (remark.length() > 200) {
            return fail(500, "留言不能超过200字");
        }
        JsonObject q = quote(c, body, true);
        if (q.get("code").getAsInt() != 200) {
            return q;
        }
        JsonObject d = q.getAsJsonObject("data");
        JsonObject router = d.getAsJsonArray("routers").get(0).getAsJsonObject();
        if (!body.has("routerId") || !router.get("id").getAsString().equals(body.get("routerId").getAsString())) {
            return fail(500, "请选择物流方式");
        }
        BigDecimal finalprice = d.get("totalprice").getAsBigDecimal().add(d.get("packingCharges").getAsBigDecimal())
                .add(d.get("insulationFee").getAsBigDecimal());
        JsonObject coupon = null;
        if (body.has("couponIds") && body.getAsJsonArray("couponIds").size() > 0) {
            long couponId = body.getAsJsonArray("couponIds").get(0).getAsLong();
            for (JsonElement e : d.getAsJsonObject("coupon").getAsJsonArray("usableList")) {
                if (e.getAsJsonObject().get("id").getAsLong() == couponId) {
                    coupon = new JsonObject();
                    coupon.addProperty("id", couponId);
                    coupon.add("discountTotal", e.getAsJsonObject().get("discountAmount"));
                }
            }
            if (coupon == null) {
                return fail(500, "优惠券不可用");
            }
            finalprice = finalprice.subtract(coupon.get("discountTotal").getAsBigDecimal());
        }
        finalprice = finalprice.setScale(2, RoundingMode.HALF_UP);
        boolean useBalance = body.has("useBalance") && body.get("useBalance").getAsBoolean();
        if (useBalance) {
            BigDecimal balance = balance(phone);
            if (balance.compareTo(finalprice) < 0) {
                return fail(500, "余额不足");
            }
            s.data.getAsJsonObject("wallets").getAsJsonObject(phone).addProperty("balance", balance.subtract(finalprice));
        }

        JsonObject order = new JsonObject();
        String id = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%04d", nextOrder++);
        order.addProperty("id", id);
        order.addProperty("status", useBalance ? 2 : 1);
        order.addProperty("payType", useBalance ? "balance" : null);
        order.addProperty("createTime", LocalDateTime.now().format(TIME));
        order.addProperty("paymentTime", useBalance ? order.get("createTime").getAsString() : null);
        order.add("paymentTimeout", null);
        for (String k : new String[]{"quantity", "weight", "goodsprice", "totalprice", "packingCharges", "packingChargesTips", "insulationFee"}) {
            order.add(k, d.get(k));
        }
        order.addProperty("packingChargesDiscount", 0);
        order.add("itemList", itemList(id, d.getAsJsonArray("itemList")));
        order.add("originaltransfee", router.get("transfee"));
        order.add("discounttransfee", router.get("discounttransfee"));
        order.add("totaltransfee", router.get("totaltransfee"));
        order.addProperty("finalprice", finalprice);
        order.add("coupon", coupon);
        order.add("routerId", router.get("id"));
        order.add("routerName", router.get("name"));
        order.addProperty("remark", remark);
        JsonObject a = address.getAsJsonObject("data");
        order.add("receiverName", a.get("name"));
        order.add("receiverPhone", a.get("phone"));
        JsonObject location = new JsonObject();
        for (String k : new String[]{"province", "city", "area"}) {
            location.add(k, a.get(k));
        }
        location.add("address", a.get("detailAddress"));
        order.add("receiverLocation", location);
        JsonObject orders = s.data.getAsJsonObject("orders");
        if (!orders.has(phone)) {
            orders.add(phone, new JsonArray());
        }
        orders.getAsJsonArray(phone).add(order);
        callBack(c, "/client/huaeb/mine/order/page"); // the orders area gives the new order its routes (details, logistics, ...)

        // the ordered lines leave the cart, their stock is taken
        JsonArray lines = s.data.getAsJsonObject("cart").getAsJsonArray(phone);
        Set<Long> ordered = new HashSet<>();
        d.getAsJsonArray("cartIds").forEach(e -> ordered.add(e.getAsLong()));
        for (int i = lines.size() - 1; i >= 0; i--) {
            JsonObject line = lines.get(i).getAsJsonObject();
            if (ordered.contains(line.get("id").getAsLong())) {
                JsonObject product = product(line);
                product.addProperty("stock", product.get("stock").getAsInt() - line.get("count").getAsInt());
                lines.remove(i);
            }
        }

        JsonObject answer = new JsonObject();
        answer.addProperty("orderId", id);
        JsonObject o = ok(answer);
        o.addProperty("msg", useBalance ? "支付成功" : "下单成功");
        return o;
    }

    /** The ordered lines as the seeded orders hold them (orders.json): id, shopId, quantity, total, product with its grade, specs and shop. */
    private JsonArray itemList(String orderId, JsonArray quoted) {
        JsonArray items = new JsonArray();
        for (JsonElement e : quoted) {
            JsonObject q = e.getAsJsonObject();
            JsonObject product = q.getAsJsonObject("product").deepCopy();
            JsonObject shopInfo = new JsonObject();
            shopInfo.addProperty("logo", "");
            shopInfo.add("name", product.remove("shopName"));
            for (JsonElement shop : s.data.getAsJsonArray("shops")) {
                if (shop.getAsJsonObject().get("id").equals(product.get("shopId"))) {
                    shopInfo.add("logo", shop.getAsJsonObject().get("logo"));
                    shopInfo.add("name", shop.getAsJsonObject().get("name"));
                }
            }
            product.add("shopInfo", shopInfo);
            product.addProperty("status", 1);
            JsonObject line = new JsonObject();
            line.add("productId", q.get("productId"));
            product.add("stock", product(line).get("stock"));
            JsonObject item = new JsonObject();
            item.addProperty("id", orderId + "-" + (items.size() + 1));
            item.add("shopId", product.get("shopId"));
            item.add("quantity", q.get("quantity"));
            item.addProperty("total", product.get("price").getAsBigDecimal().multiply(q.get("quantity").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP));
            item.add("product", product);
            items.add(item);
        }
        return items;
    }

    private Set<Long> usedCoupons(String phone) {
        Set<Long> used = new HashSet<>();
        JsonObject orders = s.data.getAsJsonObject("orders");
        if (orders.has(phone)) {
            for (JsonElement e : orders.getAsJsonArray(phone)) {
                JsonElement coupon = e.getAsJsonObject().get("coupon");
                if (coupon != null && coupon.isJsonObject()) {
                    used.add(coupon.getAsJsonObject().get("id").getAsLong());
                }
            }
        }
        return used;
    }

    /** Asks this server's own route (another area's) as the caller, without a second HTTP call (one dispatch thread). */
    private JsonObject callBack(StubServer.Call c, String pathAndQuery) {
        try {
            Field f = StubServer.class.getDeclaredField("routes");
            f.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<String, StubServer.Handler> routes = (Map<String, StubServer.Handler>) f.get(s);
            URI uri = URI.create(pathAndQuery);
            StubServer.Handler h = routes.get("GET " + uri.getPath());
            if (h == null) {
                return fail(404, "not found");
            }
            return h.handle(new StubServer.Call(new Get(uri, c))).getAsJsonObject();
        } catch (Exception e) {
            return fail(500, String.valueOf(e));
        }
    }

    /** A GET of another path, carrying the headers of the call being answered. */
    private static final class Get extends HttpExchange {
        private final URI uri;
        private final Headers headers = new Headers();

        Get(URI uri, StubServer.Call c) {
            this.uri = uri;
            // Only Authorization is copied from the call being answered, while a real exchange's
            // request headers hold every header the client sent.
            String token = c.header("Authorization");
            if (token != null) {
                headers.set("Authorization", token);
            }
        }

        @Override public Headers getRequestHeaders() { return headers; }
        /**
         * A new empty Headers on each call, so anything a handler sets is lost. The JDK's exchange
         * returns the same headers it later sends.
         */
        @Override public Headers getResponseHeaders() { return new Headers(); }
        @Override public URI getRequestURI() { return uri; }
        @Override public String getRequestMethod() { return "GET"; }
        /**
         * Null here, whereas an exchange from the JDK's HttpServer always carries the context its
         * handler was registered on.
         */
        @Override public HttpContext getHttpContext() { return null; }
        @Override public void close() { }
        /**
         * Always an empty body, so a routed handler that reads JSON from the body gets no bytes.
         * Only the path, the query and the Authorization header travel.
         */
        @Override public InputStream getRequestBody() { return new ByteArrayInputStream(new byte[0]); }
        /**
         * Whatever a handler writes is discarded, and callBack uses only the JsonElement the
         * handler returns.
         */
        @Override public OutputStream getResponseBody() { return OutputStream.nullOutputStream(); }
        /**
         * Does nothing, unlike the JDK's exchange, which sends the status line and headers and
         * must run before the body is written.
         */
        @Override public void sendResponseHeaders(int rCode, long responseLength) { }
        /**
         * Null, as is getLocalAddress below, since no socket stands behind this exchange. The
         * JDK's exchange reports the connection's two ends.
         */
        @Override public InetSocketAddress getRemoteAddress() { return null; }
        /**
         * Fixed at 200. The JDK's exchange gives -1 until sendResponseHeaders has run, and then
         * the code that was sent.
         */
        @Override public int getResponseCode() { return 200; }
        @Override public InetSocketAddress getLocalAddress() { return null; }
        @Override public String getProtocol() { return "HTTP/1.1"; }
        @Override public Object getAttribute(String name) { return null; }
        @Override public void setAttribute(String name, Object value) { }
        @Override public void setStreams(InputStream i, OutputStream o) { }
        @Override public HttpPrincipal getPrincipal() { return null; }
    }

    /** A page of rows: pageNum and pageSize (defaults 1 and 10). */
    private static JsonElement page(JsonArray all, StubServer.Call c) {
        int pageNum = intParam(c.query("pageNum"), 1);
        int pageSize = intParam(c.query("pageSize"), 10);
        JsonArray rows = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i >= 0 && i < all.size() && i < pageNum * pageSize; i++) {
            rows.add(all.get(i));
        }
        JsonObject o = StubServer.rows(rows);
        o.addProperty("total", all.size());
        return o;
    }

    private static int intParam(String v, int dflt) {
        try {
            return v == null ? dflt : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
