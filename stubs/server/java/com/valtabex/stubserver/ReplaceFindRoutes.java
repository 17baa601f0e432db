package com.valtabex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.valtabex.stubserver.LoginRoutes.str;
import static com.valtabex.stubserver.StubServer.fail;
import static com.valtabex.stubserver.StubServer.ok;

/**
 * Replace-find (代招) companies: records of "companies" that an area manager or a customer service
 * user (replaceUserId) recruits for. status "2" 待完善 (step 1 only), "1" 正常, "0" 代招失效. Their
 * positions are the "positions" with that companyId (status "1" 招聘中, "2" 下架中); the interview
 * invitations are the "submissions" of status "4" for the company, with their "resumes".
 */
final class ReplaceFindRoutes {
    private ReplaceFindRoutes() {}

    static void register(final StubServer s) {
        final Store st = s.store();

        StubServer.Handler list = r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : st.list("companies")) {
                if (str(c, "replaceUserId").equals(str(r.user, "id"))) out.add(row(st, c));
            }
            return ok(out);
        };
        s.route("POST", "api/shopowner/getPostCompany", true, list);
        s.route("POST", "api/customservice/getPostCompany", true, list);

        s.route("POST", "api/shopowner/addPostCompany", true, r -> {
            JsonObject b = r.json().getAsJsonObject();
            if (Store.blank(str(b, "companyName")) || Store.blank(str(b, "mobile"))) return fail("请填写企业信息");
            JsonObject c = new JsonObject();
            c.addProperty("id", st.nextId("companies"));
            c.addProperty("replaceUserId", r.user.get("id").getAsInt());
            for (String k : new String[]{"companyName", "legalName", "mobile", "licenseImage"}) c.addProperty(k, str(b, k));
            c.addProperty("region", str(r.user, "region"));
            c.addProperty("status", "2");
            c.addProperty("collection", "N");
            c.addProperty("createTime", Store.now());
            c.addProperty("updateTime", Store.now());
            st.list("companies").add(c);
            return ok(c.get("id").getAsInt(), "添加成功");
        });

        s.route("POST", "api/shopowner/updatePostCompany", true, r -> {
            JsonObject b = r.json().getAsJsonObject();
            JsonObject c = mine(st, r, b.get("id").getAsInt());
            if (c == null) return fail("企业不存在");
            for (String k : new String[]{"management", "managementId", "briefIntroduction", "address", "companyNumName",
                    "companyType", "image1", "latitude", "longitude"}) c.add(k, b.get(k));
            if ("2".equals(str(c, "status"))) c.addProperty("status", "1");
            c.addProperty("updateTime", Store.now());
            return ok(null, "保存成功");
        });

        s.route("POST", "api/shopowner/deleteCompany", true, r -> {
            JsonObject c = mine(st, r, r.qInt("companyId", 0));
            if (c == null) return fail("企业不存在");
            st.list("companies").remove(c);
            st.list("positions").removeIf(p -> str(p, "companyId").equals(str(c, "id")));
            return ok(null, "删除成功");
        });

        s.route("POST", "api/shopowner/getCompanyInformation", true, r -> {
            JsonObject c = mine(st, r, r.qInt("id", 0));
            if (c == null) return fail("企业不存在");
            JsonArray posting = new JsonArray(), outPost = new JsonArray(), haveInvite = new JsonArray();
            for (JsonObject p : st.list("positions")) {
                if (!str(p, "companyId").equals(str(c, "id"))) continue;
                if ("1".equals(str(p, "status"))) posting.add(p.deepCopy());
                else if ("2".equals(str(p, "status"))) outPost.add(p.deepCopy());
            }
            for (JsonObject sub : invites(st, c)) {
                JsonObject v = st.find("resumes", "id", sub.get("resumeId").getAsInt()).deepCopy();
                JsonObject post = st.find("positions", "id", sub.get("postId").getAsInt());
                v.add("postRelease", post == null ? null : post.deepCopy());
                haveInvite.add(v);
            }
            JsonArray info = new JsonArray();
            info.add(group("posting", posting));
            info.add(group("outPost", outPost));
            info.add(group("haveInvite", haveInvite));
            JsonObject d = new JsonObject();
            d.add("company", c.deepCopy());
            d.add("information", info);
            d.addProperty("collection", str(c, "collection"));
            return ok(d);
        });

        // 设置代招失效 / 生效
        s.route("POST", "api/shopowner/getUnset", true, r -> {
            JsonObject c = mine(st, r, r.qInt("id", 0));
            if (c == null) return fail("企业不存在");
            if ("2".equals(str(c, "status"))) return fail("请先完善企业信息");
            boolean lapse = "1".equals(str(c, "status"));
            c.addProperty("status", lapse ? "0" : "1");
            c.addProperty("updateTime", Store.now());
            return ok(null, lapse ? "已设置代招失效" : "已设置代招生效");
        });
    }

    private static JsonObject mine(Store st, StubServer.Request r, int id) {
        JsonObject c = st.find("companies", "id", id);
        return c != null && str(c, "replaceUserId").equals(str(r.user, "id")) ? c : null;
    }

    private static List<JsonObject> invites(Store st, JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sub : st.list("submissions")) {
            if ("4".equals(str(sub, "status")) && str(sub, "companyId").equals(str(c, "id"))) out.add(sub);
        }
        return out;
    }

    private static JsonObject group(String name, JsonArray items) {
        JsonObject g = new JsonObject();
        g.addProperty("count", items.size());
        g.add(name, items);
        return g;
    }

    /** ReplaceBusiness: the company with its counts of positions recruiting, taken down and interviews. */
    private static JsonObject row(Store st, JsonObject c) {
        JsonObject v = c.deepCopy();
        int going = 0, out = 0;
        for (JsonObject p : st.list("positions")) {
            if (!str(p, "companyId").equals(str(c, "id"))) continue;
            if ("1".equals(str(p, "status"))) going++;
            else if ("2".equals(str(p, "status"))) out++;
        }
        v.addProperty("going", going);
        v.addProperty("out", out);
        v.addProperty("haveInvite", invites(st, c).size());
        return v;
    }
}
