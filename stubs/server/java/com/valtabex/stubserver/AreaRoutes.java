package com.valtabex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.List;

import static com.valtabex.stubserver.LoginRoutes.str;
import static com.valtabex.stubserver.StubServer.fail;
import static com.valtabex.stubserver.StubServer.ok;

/**
 * Area management (all protected): an area manager's region record ("shopAreas"), the customer
 * service staff of the area (users of type "3" with the manager's id as shopId), the area's
 * companies ("companies", each with its business user) with their renewal records
 * ("remindRecords"), and a business's own company record, options and industry tree. The ID card
 * reading (OCR) is a vendor service: its stand-in reads nothing.
 */
final class AreaRoutes {
    private AreaRoutes() {}

    static void register(final StubServer s) {
        final Store st = s.store();

        s.route("POST", "api/shopowner/getCount", true, r -> {
            JsonObject d = new JsonObject();
            d.addProperty("serviceCount", staff(st, r.user).size());
            d.addProperty("companyCount", companies(st, r.user).size());
            return ok(d);
        });

        s.route("POST", "api/shopowner/myRegionInfo", true, r -> ok(area(st, r.user)));

        s.route("POST", "api/shopowner/getRegionArea", true, r -> {
            JsonObject a = area(st, r.user), d = new JsonObject();
            d.addProperty("region", str(a, "region"));
            d.add("regionChildren", a == null ? new JsonArray() : a.get("regionChildren"));
            return ok(d);
        });

        s.route("GET", "api/authentication/getYearLimit", true, r -> ok(st.list("yearLimits").get(0)));

        // ---- customer service staff ----

        s.route("POST", "api/shopowner/getServicesInfo", true, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject u : staff(st, r.user)) a.add(Store.userView(u));
            return ok(a);
        });

        s.route("POST", "api/shopowner/deleteServices", true, r -> {
            JsonObject u = member(st, r.user, r.q("serviceId"));
            if (u == null) return fail("客服不存在");
            st.users().remove(u);
            removeWhere(st.list("positions"), "userId", u.get("id").getAsString());
            return ok(null, "删除成功");
        });

        s.route("POST", "api/shopowner/controlServices", true, r -> {
            JsonObject u = member(st, r.user, r.q("serviceId"));
            String status = r.q("status", "");
            if (u == null) return fail("客服不存在");
            if (!status.equals("1") && !status.equals("2")) return fail("状态错误");
            u.addProperty("status", status);
            u.addProperty("updateTime", Store.now());
            return ok(null, status.equals("1") ? "已开始听单" : "已暂停听单");
        });

        s.route("POST", "api/shopowner/addServices", true, r -> {
            JsonObject b = r.json().getAsJsonObject();
            String mobile = str(b, "mobile").trim();
            if (st.userByAccount(mobile) != null) return fail("该手机号已注册");
            JsonObject u = newUser(st, "3", mobile, mobile, str(b, "initialPassword"), str(b, "name"), r.user);
            u.addProperty("shopId", r.user.get("id").getAsInt());
            u.addProperty("area", str(r.user, "area"));
            u.addProperty("identityNum", str(b, "identityNum"));
            u.addProperty("positiveImg", str(b, "positiveImg"));
            u.addProperty("backImg", str(b, "backImg"));
            return ok(null, "新增成功");
        });

        // Every request gets the same fixed reply, whatever ID-card image is sent: all six fields
        // empty, image_status "unknown" and words_result_num 0. A screen that fills its form from
        // this reading therefore gets no text here, whereas an ID-card reading service returns the
        // words it reads off the card.
        s.route("GET", "api/authentication/getUserCertification2", true, r -> {
            JsonObject words = new JsonObject();
            for (String field : new String[]{"住址", "公民身份号码", "出生", "姓名", "性别", "民族"}) {
                JsonObject w = new JsonObject();
                w.addProperty("words", "");
                words.add(field, w);
            }
            JsonObject d = new JsonObject();
            d.addProperty("image_status", "unknown");
            d.add("words_result", words);
            d.addProperty("words_result_num", 0);
            return ok(d);
        });

        s.route("POST", "api/shopowner/getServiceDetails", true, r -> {
            JsonObject u = member(st, r.user, r.q("serviceId"));
            JsonArray a = new JsonArray();
            if (u == null) return ok(a);
            String id = u.get("id").getAsString();
            for (JsonObject p : st.list("positions")) {
                JsonObject v = p.deepCopy();
                if (r.q("type", "").equals("1")) {
                    int n = 0;
                    for (JsonObject sub : st.list("submissions"))
                        if (str(sub, "serviceId").equals(id) && str(sub, "postId").equals(str(p, "id"))) n++;
                    if (n == 0) continue;
                    v.addProperty("submitCount", n);
                } else if (!str(p, "userId").equals(id)) continue;
                a.add(v);
            }
            return ok(a);
        });

        s.route("POST", "api/shopowner/getCertification", true, r -> {
            JsonObject u = member(st, r.user, r.q("serviceId"));
            if (u == null) return fail("客服不存在");
            JsonObject d = new JsonObject();
            d.addProperty("id", u.get("id").getAsInt());
            d.addProperty("userId", u.get("id").getAsInt());
            for (String f : new String[]{"name", "identityNum", "positiveImg", "backImg", "initialPassword", "createTime", "updateTime"})
                d.addProperty(f, str(u, f));
            d.addProperty("mobile", str(u, "phone"));
            return ok(d);
        });

        // ---- the area's companies ----

        s.route("POST", "api/shopowner/getCompany", true, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : companies(st, r.user)) a.add(c.deepCopy());
            return ok(a);
        });

        s.route("POST", "api/shopowner/addCompany", true, r -> {
            JsonObject b = r.json().getAsJsonObject();
            String mobile = str(b, "mobile").trim(), loginName = str(b, "loginName").trim();
            if (st.userByAccount(mobile) != null) return fail("该手机号已注册");
            if (st.userByAccount(loginName) != null) return fail("该登录名已存在");
            if (!st.useCode(mobile, 4, str(b, "authCode"))) return fail("验证码错误");
            JsonObject u = newUser(st, "4", mobile, loginName, str(b, "initialPassword"), str(b, "legalName"), r.user);
            u.addProperty("nickName", str(b, "companyName"));
            JsonObject c = new JsonObject();
            c.addProperty("id", st.nextId("companies"));
            c.addProperty("userId", u.get("id").getAsInt());
            c.addProperty("shopId", r.user.get("id").getAsInt());
            for (String f : new String[]{"companyName", "legalName", "mobile", "loginName", "region", "yearLimit", "openTime",
                    "endTime", "licenseImage", "cardImage1", "cardImage2", "initialPassword"})
                c.addProperty(f, str(b, f));
            c.addProperty("regionId", b.has("regionId") ? b.get("regionId").getAsInt() : 0);
            c.addProperty("status", "1");
            for (String f : new String[]{"image1", "companyType", "companyNumName", "management", "briefIntroduction",
                    "address", "latitude", "longitude"})
                c.addProperty(f, "");
            c.addProperty("managementId", 0);
            c.addProperty("havePublish", 0);
            c.addProperty("haveOn", 0);
            c.addProperty("createTime", Store.now());
            c.addProperty("updateTime", Store.now());
            st.list("companies").add(c);
            record(st, c, "0");
            return ok(null, "新增成功");
        });

        s.route("POST", "api/shopowner/getAreaCompanyDetail", true, r -> {
            JsonObject c = company(st, r.user, r.q("id"));
            JsonArray a = new JsonArray();
            if (c != null)
                for (JsonObject p : st.list("positions")) if (str(p, "companyId").equals(str(c, "id"))) a.add(p.deepCopy());
            return ok(a);
        });

        s.route("POST", "api/shopowner/getCertificationDetail", true, r -> {
            JsonObject c = company(st, r.user, r.q("id"));
            return c == null ? fail("企业不存在") : ok(c.deepCopy());
        });

        s.route("POST", "api/shopowner/getRemindRecord", true, r -> {
            JsonObject c = company(st, r.user, r.q("id"));
            JsonArray a = new JsonArray();
            if (c != null)
                for (JsonObject o : st.list("remindRecords")) if (str(o, "companyId").equals(str(c, "id"))) a.add(o.deepCopy());
            return ok(a);
        });

        s.route("POST", "api/shopowner/remindCompany", true, r -> {
            JsonObject b = r.json().getAsJsonObject();
            JsonObject c = company(st, r.user, str(b, "id"));
            if (c == null) return fail("企业不存在");
            if (!str(b, "yearLimit").equals(str(st.list("yearLimits").get(0), "content"))) return fail("续费年限错误");
            for (String f : new String[]{"openTime", "endTime", "yearLimit"}) c.addProperty(f, str(b, f));
            c.addProperty("status", "1");
            c.addProperty("updateTime", Store.now());
            record(st, c, "1");
            return ok(null, "续费成功");
        });

        // ---- a business's own company record ----

        s.route("POST", "api/enterprise/getCompanyInformation", true, r -> {
            JsonObject c = st.find("companies", "userId", r.user.get("id").getAsInt());
            return c == null ? fail("企业不存在") : ok(c.deepCopy());
        });

        s.route("POST", "api/enterprise/updateCompanyInformation", true, r -> {
            JsonObject b = r.json().getAsJsonObject();
            JsonObject c = st.find("companies", "userId", r.user.get("id").getAsInt());
            if (c == null || !str(b, "id").equals(str(c, "id"))) return fail("企业不存在");
            for (String f : new String[]{"management", "managementId", "briefIntroduction", "address", "companyNumName",
                    "companyType", "image1", "latitude", "longitude"})
                if (b.has(f)) c.add(f, b.get(f));
            c.addProperty("updateTime", Store.now());
            return ok(null, "保存成功");
        });

        s.route("POST", "api/enterprise/getList", true, r -> {
            JsonObject d = new JsonObject();
            d.add("model", new JsonArray());
            d.add("type", new JsonArray());
            for (JsonObject o : st.list("companyOptions")) d.getAsJsonArray(str(o, "kind")).add(o.deepCopy());
            d.add("hangye", industries(st));
            return ok(d);
        });

        s.route("POST", "api/enterprise/getListArea", true, r -> ok(industries(st)));
    }

    /** The customer service staff of an area manager's area. */
    static List<JsonObject> staff(Store st, JsonObject manager) {
        List<JsonObject> l = new java.util.ArrayList<>();
        for (JsonObject u : st.users())
            if (str(u, "type").equals("3") && str(u, "shopId").equals(str(manager, "id"))) l.add(u);
        return l;
    }

    static List<JsonObject> companies(Store st, JsonObject manager) {
        List<JsonObject> l = new java.util.ArrayList<>();
        for (JsonObject c : st.list("companies")) if (str(c, "shopId").equals(str(manager, "id"))) l.add(c);
        return l;
    }

    private static JsonObject area(Store st, JsonObject manager) {
        JsonObject a = st.find("shopAreas", "shopId", str(manager, "id"));
        return a == null ? null : a.deepCopy();
    }

    /** A staff member of the manager's area by id, or null. */
    private static JsonObject member(Store st, JsonObject manager, String id) {
        for (JsonObject u : staff(st, manager)) if (str(u, "id").equals(id)) return u;
        return null;
    }

    private static JsonObject company(Store st, JsonObject manager, String id) {
        for (JsonObject c : companies(st, manager)) if (str(c, "id").equals(id)) return c;
        return null;
    }

    /** A new signed-up user of the type, in the manager's region, who signs in with phone or login name and password. */
    private static JsonObject newUser(Store st, String type, String phone, String loginName, String password, String name, JsonObject manager) {
        JsonObject u = new JsonObject();
        u.addProperty("id", st.nextId("users"));
        u.addProperty("type", type);
        u.addProperty("phone", phone);
        u.addProperty("phone2", "");
        u.addProperty("loginName", loginName);
        u.addProperty("password", password);
        u.addProperty("initialPassword", password);
        u.addProperty("name", name);
        u.addProperty("nickName", name);
        for (String f : new String[]{"imageHead", "sex", "birthday", "education", "area", "openId", "unionId", "wxAccount", "wxName"})
            u.addProperty(f, "");
        u.addProperty("age", 0);
        u.addProperty("height", 0);
        u.addProperty("region", str(manager, "region"));
        u.addProperty("status", "1");
        for (String f : new String[]{"haveInvite", "haveOn", "havePublish", "account", "surplusAccount"}) u.addProperty(f, 0);
        u.addProperty("accountBalance", "0.00");
        u.addProperty("withdrawable", "0.00");
        u.addProperty("createTime", Store.now());
        u.addProperty("updateTime", Store.now());
        st.users().add(u);
        return u;
    }

    /** A renewal record of the company's current term ("0" = joined, "1" = renewed). */
    private static void record(Store st, JsonObject c, String renewal) {
        JsonObject o = new JsonObject();
        o.addProperty("id", st.nextId("remindRecords"));
        o.addProperty("companyId", c.get("id").getAsInt());
        o.addProperty("renewal", renewal);
        o.addProperty("accountCreateTime", str(c, "openTime"));
        o.addProperty("accountEndTime", str(c, "endTime"));
        o.addProperty("createTime", Store.now());
        o.addProperty("updateTime", Store.now());
        st.list("remindRecords").add(o);
    }

    /** The industry tree: first levels (parentId 0) with their children. */
    private static JsonArray industries(Store st) {
        JsonArray tree = new JsonArray();
        for (JsonObject first : st.list("industries")) {
            if (!str(first, "parentId").equals("0")) continue;
            JsonObject f = first.deepCopy();
            JsonArray children = new JsonArray();
            for (JsonObject o : st.list("industries")) if (str(o, "parentId").equals(str(first, "id"))) children.add(o.deepCopy());
            f.add("children", children);
            tree.add(f);
        }
        return tree;
    }

    private static void removeWhere(List<JsonObject> list, String field, String value) {
        for (Iterator<JsonObject> it = list.iterator(); it.hasNext(); ) if (str(it.next(), field).equals(value)) it.remove();
    }
}
