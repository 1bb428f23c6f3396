// Stand-in for the marketplace's own server, which cannot be had here.
// Used by the tests and by the start command: image captcha, SMS code, login, member info, logout.
package com.zenrotor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

import javax.imageio.ImageIO;

import static com.zenrotor.stub.StubServer.fail;
import static com.zenrotor.stub.StubServer.ok;

/**
 * Login by phone. The rule: the image captcha shows four digits; an SMS code (six digits) is "sent"
 * only for a valid phone and the right image captcha, and kept in {@code data.sms} (phone → code,
 * printed to stderr, as no SMS can be sent here); a login with that code gives a token. A new phone
 * becomes a member at its first login.
 */
public final class LoginRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginRoutes() {
    }

    static void register(StubServer s) {
        s.data.add("captchas", new JsonObject());
        s.data.add("sms", new JsonObject());
        s.data.add("members", new JsonObject());
        s.route("GET", "/client/captcha/image", c -> captchaImage(s));
        s.route("POST", "/client/captcha/phone", c -> smsCode(s, c.json()));
        s.route("POST", "/client/login", c -> login(s, c.json()));
        s.route("POST", "/client/alipayAuthorizationParams", c -> alipayParams());
        s.routeAuth("GET", "/client/member/mine/memberInfo/info", c -> ok(member(s, s.phone(c))));
        s.routeAuth("GET", "/client/member/mine/memberInfo/social", c -> ok(member(s, s.phone(c)).getAsJsonArray("social")));
        s.routeAuth("POST", "/client/member/mine/memberInfo/modifyWechat", c -> bind(s, c, 3));
        s.routeAuth("POST", "/client/member/mine/memberInfo/modifyAlipay", c -> bind(s, c, 4));
        s.route("POST", "/client/logout", c -> logout(s, c));
    }

    /** The code an image captcha shows (for the tests, as a person would read it off the picture). */
    public static String captchaCode(StubServer s, String uuid) {
        JsonElement code = s.data.getAsJsonObject("captchas").get(uuid);
        return code == null ? null : code.getAsString();
    }

    /** The SMS code last sent to a phone. */
    public static String smsCode(StubServer s, String phone) {
        JsonElement sms = s.data.getAsJsonObject("sms").get(phone);
        return sms == null ? null : sms.getAsJsonObject().get("code").getAsString();
    }

    private static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(RANDOM.nextInt(10));
        }
        return b.toString();
    }

    private static JsonElement captchaImage(StubServer s) throws IOException {
        String uuid = UUID.randomUUID().toString();
        String code = digits(4);
        s.data.getAsJsonObject("captchas").addProperty(uuid, code);
        JsonObject d = new JsonObject();
        d.addProperty("captchaOnOff", true);
        d.addProperty("uuid", uuid);
        d.addProperty("img", picture(code));
        return ok(d);
    }

    private static String picture(String code) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(code, 14, 30);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static JsonElement smsCode(StubServer s, JsonObject body) {
        String phone = body.has("phone") ? body.get("phone").getAsString() : "";
        if (!phone.matches("1\\d{10}")) {
            return fail(500, "手机号格式不正确");
        }
        String uuid = body.has("uuid") && !body.get("uuid").isJsonNull() ? body.get("uuid").getAsString() : "";
        String shown = captchaCode(s, uuid);
        if (shown == null || !body.has("code") || !shown.equals(body.get("code").getAsString())) {
            return fail(500, "图形验证码错误");
        }
        s.data.getAsJsonObject("captchas").remove(uuid);
        JsonObject sms = new JsonObject();
        sms.addProperty("uuid", UUID.randomUUID().toString());
        sms.addProperty("code", digits(6));
        s.data.getAsJsonObject("sms").add(phone, sms);
        System.err.println("[stub server] SMS code for " + phone + ": " + sms.get("code").getAsString());
        JsonObject d = new JsonObject();
        d.addProperty("uuid", sms.get("uuid").getAsString());
        return ok(d);
    }

    private static JsonElement login(StubServer s, JsonObject body) {
        if (body.has("type") && body.get("type").getAsInt() == 7) {
            return fail(500, "该支付宝账号未绑定手机号");
        }
        String phone = body.has("account") ? body.get("account").getAsString().replaceFirst("^\\+86", "") : "";
        JsonElement sms = s.data.getAsJsonObject("sms").get(phone);
        if (sms == null || !body.has("uuid") || body.get("uuid").isJsonNull() || !body.has("code")
                || !sms.getAsJsonObject().get("uuid").getAsString().equals(body.get("uuid").getAsString())
                || !sms.getAsJsonObject().get("code").getAsString().equals(body.get("code").getAsString())) {
            return fail(500, "验证码错误");
        }
        s.data.getAsJsonObject("sms").remove(phone);
        String token = UUID.randomUUID().toString();
        s.tokens.put(token, phone);
        member(s, phone);
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        return ok(d);
    }

    /** The member with this phone, made at the first login. */
    public static JsonObject member(StubServer s, String phone) {
        JsonObject members = s.data.getAsJsonObject("members");
        if (!members.has(phone)) {
            JsonObject m = new JsonObject();
            m.addProperty("id", members.size() + 1);
            m.addProperty("phone", phone);
            m.addProperty("nickname", "花友" + phone.substring(phone.length() - 4));
            m.addProperty("avatar", "");
            m.addProperty("status", 0);
            m.addProperty("realNameStatus", 0);
            m.addProperty("gender", 0);
            m.addProperty("birthday", "");
            m.add("realName", JsonNull.INSTANCE);
            m.add("social", new JsonArray());
            members.add(phone, m);
        }
        return members.getAsJsonObject(phone);
    }

    private static JsonElement alipayParams() {
        JsonObject d = new JsonObject();
        d.addProperty("authInfo", "apiname=com.alipay.account.auth&app_id=stub&scope=kuaijie");
        return ok(d);
    }

    private static JsonElement bind(StubServer s, StubServer.Call c, int type) {
        if (!c.json().has("code") || c.json().get("code").getAsString().isEmpty()) {
            return fail(500, "授权码不能为空");
        }
        JsonArray social = member(s, s.phone(c)).getAsJsonArray("social");
        JsonObject account = new JsonObject();
        account.addProperty("type", type);
        account.addProperty("code", c.json().get("code").getAsString());
        social.add(account);
        return ok(JsonNull.INSTANCE);
    }

    private static JsonElement logout(StubServer s, StubServer.Call c) {
        String token = c.header("Authorization");
        if (token != null) {
            s.tokens.remove(token);
        }
        return ok(JsonNull.INSTANCE);
    }
}
