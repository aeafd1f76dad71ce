// Stand-in of the app's backend server: what users write (comments, likes, collects, votes, diary, voice, logs and statistics, plans, notices, red dots, reports).
package standin.backend;

import static standin.backend.BackendServer.fail;
import static standin.backend.BackendServer.obj;
import static standin.backend.BackendServer.ok;
import static standin.backend.BackendServer.okWith;
import static standin.backend.BackendServer.raw;
import static standin.backend.Content.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Serves the user-written side of the app in memory by registering route handlers on the given
 * BackendServer in its constructor. Comments and replies go into one list of top-level comments,
 * each holding its replies one level deep; section likes, votes per device and cleared red dots
 * per device sit in maps here, and fire-and-forget reports pile up in records by kind. The rest of
 * the per-user state lives on User. Practice logs, skipped when their unique_id repeats, feed
 * stats (completed count, minutes, day streak) and completedSections, which in turn decide plan
 * progress and certificates. Plans, votes, reminders and shared notices are read from the server's
 * data file, and comment and diary ids share one counter.
 */
class UserData {
    /** A comment (parent == null) or a reply to one. */
    static final class Comment {
        int id;
        int userId;
        int course;
        int section;
        int fid;
        boolean visible;
        String text;
        String created = BackendServer.now();
        Comment parent;
        final Set<Integer> likes = new HashSet<>();
        final List<Comment> replies = new ArrayList<>();
    }

    private final BackendServer s;
    private final List<Comment> comments = new ArrayList<>();
    private final Map<Integer, Set<Integer>> sectionLikes = new HashMap<>();
    /** Votes: vote id to (device id to option index). */
    private final Map<Integer, Map<String, Integer>> votes = new HashMap<>();
    /** Red dots cleared, by device. */
    private final Map<String, Set<Integer>> cleared = new HashMap<>();
    final Map<String, List<JsonObject>> records = new HashMap<>();
    private int nextId = 1;

    UserData(BackendServer s) {
        this.s = s;
        // reports the app never reads back
        for (String path : new String[]{"add_userdata", "add_addata", "banner/click", "upload/menu_visit", "add_data_points",
                "add_alert_logs", "upload/pratic_feel", "upload/share_course", "lecturer/logs", "feedback"}) {
            s.on("POST", path, q -> {
                record(path, q);
                return path.equals("add_data_points") || path.equals("add_alert_logs") ? ok(true) : ok(null);
            });
        }
        s.on("GET", "daily/count", q -> {
            record("daily/count", q);
            return okWith();
        });
        s.on("POST", "upload_user_voice_info", q -> {
            User u = q.need();
            byte[] bytes = q.files.get("file");
            if (bytes == null && q.p("content").isEmpty()) {
                throw fail(400, 400, "voice file and text are missing");
            }
            String name = "voice-" + u.id + "-" + (s.files.size() + 1) + ".mp3";
            if (bytes != null) {
                s.files.put(name, bytes);
            }
            record("voice", q).addProperty("url", bytes == null ? "" : s.base + "files/" + name);
            return ok(true);
        });
        // practice and play logs
        s.on("POST", "course/logs", q -> {
            User u = q.need();
            for (JsonElement e : new JsonParser().parse(q.p("course_logs")).getAsJsonArray()) {
                JsonObject l = e.getAsJsonObject();
                long at = parseTime(str(l, "completed_time"));
                log(u, str(l, "unique_id"), "course", l.get("course_id").getAsInt(), l.get("section_id").getAsInt(),
                        l.has("practice_duration") ? l.get("practice_duration").getAsInt() : 0, "yes".equals(str(l, "completed")), at);
            }
            return raw(withCode(stats(u)));
        });
        s.on("POST", "daily/log", q -> {
            User u = q.need();
            log(u, q.p("unique_id"), "daily", q.i("daily_id"), 0, q.i("practice_duration"), true, System.currentTimeMillis());
            return raw(withCode(stats(u)));
        });
        s.on("POST", "upload_listen_logs", q -> {
            record("upload_listen_logs", q);
            User u = q.user();
            if (u != null) {
                log(u, q.p("unique_id"), "voice", q.i("listen_id"), 0, q.i("practice_duration"), q.i("completion_ratio") >= 90, System.currentTimeMillis());
            }
            return ok(null);
        });
        s.on("POST", "user/playup", q -> {
            record("user/playup", q);
            s.content.plays.merge(q.i("course_id"), 1, Integer::sum);
            s.content.plays.merge(q.i("section_id"), 1, Integer::sum);
            User u = q.user();
            if (u != null) {
                touchRecent(u, q.i("course_id"));
            }
            return okWith();
        });
        s.on("GET", "user/section", q -> raw(new ArrayList<>(completedSections(q.need()))));
        s.on("GET", "course/new_logs/{date}", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject l : inMonth(q.need().logs, q.p("date"))) {
                if (l.get("completed").getAsBoolean()) {
                    out.add(obj("time", BackendServer.time(l.get("time").getAsLong()), "course_id", l.get("course_id")));
                }
            }
            return ok(out);
        });
        s.on("GET", "get/user_practice/listening", q -> {
            User u = q.need();
            JsonArray out = new JsonArray();
            List<Integer> ids = new ArrayList<>(u.recent);
            for (int i = ids.size() - 1; i >= 0; i--) {
                JsonObject c = s.content.find("courses", ids.get(i));
                if (q.i("get_station") == 1 || !"station".equals(str(c, "type"))) {
                    out.add(s.content.courseOut(c, u));
                }
            }
            return ok(out);
        });
        // activities are joined on their web pages, not through the app: the data file lists who joined which
        s.on("GET", "get/user_practice/active", q -> {
            User u = q.need();
            JsonElement joined = s.data.getAsJsonObject("joined_actives").get(u.username);
            return ok(joined == null ? new JsonArray() : s.content.expand(joined, u));
        });
        s.on("GET", "get/user_numday", q -> {
            User u = q.user();
            JsonObject o = obj("id", u == null ? 0 : u.id, "username", u == null ? "" : u.username, "nickname", u == null ? "" : u.nickname,
                    "avatar", u == null ? "" : u.avatar, "coin_count", u == null ? 0 : u.coins, "time", BackendServer.now());
            stats(u).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            // this answer counts the streak as a plain number
            o.addProperty("continue_day_count", Integer.parseInt(str(o, "continue_day_count").replace("天", "")));
            return ok(o);
        });
        // diary
        s.on("POST", "add/user_daily", q -> {
            User u = q.need();
            JsonObject d = obj("id", nextId++, "content", q.p("content"), "course_id", q.i("course_id"), "section_id", q.i("section_id"),
                    "title", q.p("title"), "type", q.p("type"), "duration", q.i("duration"), "unique_id", q.p("unique_id"),
                    "feel", q.i("feel"), "at", System.currentTimeMillis());
            u.diary.add(d);
            return ok(obj("id", d.get("id")));
        });
        s.on("GET", "get/user_daily/{month}", q -> {
            List<JsonObject> entries = inMonth(q.need().diary, q.p("month"));
            entries.sort(Comparator.comparingLong((JsonObject d) -> d.get("at").getAsLong()).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject d : entries) {
                String at = BackendServer.time(d.get("at").getAsLong());
                JsonObject course = s.content.find("courses", d.get("course_id").getAsInt());
                out.add(obj("time", at.substring(0, 10), "cdate", at.substring(0, 10), "title", d.get("title"),
                        "dtitle", course == null ? "" : str(course, "title"), "ctime", d.get("duration"), "updated_at", at, "dcontent", d.get("content")));
            }
            return ok(out);
        });
        // collects
        s.on("POST", "collect/course", q -> {
            User u = q.need();
            s.content.courseOrFail(q.i("course_id"));
            boolean was = u.collects.remove(q.i("course_id")) || !u.collects.add(q.i("course_id"));
            return okWith("collect", String.valueOf(!was));
        });
        s.on("POST", "section/course", q -> {
            User u = q.need();
            boolean on = u.trackCollects.remove(q.i("section_id")) == null;
            if (on) {
                u.trackCollects.put(q.i("section_id"), q.i("course_id"));
            }
            return ok(obj("collect", String.valueOf(on)));
        });
        s.on("GET", "get/user_collection", q -> {
            User u = q.need();
            JsonArray ids = new JsonArray();
            u.collects.forEach(ids::add);
            return ok(obj("count", u.trackCollects.size(), "plan", s.content.expand(ids, u)));
        });
        s.on("GET", "get/collection_section/1", q -> {
            JsonArray out = new JsonArray();
            q.need().trackCollects.forEach((section, course) -> {
                JsonObject t = s.content.track(section);
                JsonObject c = s.content.courseOut(s.content.courseOrFail(course), null);
                out.add(obj("section_id", section, "course_id", course, "thumb_img", c.get("thumb_img"),
                        "section_title", t == null ? "" : str(t, "title"), "title", c.get("title")));
            });
            return ok(out);
        });
        // comments
        s.on("POST", "comment_newrecove", q -> {
            User u = q.need();
            Comment c = new Comment();
            c.id = nextId++;
            c.userId = u.id;
            c.text = q.p("comment");
            if (q.i("type") == 2) {
                Comment to = comment(q.i("comment_id"));
                c.parent = to.parent != null ? to.parent : to;
                c.fid = q.i("fid");
                c.course = c.parent.course;
                c.section = c.parent.section;
            } else {
                c.course = q.i("course_id");
                c.section = q.i("section_id");
            }
            c.visible = BackendServer.stream(s.data.getAsJsonArray("sensitive_words")).noneMatch(w -> c.text.contains(w.getAsString()));
            (c.parent == null ? comments : c.parent.replies).add(c);
            if (c.parent != null && c.visible) {
                User to = s.accounts.byId(c.fid != 0 ? c.fid : c.parent.userId);
                if (to != null && to != u) {
                    to.notices.add(obj("id", 100000 + c.id, "title", u.nickname + " 回复了你", "content", c.text, "created_at", c.created,
                            "type", "comment", "public_id", c.course, "url", ""));
                }
            }
            return raw(obj("status_code", 200, "message", c.visible ? "success" : "评论审核中", "sh_status", c.parent == null ? 101 : 103, "id", c.id));
        });
        s.on("POST", "newcomment/{page}/{count}", q -> {
            User u = q.user();
            List<JsonElement> all = new ArrayList<>();
            List<Comment> shown = new ArrayList<>();
            for (int i = comments.size() - 1; i >= 0; i--) {
                Comment c = comments.get(i);
                if (c.visible && c.course == q.i("course_id") && c.section == q.i("section_id")) {
                    shown.add(c);
                    all.add(commentJson(c, u));
                }
            }
            JsonObject page = obj("count", all.size(), "page", q.i("page"), "list", BackendServer.page(all, q.i("page"), q.i("count")));
            if (q.i("get_hot") != 1) {
                return raw(page);
            }
            JsonArray hot = new JsonArray();
            shown.stream().filter(c -> !c.likes.isEmpty()).sorted(Comparator.comparingInt((Comment c) -> c.likes.size()).reversed())
                    .limit(3).forEach(c -> hot.add(commentJson(c, u)));
            page.add("hot", hot);
            return ok(page);
        });
        s.on("GET", "newcomment_more/{commentId}/{page}/{count}", q -> {
            User u = q.user();
            Comment c = comment(q.i("commentId"));
            List<JsonElement> all = new ArrayList<>();
            c.replies.stream().filter(r -> r.visible).forEach(r -> all.add(replyJson(r, u)));
            return raw(obj("comment", commentJson(c, u), "count", all.size(), "list", BackendServer.page(all, q.i("page"), q.i("count"))));
        });
        s.on("POST", "comment_zan", q -> {
            User u = q.need();
            Set<Integer> likes = comment(q.i("pid")).likes;
            boolean was = likes.remove(u.id) || !likes.add(u.id);
            return okWith("status", was ? 1 : 2);
        });
        s.on("POST", "newcomment_del", q -> {
            User u = q.need();
            Comment c = comment(q.i("pid"));
            if (c.userId != u.id) {
                return okWith("status", 102, "message", "只能删除自己的评论");
            }
            (c.parent == null ? comments : c.parent.replies).remove(c);
            return okWith("status", 101);
        });
        s.on("POST", "get/section/zannum", q -> {
            User u = q.user();
            Set<Integer> likes = sectionLikes.getOrDefault(q.i("section_id"), new HashSet<>());
            return ok(obj("is_zan", u != null && likes.contains(u.id), "zan_num", likes.size()));
        });
        s.on("POST", "section/zan", q -> {
            User u = q.need();
            Set<Integer> likes = sectionLikes.computeIfAbsent(q.i("section_id"), k -> new HashSet<>());
            boolean liked = !likes.remove(u.id) && likes.add(u.id);
            return ok(obj("status", liked ? 1 : 0).toString());
        });
        // votes
        s.on("GET", "get_vote_list", q -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("votes")) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                Map<String, Integer> cast = votes.getOrDefault(v.get("id").getAsInt(), new HashMap<>());
                long days = LocalDate.now().until(LocalDate.parse(str(v, "end_date")), java.time.temporal.ChronoUnit.DAYS);
                v.addProperty("has_end_days", Math.max(days, 0));
                v.addProperty("is_vote", cast.containsKey(q.p("device_id")));
                v.addProperty("join_users_num", v.get("join_users_num").getAsInt() + cast.size());
                out.add(v);
            }
            return ok(out);
        });
        s.on("POST", "write_vote_logs", q -> {
            boolean known = BackendServer.stream(s.data.getAsJsonArray("votes")).anyMatch(v -> v.getAsJsonObject().get("id").getAsInt() == q.i("question_id"));
            Map<String, Integer> cast = votes.computeIfAbsent(q.i("question_id"), k -> new HashMap<>());
            return ok(known && !q.p("device_id").isEmpty() && cast.putIfAbsent(q.p("device_id"), q.i("option_id")) == null);
        });
        // plans and certificates
        s.on("GET", "get/plan_question", q -> ok(s.data.get("plan_question")));
        s.on("POST", "add/user_plan", q -> {
            User u = q.need();
            JsonObject plan = null;
            for (JsonElement group : s.data.getAsJsonObject("plan_question").getAsJsonArray("question")) {
                for (JsonElement option : group.getAsJsonObject().getAsJsonArray("question")) {
                    if (option.getAsJsonObject().get("option_id").getAsInt() == q.i("option_id")) {
                        plan = plan(option.getAsJsonObject().get("plan_id").getAsInt());
                    }
                }
            }
            if (plan == null) {
                throw fail(400, 400, "没有这个选项");
            }
            int id = plan.get("plan_id").getAsInt();
            u.plans.remove(id);
            u.plans.add(id);
            return ok(obj("text", "为你定制了「" + str(plan, "title") + "」", "plan_id", id, "plan", planJson(u, plan)));
        });
        s.on("GET", "get/user_plan", q -> {
            User u = q.need();
            JsonObject plan = plan(q.i("plan_id"));
            if (plan == null) {
                throw fail(404, 404, "计划不存在");
            }
            JsonArray relation = s.content.expand(plan.get("relation_course"), u);
            JsonObject course = s.content.courseOrFail(plan.get("course_id").getAsInt());
            int index = q.p("course_id").isEmpty() ? -1 : q.i("course_id");
            if (index >= 0 && index < relation.size()) {
                course = s.content.courseOrFail(relation.get(index).getAsJsonObject().get("id").getAsInt());
            }
            JsonArray section = s.content.tracks(course);
            Set<Integer> done = completedSections(u);
            boolean current = false;
            for (JsonElement t : section) {
                boolean complete = done.contains(t.getAsJsonObject().get("id").getAsInt());
                t.getAsJsonObject().addProperty("current_status", complete ? "complete" : current ? "incomplete" : "current");
                current |= !complete;
            }
            return ok(obj("course", s.content.courseOut(course, u), "main_course_id", plan.get("course_id"), "plan", planJson(u, plan),
                    "section", section, "relation_course", relation, "relation_question", plan.get("relation_question")));
        });
        s.on("GET", "user_plan/current_plan", q -> {
            User u = q.need();
            JsonArray out = new JsonArray();
            List<Integer> ids = new ArrayList<>(u.plans);
            for (int i = ids.size() - 1; i >= 0; i--) {
                JsonObject plan = plan(ids.get(i));
                JsonObject course = s.content.courseOrFail(plan.get("course_id").getAsInt());
                out.add(obj("plan_id", ids.get(i), "course_title", course.get("title"), "plan_count", done(u, course),
                        "count", lessons(course).size(), "plan_img", s.content.courseOut(course, u).get("thumb_img")));
            }
            return ok(out);
        });
        s.on("GET", "plan/complete_course", q -> {
            User u = q.need();
            JsonArray ids = new JsonArray();
            u.plans.stream().map(this::plan).filter(p -> complete(u, p)).forEach(p -> ids.add(p.get("course_id")));
            return ok(s.content.expand(ids, u));
        });
        s.on("POST", "add_user_plan/certificate", q -> {
            User u = q.need();
            JsonObject plan = plan(q.i("plan_id"));
            if (plan == null || !complete(u, plan)) {
                throw fail(400, 400, "计划还没有完成");
            }
            String title = str(plan, "title") + "完成证书";
            JsonObject cert = u.certificates.stream().filter(c -> title.equals(str(c, "title"))).findFirst().orElse(null);
            if (cert == null) {
                cert = obj("title", title, "course_title", s.content.courseOrFail(plan.get("course_id").getAsInt()).get("title"),
                        "created_at", BackendServer.now());
                u.certificates.add(cert);
            }
            JsonArray asked = new JsonArray();
            asked.add(cert);
            return ok(asked);
        });
        s.on("GET", "get_user_certificate", q -> ok(q.need().certificates));
        // notices and red dots
        s.on("GET", "user/message/{page}/{num}", q -> {
            List<JsonObject> all = notices(q.need());
            return raw(obj("count", all.size(), "page", q.i("page"), "list", BackendServer.page(all, q.i("page"), q.i("num"))));
        });
        s.on("GET", "user/wd_message", q -> {
            int unread = 0;
            for (JsonObject n : notices(q.need())) {
                unread += n.get("is_look").getAsInt() == 0 ? 1 : 0;
            }
            return raw(obj("num", unread));
        });
        s.on("GET", "user/message_update/{noticeId}", q -> {
            User u = q.need();
            boolean known = notices(u).stream().anyMatch(n -> n.get("id").getAsInt() == q.i("noticeId"));
            if (known) {
                u.readNotices.add(q.i("noticeId"));
            }
            return raw(obj("status", known ? 2 : 1));
        });
        s.on("POST", "get_new_remind", q -> {
            Set<String> tabs = Set.of(q.p("tab_bar").split("\\|"));
            Set<Integer> gone = cleared.getOrDefault(q.p("device"), new HashSet<>());
            JsonArray out = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("reminds")) {
                JsonObject r = e.getAsJsonObject();
                if (tabs.contains(str(r, "tab_bar")) && !gone.contains(r.get("id").getAsInt())) {
                    out.add(r);
                }
            }
            return ok(out);
        });
        s.on("POST", "create_new_remind_records", q -> {
            cleared.computeIfAbsent(q.p("device"), k -> new HashSet<>()).add(q.i("new_remind_id"));
            return ok(null);
        });
    }

    private JsonObject record(String kind, BackendServer.Req q) {
        JsonObject r = new JsonObject();
        q.params.forEach((k, v) -> {
            if (!k.startsWith("pub_")) {
                r.addProperty(k, v);
            }
        });
        User u = q.user();
        r.addProperty("user", u == null ? "" : u.username);
        r.addProperty("created_at", BackendServer.now());
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(r);
        return r;
    }

    // ---- logs and statistics ----

    private void log(User u, String uniqueId, String kind, int course, int section, int seconds, boolean completed, long at) {
        if (!uniqueId.isEmpty() && u.logs.stream().anyMatch(l -> uniqueId.equals(str(l, "unique_id")))) {
            return;
        }
        u.logs.add(obj("unique_id", uniqueId, "kind", kind, "course_id", course, "section_id", section, "duration", seconds,
                "completed", completed, "time", at));
        if (!"voice".equals(kind)) {
            touchRecent(u, course);
        }
    }

    /** A course that exists moves to the end of the user's recently practised list. */
    private void touchRecent(User u, int course) {
        if (s.content.find("courses", course) != null) {
            u.recent.remove(course);
            u.recent.add(course);
        }
    }

    private static long parseTime(String text) {
        try {
            return LocalDateTime.parse(text, BackendServer.TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return System.currentTimeMillis();
        }
    }

    private static JsonObject withCode(JsonObject o) {
        o.addProperty("status_code", 200);
        return o;
    }

    /** Entries (with "time" or "at" in ms) of a month given as yyyy-M or yyyy-MM. */
    private static List<JsonObject> inMonth(List<JsonObject> entries, String month) {
        String[] ym = month.split("-");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : entries) {
            LocalDate d = Instant.ofEpochMilli(e.get(e.has("at") ? "at" : "time").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
            if (ym.length == 2 && d.getYear() == Integer.parseInt(ym[0]) && d.getMonthValue() == Integer.parseInt(ym[1])) {
                out.add(e);
            }
        }
        return out;
    }

    /** practice_course_count (completed practices), duration_count ("N分钟"), continue_day_count (streak up to today, "N天"), user_practice_num (days). */
    JsonObject stats(User u) {
        int completed = 0;
        long seconds = 0;
        TreeSet<LocalDate> days = new TreeSet<>();
        for (JsonObject l : u == null ? new ArrayList<JsonObject>() : u.logs) {
            completed += l.get("completed").getAsBoolean() ? 1 : 0;
            seconds += l.get("duration").getAsLong();
            days.add(Instant.ofEpochMilli(l.get("time").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate());
        }
        int streak = 0;
        LocalDate d = days.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
        while (days.contains(d)) {
            streak++;
            d = d.minusDays(1);
        }
        return obj("practice_course_count", completed, "duration_count", seconds / 60 + "分钟", "continue_day_count", streak + "天",
                "user_practice_num", days.size(), "practice_minute_count", seconds / 60);
    }

    Set<Integer> completedSections(User u) {
        Set<Integer> out = new LinkedHashSet<>();
        u.logs.stream().filter(l -> "course".equals(str(l, "kind")) && l.get("completed").getAsBoolean() && l.get("section_id").getAsInt() > 0)
                .forEach(l -> out.add(l.get("section_id").getAsInt()));
        return out;
    }

    // ---- plans ----

    private JsonObject plan(int id) {
        for (JsonElement e : s.data.getAsJsonArray("plans")) {
            if (e.getAsJsonObject().get("plan_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A course's lessons: its Chinese tracks; an English twin (marked "cn") is the same lesson. */
    private List<JsonObject> lessons(JsonObject course) {
        List<JsonObject> out = new ArrayList<>();
        course.getAsJsonArray("sections").forEach(t -> {
            if (!t.getAsJsonObject().has("cn")) {
                out.add(t.getAsJsonObject());
            }
        });
        return out;
    }

    private int done(User u, JsonObject course) {
        Set<Integer> completed = completedSections(u);
        return (int) lessons(course).stream().filter(t -> completed.contains(t.get("id").getAsInt())
                || t.has("en") && completed.contains(t.get("en").getAsInt())).count();
    }

    private boolean complete(User u, JsonObject plan) {
        JsonObject course = s.content.courseOrFail(plan.get("course_id").getAsInt());
        return done(u, course) == lessons(course).size();
    }

    private JsonObject planJson(User u, JsonObject plan) {
        JsonObject course = s.content.courseOrFail(plan.get("course_id").getAsInt());
        int done = done(u, course);
        int lessons = lessons(course).size();
        boolean complete = done == lessons;
        return obj("plan_id", plan.get("plan_id"), "title", plan.get("title"), "subtitle", plan.get("subtitle"),
                "plan_img", s.content.courseOut(course, u).get("thumb_img"), "course_id", plan.get("course_id").getAsString(),
                "plan_status", complete ? "complete" : "ing", "complete_status", complete, "complete_time", complete ? BackendServer.now() : "",
                "first_course", done == 0, "last_course", done >= lessons - 1);
    }

    // ---- comments and notices ----

    private Comment comment(int id) {
        for (Comment c : comments) {
            if (c.id == id) {
                return c;
            }
            for (Comment r : c.replies) {
                if (r.id == id) {
                    return r;
                }
            }
        }
        throw fail(404, 404, "评论不存在");
    }

    private JsonObject commentJson(Comment c, User viewer) {
        User author = s.accounts.byId(c.userId);
        JsonArray firstReplies = new JsonArray();
        c.replies.stream().filter(r -> r.visible).limit(2).forEach(r -> {
            User ra = s.accounts.byId(r.userId);
            firstReplies.add(obj("nickname", ra == null ? "" : ra.nickname, "content", r.text, "is_manage", 0));
        });
        return obj("id", c.id, "user_id", c.userId, "course_id", c.course, "nickname", author == null ? "" : author.nickname,
                "avatar", author == null ? "" : author.avatar, "pendant", "", "comment", c.text, "created_at", c.created,
                "zan_num", c.likes.size(), "is_zan", viewer != null && c.likes.contains(viewer.id), "is_manage", 0,
                "replay_count", c.replies.stream().filter(r -> r.visible).count(), "comment_list", firstReplies);
    }

    private JsonObject replyJson(Comment r, User viewer) {
        User author = s.accounts.byId(r.userId);
        User to = s.accounts.byId(r.fid);
        // the app names a reply by its rid when it likes or deletes it
        return obj("id", r.id, "uid", r.userId, "rid", r.id, "fid", r.fid, "user_id", r.userId, "course_id", r.course, "comment_id", r.parent.id,
                "nickname", author == null ? "" : author.nickname, "fnickname", to == null ? "" : to.nickname,
                "avatar", author == null ? "" : author.avatar, "content", r.text, "created_at", r.created, "zan_num", r.likes.size(),
                "is_zan", viewer != null && r.likes.contains(viewer.id), "is_manage", 0);
    }

    /** The data file's notices and the user's own, newest first, with is_look. */
    private List<JsonObject> notices(User u) {
        List<JsonObject> all = new ArrayList<>();
        s.data.getAsJsonArray("notices").forEach(n -> all.add(n.getAsJsonObject().deepCopy()));
        u.notices.forEach(n -> all.add(n.deepCopy()));
        all.sort(Comparator.comparing((JsonObject n) -> str(n, "created_at")).reversed());
        all.forEach(n -> n.addProperty("is_look", u.readNotices.contains(n.get("id").getAsInt()) ? 1 : 0));
        return all;
    }
}
