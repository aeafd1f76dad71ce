/*
 * Saves search history through SpUtil under the key "search_history" and reads it back as a JSON
 * list of strings.
 */
package com.lanbetra.now.manager;

import android.text.TextUtils;

import com.lanbetra.now.util.JsonUtils;
import com.lanbetra.now.util.SpUtil;

import java.util.List;

public class SearchHistoryManager {
    private static final SearchHistoryManager instance = new SearchHistoryManager();

    public static SearchHistoryManager getInstance() {
        return instance;
    }

    private SearchHistoryManager(){

    }
    public void saveKeyword(String word) {
        // Replaces the whole stored value. getHistory parses that value as a JSON list, so word is
        // expected to be the serialized list.
        SpUtil.getInstance().saveString("search_history", word);
    }

    public List<String> getHistory() {
        String str = SpUtil.getInstance().getString("search_history", "");
        if (!TextUtils.isEmpty(str)) {
            return JsonUtils.parseList(str, String.class);
        } else {
            // Returns null rather than an empty list when nothing is stored.
            return null;
        }
    }
}
