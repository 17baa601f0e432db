package com.valtabex.stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.valtabex.stubserver.StubServer.fail;
import static com.valtabex.stubserver.StubServer.file;
import static com.valtabex.stubserver.StubServer.ok;

/**
 * Picture uploads (ApiService.updateSinglePic / updateManyPic, protected): each "file" part of the
 * multipart body is kept, listed in the store's "uploads", and served back at the address the
 * answer gives (GET upload/NAME). uploadImages answers the addresses joined by commas.
 */
final class UploadRoutes {
    private UploadRoutes() {}

    static void register(final StubServer s) {
        s.route("POST", "api/upload/uploadImage", true, r -> {
            List<String> urls = save(s, r);
            return urls.isEmpty() ? fail("请选择图片") : ok(urls.get(0), "上传成功");
        });
        s.route("POST", "api/upload/uploadImages", true, r -> {
            List<String> urls = save(s, r);
            return urls.isEmpty() ? fail("请选择图片") : ok(String.join(",", urls), "上传成功");
        });
    }

    /** Stores each file part of the multipart body; returns their addresses. */
    private static List<String> save(StubServer s, StubServer.Request r) {
        List<String> urls = new ArrayList<>();
        String type = r.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return urls;
        byte[] delim = ("--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.raw, blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(body, delim, 0); at >= 0; ) {
            int head = at + delim.length + 2, data = indexOf(body, blank, head);
            int next = data < 0 ? -1 : indexOf(body, delim, data + 4);
            if (next < 0) break;
            String headers = new String(body, head, data - head, StandardCharsets.UTF_8);
            String name = param(headers, "filename");
            if (name != null) urls.add(keep(s, name, Arrays.copyOfRange(body, data + 4, next - 2)));
            at = next;
        }
        return urls;
    }

    private static String keep(StubServer s, String fileName, byte[] bytes) {
        Store st = s.store();
        int id = st.nextId("uploads");
        String name = id + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String lower = name.toLowerCase();
        String mime = lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif" : "image/jpeg";
        s.route("GET", "upload/" + name, false, r -> file(mime, bytes));
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("name", name);
        u.addProperty("size", bytes.length);
        u.addProperty("url", s.baseUrl() + "/upload/" + name);
        u.addProperty("createTime", Store.now());
        st.list("uploads").add(u);
        return u.get("url").getAsString();
    }

    /** A parameter of a part's Content-Disposition header (name="..."), or null. */
    private static String param(String headers, String key) {
        int i = headers.indexOf(key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 2;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
