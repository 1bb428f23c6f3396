// Stand-in for the marketplace's own server, which cannot be had here.
// Used by the tests and by the start command: about us, member information, avatar upload, cancelling the account.
package com.zenrotor.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.zenrotor.stub.StubServer.fail;
import static com.zenrotor.stub.StubServer.ok;

/**
 * Settings. Member information is kept on the member that LoginRoutes made at the login; an uploaded
 * file is kept by name (its bytes are not served). Cancelling the account: the SMS code sent by
 * /client/captcha/phone is checked by verifyPhone, and only a verified member may be destroyed; the
 * member and its tokens are then gone.
 */
final class SettingsRoutes {

    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private SettingsRoutes() {
    }

    static void register(StubServer s) throws IOException {
        for (Map.Entry<String, JsonElement> e : StubServer.seed("settings").entrySet()) {
            s.data.add(e.getKey(), e.getValue());
        }
        s.data.add("uploads", new JsonObject());
        s.data.add("destroyVerified", new JsonObject());
        s.route("GET", "/client/platform/setting/aboutUs", c -> ok(s.data.getAsJsonObject("aboutUs")));
        s.routeAuth("POST", "/client/member/mine/memberInfo/optional", c -> optional(s, c));
        s.routeAuth("POST", "/client/file/upload", c -> upload(s, c));
        s.routeAuth("POST", "/client/member/mine/memberInfo/verifyPhone", c -> verifyPhone(s, c));
        s.routeAuth("POST", "/client/member/mine/memberInfo/destroy", c -> destroy(s, c));
    }

    /** Saves the fields the app sends (avatar, nickname, gender, birthday) on the member. */
    private static JsonElement optional(StubServer s, StubServer.Call c) {
        JsonObject body = c.json();
        JsonObject member = LoginRoutes.member(s, s.phone(c));
        if (body.has("nickname")) {
            String nickname = body.get("nickname").isJsonNull() ? "" : body.get("nickname").getAsString().trim();
            if (nickname.isEmpty()) {
                return fail(500, "昵称不能为空");
            }
            member.addProperty("nickname", nickname);
        }
        if (body.has("avatar")) {
            String avatar = body.get("avatar").isJsonNull() ? "" : body.get("avatar").getAsString();
            if (avatar.isEmpty()) {
                return fail(500, "头像不能为空");
            }
            member.addProperty("avatar", avatar);
        }
        if (body.has("gender")) {
            member.addProperty("gender", body.get("gender").getAsInt());
        }
        if (body.has("birthday")) {
            member.addProperty("birthday", body.get("birthday").getAsString());
        }
        return ok(JsonNull.INSTANCE);
    }

    private static JsonElement upload(StubServer s, StubServer.Call c) {
        Matcher m = FILE_NAME.matcher(c.body());
        if (!m.find() || m.group(1).isEmpty()) {
            return fail(500, "上传文件不能为空");
        }
        JsonObject uploads = s.data.getAsJsonObject("uploads");
        String name = (uploads.size() + 1) + "_" + m.group(1);
        uploads.addProperty(name, s.phone(c));
        JsonObject d = new JsonObject();
        d.addProperty("fileName", name);
        d.addProperty("fileUrl", s.url() + "/files/" + name);
        return ok(d);
    }

    private static JsonElement verifyPhone(StubServer s, StubServer.Call c) {
        String phone = s.phone(c);
        JsonObject body = c.json();
        JsonElement sms = s.data.getAsJsonObject("sms").get(phone);
        if (sms == null || !body.has("uuid") || body.get("uuid").isJsonNull() || !body.has("code")
                || !sms.getAsJsonObject().get("uuid").getAsString().equals(body.get("uuid").getAsString())
                || !sms.getAsJsonObject().get("code").getAsString().equals(body.get("code").getAsString())) {
            return fail(500, "验证码错误");
        }
        s.data.getAsJsonObject("sms").remove(phone);
        s.data.getAsJsonObject("destroyVerified").addProperty(phone, true);
        return ok(JsonNull.INSTANCE);
    }

    private static JsonElement destroy(StubServer s, StubServer.Call c) {
        String phone = s.phone(c);
        if (!s.data.getAsJsonObject("destroyVerified").has(phone)) {
            return fail(500, "请先验证手机号");
        }
        s.data.getAsJsonObject("destroyVerified").remove(phone);
        s.data.getAsJsonObject("members").remove(phone);
        s.tokens.values().removeIf(phone::equals);
        return ok(JsonNull.INSTANCE);
    }
}
