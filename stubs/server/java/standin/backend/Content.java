// Stand-in of the app's backend server: content from the data file (categories, courses, tracks, teachers, radio, daily, banners, discover, search, update) and the media it links to.
package standin.backend;

import static standin.backend.BackendServer.fail;
import static standin.backend.BackendServer.obj;
import static standin.backend.BackendServer.ok;
import static standin.backend.BackendServer.raw;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

class Content {
    private final BackendServer s;
    /** Plays reported by user/playup, by course id and by section id. */
    final Map<Integer, Integer> plays = new HashMap<>();

    Content(BackendServer s) {
        this.s = s;
        s.on("GET", "get_top_cat", q -> {
            JsonArray out = new JsonArray();
            list("categories").forEach(c -> out.add(strip(c.getAsJsonObject(), "sections")));
            return ok(out);
        });
        s.on("GET", "get_cat_details", q -> {
            User u = q.user();
            JsonObject cat = find("categories", q.i("catId"));
            if (cat == null) {
                throw fail(404, 404, "分类不存在");
            }
            JsonObject out = strip(cat, "sections");
            JsonArray shows = new JsonArray();
            for (JsonElement e : cat.getAsJsonArray("sections")) {
                JsonObject sec = e.getAsJsonObject();
                JsonObject show = strip(sec, "courses", "teachers");
                show.add("child", sec.has("teachers") ? teachers(sec.getAsJsonArray("teachers"), false) : expand(sec.get("courses"), u));
                shows.add(show);
            }
            out.add("show_list", shows);
            JsonArray online = new JsonArray();
            s.accounts.users.values().stream().filter(x -> !x.avatar.isEmpty()).limit(6).forEach(x -> online.add(obj("avatar", x.avatar)));
            out.add("online_users", online);
            return ok(out);
        });
        s.on("GET", "banner/get", q -> {
            String position = q.p("display_position").isEmpty() ? "meditation" : q.p("display_position");
            JsonArray out = new JsonArray();
            for (JsonElement e : list("banners")) {
                if (position.equals(e.getAsJsonObject().get("display_position").getAsString())) {
                    out.add(withImage(e.getAsJsonObject(), "imgURL", "banner"));
                }
            }
            return raw(out);
        });
        s.on("GET", "daily/get", q -> raw(dailyOut(today("daily"))));
        s.on("POST", "get_project_list", q -> {
            JsonObject group = group(q.i("catId"));
            return ok(group == null || !group.has("courses") ? new JsonArray() : expand(group.get("courses"), q.user()));
        });
        s.on("GET", "get_micro_courses_list", q -> ok(courses(c -> c.has("is_micro_course") && c.get("is_micro_course").getAsInt() == 1, q.user())));
        s.on("GET", "search/keyword", q -> {
            JsonArray out = new JsonArray();
            list("keywords").forEach(k -> out.add(obj("keyword", str(k.getAsJsonObject(), "keyword"))));
            return raw(out);
        });
        s.on("POST", "search_key", this::search);
        s.on("POST", "get_teacher_list", q -> {
            JsonObject group = group(q.i("catId"));
            return ok(group == null || !group.has("teachers") ? new JsonArray() : teachers(group.getAsJsonArray("teachers"), false));
        });
        s.on("POST", "get_teacher_details", q -> {
            JsonObject t = find("teachers", q.i("teacherId"));
            if (t == null) {
                throw fail(404, 404, "导师不存在");
            }
            return ok(teacherOut(t, true, q.user()));
        });
        s.on("GET", "get_course_details", q -> {
            User u = q.user();
            JsonObject c = courseOrFail(q.i("courseId"));
            JsonArray related = courses(x -> x != c && str(x, "type").equals(str(c, "type")), u);
            JsonObject teacher = find("teachers", c.get("teacher_id").getAsInt());
            return ok(obj("course_info", courseOut(c, u), "teacher_info", teacher == null ? null : teacherOut(teacher, false, u),
                    "related_courses_list", related, "share_button_status", "true", "share_button_url", s.base + "web/course-" + c.get("id")));
        });
        s.on("GET", "get_sections_details", q -> ok(obj("sections_list", tracks(courseOrFail(q.i("courseId"))))));
        s.on("GET", "get/station_detail/{course_id}/{page}/{num}", q -> {
            JsonObject c = q.i("course_id") == 0 ? courses(x -> "station".equals(str(x, "type")), null).get(0).getAsJsonObject() : null;
            c = courseOrFail(c != null ? c.get("id").getAsInt() : q.i("course_id"));
            List<JsonElement> all = new ArrayList<>();
            tracks(c).forEach(all::add);
            return ok(obj("detail", courseOut(c, q.user()), "all_count", all.size(), "list", BackendServer.page(all, q.i("page"), q.i("num"))));
        });
        s.on("GET", "get_today_voice", q -> {
            JsonObject v = today("voices").deepCopy();
            int id = v.get("id").getAsInt();
            v.addProperty("voice_url", s.base + "media/voice-" + id + ".mp3");
            v.addProperty("play_date", LocalDate.now().toString());
            v.addProperty("share_title", str(v, "title"));
            v.addProperty("share_description", str(v, "thinking_content"));
            v.addProperty("share_button_url", s.base + "web/voice-" + id);
            withImage(v, "background_url", "voice");
            return ok(withImage(v, "thumb_url", "voice"));
        });
        s.on("GET", "get/ad_position", q -> ok(position("ad_positions", q.p("position"))));
        s.on("GET", "alert/get", q -> ok(position("alerts", q.p("display_position"))));
        s.on("GET", "ad/get", q -> raw(withImage(s.data.getAsJsonObject("ad").deepCopy(), "imgURL", "ad")));
        s.on("GET", "get_main_menu", q -> {
            JsonArray out = new JsonArray();
            list("main_menu").forEach(m -> out.add(withImage(withImage(m.getAsJsonObject().deepCopy(), "iconUrl", "tab"), "iconSelectUrl", "tab-on")));
            return ok(out);
        });
        s.on("GET", "get_discover_home/top_cat", q -> ok(discover().get("top_cat")));
        s.on("GET", "get_discover_home/recommen", q -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : discover().getAsJsonArray("recommen")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.add("data", expand(row.get("data"), q.user()));
                out.add(row);
            }
            return ok(out);
        });
        s.on("GET", "get_college_category/{id}", q -> {
            JsonElement types = discover().getAsJsonObject("college").get(q.p("id"));
            return ok(types == null ? new JsonArray() : types);
        });
        s.on("GET", "get/discover_detail/{typeId}/{page}/{pageCount}", q -> {
            List<JsonElement> all = new ArrayList<>();
            expand(new com.google.gson.JsonPrimitive("@" + q.p("typeId")), q.user()).forEach(all::add);
            return ok(BackendServer.page(all, q.i("page"), q.i("pageCount")));
        });
        s.on("GET", "get/user_practice/recommend", q -> ok(expand(s.data.get("recommend"), q.user())));
        s.on("GET", "version/", q -> {
            JsonObject v = s.data.getAsJsonObject("version");
            boolean newer = v.get("upgrade_version").getAsInt() > q.i("app_version");
            return raw(obj("code", newer ? 1 : 0, "upgrade_version", v.get("upgrade_version"), "update_apk_action", v.get("update_apk_action")));
        });
        s.on("GET", "media/{name}", q -> new BackendServer.Resp(200, q.p("name").endsWith(".mp4") ? "video/mp4" : "audio/mpeg", silentMp3()));
        s.on("GET", "img/{name}", q -> new BackendServer.Resp(200, "image/png", png(q.p("name"))));
        s.on("GET", "apk/{name}", q -> new BackendServer.Resp(200, "application/vnd.android.package-archive", apk()));
        s.on("GET", "web/{name}", q -> new BackendServer.Resp(200, "text/html; charset=utf-8",
                ("<html><body><h1>" + q.p("name") + "</h1></body></html>").getBytes(StandardCharsets.UTF_8)));
        s.on("GET", "files/{name}", q -> {
            byte[] bytes = s.files.get(q.p("name"));
            if (bytes == null) {
                throw fail(404, 404, "no such file");
            }
            return new BackendServer.Resp(200, q.p("name").endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream", bytes);
        });
    }

    // ---- data access ----

    JsonArray list(String key) {
        return s.data.getAsJsonArray(key);
    }

    JsonObject find(String key, int id) {
        for (JsonElement e : list(key)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject courseOrFail(int id) {
        JsonObject c = find("courses", id);
        if (c == null) {
            throw fail(404, 404, "课程不存在");
        }
        return c;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The group of a category page with that id (its "more" sends it as catId), or null. */
    private JsonObject group(int id) {
        for (JsonElement c : list("categories")) {
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("sections")) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject discover() {
        return s.data.getAsJsonObject("discover");
    }

    private JsonObject today(String key) {
        return list(key).get(LocalDate.now().getDayOfYear() % list(key).size()).getAsJsonObject();
    }

    private JsonObject position(String key, String name) {
        JsonObject o = s.data.getAsJsonObject(key).getAsJsonObject(name);
        return o == null ? null : withImage(o.deepCopy(), "imgURL", name);
    }

    private static JsonObject strip(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String k : keys) {
            copy.remove(k);
        }
        return copy;
    }

    private JsonObject withImage(JsonObject o, String key, String name) {
        if (!o.has(key)) {
            o.addProperty(key, s.base + "img/" + name + "-" + (o.has("id") ? o.get("id").getAsString() : Integer.toHexString(o.toString().hashCode())) + ".png");
        }
        return o;
    }

    JsonArray courses(java.util.function.Predicate<JsonObject> filter, User u) {
        JsonArray out = new JsonArray();
        list("courses").forEach(c -> {
            if (filter.test(c.getAsJsonObject())) {
                out.add(courseOut(c.getAsJsonObject(), u));
            }
        });
        return out;
    }

    /** Course ids become courses; "@key" names a discover list; other items stay, with images. */
    JsonArray expand(JsonElement items, User u) {
        if (items.isJsonPrimitive() && items.getAsString().startsWith("@")) {
            JsonElement named = discover().getAsJsonObject("lists").get(items.getAsString().substring(1));
            items = named == null ? new JsonArray() : named;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : items.getAsJsonArray()) {
            if (e.isJsonPrimitive()) {
                JsonObject c = find("courses", e.getAsInt());
                if (c != null) {
                    out.add(courseOut(c, u));
                }
            } else {
                JsonObject o = e.getAsJsonObject().deepCopy();
                for (String k : new String[]{"img", "img_new", "image", "icon_url", "avatar"}) {
                    withImage(o, k, "item");
                }
                out.add(o);
            }
        }
        return out;
    }

    JsonObject courseOut(JsonObject c, User u) {
        JsonObject o = strip(c, "sections", "share_unlock");
        int id = c.get("id").getAsInt();
        o.addProperty("course_id", id);
        for (String k : new String[]{"thumb_img", "img", "title_img_new", "body_img_new", "playing_background_img", "micro_course_banner"}) {
            withImage(o, k, "course");
        }
        o.addProperty("share_title", str(c, "title"));
        o.addProperty("share_description", str(c, "subtitle"));
        o.addProperty("share_button_url", s.base + "web/course-" + id);
        o.addProperty("small_num", BackendServer.stream(c.getAsJsonArray("sections")).filter(t -> !t.getAsJsonObject().has("cn")).count());
        JsonObject teacher = find("teachers", c.get("teacher_id").getAsInt());
        o.addProperty("teacher", teacher == null ? "" : str(teacher, "uname"));
        o.addProperty("is_collect", u != null && u.collects.contains(id));
        o.addProperty("practice_count", (c.has("practice_count") ? c.get("practice_count").getAsInt() : 0) + plays.getOrDefault(id, 0));
        return o;
    }

    JsonArray tracks(JsonObject c) {
        JsonArray out = new JsonArray();
        int seq = 0;
        for (JsonElement e : c.getAsJsonArray("sections")) {
            JsonObject t = strip(e.getAsJsonObject(), "video");
            int id = t.get("id").getAsInt();
            boolean video = e.getAsJsonObject().has("video");
            t.addProperty("course_id", c.get("id").getAsInt());
            t.addProperty("type", str(c, "type"));
            t.addProperty("sequence", ++seq);
            t.addProperty("audio_id", id);
            int length = t.has("main_duration") ? t.get("main_duration").getAsInt() : 0;
            t.addProperty("main_length", String.format("%d分%02d秒", length / 60, length % 60));
            t.addProperty("url", s.base + "media/track-" + id + ".mp3");
            t.addProperty("video_url", video ? s.base + "media/track-" + id + ".mp4" : "");
            t.addProperty("document_url", "");
            t.addProperty("language", t.has("cn") ? "en" : "cn");
            t.addProperty("section_quotes", str(c, "quotes"));
            t.addProperty("share_button_status", "true");
            t.addProperty("share_button_url", s.base + "web/track-" + id);
            t.addProperty("section_play_count", plays.getOrDefault(id, 0));
            t.addProperty("detail_url", s.base + "web/track-" + id);
            out.add(withImage(t, "play_background_img", "track"));
        }
        return out;
    }

    /** The track (with its course id) for a section id, or null. */
    JsonObject track(int sectionId) {
        for (JsonElement c : list("courses")) {
            for (JsonElement t : tracks(c.getAsJsonObject())) {
                if (t.getAsJsonObject().get("id").getAsInt() == sectionId) {
                    return t.getAsJsonObject();
                }
            }
        }
        return null;
    }

    JsonObject dailyOut(JsonObject d) {
        JsonObject o = d.deepCopy();
        int id = d.get("id").getAsInt();
        o.addProperty("url", s.base + "media/daily-" + id + ".mp3");
        o.addProperty("share_title", str(d, "title"));
        o.addProperty("share_description", str(d, "title_prifix"));
        o.addProperty("share_button_url", s.base + "web/daily-" + id);
        for (String k : new String[]{"img", "playing_background_img", "button_background"}) {
            withImage(o, k, "daily");
        }
        return o;
    }

    private JsonArray teachers(JsonArray ids, boolean withCourses) {
        JsonArray out = new JsonArray();
        ids.forEach(id -> {
            JsonObject t = find("teachers", id.getAsInt());
            if (t != null) {
                out.add(teacherOut(t, withCourses, null));
            }
        });
        return out;
    }

    private JsonObject teacherOut(JsonObject t, boolean withCourses, User u) {
        JsonObject o = withImage(withImage(t.deepCopy(), "avatar", "teacher"), "bgavatar", "teacher-bg");
        int id = t.get("id").getAsInt();
        JsonArray own = courses(c -> c.get("teacher_id").getAsInt() == id, u);
        o.addProperty("course_count", own.size());
        o.addProperty("count", own.size());
        o.addProperty("tcount", own.size());
        o.addProperty("share_button_status", "true");
        o.addProperty("share_button_url", s.base + "web/teacher-" + id);
        if (withCourses) {
            o.add("courses_list", own);
        }
        return o;
    }

    /** search_key: a keyword with a page answers {url}; else groups by show_template (1 teacher courses, 2 activities, 3 courses, 4 teachers, 5 none). */
    private BackendServer.Resp search(BackendServer.Req q) {
        String key = q.p("keyword").toLowerCase();
        for (JsonElement k : list("keywords")) {
            JsonObject kw = k.getAsJsonObject();
            if (q.i("get_web_url") == 1 && kw.has("url") && str(kw, "keyword").equalsIgnoreCase(key)) {
                return ok(obj("url", kw.get("url")));
            }
        }
        User u = q.user();
        java.util.function.Predicate<JsonObject> hit = o -> !key.isEmpty()
                && (str(o, "title") + " " + str(o, "subtitle") + " " + str(o, "uname") + " " + str(o, "content")).toLowerCase().contains(key);
        JsonArray activities = new JsonArray();
        expand(new com.google.gson.JsonPrimitive("@23"), u).forEach(a -> {
            if (hit.test(a.getAsJsonObject())) {
                // a result row reads its avatar pile as avatars
                a.getAsJsonObject().add("avatars", a.getAsJsonObject().remove("avatar"));
                activities.add(a);
            }
        });
        JsonArray teacherIds = new JsonArray();
        list("teachers").forEach(t -> {
            if (hit.test(t.getAsJsonObject())) {
                teacherIds.add(t.getAsJsonObject().get("id"));
            }
        });
        JsonArray groups = new JsonArray();
        JsonArray courses = courses(c -> hit.test(c) && !"teacher_course".equals(str(c, "type")), u);
        JsonArray teachers = teachers(teacherIds, false);
        // course and teacher rows read their counts as course_num and listerCount
        courses.forEach(c -> c.getAsJsonObject().add("listerCount", c.getAsJsonObject().get("practice_count")));
        teachers.forEach(t -> {
            t.getAsJsonObject().add("course_num", t.getAsJsonObject().get("course_count"));
            t.getAsJsonObject().add("listerCount", t.getAsJsonObject().get("listerUserCount"));
        });
        Object[][] parts = {
                {"大师课", 1, courses(c -> hit.test(c) && "teacher_course".equals(str(c, "type")), u)},
                {"活动", 2, activities},
                {"课程", 3, courses},
                {"导师", 4, teachers}};
        for (Object[] part : parts) {
            if (((JsonArray) part[2]).size() > 0) {
                groups.add(obj("title", part[0], "show_template", part[1], "child", part[2]));
            }
        }
        if (groups.size() == 0) {
            groups.add(obj("title", "没有找到相关内容", "show_template", 5, "child", new JsonArray()));
        }
        return ok(groups);
    }

    // ---- media bytes ----

    /** Two seconds of silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono). */
    private static byte[] silentMp3() {
        byte[] out = new byte[417 * 77];
        for (int f = 0; f < 77; f++) {
            out[f * 417] = (byte) 0xFF;
            out[f * 417 + 1] = (byte) 0xFB;
            out[f * 417 + 2] = (byte) 0x90;
            out[f * 417 + 3] = (byte) 0xC0;
        }
        return out;
    }

    /** A 16x16 image of one colour picked from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int i = 0; i < 256; i++) {
            image.setRGB(i % 16, i / 16, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            // The archive holds this one text entry and has no AndroidManifest.xml or signature.
            // Android's package installer refuses such a file, so it only gets through the
            // download step of an update, not the install.
            zip.putNextEntry(new ZipEntry("standin.txt"));
            zip.write("update package of the backend stand-in".getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
