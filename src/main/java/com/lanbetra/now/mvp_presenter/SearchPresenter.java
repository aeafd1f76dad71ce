/*
 * Backs the search screen. loadHotKeywords fetches keyword objects and maps them to plain strings.
 * loadHistory and saveHistory read and write past searches through SearchHistoryManager and make
 * no request. search sends a query and tells two result shapes apart: an object holding a "url"
 * goes to showSearchResults as a link, and anything else is parsed as a list of
 * SearchResultEntity.
 */
package com.lanbetra.now.mvp_presenter;

import com.google.gson.Gson;
import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.KeyWord;
import com.lanbetra.now.bean.SearchResultEntity;
import com.lanbetra.now.manager.SearchHistoryManager;
import com.lanbetra.now.mvp_contract.SearchContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchPresenter extends MvpBasePresenter<SearchContract.ISearchView> implements SearchContract.ISearchPresenter {
    @Override
    public void loadHotKeywords() {
        // This chain sets its schedulers itself rather than through IoMainTransformers, and it is
        // not bound to the view's lifecycle. So the view is checked before it is used.
        RetrofitClient.getInstance().create(ApiService.class)
                .getKeywords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(list -> toKeywords(list))
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The observer is raw, so onNext receives Object and casts it to the
                        // List<String> that toKeywords produced.
                        List<String> result = (List<String>) o;
                        showHotWords(result);
                    }

                    public void showHotWords(List<String> keywords) {
                        if (getView() != null) {
                            getView().showHotWords(keywords);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Keeps only each keyword's text, in server order. A null input gives an empty list, never
     * null. The throws clause matches the map function's signature.
     */
    private static List<String> toKeywords(List<KeyWord> keyWords) throws Exception {
        List<String> result = new ArrayList<>();
        if (keyWords != null) {
            for (int i = 0; i < keyWords.size(); i++) {
                result.add(keyWords.get(i).getKeyword());
            }
        }
        return result;
    }

    @Override
    public void loadHistory() {
        List<String> searchWordList = SearchHistoryManager.getInstance().getHistory();
        // Runs synchronously with no view check, so a view must be attached when this is called.
        getView().showHistoryWords(searchWordList);
    }

    @Override
    public void saveHistory(List<String> keywords) {
        // History is stored as a JSON array, e.g. ["yoga","sleep"], which getHistory parses back.
        // A null list stores an empty string.
        SearchHistoryManager.getInstance().saveKeyword(keywords == null ? "" : new Gson().toJson(keywords));
    }

    @Override
    public void search(String keywords) {
        RetrofitClient.getInstance().create(ApiService.class)
                .searchKeyword(keywords, 1)
                .compose(IoMainTransformers.<BaseResult<Object>>ioToMain())
                .compose(getView().bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<Object>>() {
                    // Any request error prints the stack trace and shows a fixed error text
                    // through showSearch, not through showSearchResults.
                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        getView().showSearch("发生错误！");
                    }

                    @Override
                    public void onSuccess(BaseResult<Object> entityBaseResult) {
                        Object result = entityBaseResult.getResult();
                        // A null result ends here, so the view gets no call at all.
                        if (result == null) return;
                        try {
                            // a JSON object with a "url" opens that page, otherwise the result is a list
                            String msg = (String) NBSJSONObjectInstrumentation.init(result.toString()).get("url");
                            getView().showSearchResults(msg, null);
                        } catch (JSONException e) {
                            // init throws JSONException when the text is not a JSON object, such
                            // as a JSON array, and get throws it when "url" is missing. Either way
                            // the same text is parsed as a list.
                            List<SearchResultEntity> list = JsonUtils.parseList(result.toString(), SearchResultEntity.class);
                            getView().showSearchResults(null, list);
                        }
                    }
                });
    }

}
