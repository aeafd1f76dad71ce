/*
 * Search screen that shows hot keywords and up to five recent searches. It runs a search from
 * typed text, a tapped tag or a history entry. Data flows through SearchPresenter: initData asks
 * it for hot words and history, and it answers through showHotWords, showHistoryWords and
 * showSearchResults. doSearch sends each query to the presenter. historyKeywords is the shared
 * state: doSearch and the history buttons edit it, updateHistoryView pushes it to the adapter, and
 * onDestroy hands the history back to the presenter to save.
 */
package com.lanbetra.now.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.adapter.KindsSnapAdapter;
import com.lanbetra.now.adapter.SearchHistoryAdapter;
import com.lanbetra.now.bean.SearchResultEntity;
import com.lanbetra.now.mvp_contract.SearchContract;
import com.lanbetra.now.mvp_presenter.SearchPresenter;
import com.lanbetra.now.view.OrientationAwareRecyclerView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

/**
 * 搜索页面
 */
@CreatePresenter(presenter = SearchPresenter.class)
@NBSInstrumented
public class SearchActivity extends MvpBaseActivity<SearchPresenter> implements View.OnClickListener, SearchContract.ISearchView {

    EditText searchEdit;
    TextView cancelText;
    ImageView closeImg;
    TextView frequentlyText;
    TagCloudView tagCloudView;
    TextView historyText;
    ListView historyListView;
    TextView clearHistoryText;
    LinearLayout activityLayout;
    OrientationAwareRecyclerView searchRecycler;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Set only when showHotWords receives a non-empty list. onTagClick looks up positions in it
     * and does nothing while it is null.
     */
    private List<String> tagList;
    private String keyword;
    /**
     * Most recent first, and capped at five entries by saveHistory. showHistoryWords replaces it
     * with whatever the presenter returns, including null.
     */
    private List<String> historyKeywords = new ArrayList();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        setupViews();
    }

    @Override
    protected void initData() {
        getPresenter().loadHotKeywords();
        getPresenter().loadHistory();
    }

    @Override
    public void showSearch(Object obj) {

    }

    @Override
    public void showHotWords(List<String> keywords) {
        // With no hot words, both the label and the tag cloud are hidden, and tagList keeps its
        // earlier value.
        if (keywords == null || keywords.size() <= 0) {
            frequentlyText.setVisibility(View.GONE);
            tagCloudView.setVisibility(View.GONE);
        } else {
            tagList = keywords;
            frequentlyText.setVisibility(View.VISIBLE);
            tagCloudView.setVisibility(View.VISIBLE);
            tagCloudView.setTags(keywords);
        }
    }

    @Override
    public void showHistoryWords(List<String> words) {
        // The presenter's list object becomes historyKeywords, so later edits here change that
        // same list.
        this.historyKeywords = words;
        updateHistoryView(words);
    }

    @Override
    public void showSearchResults(String keyword, List<SearchResultEntity> results) {
        // The keyboard is hidden before either outcome.
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // A non-empty keyword opens the results in WebViewActivity. Only with an empty keyword are
        // the results shown here: a fresh KindsSnapAdapter replaces the hot-word and history
        // layout.
        if (!TextUtils.isEmpty(keyword)) {
            WebViewActivity.start(this, true, keyword, null, null);
        } else {
            searchEdit.setCursorVisible(false);
            activityLayout.setVisibility(View.GONE);

            KindsSnapAdapter searchResultAdapter = new KindsSnapAdapter(this);
            for (SearchResultEntity searchResultEntity : results) {
                // Each result is copied into a new entity built from its title, template and
                // children.
                searchResultAdapter.addItem(new SearchResultEntity(searchResultEntity.getTitle(),
                        searchResultEntity.getShow_template(), searchResultEntity.getChild()));
            }
            searchRecycler.setAdapter(searchResultAdapter);
            searchResultAdapter.notifyDataSetChanged();
        }
    }

    protected void setupViews() {
        searchEdit = (EditText) findView(R.id.search_default_txt);
        searchRecycler = (OrientationAwareRecyclerView) findView(R.id.search_recycler);
        searchRecycler.setLayoutManager(new LinearLayoutManager(this));
        activityLayout = (LinearLayout) findView(R.id.activity_search_layout);
        cancelText = (TextView) findView(R.id.search_cancel_txt);
        cancelText.setOnClickListener(this);
        closeImg = (ImageView) findView(R.id.search_close_img);
        closeImg.setOnClickListener(this);
        frequentlyText = (TextView) findView(R.id.frequently_txt);
        tagCloudView = (TagCloudView) findView(R.id.tag_cloud_view); //热词
        historyText = (TextView) findView(R.id.history_txt); //搜索历史控件
        historyListView = (ListView) findView(R.id.history_list);
        clearHistoryText = (TextView) findView(R.id.clear_history_txt);
        clearHistoryText.setOnClickListener(this);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // Emptying the field, by typing or with the close button, hides the close icon and the
        // results and brings back the hot-word and history layout.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    closeImg.setVisibility(View.VISIBLE);
                } else {
                    closeImg.setVisibility(View.GONE);
                    searchRecycler.setVisibility(View.GONE);
                    activityLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchEdit.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> onEditorAction(v, actionId, event));

        historyAdapter = new SearchHistoryAdapter(this);
        historyListView.setAdapter(historyAdapter);
        tagCloudView.setOnTagClickListener(position -> onTagClick(position));
        historyAdapter.setListener((viewId, item) -> onHistoryItemAction(viewId, item));
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        searchEdit.setCursorVisible(true);
        // Handles both IME actions, which may arrive with a null event, and hardware keys. For
        // hardware keys only ACTION_DOWN passes, so the key's UP event does not trigger a second
        // search.
        if (event == null || KeyEvent.ACTION_DOWN == event.getAction()) {

            // With a null event the search runs for any action id. Returning true marks the action
            // as consumed.
            if ((EditorInfo.IME_ACTION_SEARCH == actionId) || event == null || KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {

                // The text is trimmed, so a query of only spaces reaches doSearch as empty and is
                // neither saved nor sent.
                keyword = searchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    searchEdit.setSelection(keyword.length());
                }
                doSearch(keyword);
                return true;
            }
        }
        return false;
    }

    private void onTagClick(int position) {
        if (tagList != null) {
            String keyword = tagList.get(position);
            doSearch(keyword);
        }
    }

    private void onHistoryItemAction(int viewId, Object item) {
        switch (viewId) {
            case R.id.close_img:
                if (historyKeywords != null) {
                    // For the close button, item is the entry to drop and is removed by equality.
                    // For the name text, item is cast to an index into historyKeywords.
                    historyKeywords.remove(item);
                    updateHistoryView(historyKeywords);
                }
                break;
            case R.id.name_txt:
                if (historyKeywords != null) {
                    doSearch(historyKeywords.get((int) item));
                }
                break;
            default:
                break;
        }
    }

    private void saveHistory(String keyword) {
        if (null == historyKeywords) {
            historyKeywords = new ArrayList<>();
        }
        // Empty keywords are ignored, but only after a null list has been replaced by a new empty
        // one.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // An existing keyword is moved to the front instead of being added twice. Example: [a, b,
        // c] searched with c gives [c, a, b]. Five entries a to e plus f gives six, and removing
        // index 5 drops e, keeping the newest five.
        if (!historyKeywords.contains(keyword)) {
            historyKeywords.add(0, keyword);
        } else {
            int index = historyKeywords.indexOf(keyword);
            historyKeywords.remove(index);
            historyKeywords.add(0, keyword);
        }

        if (historyKeywords.size() > 5) {
            historyKeywords.remove(5);
        }
        updateHistoryView(historyKeywords);
    }

    private void doSearch(String keyword) {
        // These two calls run for any keyword, so an empty one still empties the field and,
        // through the TextWatcher, hides the results. The selection falls back to 0 for null.
        searchEdit.setText(keyword);
        searchEdit.setSelection(keyword == null ? 0 : keyword.length());
        saveHistory(keyword);
        // Only a non-empty keyword shows the results list and is sent to the presenter.
        if (!TextUtils.isEmpty(keyword)) {
            searchEdit.setText(keyword);
            searchEdit.setSelection(keyword.length());
            closeImg.setVisibility(View.VISIBLE);
            searchRecycler.setVisibility(View.VISIBLE);
            getPresenter().search(keyword);
        }
    }

    private void updateHistoryView(List<String> historyWords) {
        // Both history headers are hidden for a null or empty list and shown otherwise; the
        // adapter receives the list either way.
        if (null == historyWords || historyWords.size() == 0) {
            historyText.setVisibility(View.GONE);
            clearHistoryText.setVisibility(View.GONE);
        } else {
            clearHistoryText.setVisibility(View.VISIBLE);
            historyText.setVisibility(View.VISIBLE);
        }
        historyAdapter.setData(historyWords);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (historyAdapter != null) {
            // The adapter's data is preferred over the field when the adapter exists, and the
            // result goes to the presenter to be saved.
            historyKeywords = historyAdapter.getData();
        }
        getPresenter().saveHistory(historyKeywords);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.search_cancel_txt:
                hideSoftKeyboard(this, cancelText);
                finish();
                break;
            case R.id.search_close_img:
                // Clearing the text also fires the TextWatcher, which hides the results and shows
                // the default layout.
                searchEdit.getText().clear();
                closeImg.setVisibility(View.GONE);
                break;
            case R.id.clear_history_txt:
                // Empties the history list in place and hides both history headers.
                historyKeywords.clear();
                updateHistoryView(historyKeywords);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
