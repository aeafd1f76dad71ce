// Stand-in of the app's backend server: SMS codes, login, tokens and sessions, profile, binding, upload.
package standin.backend;

import static standin.backend.BackendServer.fail;
import static standin.backend.BackendServer.obj;
import static standin.backend.BackendServer.ok;
import static standin.backend.BackendServer.okWith;
import static standin.backend.BackendServer.raw;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

class Accounts {
    static final class Session {
        User user;
        String access;
        String refresh;
        long expires;
        final Set<String> devices = new HashSet<>();
    }

    private final BackendServer s;
    private final SecureRandom random = new SecureRandom();
    final Map<String, User> users = new LinkedHashMap<>();
    /** The last SMS code sent, by national phone number. */
    final Map<String, String> codes = new HashMap<>();
    /** Third-party openid to username. */
    final Map<String, String> openids = new HashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private int nextId = 10001;

    Accounts(BackendServer s) {
        this.s = s;
        s.on("POST", "SMS/send", q -> {
            String phone = national(q.p("phone_number"));
            if (phone.isEmpty()) {
                throw fail(400, 1001, "手机号不能为空");
            }
            String code = String.format("%04d", random.nextInt(10000));
            codes.put(phone, code);
            // No text message is sent, unlike the real service: the code is only printed and kept
            // in codes, where the smsCode test hook reads it back.
            System.out.println("[backend] SMS code for " + phone + ": " + code);
            return okWith();
        });
        s.on("POST", "oauth/access_token_new", q -> {
            String phone = national(q.p("username"));
            if (phone.isEmpty() || !q.p("code").equals(codes.get(phone))) {
                throw fail(400, 1110, "验证码错误");
            }
            codes.remove(phone);
            User u = users.get(phone);
            return raw(login(u != null ? u : create(phone, s.data.get("default_password").getAsString()), q));
        });
        s.on("POST", "oauth/access_token", this::token);
        s.on("POST", "oauth/access_token/", this::token);
        s.on("GET", "user", q -> raw(userJson(q.need())));
        s.on("POST", "user", q -> {
            String phone = national(q.p("username"));
            if (phone.isEmpty() || users.containsKey(phone)) {
                throw fail(400, 1007, "该用户已注册");
            }
            User u = create(phone, q.p("password"));
            edit(u, q);
            return raw(userJson(u));
        });
        s.on("PUT", "user/info", q -> {
            edit(q.need(), q);
            return okWith();
        });
        s.on("POST", "file", q -> {
            byte[] bytes = q.files.get("file");
            if (bytes == null) {
                throw fail(400, 400, "file is missing");
            }
            String name = "f" + (s.files.size() + 1) + "-" + q.fileNames.get("file").replaceAll("[^\\w.-]", "");
            s.files.put(name, bytes);
            return raw(obj("url", s.base + "files/" + name));
        });
        s.on("DELETE", "user/session", q -> {
            q.need();
            drop(byAccess.get(q.token));
            return okWith();
        });
        s.on("POST", "user/exist", q -> {
            boolean bound = openids.containsKey(q.p("username"));
            return okWith("exist", String.valueOf(bound), "binding", bound ? "yes" : "no");
        });
        s.on("POST", "user/binding", q -> {
            User u = users.get(national(q.p("telephone")));
            if (u == null || q.p("openid").isEmpty()) {
                throw fail(400, 1020, "用户不存在");
            }
            openids.put(q.p("openid"), u.username);
            u.nickname = u.nickname.isEmpty() ? q.p("nickname") : u.nickname;
            u.avatar = u.avatar.isEmpty() ? q.p("avatar") : u.avatar;
            return okWith();
        });
        s.on("POST", "user/binding/change", q -> {
            User u = q.need();
            String phone = national(q.p("username_new"));
            if (phone.isEmpty() || users.containsKey(phone)) {
                throw fail(400, 1007, "该手机号已被注册");
            }
            users.remove(u.username);
            openids.replaceAll((openid, name) -> name.equals(u.username) ? phone : name);
            u.username = phone;
            users.put(phone, u);
            return okWith();
        });
        s.on("GET", "get/tk", q -> {
            User u = q.need();
            Session mine = byAccess.get(q.token);
            boolean here = mine == u.latest || u.latest == null || !Collections.disjoint(mine.devices, u.latest.devices);
            return ok(obj("status", here ? 1 : 0, "message", here ? "ok" : "您的账号已在其他设备登录"));
        });
        s.on("GET", "youzan/sso/open/login", q -> {
            User u = q.need();
            return ok(obj("access_token", hex(16), "cookie_key", "open_cookie_" + u.id, "cookie_value", hex(16)));
        });
        s.on("GET", "baseurl/Now/{platform}/{locale}", q ->
                raw(obj("interface", s.base.substring(0, s.base.length() - 1), "configuration", s.base + "web/config", "base", s.base)));
    }

    /** "86 13800000000" and "+86 138..." both give 13800000000. */
    static String national(String phone) {
        String p = phone == null ? "" : phone.trim();
        return p.substring(p.lastIndexOf(' ') + 1).replaceAll("[^0-9]", "");
    }

    User byName(String username) {
        User u = users.get(username);
        if (u == null) {
            throw new IllegalArgumentException("no user " + username);
        }
        return u;
    }

    User byId(int id) {
        return users.values().stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    User userFor(String token) {
        if (token.isEmpty()) {
            return null;
        }
        Session session = byAccess.get(token);
        if (session == null || session.expires < System.currentTimeMillis()) {
            throw fail(401, 401, "Unauthorized");
        }
        return session.user;
    }

    void expire(User u) {
        byAccess.values().stream().filter(x -> x.user == u).forEach(x -> x.expires = 0);
    }

    private User create(String username, String password) {
        User u = new User();
        u.id = nextId++;
        u.username = username;
        u.password = password;
        users.put(username, u);
        return u;
    }

    private void edit(User u, BackendServer.Req q) {
        for (String key : new String[]{"nickname", "avatar", "range_age", "gender", "range_location"}) {
            String v = q.p(key);
            if (v.isEmpty()) {
                continue;
            }
            switch (key) {
                case "nickname": u.nickname = v; break;
                case "avatar": u.avatar = v; break;
                case "range_age": u.range_age = v; break;
                case "gender": u.gender = v; break;
                default: u.range_location = v;
            }
        }
    }

    /** Password grant (phone or third-party openid) and refresh_token grant. */
    private BackendServer.Resp token(BackendServer.Req q) {
        if ("refresh_token".equals(q.p("grant_type"))) {
            Session session = byRefresh.get(q.p("refresh_token"));
            if (session == null) {
                // 400, not 401: the app logs out on error 1113 and would retry a 401 forever
                throw fail(400, 1113, "refresh token is invalid");
            }
            byAccess.remove(session.access);
            byRefresh.remove(session.refresh);
            return raw(issue(session));
        }
        String openidUser = openids.get(q.p("username"));
        User u = users.get(openidUser != null ? openidUser : national(q.p("username")));
        if (u == null) {
            throw fail(400, 1020, "用户不存在");
        }
        if (openidUser == null && !q.p("password").equals(u.password)) {
            throw fail(400, 1110, "用户名或密码错误");
        }
        return raw(login(u, q));
    }

    private JsonObject login(User u, BackendServer.Req q) {
        Session session = new Session();
        session.user = u;
        for (String key : new String[]{"device_id", "pub_device_id"}) {
            if (!q.p(key).isEmpty()) {
                session.devices.add(q.p(key));
            }
        }
        u.latest = session;
        return issue(session);
    }

    private JsonObject issue(Session session) {
        session.access = hex(20);
        session.refresh = hex(20);
        int ttl = s.data.get("token_ttl_seconds").getAsInt();
        session.expires = System.currentTimeMillis() + ttl * 1000L;
        byAccess.put(session.access, session);
        byRefresh.put(session.refresh, session);
        return obj("access_token", session.access, "refresh_token", session.refresh, "token_type", "Bearer", "expires_in", ttl);
    }

    private void drop(Session session) {
        byAccess.remove(session.access);
        byRefresh.remove(session.refresh);
        if (session.user.latest == session) {
            session.user.latest = null;
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** GET user: the profile plus the practice statistics. */
    JsonObject userJson(User u) {
        JsonObject o = obj("id", u.id, "username", u.username, "nickname", u.nickname, "avatar", u.avatar, "gender", u.gender,
                "range_age", u.range_age, "range_location", u.range_location, "binding", "yes", "is_manage", 0,
                "created_at", u.created_at, "coin_count", u.coins, "end_at", s.billing.vip(u).get("end_at"));
        s.userData.stats(u).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }
}
