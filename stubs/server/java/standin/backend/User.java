// Stand-in of the app's backend server: one account and everything its user wrote or bought.
package standin.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class User {
    int id;
    String username;
    String password;
    String nickname = "";
    String avatar = "";
    String gender = "";
    String range_age = "";
    String range_location = "";
    String created_at = BackendServer.now();
    double coins;
    long vipStart;
    long vipEnd;
    boolean vipForever;
    Accounts.Session latest;
    final Set<Integer> collects = new LinkedHashSet<>();
    /** Collected tracks: section id to course id. */
    final Map<Integer, Integer> trackCollects = new LinkedHashMap<>();
    /** Practice logs: unique_id, kind, course_id, section_id, duration (s), completed, time (ms). */
    final List<JsonObject> logs = new ArrayList<>();
    /** Course ids by last play, most recent last. */
    final Set<Integer> recent = new LinkedHashSet<>();
    final List<JsonObject> diary = new ArrayList<>();
    final List<JsonObject> certificates = new ArrayList<>();
    final List<JsonObject> notices = new ArrayList<>();
    final Set<Integer> readNotices = new HashSet<>();
    /** Plan ids the user started, the current one last. */
    final Set<Integer> plans = new LinkedHashSet<>();
    /** Bought products (coin/product_log) by product id. */
    final Map<Integer, JsonObject> purchases = new LinkedHashMap<>();
    /** Redeemed promotion codes by code; "used" is set once an order took it. */
    final Map<String, JsonObject> codes = new LinkedHashMap<>();
}
