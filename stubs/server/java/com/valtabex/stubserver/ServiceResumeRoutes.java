package com.valtabex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.valtabex.stubserver.LoginRoutes.str;
import static com.valtabex.stubserver.StubServer.fail;
import static com.valtabex.stubserver.StubServer.ok;

/**
 * The resume tab of customer service (type 3) and businesses (type 4) on SubmissionRoutes'
 * "submissions": a customer service's own (serviceId) and those on a business's companies, by
 * status (1 待处理, 2 有意向, 3 已提报, 4 邀面试, 5 不合适, 6 已入职); the actions that move a resume
 * between them, each written down in "resumeSteps" (submissionId, time, title: the time axis);
 * moving a resume to another listed position; a new submission (新增提报) and the submission list.
 */
final class ServiceResumeRoutes {
    /** The business's tabs 1..5 as statuses. */
    private static final String[] BUSINESS_TABS = {"1", "2", "4", "6", "5"};
    /** getIntention's attitude 1..4 as the status it sets, and its step. */
    private static final String[][] ATTITUDES = {{"2", "有意向"}, {"5", "不看了"}, {"4", "邀面试"}, {"6", "已入职"}};

    private ServiceResumeRoutes() {}

    static void register(final StubServer s) {
        final Store st = s.store();

        s.route("POST", "api/customservice/getStatusCount", true, r -> ok(counts(st, r.user)));
        s.route("POST", "api/enterprise/getStatusCount", true, r -> ok(counts(st, r.user)));
        s.route("POST", "api/customservice/getStatusList", true, r -> list(st, r, String.valueOf(r.qInt("type", 0))));
        s.route("POST", "api/enterprise/getStatusListCompany", true,
                r -> list(st, r, BUSINESS_TABS[Math.max(0, Math.min(4, r.qInt("type", 1) - 1))]));

        s.route("POST", "api/customservice/getIntention", true, r -> {
            int a = r.qInt("attitude", 0);
            JsonObject sub = find(st, r.user, r.qInt("id", 0), r.qInt("postId", 0));
            if (sub == null || a < 1 || a > 4) return fail("该简历不存在");
            return move(st, sub, ATTITUDES[a - 1][0], ATTITUDES[a - 1][1]);
        });

        s.route("POST", "api/customservice/addSubmit", true, r -> {
            JsonObject sub = find(st, r.user, r.qInt("resumeId", 0), r.qInt("postId", 0));
            if (sub == null || sub.get("companyId").getAsInt() != r.qInt("companyId", 0)) return fail("该简历不存在");
            sub.addProperty("submitTime", Store.now());
            return move(st, sub, "3", "已提报");
        });

        s.route("POST", "api/customservice/deleteNo", true, r -> {
            JsonObject sub = find(st, r.user, r.qInt("resumeId", 0), r.qInt("postId", 0));
            if (sub == null || !"5".equals(str(sub, "status"))) return fail("该简历不存在");
            st.list("submissions").remove(sub);
            return ok(null, "删除成功");
        });

        s.route("GET", "api/authentication/getTiemAxis", true, r -> {
            JsonObject sub = find(st, r.user, r.qInt("resumeId", 0), r.qInt("postId", 0));
            if (sub == null) return fail("该简历不存在");
            JsonArray steps = new JsonArray();
            for (JsonObject step : st.list("resumeSteps")) {
                if (step.get("submissionId").equals(sub.get("id"))) steps.add(step.deepCopy());
            }
            return ok(steps);
        });

        // the positions a resume may go to, and those a new submission may choose (ServiceChangePosition)
        s.route("POST", "api/customservice/changePost", true, r -> positions(st, r));
        s.route("POST", "api/customservice/getPostList", true, r -> positions(st, r));

        s.route("POST", "api/customservice/matchingPost", true, r -> {
            JsonObject sub = find(st, r.user, r.qInt("userId", 0), r.qInt("oldPostId", 0));
            JsonObject p = st.find("positions", "id", r.qInt("newPostId", 0));
            if (sub == null || p == null || !offered(st, p)) return fail("该岗位不存在");
            if (find(st, r.user, r.qInt("userId", 0), p.get("id").getAsInt()) != null) return fail("该简历已在此岗位");
            sub.add("postId", p.get("id"));
            sub.add("companyId", p.get("companyId"));
            step(st, sub, "更换岗位：" + str(p, "workName"));
            return ok(null, "匹配成功");
        });

        // 新增提报: NewSubmit {name, mobile, number, sex, companyId, postId}
        s.route("POST", "api/customservice/addPut", true, r -> {
            JsonObject b = r.json().getAsJsonObject();
            JsonObject p = st.find("positions", "id", b.get("postId").getAsInt());
            if (p == null || !offered(st, p) || p.get("companyId").getAsInt() != b.get("companyId").getAsInt()) return fail("该岗位不存在");
            for (JsonObject sub : mine(st, r.user)) {
                if (sub.get("postId").equals(p.get("id")) && str(st.find("resumes", "id", sub.get("resumeId").getAsInt()), "phone").equals(str(b, "mobile"))) {
                    return fail("该人员已提报此岗位");
                }
            }
            JsonObject resume = new JsonObject();
            resume.addProperty("id", st.nextId("resumes"));
            resume.addProperty("name", str(b, "name"));
            resume.addProperty("phone", str(b, "mobile"));
            resume.addProperty("number", str(b, "number"));
            resume.addProperty("sex", str(b, "sex"));
            resume.addProperty("imageHead", "");
            st.list("resumes").add(resume);
            JsonObject sub = new JsonObject();
            sub.addProperty("id", st.nextId("submissions"));
            sub.add("serviceId", r.user.get("id"));
            sub.add("postId", p.get("id"));
            sub.add("companyId", p.get("companyId"));
            sub.add("resumeId", resume.get("id"));
            sub.addProperty("name", str(b, "name"));
            sub.addProperty("createTime", Store.now());
            sub.addProperty("submitTime", Store.now());
            sub.addProperty("shopSubmitted", false);
            st.list("submissions").add(sub);
            return move(st, sub, "3", "新增提报");
        });

        // the companies of the customer service's submissions, for the submission list's filter
        s.route("POST", "api/customservice/getCompanyList", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject sub : mine(st, r.user)) {
                JsonObject c = st.find("companies", "id", sub.get("companyId").getAsInt());
                if (!out.contains(c)) out.add(c);
            }
            return ok(out);
        });

        // 提报名单: SubmitListBean {companyId: [ids] or null, startTime, endTime}, by the day submitted
        s.route("POST", "api/customservice/getSubmitList", true, r -> {
            JsonObject b = r.json().getAsJsonObject();
            JsonElement ids = b.get("companyId");
            JsonArray list = new JsonArray();
            for (JsonObject sub : mine(st, r.user)) {
                String day = str(sub, "submitTime").length() >= 10 ? str(sub, "submitTime").substring(0, 10) : "";
                if (day.isEmpty()) continue;
                if (ids != null && ids.isJsonArray() && ids.getAsJsonArray().size() > 0 && !ids.getAsJsonArray().contains(sub.get("companyId"))) continue;
                if (!Store.blank(str(b, "startTime")) && day.compareTo(str(b, "startTime")) < 0) continue;
                if (!Store.blank(str(b, "endTime")) && day.compareTo(str(b, "endTime")) > 0) continue;
                list.add(SubmissionRoutes.resumeView(st, sub));
            }
            JsonObject d = new JsonObject();
            d.addProperty("totalCount", list.size());
            d.add("list", list);
            return ok(d);
        });
    }

    /** The submissions the user sees: a customer service's own, a business's on its companies. */
    private static List<JsonObject> mine(Store st, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sub : st.list("submissions")) {
            JsonObject c = st.find("companies", "id", sub.get("companyId").getAsInt());
            boolean own = "4".equals(str(user, "type")) ? c != null && str(c, "userId").equals(str(user, "id"))
                    : sub.get("serviceId").equals(user.get("id"));
            if (own) out.add(sub);
        }
        return out;
    }

    private static JsonObject find(Store st, JsonObject user, int resumeId, int postId) {
        for (JsonObject sub : mine(st, user)) {
            if (sub.get("resumeId").getAsInt() == resumeId && sub.get("postId").getAsInt() == postId) return sub;
        }
        return null;
    }

    private static StubServer.Response move(Store st, JsonObject sub, String status, String title) {
        sub.addProperty("status", status);
        step(st, sub, title);
        return ok(null, title + "成功");
    }

    private static void step(Store st, JsonObject sub, String title) {
        JsonObject step = new JsonObject();
        step.add("submissionId", sub.get("id"));
        step.addProperty("time", Store.now());
        step.addProperty("title", title);
        st.list("resumeSteps").add(step);
    }

    private static JsonObject counts(Store st, JsonObject user) {
        int[] n = new int[7];
        for (JsonObject sub : mine(st, user)) n[Integer.parseInt(str(sub, "status"))]++;
        JsonObject d = new JsonObject();
        d.addProperty("pendingCount", n[1]);
        d.addProperty("intentionCount", n[2]);
        d.addProperty("submitCount", n[3]);
        d.addProperty("haveCount", n[4]);
        d.addProperty("notCount", n[5]);
        d.addProperty("entryCount", n[6]);
        return d;
    }

    private static StubServer.Response list(Store st, StubServer.Request r, String status) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject sub : mine(st, r.user)) {
            if (status.equals(str(sub, "status"))) found.add(SubmissionRoutes.resumeView(st, sub));
        }
        return ok(ServicePositionRoutes.paged(found, r.qInt("pageNo", 1)));
    }

    /** A listed position of a known company. */
    private static boolean offered(Store st, JsonObject p) {
        return "1".equals(str(p, "status")) && st.find("companies", "id", p.get("companyId").getAsInt()) != null;
    }

    /** Listed positions by ServiceChangePosition: type 1 mine / 2 my area manager's / 3 the platform's, postType 1 全职 / 2 兼职. */
    private static StubServer.Response positions(Store st, StubServer.Request r) {
        List<JsonObject> found = new ArrayList<>();
        JsonObject f = r.json().getAsJsonObject();
        String type = str(f, "type"), postType = str(f, "postType"), area = str(f, "searchArea");
        String word = str(f, "searchWord"), workType = str(f, "workType");
        int parent = f.get("hangyeTypeParent").getAsInt(), child = f.get("hangyeType").getAsInt();
        for (JsonObject p : st.list("positions")) {
            if (!offered(st, p)) continue;
            if ("1".equals(type) && !str(p, "userId").equals(str(r.user, "id"))) continue;
            if ("2".equals(type) && (Store.blank(str(r.user, "shopId")) || !str(p, "userId").equals(str(r.user, "shopId")))) continue;
            if ("3".equals(type) && !"1".equals(str(p, "publisher"))) continue;
            if (!Store.blank(postType) && !str(p, "workType").equals("1".equals(postType) ? "全职" : "兼职")) continue;
            if (!Store.blank(workType) && !workType.equals(str(p, "workType"))) continue;
            boolean inArea = Store.blank(area) || "全国".equals(area) || str(p, "workAddress").contains(area);
            boolean inIndustry = (parent == 0 || str(p, "hangyeTypeParent").equals(String.valueOf(parent)))
                    && (child == 0 || str(p, "hangyeType").equals(String.valueOf(child)));
            if (inArea && inIndustry && ServicePositionRoutes.matches(p, word)) found.add(p.deepCopy());
        }
        return ok(ServicePositionRoutes.paged(found, f.get("pageNo").getAsInt()));
    }
}
