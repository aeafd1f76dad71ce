// Stand-in for ShareSDK (an outside share and sign-in service): the signed-in account a platform holds.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Values live only in memory, unlike ShareSDK, which saves them on the device.
 */
public class PlatformDb {
    private final String platformName;
    private final Map<String, String> values = new HashMap<>();

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    public String getPlatformNname() {
        return platformName;
    }
}
