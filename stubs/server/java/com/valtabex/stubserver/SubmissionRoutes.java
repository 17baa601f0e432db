package com.valtabex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.valtabex.stubserver.LoginRoutes.str;
import static com.valtabex.stubserver.StubServer.fail;
import static com.valtabex.stubserver.StubServer.ok;

/**
 * Resumes ("resumes") delivered to positions ("submissions": resumeId, postId, companyId, the
 * customer service serviceId whose shopId is the area manager, status 1 待处理 / 2 有意向 / 3 已提报 /
 * 4 邀面试 / 5 不合适, shopSubmitted once the area manager has passed it on to the company): the area
 * manager's pre-submission queue and one-key submit, the submitted list, the interview roll call, a
 * position's delivered resumes, and removing a person from a position.
 */
final class SubmissionRoutes {
    private SubmissionRoutes() {}

    static void register(final StubServer s) {
        final Store st = s.store();

        // 预提报: companies with the people customer service submitted and the area manager has not yet
        s.route("POST", "api/shopowner/getSubmitInfo", true, r -> {
            Map<Integer, JsonObject> byCompany = new LinkedHashMap<>();
            for (JsonObject sub : mine(st, r.user)) {
                if (!"3".equals(str(sub, "status")) || sub.get("shopSubmitted").getAsBoolean()) continue;
                int companyId = sub.get("companyId").getAsInt();
                JsonObject c = byCompany.get(companyId);
                if (c == null) {
                    c = st.find("companies", "id", companyId).deepCopy();
                    c.add("resumeList", new JsonArray());
                    byCompany.put(companyId, c);
                }
                c.getAsJsonArray("resumeList").add(resumeView(st, sub));
                c.addProperty("resumeListCount", c.getAsJsonArray("resumeList").size());
            }
            return ok(byCompany.values());
        });

        // 一键提报: body [{companyId, postId, resumeId, userId}]
        s.route("POST", "api/shopowner/addSubmitInfo", true, r -> {
            JsonElement body = r.json();
            if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) return fail("请选择提报人员");
            for (JsonElement e : body.getAsJsonArray()) {
                JsonObject sub = submission(st, e.getAsJsonObject());
                if (sub == null || !mine(st, r.user).contains(sub)) return fail("提报人员不存在");
                sub.addProperty("shopSubmitted", true);
                sub.addProperty("submitTime", Store.now());
            }
            return ok(null, "提报成功");
        });

        // 已提报名单: {ids (companies), createTime (from), updateTime (to), searchWord}
        s.route("POST", "api/shopowner/haveSubmitInfo", true, r -> {
            JsonObject b = r.json().getAsJsonObject();
            List<Integer> ids = new ArrayList<>();
            if (b.has("ids") && b.get("ids").isJsonArray()) for (JsonElement e : b.getAsJsonArray("ids")) ids.add(e.getAsInt());
            String word = str(b, "searchWord");
            JsonArray out = new JsonArray();
            for (JsonObject sub : mine(st, r.user)) {
                if (!sub.get("shopSubmitted").getAsBoolean()) continue;
                if (!ids.isEmpty() && !ids.contains(sub.get("companyId").getAsInt())) continue;
                if (!inRange(str(sub, "submitTime"), str(b, "createTime"), str(b, "updateTime"))) continue;
                JsonObject v = resumeView(st, sub);
                if (!word.isEmpty() && !str(v, "name").contains(word)
                        && !str(v.getAsJsonObject("postRelease"), "workName").contains(word)) continue;
                out.add(v);
            }
            return ok(out);
        });

        // the filters of the interview roll call and of the submission list: companies and customer service staff
        StubServer.Handler filters = r -> {
            JsonArray companies = new JsonArray(), services = new JsonArray();
            for (JsonObject sub : mine(st, r.user)) {
                JsonObject c = st.find("companies", "id", sub.get("companyId").getAsInt()).deepCopy();
                JsonObject sv = Store.userView(st.userById(sub.get("serviceId").getAsInt()));
                if (!companies.contains(c)) companies.add(c);
                if (!services.contains(sv)) services.add(sv);
            }
            JsonObject d = new JsonObject();
            d.add("companyList", companies);
            d.add("serviceList", services);
            return ok(d);
        };
        s.route("POST", "api/shopowner/getSubmitList2", true, filters);
        s.route("POST", "api/shopowner/getSubmitList", true, filters);

        // 提报名单 of the area manager: those passed on, by {companyId: [id] (0 = all), serviceId (0 = all), startTime, endTime}
        s.route("POST", "api/shopowner/getSubmitSearch", true, r -> {
            JsonObject b = r.json().getAsJsonObject();
            int companyId = b.getAsJsonArray("companyId").size() == 0 ? 0 : b.getAsJsonArray("companyId").get(0).getAsInt();
            int serviceId = b.has("serviceId") ? b.get("serviceId").getAsInt() : 0;
            JsonArray list = new JsonArray();
            for (JsonObject sub : mine(st, r.user)) {
                if (!sub.get("shopSubmitted").getAsBoolean() || !inRange(str(sub, "submitTime"), str(b, "startTime"), str(b, "endTime"))) continue;
                if ((companyId == 0 || sub.get("companyId").getAsInt() == companyId) && (serviceId == 0 || sub.get("serviceId").getAsInt() == serviceId)) list.add(resumeView(st, sub));
            }
            JsonObject d = new JsonObject();
            d.addProperty("totalCount", list.size());
            d.add("list", list);
            return ok(d);
        });

        // 面试名单 of the area manager: {companyId: [id] (0 = all), serviceId (0 = all), startTime, endTime}
        s.route("POST", "api/shopowner/getInterviewSearch", true, r -> {
            JsonObject b = r.json().getAsJsonObject();
            int companyId = b.getAsJsonArray("companyId").size() == 0 ? 0 : b.getAsJsonArray("companyId").get(0).getAsInt();
            int serviceId = b.has("serviceId") ? b.get("serviceId").getAsInt() : 0;
            return ok(interviews(st, mine(st, r.user), companyId == 0 ? null : companyId, serviceId, b));
        });

        // 面试名单 of a customer service: {companyId: [ids] or null, startTime, endTime}
        s.route("POST", "api/customservice/getinterviewList", true, r -> {
            JsonObject b = r.json().getAsJsonObject();
            List<JsonObject> subs = new ArrayList<>();
            JsonElement ids = b.get("companyId");
            for (JsonObject sub : st.list("submissions")) {
                if (sub.get("serviceId").getAsInt() != r.user.get("id").getAsInt()) continue;
                if (ids != null && ids.isJsonArray() && ids.getAsJsonArray().size() > 0
                        && !ids.getAsJsonArray().contains(sub.get("companyId"))) continue;
                subs.add(sub);
            }
            return ok(interviews(st, subs, null, 0, b));
        });

        // the resumes delivered to one of the business's positions: pending (status 1) and those the
        // area manager passed on, which the company has handled
        s.route("POST", "api/enterprise/getPending", true, r -> {
            JsonArray pending = new JsonArray(), handled = new JsonArray();
            for (JsonObject sub : st.list("submissions")) {
                if (sub.get("postId").getAsInt() != r.qInt("postId", 0)) continue;
                if (!str(st.find("companies", "id", sub.get("companyId").getAsInt()), "userId").equals(str(r.user, "id"))) continue;
                if ("1".equals(str(sub, "status"))) pending.add(resumeView(st, sub));
                else if (sub.get("shopSubmitted").getAsBoolean()) handled.add(resumeView(st, sub));
            }
            JsonObject d = new JsonObject();
            d.add("pending", pending);
            d.add("havePending", handled);
            return ok(d);
        });

        // removes a person from a position: the business's own, or from the area manager's queue
        s.route("POST", "api/enterprise/deleteResume", true, r -> {
            JsonObject key = new JsonObject();
            for (String k : new String[]{"companyId", "postId", "resumeId"}) key.addProperty(k, r.qInt(k, 0));
            JsonObject sub = submission(st, key);
            int me = r.user.get("id").getAsInt();
            if (sub == null || (st.find("companies", "id", sub.get("companyId").getAsInt()).get("userId").getAsInt() != me
                    && !mine(st, r.user).contains(sub))) {
                return fail("该人员不存在");
            }
            st.list("submissions").remove(sub);
            return ok(null, "删除成功");
        });
    }

    /** The submissions of the area manager's customer service staff. */
    private static List<JsonObject> mine(Store st, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sub : st.list("submissions")) {
            if (str(st.userById(sub.get("serviceId").getAsInt()), "shopId").equals(str(user, "id"))) out.add(sub);
        }
        return out;
    }

    private static JsonObject submission(Store st, JsonObject key) {
        for (JsonObject sub : st.list("submissions")) {
            if (sub.get("companyId").getAsInt() == key.get("companyId").getAsInt()
                    && sub.get("postId").getAsInt() == key.get("postId").getAsInt()
                    && sub.get("resumeId").getAsInt() == key.get("resumeId").getAsInt()) return sub;
        }
        return null;
    }

    /** SubmitListEntity of the interviews (status 4) among subs, by company, service and interview day. */
    private static JsonObject interviews(Store st, List<JsonObject> subs, Integer companyId, int serviceId, JsonObject b) {
        JsonArray list = new JsonArray();
        for (JsonObject sub : subs) {
            if (!"4".equals(str(sub, "status"))) continue;
            if (companyId != null && sub.get("companyId").getAsInt() != companyId) continue;
            if (serviceId != 0 && sub.get("serviceId").getAsInt() != serviceId) continue;
            if (!inRange(str(sub, "createTime"), str(b, "startTime"), str(b, "endTime"))) continue;
            list.add(resumeView(st, sub));
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalCount", list.size());
        d.add("list", list);
        return d;
    }

    /** A resume as delivered (ResumeEntity): with the position (null once it is deleted), its company and the submission's times and status. */
    static JsonObject resumeView(Store st, JsonObject sub) {
        JsonObject v = st.find("resumes", "id", sub.get("resumeId").getAsInt()).deepCopy();
        JsonObject position = st.find("positions", "id", sub.get("postId").getAsInt());
        v.add("postRelease", position == null ? null : position.deepCopy());
        v.add("company", st.find("companies", "id", sub.get("companyId").getAsInt()).deepCopy());
        for (String k : new String[]{"createTime", "submitTime", "status"}) v.add(k, sub.get(k));
        return v;
    }

    /** Whether the day of time (yyyy-MM-dd...) lies within [from, to]; a blank bound is open. */
    private static boolean inRange(String time, String from, String to) {
        String day = time.length() >= 10 ? time.substring(0, 10) : time;
        return (Store.blank(from) || day.compareTo(from) >= 0) && (Store.blank(to) || day.compareTo(to) <= 0);
    }
}
