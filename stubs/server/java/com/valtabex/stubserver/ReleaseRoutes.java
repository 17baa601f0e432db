package com.valtabex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Map;

import static com.valtabex.stubserver.LoginRoutes.str;
import static com.valtabex.stubserver.PositionRoutes.num;
import static com.valtabex.stubserver.StubServer.fail;
import static com.valtabex.stubserver.StubServer.ok;

/**
 * Releasing positions: the editors' option lists ("jobLabels" by type: 1 pay way, 2 work time,
 * 3 work type, 4 benefit; "jobConditions" by type: 1 education, 2 work years), the release of a
 * position by an area manager (for a replace-find company) or by a business (for its own
 * company), and the change of a position's fields (operationList type 4).
 */
final class ReleaseRoutes {
    private ReleaseRoutes() {}

    static void register(final StubServer s) {
        final Store st = s.store();

        s.route("GET", "api/joblist/getSearchDate", false, r -> {
            JsonObject d = new JsonObject();
            d.add("metheod", of(st, "jobLabels", 1));
            d.add("time", of(st, "jobLabels", 2));
            return ok(d);
        });

        s.route("GET", "api/joblist/getSearchCondition", false, r -> {
            JsonObject d = new JsonObject();
            d.add("education", of(st, "jobConditions", 1));
            d.add("workEx", of(st, "jobConditions", 2));
            d.add("workType", of(st, "jobLabels", 3));
            d.add("workLable", of(st, "jobLabels", 4));
            return ok(d);
        });

        s.route("POST", "api/shopowner/postJob", true, r -> {
            JsonObject body = r.json().getAsJsonObject();
            JsonObject company = st.find("companies", "id", num(body, "companyId"));
            if (company == null) return fail("请选择代招企业！");
            return release(st, r.user, body, company);
        });

        s.route("POST", "api/enterprise/postJob", true, r -> {
            JsonObject company = st.find("companies", "userId", r.user.get("id").getAsInt());
            if (company == null) return fail("请先完善企业信息");
            return release(st, r.user, r.json().getAsJsonObject(), company);
        });
    }

    /** Type 4 of operationList: the position takes the fields sent, its id, publisher and company stay. */
    static StubServer.Response modify(JsonObject p, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet())
            if (!Arrays.asList("id", "type", "companyId", "companyName").contains(e.getKey())) p.add(e.getKey(), e.getValue());
        p.addProperty("updateTime", Store.now());
        return ok(null, "修改成功");
    }

    static StubServer.Response release(Store st, JsonObject user, JsonObject body, JsonObject company) {
        JsonObject p = body.deepCopy();
        int id = st.nextId("positions");
        p.addProperty("id", id);
        p.addProperty("publisher", str(user, "type"));
        p.addProperty("userId", user.get("id").getAsInt());
        p.addProperty("companyId", company.get("id").getAsInt());
        p.addProperty("companyName", str(company, "companyName"));
        p.addProperty("region", str(body, "workAddress"));
        p.addProperty("status", "1");
        p.addProperty("top", "0");
        p.addProperty("selected", 0);
        p.addProperty("image", str(company, "image1"));
        p.addProperty("createTime", Store.now());
        p.addProperty("refreshTime", "");
        st.list("positions").add(p);
        return ok(id, "发布成功");
    }

    static JsonArray of(Store st, String list, int type) {
        JsonArray a = new JsonArray();
        for (JsonObject o : st.list(list)) if (num(o, "type") == type) a.add(o);
        return a;
    }
}
