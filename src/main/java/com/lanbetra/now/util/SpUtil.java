/*
 * Wraps one SharedPreferences file, "now_sp" in private mode, behind a lazily created singleton.
 * Each write uses commit(), which writes to disk before returning and reports success as a
 * boolean. With an empty or null key, reads return the default and the typed save methods return
 * false without storing anything. String lists are kept as one "/"-joined string.
 */
package com.lanbetra.now.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanbetra.now.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class SpUtil {
    public static final String TAG = "y";

    private static SpUtil instance;

    private SharedPreferences preferences;

    private static ReentrantLock lock = new ReentrantLock();

    /**
     * The lock makes the check, creation and return of the instance one step, so concurrent first
     * calls still produce a single SpUtil.
     */
    public static SpUtil getInstance() {
        try {
            lock.lock();

            if (instance == null) {
                instance = new SpUtil();
            }

            return instance;
        } finally {
            lock.unlock();
        }
    }

    private SpUtil() {
        preferences = App.getApp().getSharedPreferences("now_sp", Context.MODE_PRIVATE);
    }

    public boolean saveString(String key, String value) {
        // An empty value deletes the key instead of storing "", and the method returns false even
        // when that deletion succeeds.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            remove2(key);
            return false;
        }

        return preferences.edit().putString(key, value).commit();
    }

    public boolean saveInt(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            Logger.logFatal(TAG, "=== saveIntToSp(),保存失败,key不能为null === ");
            return false;
        }
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean saveFloat(String key, float value) {
        if (TextUtils.isEmpty(key)) {
            Logger.logFatal(TAG, "=== saveLongToSp(),保存失败,key不能为null === ");
            return false;
        }

        return preferences.edit().putFloat(key, value).commit();
    }

    public boolean saveBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            Logger.logFatal(TAG, "=== saveBoolenTosp(),保存失败,key不能为null === ");
            return false;
        }
        return preferences.edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        // A null default becomes "", so a missing key reads as "" rather than null.
        if (defaultValue == null) {
            defaultValue = "";
        }
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        return preferences.getInt(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        return preferences.getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return preferences.getBoolean(key, defaultValue);
    }

    public boolean remove2(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return preferences.edit().remove(key).commit();
    }

    /**
     * Unlike saveString, this performs no key or value check.
     */
    public void setString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getStringOrEmpty(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Flag stored under "test_code" on the same singleton.
     */
    public boolean isTestCode() {
        return getInstance().getBoolean("test_code", false);
    }

    public void setTestCode(boolean testCode) {
        getInstance().saveBoolean("test_code", testCode);
    }

    /**
     * Appends "/" after every element, so ["a", "b"] is stored as "a/b/". An empty list gives "",
     * which saveString then treats as a removal. Elements must not contain "/", since reading
     * splits on it.
     */
    public void saveStringList(String key, List<String> list) {
        if(list == null) {
            remove2(key);
            return;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append("/");
        }
        saveString(key, sb.toString());
    }

    /**
     * A missing or empty entry returns null rather than an empty list. split drops trailing empty
     * strings, so "a/b/" reads back as [a, b].
     */
    public List<String> getStringList(String key) {
        String stringOrEmpty = getStringOrEmpty(key);
        if(TextUtils.isEmpty(stringOrEmpty)){
            return null;
        }
        String[] split = stringOrEmpty.split("/");
        return new ArrayList<>(Arrays.asList(split));
    }
}
