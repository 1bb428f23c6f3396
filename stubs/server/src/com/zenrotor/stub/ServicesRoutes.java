// Stand-in for the marketplace's own server, which cannot be had here.
// Used by the tests and by the start command: real-name authentication, feedback, my complaints, the offline
// flower shop application and the regions it picks from, the help centre, the invite code and the distribution
// (flower poster) figures.
package com.zenrotor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.zenrotor.stub.StubServer.fail;
import static com.zenrotor.stub.StubServer.ok;

/**
 * Member services. What a member sends is kept by phone in {@code data.services}: real-name records (newest
 * first, each waiting for review), feedback, flower shop applications (the last one is shown back) and the
 * member's complaints (copied from the seed at the first read; each gets an id and its delete route).
 */
final class ServicesRoutes {

    private final StubServer s;
    private int nextId = 1;

    private ServicesRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) throws IOException {
        for (Map.Entry<String, JsonElement> e : StubServer.seed("services").entrySet()) {
            s.data.add(e.getKey(), e.getValue());
        }
        s.data.add("services", new JsonObject());
        ServicesRoutes r = new ServicesRoutes(s);
        s.routeAuth("POST", "/client/member/mine/memberRealName/add", c -> r.realNameAdd(s.phone(c), c.json()));
        s.routeAuth("GET", "/client/member/mine/memberRealName/using", c -> r.realNameUsing(s.phone(c)));
        s.routeAuth("GET", "/client/member/mine/memberRealName/page", c -> StubServer.rows(r.mine(s.phone(c), "realNames")));
        s.routeAuth("POST", "/client/platform/mine/feedback/add", c -> r.feedback(s.phone(c), c.json()));
        s.routeAuth("GET", "/client/member/mine/complaint/page", c -> r.complaints(s.phone(c), c));
        s.routeAuth("POST", "/client/member/mine/flowerShopApply/apply", c -> r.apply(s.phone(c), c.json()));
        s.routeAuth("GET", "/client/member/mine/flowerShopApply/getLast", c -> r.lastApply(s.phone(c)));
        s.route("GET", "/client/system/sysRegion/page", r::regions);
        StubServer.Handler benefits = s.handler("GET", "/client/platform/platformHelp/page");
        s.route("GET", "/client/platform/platformHelp/page", c -> c.query("type") == null && benefits != null ? benefits.handle(c) : r.helps(c));
        for (JsonElement e : s.data.getAsJsonArray("helps")) {
            JsonObject help = e.getAsJsonObject();
            s.route("GET", "/client/platform/platformHelp/" + help.get("id").getAsLong(), c -> ok(help));
        }
        s.route("GET", "/client/platform/platformAppVersion/lastVersion", r::inviteCode);
        s.routeAuth("GET", "/client/distribution/mine/summary", c -> ok(s.data.get("distributionSummary")));
        s.routeAuth("GET", "/client/distribution/mine/config", c -> ok(s.data.get("distributionConfig")));
        s.routeAuth("GET", "/client/distribution/mine/summary/member", c -> StubServer.rows(s.data.getAsJsonArray("directPushMembers")));
    }

    /** One list of the member's, made empty at the first use. */
    private synchronized JsonArray mine(String phone, String name) {
        JsonObject all = s.data.getAsJsonObject("services");
        if (!all.has(phone)) {
            all.add(phone, new JsonObject());
        }
        JsonObject member = all.getAsJsonObject(phone);
        if (!member.has(name)) {
            member.add(name, new JsonArray());
        }
        return member.getAsJsonArray(name);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- real name ----

    private synchronized JsonElement realNameAdd(String phone, JsonObject body) {
        String name = text(body, "idCardName");
        String number = text(body, "idCardNo");
        if (name.isEmpty()) {
            return fail(500, "姓名不能为空");
        }
        if (!number.matches("\\d{17}[\\dXx]")) {
            return fail(500, "身份证号格式不正确");
        }
        if (text(body, "idCardNationalEmblem").isEmpty() || text(body, "idCardPortrait").isEmpty()) {
            return fail(500, "请上传身份证照片");
        }
        JsonObject record = body.deepCopy();
        record.addProperty("id", nextId++);
        record.addProperty("auditStatus", 0);
        record.addProperty("auditRemark", "");
        record.addProperty("createTime", now());
        JsonArray records = mine(phone, "realNames");
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(record);
        newestFirst.addAll(records);
        s.data.getAsJsonObject("services").getAsJsonObject(phone).add("realNames", newestFirst);
        JsonObject realName = new JsonObject();
        realName.addProperty("realNameId", record.get("id").getAsLong());
        LoginRoutes.member(s, phone).add("realName", realName);
        return fail(200, "提交成功，请等待审核");
    }

    private JsonElement realNameUsing(String phone) {
        JsonArray records = mine(phone, "realNames");
        return ok(records.isEmpty() ? JsonNull.INSTANCE : records.get(0));
    }

    // ---- feedback ----

    private JsonElement feedback(String phone, JsonObject body) {
        if (text(body, "content").isEmpty()) {
            return fail(500, "反馈内容不能为空");
        }
        JsonObject kept = body.deepCopy();
        kept.addProperty("createTime", now());
        mine(phone, "feedbacks").add(kept);
        return fail(200, "提交成功，感谢您的反馈");
    }

    // ---- complaints ----

    private synchronized JsonElement complaints(String phone, StubServer.Call c) {
        JsonObject member = s.data.getAsJsonObject("services");
        boolean first = !member.has(phone) || !member.getAsJsonObject(phone).has("complaints");
        JsonArray list = mine(phone, "complaints");
        if (first) {
            for (JsonElement e : s.data.getAsJsonArray("complaints")) {
                JsonObject complaint = e.getAsJsonObject().deepCopy();
                String id = String.valueOf(nextId++);
                complaint.addProperty("id", id);
                list.add(complaint);
                s.routeAuth("GET", "/client/member/mine/complaint/delete/" + id, call -> deleteComplaint(s.phone(call), id));
            }
        }
        return page(list, c);
    }

    private synchronized JsonElement deleteComplaint(String phone, String id) {
        JsonArray list = mine(phone, "complaints");
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                list.remove(i);
                return fail(200, "删除成功");
            }
        }
        return fail(500, "投诉记录不存在");
    }

    // ---- offline flower shop ----

    private JsonElement apply(String phone, JsonObject body) {
        if (text(body, "name").isEmpty()) {
            return fail(500, "花店名称不能为空");
        }
        if (!text(body, "phone").matches("1\\d{10}")) {
            return fail(500, "手机号格式不正确");
        }
        JsonObject location = body.has("location") && body.get("location").isJsonObject()
                ? body.getAsJsonObject("location") : new JsonObject();
        if (text(location, "province").isEmpty() || text(location, "city").isEmpty()
                || text(location, "area").isEmpty() || text(location, "address").isEmpty()) {
            return fail(500, "请填写完整的地址");
        }
        JsonObject kept = body.deepCopy();
        kept.addProperty("status", 0);
        kept.addProperty("createTime", now());
        mine(phone, "flowerShopApplies").add(kept);
        return fail(200, "申请已提交，请等待审核");
    }

    private JsonElement lastApply(String phone) {
        JsonArray applies = mine(phone, "flowerShopApplies");
        return ok(applies.isEmpty() ? JsonNull.INSTANCE : applies.get(applies.size() - 1));
    }

    /** Without parentIdIn the provinces; with it, the children of those regions. */
    private JsonElement regions(StubServer.Call c) {
        String parents = c.query("parentIdIn");
        List<String> ids = parents == null || parents.isEmpty() ? List.of("0") : List.of(parents.split(","));
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("sysRegions")) {
            if (ids.contains(e.getAsJsonObject().get("parentId").getAsString())) {
                rows.add(e);
            }
        }
        return StubServer.rows(rows);
    }

    // ---- help ----

    private JsonElement helps(StubServer.Call c) {
        String type = c.query("type");
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("helps")) {
            if (type == null || type.equals(e.getAsJsonObject().get("type").getAsString())) {
                rows.add(e);
            }
        }
        return page(rows, c);
    }

    // ---- share ----

    private JsonElement inviteCode(StubServer.Call c) {
        JsonObject d = new JsonObject();
        String phone = s.phone(c);
        if (phone != null) {
            d.addProperty("inviteCode", "HY" + phone.substring(phone.length() - 6));
        }
        d.addProperty("downloadUrl", s.url() + "/download");
        return ok(d);
    }

    // ---- paging ----

    private static JsonElement page(JsonArray all, StubServer.Call c) {
        int pageNum;
        int pageSize;
        try {
            pageNum = Integer.parseInt(c.query("pageNum"));
            pageSize = Integer.parseInt(c.query("pageSize"));
        } catch (RuntimeException bad) {
            return fail(500, "参数错误");
        }
        if (pageNum < 1 || pageSize < 1) {
            return fail(500, "参数错误");
        }
        JsonArray rows = new JsonArray();
        List<JsonElement> list = new ArrayList<>();
        all.forEach(list::add);
        for (int i = (pageNum - 1) * pageSize; i < list.size() && i < pageNum * pageSize; i++) {
            rows.add(list.get(i));
        }
        JsonObject o = StubServer.rows(rows);
        o.addProperty("total", list.size());
        return o;
    }
}
