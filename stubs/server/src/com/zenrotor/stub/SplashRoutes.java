// Stand-in for the marketplace's own server, which cannot be had here.
// Used by the tests and by the start command: the splash screen's calls and the protocol pages.
package com.zenrotor.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.zenrotor.stub.StubServer.fail;
import static com.zenrotor.stub.StubServer.ok;

/** The three calls the splash screen makes, plus the protocol pages it links to. */
final class SplashRoutes {

    private SplashRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "/client/platform/setting/authorizationTips", c -> authorizationTips(s));
        s.route("POST", "/client/platform/platformAppVersion/checkAppVersion", c -> checkAppVersion(s, c));
        s.route("GET", "/client/platform/operation/defaultRegion", c -> defaultRegion(s));
        s.route("GET", "/client/platform/protocol/page", c -> c.html(protocolPage(s, c.query("name"))));
    }

    private static JsonElement authorizationTips(StubServer s) {
        JsonObject d = new JsonObject();
        d.addProperty("content", s.data.get("authorizationTips").getAsString());
        return ok(d);
    }

    private static JsonElement checkAppVersion(StubServer s, StubServer.Call c) {
        Integer posted = intOrNull(c.json().get("version"));
        if (posted == null) {
            return fail(500, "版本号不能为空");
        }
        JsonObject newest = s.data.getAsJsonObject("appVersion");
        JsonObject d = new JsonObject();
        if (newest.get("versionCode").getAsInt() > posted) {
            d.addProperty("isUpdate", true);
            d.addProperty("isFource", newest.get("force").getAsBoolean());
            d.add("url", newest.get("url"));
            d.add("versionNo", newest.get("versionName"));
            d.add("versionDesc", newest.get("versionDesc"));
            d.add("remark", newest.get("remark"));
        } else {
            d.addProperty("isUpdate", false);
            d.addProperty("isFource", false);
        }
        return ok(d);
    }

    private static JsonElement defaultRegion(StubServer s) {
        JsonObject region = s.data.getAsJsonObject("defaultRegion");
        JsonObject d = new JsonObject();
        d.addProperty("regionId", region.get("regionId").getAsLong());
        d.addProperty("regionName", region.get("regionName").getAsString());
        return ok(d);
    }

    private static String protocolPage(StubServer s, String name) {
        String title = name == null || name.isBlank() ? "协议" : name;
        JsonElement text = s.data.getAsJsonObject("protocols").get(title);
        String paragraph = text != null ? text.getAsString() : "本页为《" + title + "》的内容。";
        return "<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>"
                + "<body><h1>" + escape(title) + "</h1><p>" + escape(paragraph) + "</p></body></html>";
    }

    /** The element as an int, or null when it is missing or not a whole number. */
    private static Integer intOrNull(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) {
            return null;
        }
        try {
            return Integer.valueOf(e.getAsString().trim());
        } catch (NumberFormatException notANumber) {
            return null;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
