package com.valtabex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.valtabex.stubserver.StubServer.fail;
import static com.valtabex.stubserver.StubServer.html;
import static com.valtabex.stubserver.StubServer.json;
import static com.valtabex.stubserver.StubServer.ok;

/**
 * Sign-in endpoints (LoginService), the first-start config (ApiService.getBaseConfig) with its two
 * documents, the WeChat OAuth exchange, and api/authentication/getInfo (protected).
 */
final class LoginRoutes {
    private LoginRoutes() {}

    static void register(final StubServer s) {
        final Store st = s.store();

        s.route("GET", "api/login/getVerficationCode", false, r -> {
            String mobile = r.q("mobile", "").trim();
            int type = r.qInt("type", 0);
            if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
            if ((type == 2 || type == 3) && st.userByPhone(mobile) == null) return fail("该手机号未注册");
            // The code goes by SMS (the stand-in prints it when running alone), never in the answer:
            // the paths that take an authCode check it here.
            String code = st.newCode(mobile, type);
            if (s.verbose) System.out.println("SMS to " + mobile + ": 验证码 " + code);
            return ok("", "验证码已发送");
        });

        s.route("POST", "api/login/passwordLogin2", false, r -> {
            JsonObject u = st.userByAccount(r.q("mobile", "").trim());
            if (u == null || !u.get("password").getAsString().equals(r.f("password"))) return fail("账号或密码错误");
            return login(st, u, "登录成功");
        });

        s.route("POST", "api/login/smsLogin", false, r -> {
            String mobile = r.q("mobile", "").trim();
            if (!st.useCode(mobile, 2, r.q("authCode"))) return fail("验证码错误");
            JsonObject u = st.userByPhone(mobile);
            return u == null ? fail("该手机号未注册") : login(st, u, "登录成功");
        });

        s.route("GET", "api/login/weChatLogin2", false, r -> {
            JsonObject wx = st.takeWeChatCode(r.q("code"));
            if (wx == null) return fail("微信授权失败，请重试");
            JsonObject u = st.userByOpenid(wx.get("openid").getAsString());
            if (u != null) return login(st, u, "登录成功");
            // No user bound to this WeChat identity: the app goes to BindPhoneActivity.
            JsonObject d = new JsonObject();
            d.addProperty("status", 2);
            d.addProperty("openid", str(wx, "openid"));
            d.addProperty("unionid", str(wx, "unionid"));
            d.addProperty("token", "");
            d.addProperty("wxName", str(wx, "nickname"));
            d.addProperty("wxHeadImage", str(wx, "headimgurl"));
            return ok(d, "请绑定手机号");
        });

        s.route("POST", "api/login/bindingMobile2", false, r -> {
            String mobile = r.q("mobile", "").trim();
            JsonObject wx = st.wechatAccount(r.q("openid"));
            if (wx == null) return fail("微信账号无效");
            if (!st.useCode(mobile, 4, r.q("authCode"))) return fail("验证码错误");
            JsonObject u = st.userByPhone(mobile);
            if (u == null) return fail("该手机号未注册");
            for (JsonObject other : st.users()) {   // one WeChat identity belongs to one user
                if (other != u && str(other, "openId").equals(str(wx, "openid"))) {
                    other.addProperty("openId", ""); other.addProperty("unionId", ""); other.addProperty("wxName", "");
                }
            }
            u.addProperty("openId", str(wx, "openid"));
            u.addProperty("unionId", Store.blank(r.q("unionid")) ? str(wx, "unionid") : r.q("unionid"));
            u.addProperty("wxName", Store.blank(r.q("wxName")) ? str(wx, "nickname") : r.q("wxName"));
            u.addProperty("updateTime", Store.now());
            return login(st, u, "绑定成功");
        });

        s.route("POST", "api/login/updatePassword", false, r -> {
            String mobile = r.q("mobile", "").trim(), password = java.util.Objects.toString(r.f("password"), "");
            if (password.length() < 6 || password.length() > 12) return fail("密码长度应为6-12位");
            if (!st.useCode(mobile, 3, r.q("authCode"))) return fail("验证码错误");
            JsonObject u = st.userByPhone(mobile);
            if (u == null) return fail("该手机号未注册");
            u.addProperty("password", password);
            u.addProperty("updateTime", Store.now());
            return ok(null, "修改成功");
        });

        s.route("POST", "api/joblist/getConfig", false, r -> {
            JsonObject d = new JsonObject();
            for (JsonObject c : st.list("configs")) {
                JsonObject v = c.deepCopy();
                String key = v.remove("key").getAsString();
                v.addProperty("content", str(c, "content").replace("{base}", s.baseUrl()));
                d.add(key, v);
            }
            return ok(d);
        });

        for (final String page : new String[]{"html/agreement.html", "html/privacy.html"}) {
            s.route("GET", page, false, r -> {
                JsonObject p = st.find("pages", "path", page);
                if (p == null) return fail(404, "页面不存在");
                return html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(p, "title")
                        + "</title></head><body><h2>" + str(p, "title") + "</h2>" + str(p, "body") + "</body></html>");
            });
        }

        // WeChat's OAuth exchange, which the backend makes with the app secret it holds (the app's
        // settings point it at this server; the app sends only appid and code): no envelope.
        s.route("GET", "sns/oauth2/access_token", false, r -> {
            // Only the code parameter is read, so appid, secret and grant_type are ignored, unlike
            // WeChat, which checks them and rejects a wrong appid or secret.
            JsonObject wx = st.takeWeChatCode(r.q("code"));
            JsonObject d = new JsonObject();
            if (wx == null) {
                d.addProperty("errcode", 40029);
                d.addProperty("errmsg", "invalid code");
                return json(d);
            }
            d.addProperty("access_token", Store.randomHex(24));
            d.addProperty("expires_in", 7200);
            d.addProperty("refresh_token", Store.randomHex(24));
            d.addProperty("openid", str(wx, "openid"));
            d.addProperty("scope", "snsapi_userinfo");
            d.addProperty("unionid", str(wx, "unionid"));
            return json(d);
        });

        s.route("POST", "api/authentication/getInfo", true, r -> ok(Store.userView(r.user)));
    }

    /** LoginEntity (status 1) for user with a fresh token, also sent in the Authorization header. */
    static StubServer.Response login(Store st, JsonObject user, String message) {
        String token = st.issueToken(user);
        JsonObject wx = st.wechatAccount(str(user, "openId"));
        JsonObject d = new JsonObject();
        d.addProperty("status", 1);
        d.addProperty("openid", str(user, "openId"));
        d.addProperty("unionid", str(user, "unionId"));
        d.addProperty("token", token);
        d.add("user", Store.userView(user));
        d.addProperty("wxName", str(user, "wxName"));
        d.addProperty("wxHeadImage", wx == null ? "" : str(wx, "headimgurl"));
        return ok(d, message).header("Authorization", token);
    }

    /** A field as a string, "" when missing or null. */
    static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
