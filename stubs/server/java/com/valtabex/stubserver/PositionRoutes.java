package com.valtabex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.valtabex.stubserver.LoginRoutes.str;
import static com.valtabex.stubserver.StubServer.envelope;
import static com.valtabex.stubserver.StubServer.fail;
import static com.valtabex.stubserver.StubServer.ok;

/**
 * Positions as the area manager's home tab sees them: the area / industry trees, the selected
 * (精选推荐), all, searched and regional lists (his own, his service staff's and his companies'
 * positions), a position's detail, and the operations on one (put up, take down, delete, top,
 * refresh). Seed collections: areas, industries, companies, positions; area managers carry
 * topCount, their service staff and companies their shopId.
 * A position: publisher "1" platform, "2" the area manager's own, "3" service staff, "4" a company;
 * status "1" on shelf, "2" off; top "1" on top; selected 1 = in 精选推荐.
 */
final class PositionRoutes {
    private PositionRoutes() {}

    static final int PAGE_SIZE = 10;
    /** judgeRefresh: 3001 may refresh, 3002 refreshed less than six hours ago. */
    static final int MAY_REFRESH = 3001, REFRESHED = 3002;
    static final long REFRESH_HOURS = 6;

    static void register(final StubServer s) {
        final Store st = s.store();

        s.route("GET", "api/area/getProvices", false, r -> ok(areas(st, 0)));
        s.route("GET", "api/area/getCityV2", false, r -> ok(areas(st, r.qInt("code", -1))));
        s.route("GET", "api/area/getCitysV2", false, r -> ok(areas(st, r.qInt("code", -1))));

        // The position / industry tree: first level with its children.
        s.route("GET", "api/joblist/getSearchListDetail", false, r -> {
            JsonArray tree = new JsonArray();
            for (JsonObject first : st.list("industries")) {
                if (num(first, "parentId") != 0) continue;
                JsonObject f = first.deepCopy();
                JsonArray children = new JsonArray();
                for (JsonObject second : st.list("industries"))
                    if (num(second, "parentId") == id(first)) children.add(second.deepCopy());
                f.add("children", children);
                tree.add(f);
            }
            return ok(tree);
        });

        s.route("POST", "api/shopowner/getSelected", false, r -> {
            JsonObject q = r.json().getAsJsonObject();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : st.list("positions"))
                if (num(p, "selected") == 1 && onShelf(p) && matches(p, q)) found.add(p);
            return ok(page(st, sort(found, num(q, "sorted")), num(q, "pageNo")));
        });

        s.route("POST", "api/shopowner/getAllList", true, r -> {
            JsonObject q = r.json().getAsJsonObject();
            String publisher = str(q, "publisher");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : st.list("positions"))
                if (onShelf(p) && matches(p, q) && (publisher.isEmpty() || publisher.equals(str(p, "publisher")))) found.add(p);
            return ok(page(st, sort(found, num(q, "sorted")), num(q, "pageNo")));
        });

        s.route("POST", "api/shopowner/getSearchWork", false, r -> {
            String word = r.q("keyWord", "").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : st.list("positions"))
                if (onShelf(p) && (str(p, "workName").contains(word) || str(p, "title").contains(word)
                        || str(p, "companyName").contains(word))) found.add(p);
            return ok(page(st, sort(found, 1), r.qInt("pageNo", 1)));
        });

        // The area manager's own positions.
        s.route("POST", "api/shopowner/getAreaList", true, r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : st.list("positions")) if (num(p, "userId") == id(r.user)) found.add(p);
            return ok(page(st, sort(found, 1), r.qInt("pageNo", 1)));
        });

        // His service staff, each with the positions they published.
        s.route("POST", "api/shopowner/getAreaListService", true, r -> {
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject u : st.users()) {
                if (!"3".equals(str(u, "type")) || num(u, "shopId") != id(r.user)) continue;
                JsonObject g = Store.userView(u);
                JsonArray list = positionsWhere(st, "userId", id(u));
                g.add("postReleaseList", list);
                g.addProperty("havePublish", list.size());
                g.addProperty("posting", countOnShelf(list));
                groups.add(g);
            }
            return ok(pageOf(groups, r.qInt("pageNo", 1)));
        });

        // His companies, each with the positions they published.
        s.route("POST", "api/shopowner/getAreaListCompany", true, r -> {
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject c : st.list("companies")) {
                if (num(c, "shopId") != id(r.user)) continue;
                JsonObject g = c.deepCopy();
                JsonArray list = new JsonArray();
                for (JsonElement p : positionsWhere(st, "companyId", id(c)))
                    if ("4".equals(str(p.getAsJsonObject(), "publisher"))) list.add(p);
                g.add("postReleases", list);
                g.addProperty("havePublish", list.size());
                g.addProperty("going", countOnShelf(list));
                groups.add(g);
            }
            return ok(pageOf(groups, r.qInt("pageNo", 1)));
        });

        s.route("GET", "api/shopowner/getAdminDetail", true, r -> detail(st, r.qInt("id", 0)));
        s.route("GET", "api/joblist/getDetail", false, r -> detail(st, r.qInt("id", 0)));

        s.route("GET", "api/authentication/getTopCount", true, r -> ok(topCount(r.user)));

        // type: 1 put up, 2 take down, 3 delete, 4 modify (its fields), 5 top (uses one of today's top chances).
        s.route("POST", "api/shopowner/operationList", true, r -> {
            JsonObject body = r.json().getAsJsonObject();
            JsonObject p = st.find("positions", "id", num(body, "id"));
            if (p == null) return fail("该职位不存在");
            switch (num(body, "type")) {
                case 1: p.addProperty("status", "1"); break;
                case 2: p.addProperty("status", "2"); break;
                case 3: st.list("positions").remove(p); return ok(null, "删除成功");
                case 4: return ReleaseRoutes.modify(p, body);
                case 5:
                    if ("1".equals(str(p, "top"))) return fail("该职位已置顶");
                    if (topCount(r.user) <= 0) return fail("今日置顶次数已用完");
                    r.user.addProperty("topCount", topCount(r.user) - 1);
                    p.addProperty("top", "1");
                    break;
                default: return fail("不支持的操作");
            }
            p.addProperty("updateTime", Store.now());
            return ok(null, "操作成功");
        });

        s.route("GET", "api/authentication/judgeRefresh", true, r -> {
            JsonObject p = st.find("positions", "id", r.qInt("postId", 0));
            if (p == null) return fail("该职位不存在");
            return refreshedLately(p) ? envelope(REFRESHED, "六小时内已刷新过", null) : envelope(MAY_REFRESH, "可以刷新", null);
        });

        s.route("POST", "api/shopowner/refreshForEnt", true, r -> {
            JsonObject p = st.find("positions", "id", r.qInt("id", 0));
            if (p == null) return fail("该职位不存在");
            if (refreshedLately(p)) return envelope(REFRESHED, "六小时内已刷新过", null);
            p.addProperty("refreshTime", Store.now());
            return ok(null, "刷新成功");
        });
    }

    static int id(JsonObject o) { return o.get("id").getAsInt(); }

    /**
     * Each position's counts from the submissions on it, as its rows show them: pendingCount the
     * 待处理 ones, summCount all delivered, invitedCount those at 邀面试, havePostCount those 已提报.
     */
    static void count(Store st) {
        for (JsonObject p : st.list("positions")) {
            int[] n = new int[7];
            int all = 0;
            for (JsonObject sub : st.list("submissions")) {
                if (sub.get("postId").getAsInt() != id(p)) continue;
                n[Integer.parseInt(str(sub, "status"))]++;
                all++;
            }
            p.addProperty("pendingCount", n[1]);
            p.addProperty("summCount", all);
            p.addProperty("invitedCount", n[4]);
            p.addProperty("havePostCount", n[3]);
        }
    }

    static int topCount(JsonObject user) { return num(user, "topCount"); }

    /** A numeric field, 0 when missing. */
    static int num(JsonObject o, String field) { return str(o, field).isEmpty() ? 0 : o.get(field).getAsInt(); }

    static boolean onShelf(JsonObject p) { return "1".equals(str(p, "status")); }

    static JsonArray areas(Store st, int parentId) {
        JsonArray a = new JsonArray();
        for (JsonObject o : st.list("areas")) if (num(o, "parentId") == parentId) a.add(o.deepCopy());
        return a;
    }

    /** The filters of FindMyReleaseEntity: area ("全国" = everywhere), industry (0 = any), work type ("" = any). */
    static boolean matches(JsonObject p, JsonObject q) {
        String area = str(q, "searchArea");
        if (!area.isEmpty() && !"全国".equals(area) && !str(p, "region").startsWith(area)) return false;
        int parent = num(q, "hangyeTypeParent"), type = num(q, "hangyeType");
        if (parent != 0 && num(p, "hangyeTypeParent") != parent) return false;
        if (type != 0 && num(p, "hangyeType") != type) return false;
        String workType = str(q, "workType");
        return workType.isEmpty() || workType.equals(str(p, "workType"));
    }

    /** sorted: 2 newest first, 3 commission high to low, else (0, 1) on-top first, then latest refresh or release. */
    static List<JsonObject> sort(List<JsonObject> list, int sorted) {
        Comparator<JsonObject> byTime = Comparator.comparing(PositionRoutes::shownTime).reversed();
        Comparator<JsonObject> c;
        if (sorted == 2) c = Comparator.comparing((JsonObject p) -> str(p, "createTime")).reversed();
        else if (sorted == 3) c = Comparator.comparingDouble((JsonObject p) -> number(str(p, "commission"))).reversed();
        else c = Comparator.comparing((JsonObject p) -> "1".equals(str(p, "top")) ? 0 : 1).thenComparing(byTime);
        List<JsonObject> sortedList = new ArrayList<>(list);
        sortedList.sort(c);
        return sortedList;
    }

    static String shownTime(JsonObject p) {
        String refresh = str(p, "refreshTime");
        return refresh.compareTo(str(p, "createTime")) > 0 ? refresh : str(p, "createTime");
    }

    static double number(String s) {
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { return 0; }
    }

    static boolean refreshedLately(JsonObject p) {
        String t = str(p, "refreshTime");
        if (t.isEmpty()) return false;
        try {
            long at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime();
            return System.currentTimeMillis() - at < REFRESH_HOURS * 3600_000L;
        } catch (ParseException e) {
            return false;
        }
    }

    static JsonArray positionsWhere(Store st, String field, int value) {
        JsonArray a = new JsonArray();
        for (JsonObject p : st.list("positions")) if (num(p, field) == value) a.add(withCompany(st, p));
        return a;
    }

    static int countOnShelf(JsonArray list) {
        int n = 0;
        for (JsonElement p : list) if (onShelf(p.getAsJsonObject())) n++;
        return n;
    }

    /** A position as the app reads it: a copy with its company record. */
    static JsonObject withCompany(Store st, JsonObject p) {
        JsonObject v = p.deepCopy();
        JsonObject c = st.find("companies", "id", num(p, "companyId"));
        v.add("company", c == null ? null : c.deepCopy());
        return v;
    }

    static StubServer.Response detail(Store st, int id) {
        JsonObject p = st.find("positions", "id", id);
        return p == null ? fail("该职位不存在") : ok(withCompany(st, p));
    }

    /** PageEntity {list, totalPage, pageNo} of positions; page numbers start at 1. */
    static JsonObject page(Store st, List<JsonObject> positions, int pageNo) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject p : positions) shown.add(withCompany(st, p));
        return pageOf(shown, pageNo);
    }

    static JsonObject pageOf(List<JsonObject> all, int pageNo) {
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * PAGE_SIZE; i >= 0 && i < Math.min(all.size(), pageNo * PAGE_SIZE); i++) list.add(all.get(i));
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("totalPage", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        page.addProperty("pageNo", pageNo);
        return page;
    }
}
