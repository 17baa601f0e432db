package com.valtabex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.valtabex.stubserver.LoginRoutes.str;
import static com.valtabex.stubserver.StubServer.fail;
import static com.valtabex.stubserver.StubServer.ok;

/**
 * System messages ("systemMessages", each for the user receiveId, newest first) and the
 * applications to join an area ("applications", each for the area manager shopId) that a type "7"
 * message names by appclicationId.
 */
final class MessageRoutes {
    private MessageRoutes() {}

    static void register(final StubServer s) {
        final Store st = s.store();

        s.route("GET", "api/message/getSystemMessage", true, r -> {
            JsonArray out = new JsonArray();
            String me = str(r.user, "id");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject m : st.list("systemMessages")) {
                if (str(m, "receiveId").equals(me)) mine.add(m.deepCopy());
            }
            mine.sort(Comparator.comparing((JsonObject m) -> str(m, "createTime")).reversed());
            mine.forEach(out::add);
            return ok(out);
        });

        s.route("POST", "api/shopowner/getDataDetail", true, r -> {
            JsonObject a = st.find("applications", "id", r.qInt("appclicationId", 0));
            if (a == null || a.get("shopId").getAsInt() != r.user.get("id").getAsInt()) return fail("记录不存在");
            return ok(a.deepCopy());
        });
    }
}
