package com.valtabex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Iterator;
import java.util.List;

import static com.valtabex.stubserver.LoginRoutes.str;
import static com.valtabex.stubserver.StubServer.fail;
import static com.valtabex.stubserver.StubServer.ok;

/**
 * The signed-in user's own account (all protected): the Mine page info, the wallet (income and
 * expense records, withdrawal), the Alipay account, bank cards with the bank list, avatar and
 * nickname, phone change with its code, and account cancellation. Records are kept in the seed's
 * budgets, alipayAccounts, banks and bankCards arrays.
 */
final class AccountRoutes {
    private AccountRoutes() {}

    static void register(final StubServer s) {
        final Store st = s.store();

        s.route("POST", "api/shopowner/getInfomation", true, r -> ok(Store.userView(r.user)));

        s.route("GET", "api/authentication/budgetInfo", true, r -> {
            JsonArray income = new JsonArray(), expenditure = new JsonArray();
            List<JsonObject> all = st.list("budgets");
            for (int i = all.size() - 1; i >= 0; i--) {     // newest first
                JsonObject b = all.get(i);
                if (!own(b, r.user)) continue;
                ("1".equals(str(b, "type")) ? income : expenditure).add(b.deepCopy());
            }
            JsonObject d = new JsonObject();
            d.add("income", income);
            d.add("expenditure", expenditure);
            return ok(d);
        });

        // type 1 bank card (bankCardId), 2 Alipay (account, name), 3 WeChat (the bound WeChat);
        // code 9999 answers only "WeChat not bound", which the app answers with a WeChat sign-in.
        s.route("POST", "api/pay/withdrawMoney", true, r -> {
            JsonObject b = r.json().getAsJsonObject();
            int type = b.get("type").getAsInt();
            BigDecimal price = b.get("price").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP);
            BigDecimal balance = new BigDecimal(str(r.user, "accountBalance"));
            if (price.signum() <= 0) return fail(500, "提现金额必须大于0");
            if (price.compareTo(balance) > 0) return fail(500, "可提现余额不足");
            String title;
            if (type == 1) {
                JsonObject card = st.find("bankCards", "id", b.get("bankCardId").getAsInt());
                if (card == null || !own(card, r.user)) return fail(500, "银行卡不存在");
                String no = str(card, "accountNo");
                title = "提现到" + str(card, "bankName") + "(" + no.substring(Math.max(0, no.length() - 4)) + ")";
            } else if (type == 2) {
                if (Store.blank(str(b, "account"))) return fail(500, "请先添加支付宝账户");
                title = "提现到支付宝(" + str(b, "account") + ")";
            } else if (type == 3) {
                if (Store.blank(str(r.user, "openId"))) return fail("请先绑定微信");
                title = "提现到微信(" + str(r.user, "wxName") + ")";
            } else {
                return fail(500, "提现方式有误");
            }
            r.user.addProperty("accountBalance", balance.subtract(price).toPlainString());
            JsonObject record = new JsonObject();
            record.addProperty("id", st.nextId("budgets"));
            record.addProperty("userId", r.user.get("id").getAsInt());
            record.addProperty("type", "2");
            record.addProperty("flag", String.valueOf(type));
            record.addProperty("title", title);
            record.addProperty("money", price);
            record.addProperty("createTime", Store.now());
            record.addProperty("updateTime", Store.now());
            st.list("budgets").add(record);
            return ok(null, "提现申请已提交");
        });

        s.route("GET", "api/authentication/getAliAccountNo", true, r -> ok(mine(st, "alipayAccounts", r.user)));

        s.route("GET", "api/authentication/addAliAccountNo", true, r -> {
            String account = r.q("acount", "").trim(), name = r.q("name", "").trim();
            if (account.isEmpty() || name.isEmpty()) return fail(500, "请填写支付宝账号和姓名");
            JsonObject a = mine(st, "alipayAccounts", r.user);
            if (a == null) {
                a = record(st, "alipayAccounts", r.user);
                st.list("alipayAccounts").add(a);
            }
            a.addProperty("acount", account);
            a.addProperty("name", name);
            a.addProperty("updateTime", Store.now());
            return ok(null, "保存成功");
        });

        s.route("GET", "api/authentication/getBankList", true, r -> ok(st.copy("banks")));

        s.route("GET", "api/authentication/getBankList2", true, r -> {
            JsonArray cards = new JsonArray();
            for (JsonObject c : st.list("bankCards")) if (own(c, r.user)) cards.add(c.deepCopy());
            return ok(cards);
        });

        s.route("GET", "api/authentication/addBank", true, r -> {
            JsonObject bank = st.find("banks", "id", r.qInt("bankId", 0));
            if (bank == null) return fail(500, "请选择银行");
            String accountNo = r.q("accountNo", "").trim();
            if (!accountNo.matches("\\d{12,19}")) return fail(500, "银行卡号有误");
            if (Store.blank(r.q("name")) || Store.blank(r.q("mobile"))) return fail(500, "请填写账户名和手机号");
            JsonObject c = record(st, "bankCards", r.user);
            c.addProperty("bankId", bank.get("id").getAsInt());
            c.addProperty("bankName", str(bank, "name"));
            c.addProperty("image", str(bank, "image"));
            c.addProperty("accountNo", accountNo);
            c.addProperty("mobile", r.q("mobile").trim());
            c.addProperty("name", r.q("name").trim());
            st.list("bankCards").add(c);
            return ok(null, "添加成功");
        });

        s.route("GET", "api/authentication/deleteBank", true, r -> {
            for (Iterator<JsonObject> it = st.list("bankCards").iterator(); it.hasNext(); ) {
                JsonObject c = it.next();
                if (own(c, r.user) && c.get("id").getAsInt() == r.qInt("id", -1)) {
                    it.remove();
                    return ok(null, "解绑成功");
                }
            }
            return fail(500, "银行卡不存在");
        });

        // ModifyUserInfo {imageHead} or ModifyUserNick {nickName}: the fields sent are changed
        s.route("POST", "api/authentication/updateNick", true, r -> {
            JsonObject b = r.json().getAsJsonObject();
            for (String field : new String[]{"imageHead", "nickName"}) {
                JsonElement v = b.get(field);
                if (v != null && !v.isJsonNull() && !v.getAsString().trim().isEmpty()) r.user.addProperty(field, v.getAsString().trim());
            }
            r.user.addProperty("updateTime", Store.now());
            return ok(null, "修改成功");
        });

        s.route("GET", "api/authentication/updateMobile", true, r -> {
            String phone = r.q("phone", "").trim();
            if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
            if (!st.useCode(phone, 4, r.q("authCode"))) return fail("验证码错误");
            JsonObject other = st.userByPhone(phone);
            if (other != null && other != r.user) return fail("该手机号已被使用");
            r.user.addProperty("phone", phone);
            r.user.addProperty("updateTime", Store.now());
            return ok(null, "修改成功");
        });

        // the account goes, and with it every session of it
        s.route("GET", "api/authentication/cancellation", true, r -> {
            if (r.qInt("id", 0) != r.user.get("id").getAsInt()) return fail("只能注销自己的账号");
            st.users().remove(r.user);
            return ok(null, "注销成功");
        });
    }

    private static boolean own(JsonObject o, JsonObject user) {
        return str(o, "userId").equals(str(user, "id"));
    }

    /** The user's record of a one-per-user collection, or null. */
    private static JsonObject mine(Store st, String list, JsonObject user) {
        for (JsonObject o : st.list(list)) if (own(o, user)) return o;
        return null;
    }

    /** A new record of the user's with a fresh id and times (not added yet). */
    private static JsonObject record(Store st, String list, JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", st.nextId(list));
        o.addProperty("userId", user.get("id").getAsInt());
        o.addProperty("createTime", Store.now());
        o.addProperty("updateTime", Store.now());
        return o;
    }
}
