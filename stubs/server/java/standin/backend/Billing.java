// Stand-in of the app's backend server: membership, prices, orders (created but unpaid until a test calls markPaid), payment checks, coins, promotion codes, purchases.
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

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class Billing {
    static final class Order {
        String id;
        User user;
        String kind;
        JsonObject target;
        double price;
        String code;
        boolean paid;
    }

    private final BackendServer s;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** Visits of share links, by "userId/courseId". */
    private final Map<String, Integer> shareVisits = new HashMap<>();
    private int seq = 1;

    Billing(BackendServer s) {
        this.s = s;
        s.on("GET", "subscription", q -> {
            User u = q.user();
            JsonObject body = obj("common", products());
            if (u != null) {
                JsonObject v = vip(u);
                body.add("user", v);
                v.entrySet().forEach(e -> body.add(e.getKey(), e.getValue()));
            }
            return raw(body);
        });
        s.on("GET", "my_vip", q -> {
            JsonArray privileges = new JsonArray();
            s.data.getAsJsonArray("privileges").forEach(p -> {
                JsonObject o = p.getAsJsonObject().deepCopy();
                o.addProperty("icon", s.base + "img/privilege-" + privileges.size() + ".png");
                privileges.add(o);
            });
            return ok(obj("product_list", products(), "vip_privilege", privileges, "user_info", vip(q.user())));
        });
        s.on("GET", "user_center", q -> {
            User u = q.need();
            JsonObject v = vip(u);
            boolean member = member(u);
            boolean lapsed = !member && u.vipEnd > 0;
            String status = u.vipForever ? "永久会员" : member ? "会员有效期至 " + str(v, "end_at").substring(0, 10) : lapsed ? "会员已过期" : "未开通会员";
            JsonObject o = obj("id", u.id, "nickname", u.nickname, "avatar", u.avatar, "pendant", "", "created_at", u.created_at,
                    "coin_count", u.coins, "url", s.data.get("vip_url"), "vip_status_text", status,
                    "vip_over_days", lapsed ? (System.currentTimeMillis() - u.vipEnd) / 86400000L : 0, "vip_over_time", lapsed ? str(v, "end_at") : "",
                    "coupons_num", u.codes.values().stream().filter(c -> !c.has("used")).count(),
                    "invit_polite", s.data.get("invit_polite"), "invit_polite_url", s.data.get("invit_polite_url"));
            v.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            return ok(o);
        });
        s.on("POST", "coin/settlement", q -> {
            User u = q.user();
            for (String kind : new String[]{"coin", "subscription", "course", "daily"}) {
                int id = q.i(kind + "_id");
                if (id > 0) {
                    JsonObject t = target(kind, id);
                    kind = t.has("daily_id") ? "daily" : kind;
                    double price = price(kind, t, u);
                    return raw(obj("pay_price", round(price - discount(u, q.p("code"), kind, price))));
                }
            }
            throw fail(400, 400, "没有要结算的商品");
        });
        s.on("POST", "subscription/order", q -> {
            User u = q.need();
            JsonObject t = find("subscriptions", q.i("subscription_id"));
            Order o = t != null ? order(u, "subscription", t, q.p("code")) : order(u, "course", target("course", q.i("subscription_id")), q.p("code"));
            return raw(obj("order_id", o.id, "alipay_price", o.price));
        });
        s.on("POST", "course/order", q -> {
            Order o = order(q.need(), "course", target("course", q.i("course_id")), q.p("code"));
            return raw(obj("order_id", o.id, "pay_price", o.price));
        });
        s.on("POST", "coin/order", q -> {
            Order o = order(q.need(), "coin", target("coin", q.i("coin_id")), q.p("code"));
            return raw(obj("order_id", o.id, "pay_price", o.price));
        });
        s.on("POST", "wx/nawo_wx_order", q -> {
            Order o = orders.get(q.p("order_id"));
            if (o == null || o.paid) {
                return raw(obj("status", 0, "message", "订单不存在或已支付"));
            }
            JsonObject wx = s.data.getAsJsonObject("wechat");
            String nonce = Integer.toHexString(o.id.hashCode() ^ (int) System.nanoTime());
            // The sign here is the upper-cased hex of a Java String hash of appid, order id and
            // nonce. A WeChat Pay signature, by contrast, is an MD5 or HMAC-SHA256 over the sorted
            // request parameters and the merchant key, so a WeChat Pay SDK that checks the
            // signature would reject these values.
            String sign = Integer.toHexString((str(wx, "appid") + o.id + nonce).hashCode()).toUpperCase();
            return raw(obj("status", 1, "appid", wx.get("appid"), "mch_id", wx.get("mch_id"), "nonce_str", nonce, "sign", sign, "prepay_id", "wx" + o.id));
        });
        s.on("POST", "wx/nawo_wx_check_order", q -> raw(obj("code", paid(q.p("order_id")) ? 1 : 0)));
        s.on("POST", "pay/alipay/subscription/nawo_check", q -> raw(obj("status", paid(q.p("order_id")) ? 1 : 0)));
        s.on("POST", "coin/product_order", q -> {
            User u = q.need();
            String type = q.p("type");
            JsonObject t = "daily".equals(type) ? find("daily", q.i("product_id")) : s.content.find("courses", q.i("product_id"));
            if (t == null || !"daily".equals(type) && !type.equals(str(t, "type"))) {
                throw fail(404, 404, "商品不存在");
            }
            if (u.purchases.containsKey(t.get("id").getAsInt())) {
                throw fail(400, 3001, "已购买");
            }
            String kind = "daily".equals(type) ? "daily" : "course";
            double cost = num(t, "coin_discount_price") > 0 ? num(t, "coin_discount_price") : num(t, "coin_price");
            cost = member(u) && num(t, "vip_coin_price") > 0 ? Math.min(cost, num(t, "vip_coin_price")) : cost;
            cost = round(cost - discount(u, q.p("code"), kind, cost));
            if (u.coins < cost) {
                throw fail(400, 3000, "余额不足");
            }
            u.coins -= cost;
            useCode(u, q.p("code"));
            grant(u, kind, t, "", cost);
            return okWith("product_name", t.get("title"));
        });
        s.on("GET", "coin/get", q -> raw(s.data.get("coins")));
        // the app's path "user/coin " arrives trimmed by OkHttp
        s.on("GET", "user/coin", q -> {
            User u = q.need();
            return raw(obj("coin_count", u.coins, "subscription", vip(u)));
        });
        s.on("GET", "new_code/get", q -> {
            JsonArray out = new JsonArray();
            q.need().codes.values().stream().filter(c -> !c.has("used")).forEach(out::add);
            return raw(out);
        });
        s.on("POST", "new_code/check", q -> {
            User u = q.need();
            JsonObject code = null;
            for (JsonElement e : s.data.getAsJsonArray("promotion_codes")) {
                code = str(e.getAsJsonObject(), "code").equalsIgnoreCase(q.p("code")) ? e.getAsJsonObject() : code;
            }
            if (code == null) {
                throw fail(400, 1201, "兑换码不存在");
            }
            LocalDate today = LocalDate.now();
            if (today.isBefore(LocalDate.parse(str(code, "start_date"))) || today.isAfter(LocalDate.parse(str(code, "expire_date")))) {
                throw fail(400, 1202, "兑换码不在有效期内");
            }
            if (u.codes.containsKey(str(code, "code"))) {
                throw fail(400, 1203, "兑换码已兑换过");
            }
            JsonObject mine = code.deepCopy();
            u.codes.put(str(code, "code"), mine);
            JsonObject answer = mine.deepCopy();
            answer.addProperty("message", "兑换成功");
            return raw(answer);
        });
        s.on("GET", "coin/new_product_log", q -> {
            User u = q.need();
            JsonArray ids = new JsonArray();
            u.purchases.values().forEach(p -> {
                if (str(p, "type").equals(q.p("type"))) {
                    ids.add(p.get("product_id"));
                }
            });
            return ok(s.content.expand(ids, u));
        });
        s.on("GET", "coin/product_log/1", q -> {
            JsonArray out = new JsonArray();
            q.need().purchases.values().forEach(out::add);
            return raw(out);
        });
        s.on("GET", "get/user_share_course/{courseId}", q -> {
            User u = q.need();
            JsonObject c = s.content.courseOrFail(q.i("courseId"));
            int goal = s.data.getAsJsonObject("share_unlock").get("visits").getAsInt();
            int left = Math.max(goal - shareVisits.getOrDefault(u.id + "/" + q.i("courseId"), 0), 0);
            boolean unlockable = c.has("share_unlock");
            return ok(obj("complete_status", unlockable && left == 0 ? 1 : 0, "share_url", s.base + "web/share-" + u.id + "-" + q.i("courseId"),
                    "text", !unlockable ? "该课程不支持分享解锁" : left == 0 ? "已解锁" : "再有" + left + "位好友打开分享即可免费收听",
                    "incomplete_share_user_num", left, "free_play_day", s.data.getAsJsonObject("share_unlock").get("free_play_day")));
        });
    }

    /** start_at, end_at, remain_second (negative when not a member, never missing), vip_forever ("true"/"false"). */
    JsonObject vip(User u) {
        boolean forever = u != null && u.vipForever;
        boolean had = u != null && u.vipEnd > 0;
        long remain = forever ? Integer.MAX_VALUE : had ? Math.floorDiv(u.vipEnd - System.currentTimeMillis(), 1000L) : -1;
        return obj("start_at", forever || had ? BackendServer.time(u.vipStart) : "", "end_at", had && !forever ? BackendServer.time(u.vipEnd) : "",
                "remain_second", (int) Math.max(Math.min(remain, Integer.MAX_VALUE), Integer.MIN_VALUE), "vip_forever", String.valueOf(forever));
    }

    boolean member(User u) {
        return u != null && (u.vipForever || u.vipEnd > System.currentTimeMillis());
    }

    void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        if (o.paid) {
            return;
        }
        o.paid = true;
        User u = o.user;
        useCode(u, o.code);
        if ("coin".equals(o.kind)) {
            u.coins += num(o.target, "coin");
        } else if ("subscription".equals(o.kind)) {
            long now = System.currentTimeMillis();
            u.vipStart = member(u) ? u.vipStart : now;
            u.vipForever |= o.target.has("forever");
            u.vipEnd = Math.max(u.vipEnd, now) + (long) num(o.target, "days") * 86400000L;
        } else {
            grant(u, o.kind, o.target, o.id, o.price);
        }
    }

    /** A friend opens the user's share link (a web page, not the app): enough visits unlock a course marked share_unlock. */
    void openShareLink(int userId, int courseId) {
        User owner = s.accounts.byId(userId);
        JsonObject c = s.content.courseOrFail(courseId);
        int visits = shareVisits.merge(userId + "/" + courseId, 1, Integer::sum);
        if (owner != null && c.has("share_unlock") && visits == s.data.getAsJsonObject("share_unlock").get("visits").getAsInt()) {
            grant(owner, "course", c, "", 0);
        }
    }

    private boolean paid(String orderId) {
        Order o = orders.get(orderId);
        return o != null && o.paid;
    }

    private JsonArray products() {
        JsonArray out = new JsonArray();
        s.data.getAsJsonArray("subscriptions").forEach(p -> {
            JsonObject o = p.getAsJsonObject().deepCopy();
            o.addProperty("theme_img", s.base + "img/vip-" + o.get("id") + ".png");
            out.add(o);
        });
        return out;
    }

    private JsonObject find(String key, int id) {
        return s.content.find(key, id);
    }

    /** A product by kind; a course id that is no course may be a daily mindfulness id. */
    private JsonObject target(String kind, int id) {
        JsonObject t = find("course".equals(kind) ? "courses" : "subscription".equals(kind) ? "subscriptions" : "coin".equals(kind) ? "coins" : "daily", id);
        t = t == null && "course".equals(kind) ? find("daily", id) : t;
        if (t == null) {
            throw fail(404, 404, "商品不存在");
        }
        return t;
    }

    private Order order(User u, String kind, JsonObject t, String code) {
        kind = t.has("daily_id") ? "daily" : kind;
        if (("course".equals(kind) || "daily".equals(kind)) && u.purchases.containsKey(t.get("id").getAsInt())) {
            throw fail(400, 3001, "已购买");
        }
        double price = price(kind, t, u);
        Order o = new Order();
        o.id = "NOW" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", seq++);
        o.user = u;
        o.kind = kind;
        o.target = t;
        o.code = code;
        o.price = round(price - discount(u, code, kind, price));
        orders.put(o.id, o);
        return o;
    }

    private double price(String kind, JsonObject t, User u) {
        double p = num(t, "discount_price") > 0 ? num(t, "discount_price") : num(t, "price");
        boolean memberPrice = ("course".equals(kind) || "daily".equals(kind)) && member(u) && num(t, "vip_price") > 0;
        return memberPrice ? Math.min(p, num(t, "vip_price")) : p;
    }

    /** The amount a redeemed, unused code takes off; a code that does not apply is refused. */
    private double discount(User u, String code, String kind, double price) {
        if (code.isEmpty()) {
            return 0;
        }
        JsonObject c = u == null ? null : u.codes.get(code);
        if (c == null || c.has("used") || !("all".equals(str(c, "type")) || kind.equals(str(c, "type")) || "daily".equals(kind) && "course".equals(str(c, "type")))) {
            throw fail(400, 1204, "优惠码不可用");
        }
        if (price < num(c, "amount")) {
            throw fail(400, 1205, "未达到优惠码的使用金额");
        }
        return Math.min(price, num(c, "discount_amount"));
    }

    private void useCode(User u, String code) {
        if (!code.isEmpty() && u.codes.containsKey(code)) {
            u.codes.get(code).addProperty("used", true);
        }
    }

    private void grant(User u, String kind, JsonObject t, String orderId, double price) {
        int id = t.get("id").getAsInt();
        u.purchases.put(id, obj("product_id", id, "type", "daily".equals(kind) ? "daily" : str(t, "type"), "title", t.get("title"),
                "price", price, "order_id", orderId, "created_at", BackendServer.now()));
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    private static double round(double v) {
        return Math.max(0, Math.round(v * 100) / 100.0);
    }
}
