package com.valtabex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import static com.valtabex.stubserver.LoginRoutes.str;
import static com.valtabex.stubserver.StubServer.fail;
import static com.valtabex.stubserver.StubServer.ok;

/**
 * A business's clock-in QR codes (clockCodes, owned by userId) and the clock-ins of its staff
 * (clockStaff) at them (clockRecords: qrcodeId, userId = the person, day "yyyy-MM-dd", type "1"
 * morning / "2" afternoon, status "0" out of range / "1" normal / "2" late / "4" early, arrange "1"
 * out of range). A code's image (qrAdress) is a PNG data URL made with zxing from its id and
 * createTime, so refreshing a code (new createTime) gives a new image.
 */
final class ClockRoutes {
    private ClockRoutes() {}

    static void register(final StubServer s) {
        final Store st = s.store();

        s.route("POST", "api/enterprise/getQrqocdeList", true, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : codes(st, r.user)) a.add(view(c));
            return ok(a);
        });

        s.route("POST", "api/enterprise/addQrCode", true, r -> {
            JsonObject b = r.json().getAsJsonObject();
            if (Store.blank(str(b, "title"))) return fail("请输入二维码标题");
            if (Store.blank(str(b, "latitude")) || Store.blank(str(b, "longitude"))) return fail("请选择打卡定位坐标");
            JsonObject c = new JsonObject();
            c.addProperty("id", st.nextId("clockCodes"));
            c.addProperty("userId", r.user.get("id").getAsInt());
            for (String f : new String[]{"title", "address", "latitude", "longitude", "latestTime", "earliestTime", "effectiveRange"})
                c.addProperty(f, str(b, f));
            c.addProperty("createTime", Store.now());
            c.addProperty("updateTime", Store.now());
            st.list("clockCodes").add(c);
            return ok(null, "创建成功");
        });

        s.route("POST", "api/enterprise/deleteQrqocde", true, r -> {
            JsonObject c = own(st, r.user, r.q("qrCodeId"));
            if (c == null) return fail("二维码不存在");
            st.list("clockCodes").remove(c);
            return ok(null, "删除成功");
        });

        s.route("GET", "api/enterprise/getrefershQrcode", true, r -> {
            JsonObject c = own(st, r.user, r.q("id"));
            if (c == null) return fail("二维码不存在");
            c.addProperty("createTime", Store.blank(r.q("createTime")) ? Store.now() : r.q("createTime"));
            c.addProperty("updateTime", Store.now());
            return ok(image(c), "刷新成功");
        });

        // by day, newest first; per day each person with the status of the morning and afternoon clock-in
        s.route("POST", "api/enterprise/getQrqocdeRecord", true, r -> {
            JsonObject b = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
            String from = str(b, "startTime"), to = str(b, "endTime");
            List<JsonObject> recs = records(st, r.user, null);
            TreeSet<String> days = new TreeSet<>();
            for (JsonObject x : recs) {
                String d = str(x, "day");
                if ((from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0)) days.add(d);
            }
            JsonArray a = new JsonArray();
            for (String d : days.descendingSet()) {
                Set<Integer> people = new LinkedHashSet<>();
                for (JsonObject x : recs) if (d.equals(str(x, "day"))) people.add(x.get("userId").getAsInt());
                JsonArray list = new JsonArray();
                for (int pid : people) {
                    JsonObject p = st.find("clockStaff", "id", pid);
                    JsonObject v = new JsonObject();
                    v.addProperty("id", pid);
                    v.addProperty("name", p == null ? "" : str(p, "name"));
                    v.addProperty("mobile", p == null ? "" : str(p, "mobile"));
                    v.addProperty("image", p == null ? "" : str(p, "image"));
                    JsonObject m = punch(recs, pid, d, "1"), af = punch(recs, pid, d, "2");
                    v.addProperty("mornStatus", m == null ? "" : str(m, "status"));
                    v.addProperty("afterStatus", af == null ? "" : str(af, "status"));
                    v.addProperty("createTime", d + " 00:00:00");
                    v.addProperty("updateTime", d + " 00:00:00");
                    list.add(v);
                }
                JsonObject day = new JsonObject();
                day.addProperty("id", a.size() + 1);
                day.addProperty("todayTime", d);
                day.addProperty("number", people.size());
                day.add("list", list);
                day.addProperty("createTime", d + " 00:00:00");
                day.addProperty("updateTime", d + " 00:00:00");
                a.add(day);
            }
            return ok(a);
        });

        s.route("POST", "api/enterprise/getClock", true, r ->
                ok(dayOf(records(st, r.user, r.q("id")), r.qInt("id", 0), new SimpleDateFormat("yyyy-MM-dd").format(new Date()))));

        s.route("POST", "api/enterprise/getClock2", true, r ->
                ok(dayOf(records(st, r.user, r.q("id")), r.qInt("id", 0), r.q("type", ""))));

        // the month's days "dd" by how the person clocked: c0 out of range, c1 clocked, c2 late,
        // c3 early leave, c4 not clocked (a weekday up to today with a clock-in missing)
        s.route("POST", "api/enterprise/getMonthV2", true, r -> {
            List<JsonObject> recs = records(st, r.user, r.q("id"));
            int pid = r.qInt("id", 0);
            String month = r.q("createTime", "");
            JsonObject d = new JsonObject();
            JsonArray[] c = new JsonArray[5];
            for (int i = 0; i < 5; i++) { c[i] = new JsonArray(); d.add("c" + i, c[i]); }
            Calendar cal = Calendar.getInstance();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
            try {
                cal.setTime(new SimpleDateFormat("yyyy-MM").parse(month));
            } catch (java.text.ParseException e) {
                return fail("月份格式错误");
            }
            for (; new SimpleDateFormat("yyyy-MM").format(cal.getTime()).equals(month); cal.add(Calendar.DAY_OF_MONTH, 1)) {
                String day = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
                if (day.compareTo(today) > 0) break;
                String dd = day.substring(8);
                JsonObject m = punch(recs, pid, day, "1"), af = punch(recs, pid, day, "2");
                int dow = cal.get(Calendar.DAY_OF_WEEK);
                if (m == null || af == null) {
                    if (m != null || af != null || (dow != Calendar.SATURDAY && dow != Calendar.SUNDAY)) c[4].add(dd);
                } else if (is(m, af, "status", "0") || is(m, af, "arrange", "1")) c[0].add(dd);
                else if (is(m, af, "status", "2")) c[2].add(dd);
                else if (is(m, af, "status", "4")) c[3].add(dd);
                else c[1].add(dd);
            }
            return ok(d);
        });
    }

    private static boolean is(JsonObject m, JsonObject af, String field, String value) {
        return value.equals(str(m, field)) || value.equals(str(af, field));
    }

    private static List<JsonObject> codes(Store st, JsonObject user) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st.list("clockCodes")) if (c.get("userId").getAsInt() == user.get("id").getAsInt()) l.add(c);
        return l;
    }

    private static JsonObject own(Store st, JsonObject user, String id) {
        JsonObject c = st.find("clockCodes", "id", id);
        return c != null && c.get("userId").getAsInt() == user.get("id").getAsInt() ? c : null;
    }

    /** The clock-ins at the user's codes, of one person (id) or of all (null). */
    private static List<JsonObject> records(Store st, JsonObject user, String person) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonObject c : codes(st, user)) ids.add(c.get("id").getAsInt());
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : st.list("clockRecords"))
            if (ids.contains(x.get("qrcodeId").getAsInt()) && (person == null || str(x, "userId").equals(person))) l.add(x);
        return l;
    }

    private static JsonObject punch(List<JsonObject> recs, int person, String day, String type) {
        for (JsonObject x : recs)
            if (x.get("userId").getAsInt() == person && day.equals(str(x, "day")) && type.equals(str(x, "type"))) return x;
        return null;
    }

    /** CurrentClockEntity: the person's morning and afternoon clock-in of the day (null when missing). */
    private static JsonObject dayOf(List<JsonObject> recs, int person, String day) {
        JsonObject d = new JsonObject();
        JsonObject m = punch(recs, person, day, "1"), af = punch(recs, person, day, "2");
        d.add("morn", m == null ? null : m.deepCopy());
        d.add("after", af == null ? null : af.deepCopy());
        return d;
    }

    private static JsonObject view(JsonObject c) throws Exception {
        JsonObject v = c.deepCopy();
        v.addProperty("qrAdress", image(c));
        return v;
    }

    static String image(JsonObject c) throws Exception {
        BitMatrix m = new QRCodeWriter().encode("qrCodeId=" + str(c, "id") + "&createTime=" + str(c, "createTime"),
                BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
