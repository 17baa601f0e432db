package com.valtabex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.valtabex.stubserver.LoginRoutes.str;
import static com.valtabex.stubserver.StubServer.fail;
import static com.valtabex.stubserver.StubServer.ok;

/**
 * Users' reports of positions ("reports", each for the area manager shopId): the list (watch "0"
 * = not yet handled), a report's detail with the reported position, ignoring it or taking the
 * position down (both handle it), and deleting a handled one.
 */
final class ReportRoutes {
    private ReportRoutes() {}

    static void register(final StubServer s) {
        final Store st = s.store();

        s.route("GET", "api/shopowner/getReport", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject rep : st.list("reports")) {
                if (rep.get("shopId").getAsInt() == r.user.get("id").getAsInt()) out.add(view(st, rep));
            }
            return ok(out);
        });

        s.route("GET", "api/shopowner/getReportDetail", true, r -> {
            JsonObject rep = mine(st, r, r.qInt("id", 0));
            return rep == null ? fail("举报不存在") : ok(view(st, rep));
        });

        // type 3 ignores the report, type 1 takes the reported position (id) down
        s.route("GET", "api/shopowner/dismounteAndDelete", true, r -> {
            JsonObject rep = mine(st, r, r.qInt("reportId", 0));
            int type = r.qInt("type", 0);
            if (rep == null || rep.get("reportPostId").getAsInt() != r.qInt("id", 0)) return fail("举报不存在");
            if (type != 1 && type != 3) return fail("操作类型错误");
            if (type == 1) {
                JsonObject post = st.find("positions", "id", r.qInt("id", 0));
                post.addProperty("status", "2");
                post.addProperty("updateTime", Store.now());
            }
            rep.addProperty("ignore", type == 3 ? "1" : "0");
            rep.addProperty("watch", "1");
            rep.addProperty("updateTime", Store.now());
            return ok(null, type == 3 ? "已忽略" : "已下架");
        });

        s.route("GET", "api/shopowner/listAndDelete", true, r -> {
            JsonObject rep = mine(st, r, r.qInt("id", 0));
            if (rep == null) return fail("举报不存在");
            if ("0".equals(str(rep, "watch"))) return fail("您还未处理举报，暂时不能删除！");
            st.list("reports").remove(rep);
            return ok(null, "删除成功");
        });
    }

    private static JsonObject mine(Store st, StubServer.Request r, int id) {
        JsonObject rep = st.find("reports", "id", id);
        return rep != null && rep.get("shopId").getAsInt() == r.user.get("id").getAsInt() ? rep : null;
    }

    /** ReportEntity: the record with the reported position as it is now. */
    private static JsonObject view(Store st, JsonObject rep) {
        JsonObject v = rep.deepCopy();
        v.add("postRelease", st.find("positions", "id", rep.get("reportPostId").getAsInt()).deepCopy());
        return v;
    }
}
