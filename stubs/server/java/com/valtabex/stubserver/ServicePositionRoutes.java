package com.valtabex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.valtabex.stubserver.StubServer.fail;
import static com.valtabex.stubserver.StubServer.ok;

/**
 * Positions as customer service (type 3) and businesses (type 4) see and act on them: their own
 * releases, all positions, the search, refresh (free or with promotion coins) and paid top days.
 * Positions are PositionRoutes' "positions" collection (userId = the publisher), which also
 * answers the tree, the top count and list/delist/delete/pin; the prices are in "coinPrices", the
 * top-day packages in "topDays"; each user holds its coins (bitCoin), free refreshes left today
 * (freeRefresh) and free pins left (topCount).
 */
final class ServicePositionRoutes {
    private static final int PAGE_SIZE = 10;

    private ServicePositionRoutes() {}

    static void register(final StubServer s) {
        final Store st = s.store();

        s.route("POST", "api/customservice/getMyPublish", true, r -> page(st, r, r.user, false));
        s.route("POST", "api/enterprise/getAllPublish", true, r -> page(st, r, r.user, false));
        s.route("POST", "api/customservice/getAllPublish", true, r -> page(st, r, null, true));

        s.route("POST", "api/customservice/getSearchPost", true, r -> {
            String word = r.q("keyWord", "").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : st.list("positions")) {
                if ("1".equals(str(p, "status")) && matches(p, word)) found.add(p);
            }
            return ok(paged(found, r.qInt("pageNo", 1)));
        });

        s.route("POST", "api/enterprise/refreshForEnt", true, r -> {
            if (own(st, r.user, r.qInt("id", 0)) == null) return fail("职位不存在");
            JsonObject d = new JsonObject();
            d.addProperty("status", num(r.user, "freeRefresh") > 0 ? 1 : 0);
            d.addProperty("bitCoin", price(st, "refresh"));
            d.addProperty("haveBitCoin", num(r.user, "bitCoin"));
            return ok(d);
        });

        s.route("POST", "api/enterprise/refreshWithBit", true, r -> {
            JsonObject p = own(st, r.user, r.qInt("id", 0));
            if (p == null) return fail("职位不存在");
            int coin = r.qInt("bitCoin", 0);
            if (coin == 0) {
                if (num(r.user, "freeRefresh") <= 0) return fail("今日免费刷新次数已用完");
                r.user.addProperty("freeRefresh", num(r.user, "freeRefresh") - 1);
            } else {
                if (coin != price(st, "refresh")) return fail("刷新价格有误");
                if (num(r.user, "bitCoin") < coin) return fail("推广币不足");
                r.user.addProperty("bitCoin", num(r.user, "bitCoin") - coin);
            }
            p.addProperty("updateTime", Store.now());
            return ok(null, "刷新成功");
        });

        s.route("POST", "api/enterprise/getTopDays", true, r -> ok(st.list("topDays")));

        s.route("POST", "api/enterprise/getTopUnit", true, r -> {
            JsonObject d = new JsonObject();
            d.addProperty("unitPrice", String.valueOf(price(st, "topUnit")));
            d.addProperty("bitcion", num(r.user, "bitCoin"));
            return ok(d);
        });

        s.route("POST", "api/enterprise/setTop", true, r -> {
            JsonObject p = own(st, r.user, r.qInt("postId", 0));
            int days = r.qInt("days", 0);
            if (p == null) return fail("职位不存在");
            if (st.find("topDays", "content", days) == null) return fail("置顶天数有误");
            int need = price(st, "topUnit") * days;
            if (num(r.user, "bitCoin") < need) return fail("推广币不足");
            r.user.addProperty("bitCoin", num(r.user, "bitCoin") - need);
            Calendar end = Calendar.getInstance();
            end.add(Calendar.DAY_OF_MONTH, days);
            p.addProperty("top", "1");
            p.addProperty("topEnd", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(end.getTime()));
            return ok(null, "置顶成功");
        });
    }

    /** The filtered page of FindMyReleaseEntity: the publisher's own positions, or all listed ones. */
    private static StubServer.Response page(Store st, StubServer.Request r, JsonObject publisher, boolean listedOnly) {
        JsonObject f = r.json().getAsJsonObject();
        String area = str(f, "searchArea"), workType = str(f, "workType"), word = str(f, "searchWord");
        String start = str(f, "startTime"), end = str(f, "endTime");
        int parent = f.get("hangyeTypeParent").getAsInt(), child = f.get("hangyeType").getAsInt();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : st.list("positions")) {
            String day = str(p, "createTime").length() >= 10 ? str(p, "createTime").substring(0, 10) : "";
            if (publisher != null && !mine(st, publisher, p)) continue;
            if (listedOnly && !"1".equals(str(p, "status"))) continue;
            if (!Store.blank(area) && !"全国".equals(area) && !str(p, "workAddress").contains(area)) continue;
            if (parent != 0 && num(p, "hangyeTypeParent") != parent) continue;
            if (child != 0 && num(p, "hangyeType") != child) continue;
            if (!Store.blank(workType) && !workType.equals(str(p, "workType"))) continue;
            if (!Store.blank(start) && day.compareTo(start) < 0) continue;
            if (!Store.blank(end) && day.compareTo(end) > 0) continue;
            if (matches(p, word)) found.add(p);
        }
        return ok(paged(found, f.get("pageNo").getAsInt()));
    }

    static JsonObject paged(List<JsonObject> all, int pageNo) {
        int totalPage = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * PAGE_SIZE; i >= 0 && i < Math.min(all.size(), pageNo * PAGE_SIZE); i++) list.add(all.get(i));
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("totalPage", totalPage);
        d.addProperty("pageNo", pageNo);
        return d;
    }

    static boolean matches(JsonObject p, String word) {
        return Store.blank(word) || str(p, "workName").contains(word) || str(p, "title").contains(word)
                || str(p, "companyName").contains(word);
    }

    /** The user's own position with this id, or null. */
    private static JsonObject own(Store st, JsonObject user, int id) {
        JsonObject p = st.find("positions", "id", id);
        return p != null && mine(st, user, p) ? p : null;
    }

    /** Published by the user. */
    private static boolean mine(Store st, JsonObject user, JsonObject p) {
        return num(p, "userId") == num(user, "id");
    }

    private static int price(Store st, String name) { return num(st.list("coinPrices").get(0), name); }

    private static int num(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
