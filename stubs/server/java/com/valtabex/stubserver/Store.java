package com.valtabex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory data of the stub backend. Every top-level array of seed.json becomes a named list of
 * JsonObject records (users, wechatAccounts, configs, pages, ...); add a collection by adding an
 * array to the seed. Session state (tokens, verification codes, WeChat auth codes) lives here too.
 * All methods are synchronized; the server also runs each handler while holding this lock.
 */
public class Store {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Path seed;
    private final Map<String, List<JsonObject>> lists = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();        // token -> user id
    private final Map<String, String> codes = new HashMap<>();          // mobile#type -> unused code
    private final Map<String, String> lastCodes = new HashMap<>();      // mobile#type -> last code made
    private final Map<String, String> wechatCodes = new HashMap<>();    // one-time auth code -> openid

    public Store(Path seed) {
        this.seed = seed;
        reload();
    }

    /** Drops all data and sessions and reads seed.json again. */
    public synchronized void reload() {
        lists.clear();
        tokens.clear();
        codes.clear();
        lastCodes.clear();
        wechatCodes.clear();
        try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if (!e.getValue().isJsonArray()) continue;
                List<JsonObject> records = list(e.getKey());
                for (JsonElement item : e.getValue().getAsJsonArray()) records.add(item.getAsJsonObject());
            }
        } catch (IOException ex) {
            throw new IllegalStateException("cannot read seed " + seed.toAbsolutePath(), ex);
        }
    }

    /** The named collection, created empty if missing. Callers may add/remove records. */
    public synchronized List<JsonObject> list(String name) {
        List<JsonObject> l = lists.get(name);
        if (l == null) {
            l = new ArrayList<>();
            lists.put(name, l);
        }
        return l;
    }

    /** First record of a collection whose field equals value (compared as strings), or null. */
    public synchronized JsonObject find(String list, String field, Object value) {
        if (value == null) return null;
        for (JsonObject o : list(list)) {
            JsonElement v = o.get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }

    /** Next free numeric id of a collection. */
    public synchronized int nextId(String list) {
        int max = 0;
        for (JsonObject o : list(list)) if (o.has("id")) max = Math.max(max, o.get("id").getAsInt());
        return max + 1;
    }

    public List<JsonObject> users() { return list("users"); }
    public JsonObject userById(int id) { return find("users", "id", id); }
    public JsonObject userByPhone(String phone) { return find("users", "phone", phone); }
    public JsonObject userByOpenid(String openid) { return blank(openid) ? null : find("users", "openId", openid); }
    public JsonObject wechatAccount(String openid) { return find("wechatAccounts", "openid", openid); }

    /** A user found by phone number or by login name. */
    public synchronized JsonObject userByAccount(String account) {
        JsonObject u = userByPhone(account);
        return u != null ? u : find("users", "loginName", account);
    }

    // ---- tokens ----

    public synchronized String issueToken(JsonObject user) {
        String token = randomHex(16);
        tokens.put(token, user.get("id").getAsInt());
        return token;
    }

    /** The user a token belongs to, or null if the token is unknown. */
    public synchronized JsonObject userForToken(String token) {
        Integer id = token == null ? null : tokens.get(token.trim());
        return id == null ? null : userById(id);
    }

    // ---- verification codes ----

    /** Makes a fresh random 6-digit code for (mobile, type), replacing any earlier one. */
    public synchronized String newCode(String mobile, int type) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(mobile + "#" + type, code);
        lastCodes.put(mobile + "#" + type, code);
        return code;
    }

    /** True if code is the pending code for (mobile, type); a matching code is used up. */
    public synchronized boolean useCode(String mobile, int type, String code) {
        String key = mobile + "#" + type;
        if (code == null || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    /** The last code made for (mobile, type), used or not; null if none. For tests. */
    public synchronized String lastCode(String mobile, int type) {
        return lastCodes.get(mobile + "#" + type);
    }

    // ---- WeChat ----

    /** Plays the WeChat app: a fresh one-time auth code for the seeded WeChat identity openid. */
    public synchronized String issueWeChatCode(String openid) {
        if (wechatAccount(openid) == null) throw new IllegalArgumentException("no wechat account " + openid);
        String code = "wx" + randomHex(12);
        wechatCodes.put(code, openid);
        return code;
    }

    /** Uses up a WeChat auth code; returns its WeChat account, or null if the code is not valid. */
    public synchronized JsonObject takeWeChatCode(String code) {
        String openid = code == null ? null : wechatCodes.remove(code);
        return openid == null ? null : wechatAccount(openid);
    }

    // ---- helpers ----

    public static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A user as the app sees it (UserEntity): a copy without the password. */
    public static JsonObject userView(JsonObject user) {
        JsonObject u = user.deepCopy();
        u.remove("password");
        return u;
    }

    /** A deep copy of the collection as a JsonArray (for answers). */
    public synchronized JsonArray copy(String list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list(list)) a.add(o.deepCopy());
        return a;
    }
}
