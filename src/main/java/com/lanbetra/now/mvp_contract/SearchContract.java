/*
 * Pairs requests for hot keywords, history and search with view callbacks. saveHistory stores a
 * keyword list and has no matching callback. Search output can arrive keyed through
 * showSearchResults or untyped through showSearch.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.SearchResultEntity;

import java.util.List;

public interface SearchContract {
    interface ISearchPresenter {
        void loadHotKeywords();
        void loadHistory();
        void saveHistory(List<String> keywords);
        void search(String keywords);
    }

    interface ISearchView extends BaseMvpView {
        void showHotWords(List<String> hotKeyList);
        void showHistoryWords(List<String> historyKeyList);
        void showSearch(Object obj);
        void showSearchResults(String key, List<SearchResultEntity> resultList);
    }
}
