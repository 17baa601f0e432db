package com.valtabex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import static com.valtabex.stubserver.LoginRoutes.str;
import static com.valtabex.stubserver.StubServer.fail;
import static com.valtabex.stubserver.StubServer.ok;

/**
 * The Mine tabs of customer service and businesses: a business's company header, customer service's company, its promotion
 * coins (user bitCoin, records in coinRecords by userId, type "1" income / "2" expenditure),
 * the friends it invited (invites by inviterId), feedback (feedbacks), and buying accounts: from the balance (accountBalance goes down by
 * amount x accountPrice.unitPrice, account and surplusAccount go up), or as a WeChat Pay / Alipay
 * order kept unpaid in payOrders (no payment ever reaches this server, so nothing is added).
 */
final class ServiceMineRoutes {
    private ServiceMineRoutes() {}

    static void register(final StubServer s) {
        final Store st = s.store();

        s.route("POST", "api/enterprise/getCompanydetail", true, r -> {
            JsonObject c = st.find("companies", "userId", r.user.get("id").getAsInt());
            if (c == null) return fail("企业不存在");
            JsonObject d = c.deepCopy();
            JsonObject shop = c.has("shopId") ? st.userById(c.get("shopId").getAsInt()) : null;
            d.addProperty("areaPhone", shop == null ? "" : str(shop, "phone"));
            if (!d.has("image2")) d.addProperty("image2", str(r.user, "imageHead"));
            return ok(d);
        });

        // customer service's company: its area manager's (shopAreas by the user's shopId)
        s.route("POST", "api/customservice/getInformation", true, r -> {
            JsonObject a = r.user.has("shopId") ? st.find("shopAreas", "shopId", r.user.get("shopId").getAsInt()) : null;
            return a == null ? fail("公司不存在") : ok(a.deepCopy());
        });

        s.route("POST", "api/enterprise/getCoin", true, r -> {
            JsonArray income = new JsonArray(), expenditure = new JsonArray();
            for (JsonObject c : st.list("coinRecords")) {
                if (c.get("userId").getAsInt() != r.user.get("id").getAsInt()) continue;
                ("1".equals(str(c, "type")) ? income : expenditure).add(c.deepCopy());
            }
            JsonObject d = new JsonObject();
            d.add("income", income);
            d.add("expenditure", expenditure);
            d.addProperty("account", String.valueOf(r.user.has("bitCoin") ? r.user.get("bitCoin").getAsInt() : 0));
            return ok(d);
        });

        s.route("POST", "api/enterprise/getInviteList", true, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject i : st.list("invites"))
                if (i.get("inviterId").getAsInt() == r.user.get("id").getAsInt()) a.add(i.deepCopy());
            return ok(a);
        });

        s.route("POST", "api/customservice/addOptions", true, r -> {
            if (Store.blank(r.q("message"))) return fail("请输入反馈内容");
            if (r.q("message").length() > 500) return fail("反馈内容不能超过500字");
            JsonObject f = new JsonObject();
            f.addProperty("id", st.nextId("feedbacks"));
            f.addProperty("userId", r.user.get("id").getAsInt());
            f.addProperty("message", r.q("message"));
            f.addProperty("createTime", Store.now());
            st.list("feedbacks").add(f);
            return ok(null, "提交成功");
        });

        s.route("POST", "api/shopowner/getUnitPrice", true, r -> {
            JsonObject d = new JsonObject();
            d.addProperty("unitPrice", unitPrice(st));
            d.addProperty("balance", balance(r.user));
            return ok(d);
        });

        s.route("POST", "api/pay/balancesPay", true, r -> {
            int amount = amount(r.json());
            if (amount <= 0) return fail("购买数量必须大于0");
            BigDecimal price = unitPrice(st).multiply(BigDecimal.valueOf(amount));
            if (balance(r.user).compareTo(price) < 0) return fail("账户余额不足");
            r.user.addProperty("accountBalance", balance(r.user).subtract(price).setScale(2).toPlainString());
            for (String f : new String[]{"account", "surplusAccount"})
                r.user.addProperty(f, r.user.get(f).getAsInt() + amount);
            return ok(null, "购买成功");
        });

        s.route("POST", "api/pay/unifiedOrder", true, r -> {
            JsonObject o = order(st, r, "wechat");
            if (o == null) return fail("购买数量必须大于0");
            JsonObject d = new JsonObject();
            // The appId, partnerId, prepayId and packageStr are fixed here or built from the local
            // order, not taken from WeChat Pay's unified order API. The sign is random hex rather
            // than a signature computed over these fields, so the WeChat SDK cannot start a real
            // payment from this answer.
            d.addProperty("appId", "wx_stub_app");
            d.addProperty("orderId", str(o, "orderId"));
            d.addProperty("partnerId", "stub_partner");
            d.addProperty("prepayId", "prepay_" + str(o, "orderId"));
            d.addProperty("nonceStr", Store.randomHex(8));
            d.addProperty("packageStr", "Sign=WXPay");
            d.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.addProperty("sign", Store.randomHex(16));
            return ok(d);
        });

        s.route("POST", "api/pay/alipay", true, r -> {
            JsonObject o = order(st, r, "alipay");
            if (o == null) return fail("购买数量必须大于0");
            // Alipay's app SDK expects a signed order string carrying app_id, method, biz_content
            // and sign. This stub returns only the order number and the price, so no real Alipay
            // payment can start from it.
            return ok("out_trade_no=" + str(o, "orderId") + "&total_amount=" + str(o, "payPrice"));
        });
    }

    private static JsonObject order(Store st, StubServer.Request r, String channel) {
        int amount = amount(r.json());
        if (amount <= 0) return null;
        JsonObject o = new JsonObject();
        o.addProperty("id", st.nextId("payOrders"));
        o.addProperty("orderId", "YMQC" + o.get("id").getAsInt());
        o.addProperty("userId", r.user.get("id").getAsInt());
        o.addProperty("channel", channel);
        o.addProperty("amount", amount);
        o.addProperty("payPrice", unitPrice(st).multiply(BigDecimal.valueOf(amount)).toPlainString());
        o.addProperty("status", "unpaid");
        o.addProperty("createTime", Store.now());
        st.list("payOrders").add(o);
        return o;
    }

    private static int amount(JsonElement body) {
        String a = body.isJsonObject() ? str(body.getAsJsonObject(), "amount") : "";
        try { return Integer.parseInt(a); } catch (NumberFormatException e) { return 0; }
    }

    private static BigDecimal unitPrice(Store st) {
        return st.list("accountPrice").get(0).get("unitPrice").getAsBigDecimal();
    }

    private static BigDecimal balance(JsonObject user) {
        return new BigDecimal(str(user, "accountBalance"));
    }
}
