// Stand-in for the marketplace's own server, which cannot be had here.
// Used by the tests and by the start command: the wallet, its bill, withdrawals,
// unbinding WeChat and Alipay, and adding a bank card.
package com.zenrotor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static com.zenrotor.stub.StubServer.fail;
import static com.zenrotor.stub.StubServer.ok;

/**
 * A member's wallet: balance, withdrawing, its changes (the bill) and withdrawals. State per phone,
 * seeded for the demo member in wallet.json (the changes' times relative to the start), empty for
 * a new member. A withdrawal needs real-name authentication, an amount of at least the threshold and
 * at most the balance and the custom ceiling; it moves the amount from the balance to withdrawing,
 * adds a change and a withdrawal record (1 pending). Lists filter on a createTime range
 * ("begin,end") and are paged newest first. Phone verification before (un)binding is
 * SettingsRoutes' verifyPhone. Bank cards are kept per member in {@code data.bankCards} (phone → cards).
 */
final class WalletRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final JsonObject config;
    private final JsonObject wallets;
    private final JsonObject bankCards;
    private int nextId = 1;

    private WalletRoutes(JsonObject seed, JsonObject bankCards) {
        this.bankCards = bankCards;
        this.config = seed.getAsJsonObject("cashOutConfig");
        this.wallets = seed.getAsJsonObject("wallets");
        LocalDateTime now = LocalDateTime.now();
        for (String phone : wallets.keySet()) {
            JsonObject w = wallets.getAsJsonObject(phone);
            JsonArray changes = w.getAsJsonArray("changes");
            // balance after each change, oldest first
            BigDecimal running = w.get("balance").getAsBigDecimal();
            for (JsonElement e : changes) {
                JsonObject c = e.getAsJsonObject();
                c.addProperty("id", String.valueOf(nextId++));
                c.addProperty("createTime", now.minusMinutes(c.remove("minutesAgo").getAsLong()).format(TIME));
                c.addProperty("balance", running);
                running = running.subtract(c.get("amount").getAsBigDecimal());
            }
        }
    }

    static void register(StubServer s) throws IOException {
        s.data.add("bankCards", new JsonObject());
        WalletRoutes r = new WalletRoutes(StubServer.seed("wallet"), s.data.getAsJsonObject("bankCards"));
        s.data.add("wallets", r.wallets); // the balance that order confirmation pays from
        s.routeAuth("GET", "/client/pay/mine/wallet/info", c -> ok(r.info(s.phone(c))));
        s.routeAuth("GET", "/client/pay/mine/wallet/change/page", c -> r.page(r.wallet(s.phone(c)).getAsJsonArray("changes"), c));
        s.routeAuth("GET", "/client/member/mine/cashOut/cashOutConfig", c -> ok(r.config));
        s.routeAuth("POST", "/client/member/mine/cashOut/apply", c -> r.apply(s, s.phone(c), c.json()));
        s.routeAuth("GET", "/client/member/mine/cashOut/page", c -> r.page(r.wallet(s.phone(c)).getAsJsonArray("cashOuts"), c));
        s.routeAuth("POST", "/client/member/mine/memberInfo/unbindWechat", c -> unbind(s, s.phone(c), 3, "微信"));
        s.routeAuth("POST", "/client/member/mine/memberInfo/unbindAlipay", c -> unbind(s, s.phone(c), 4, "支付宝"));
        s.routeAuth("POST", "/client/member/mine/bankCard/add", c -> r.addBankCard(s.phone(c), c.json()));
    }

    /** The member's wallet, empty at first. */
    synchronized JsonObject wallet(String phone) {
        if (!wallets.has(phone)) {
            JsonObject w = new JsonObject();
            w.addProperty("balance", 0);
            w.addProperty("inWithdrawalBalance", 0);
            w.add("changes", new JsonArray());
            w.add("cashOuts", new JsonArray());
            wallets.add(phone, w);
        }
        return wallets.getAsJsonObject(phone);
    }

    /** The bank cards a member added. */
    synchronized JsonArray bankCards(String phone) {
        if (!bankCards.has(phone)) {
            bankCards.add(phone, new JsonArray());
        }
        return bankCards.getAsJsonArray(phone);
    }

    private synchronized JsonObject info(String phone) {
        JsonObject w = wallet(phone);
        BigDecimal balance = w.get("balance").getAsBigDecimal();
        BigDecimal withdrawing = w.get("inWithdrawalBalance").getAsBigDecimal();
        JsonObject d = new JsonObject();
        d.addProperty("balance", balance);
        d.addProperty("inWithdrawalBalance", withdrawing);
        d.addProperty("allBalance", balance.add(withdrawing));
        return d;
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString().trim() : "";
    }

    private synchronized JsonElement apply(StubServer s, String phone, JsonObject body) {
        if (LoginRoutes.member(s, phone).get("realNameStatus").getAsInt() == 0) {
            return fail(500, "请先实名认证再来提现");
        }
        if (!config.get("enabled").getAsBoolean()) {
            return fail(500, "提现功能关闭");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(text(body, "amount"));
        } catch (NumberFormatException e) {
            return fail(500, "请输入提现金额");
        }
        int accountType = body.has("accountType") ? body.get("accountType").getAsInt() : 0;
        if (accountType != 3 && accountType != 4 && accountType != 5) {
            return fail(500, "请选择提现方式");
        }
        if (amount.compareTo(config.get("threshold").getAsBigDecimal()) < 0) {
            return fail(500, "单笔提现不能低于" + config.get("threshold").getAsInt() + "元");
        }
        if (amount.compareTo(config.get("customCeil").getAsBigDecimal()) > 0) {
            return fail(500, "单笔提现不能高于" + config.get("customCeil").getAsInt() + "元");
        }
        JsonObject w = wallet(phone);
        BigDecimal balance = w.get("balance").getAsBigDecimal();
        if (amount.compareTo(balance) > 0) {
            return fail(500, "可提现余额不足");
        }
        String now = LocalDateTime.now().format(TIME);
        balance = balance.subtract(amount);
        w.addProperty("balance", balance);
        w.addProperty("inWithdrawalBalance", w.get("inWithdrawalBalance").getAsBigDecimal().add(amount));
        JsonObject change = new JsonObject();
        change.addProperty("id", String.valueOf(nextId++));
        change.addProperty("amount", amount.negate());
        change.addProperty("balance", balance);
        change.addProperty("descr", "提现");
        change.addProperty("bizType", "CASH_OUT");
        change.addProperty("createTime", now);
        w.getAsJsonArray("changes").add(change);
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(nextId++));
        record.addProperty("amount", amount);
        record.addProperty("accountType", accountType);
        record.addProperty("status", 1);
        record.addProperty("remark", "");
        record.addProperty("createTime", now);
        w.getAsJsonArray("cashOuts").add(record);
        JsonObject o = ok(JsonNull.INSTANCE);
        o.addProperty("msg", "提现申请已提交");
        return o;
    }

    /** Newest first, within the createTime range "begin,end" when given, one page. */
    private synchronized JsonElement page(JsonArray all, StubServer.Call c) {
        String range = c.query("createTime");
        String begin = null;
        String end = null;
        if (range != null && range.contains(",")) {
            begin = range.substring(0, range.indexOf(',')).trim();
            end = range.substring(range.indexOf(',') + 1).trim();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject row = e.getAsJsonObject();
            String time = row.get("createTime").getAsString();
            if (begin != null && (time.compareTo(begin) < 0 || time.compareTo(end) > 0)) {
                continue;
            }
            rows.add(row);
        }
        rows.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        int pageNum = c.query("pageNum") == null ? 1 : Integer.parseInt(c.query("pageNum"));
        int pageSize = c.query("pageSize") == null ? 10 : Integer.parseInt(c.query("pageSize"));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(rows.size(), pageNum * pageSize); i++) {
            page.add(rows.get(i));
        }
        JsonObject o = StubServer.rows(page);
        o.addProperty("total", rows.size());
        return o;
    }

    private static JsonElement unbind(StubServer s, String phone, int type, String name) {
        JsonArray social = LoginRoutes.member(s, phone).getAsJsonArray("social");
        for (int i = 0; i < social.size(); i++) {
            if (social.get(i).getAsJsonObject().get("type").getAsInt() == type) {
                social.remove(i);
                JsonObject o = ok(JsonNull.INSTANCE);
                o.addProperty("msg", "解绑成功");
                return o;
            }
        }
        return fail(500, "未绑定" + name);
    }

    private synchronized JsonElement addBankCard(String phone, JsonObject body) {
        String name = text(body, "name");
        String cardNumber = text(body, "cardNumber");
        String bankName = text(body, "bankName");
        if (name.isEmpty() || bankName.isEmpty() || !cardNumber.matches("\\d{12,19}")) {
            return fail(500, "银行卡信息不完整");
        }
        for (JsonElement e : bankCards(phone)) {
            if (e.getAsJsonObject().get("cardNumber").getAsString().equals(cardNumber)) {
                return fail(500, "该银行卡已添加");
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", nextId++);
        card.addProperty("name", name);
        card.addProperty("cardNumber", cardNumber);
        card.addProperty("bankName", bankName);
        bankCards(phone).add(card);
        JsonObject o = ok(JsonNull.INSTANCE);
        o.addProperty("msg", "添加成功");
        return o;
    }
}
