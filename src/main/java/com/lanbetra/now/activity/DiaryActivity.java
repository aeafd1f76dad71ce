/*
 * Edits a diary entry with a 1000-character counter, submits it through the presenter and keeps
 * unsent text as a draft between visits. initView restores the draft before attaching the text
 * watcher, so setting it does not fire onTextChanged, and content is assigned directly. Publishing
 * validates and calls submitDaily. showDaily clears the draft and finishes with result code 8, and
 * onDestroy stores content as the draft unless a response has arrived.
 */
package com.lanbetra.now.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.mvp_contract.DailyContract;
import com.lanbetra.now.mvp_presenter.DailyPresenter;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.util.ToastUtil;

@CreatePresenter(presenter = DailyPresenter.class)
public class DiaryActivity extends MvpBaseActivity<DailyPresenter> implements TextWatcher, DailyContract.IDailyView {

    @BindView(R.id.activity_daily_cancelTv)
    TextView activityDiaryCancelTv;
    @BindView(R.id.activity_daily_titleTv)
    TextView activityDiaryTitleTv;
    @BindView(R.id.activity_daily_publishTv)
    TextView activityDiaryPublishTv;
    @BindView(R.id.activity_daily_input_contentEdt)
    EditText activityDiaryInputcontentEdt;
    @BindView(R.id.activity_daily_texcount)
    TextView activityDiaryTextcount;
    String content;
    int categoryId = 0;
    int subCategoryId = 0;
    String title = "我的日记";
    String typeKey = "diary";
    long diaryId;
    /**
     * Set by showDaily so that onDestroy does not write the draft back after a response.
     */
    boolean saved = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily;
    }

    @Override
    protected void initView() {
        // restore an unsent draft
        if (!TextUtils.isEmpty(SpUtil.getInstance().getStringOrEmpty("diary"))) {
            content = SpUtil.getInstance().getStringOrEmpty("diary");
            activityDiaryInputcontentEdt.setText(content);
            activityDiaryInputcontentEdt.setSelection(content.length());
        } else
            activityDiaryInputcontentEdt.setText("");
        activityDiaryInputcontentEdt.addTextChangedListener(this);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.activity_daily_cancelTv, R.id.activity_daily_publishTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_daily_cancelTv:
                finish();
                break;
            case R.id.activity_daily_publishTv:
                // content changes only through onTextChanged or the restored draft, so an
                // untouched empty editor counts as empty here.
                if (TextUtils.isEmpty(content))
                    ToastUtil.showToast(getString(R.string.content_empty));
                else {
                    // The trimmed length must be at most 1000. For example, 1005 characters ending
                    // in 10 spaces trim to 995 and are submitted.
                    if (content.trim().length() >= 1001) {
                        ToastUtil.showToast(getString(R.string.content_beyond));
                    } else {
                        // The current time in milliseconds goes as a string; diaryId is not
                        // assigned in this class, so it is sent as 0.
                        getPresenter().submitDaily(content, categoryId, subCategoryId, title, typeKey, diaryId, "" + System.currentTimeMillis(), 0);
                    }
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        content = s.toString();
        // Counts the characters left out of 1000, and the counter appears only with 10 or fewer
        // left. For example, 995 typed shows 5 in the normal colour, while 1003 typed shows -3 in
        // red and greys the publish text.
        int textSize = 1000 - s.length();
        if (textSize < 11) {
            activityDiaryTextcount.setVisibility(View.VISIBLE);
            if (textSize < 0) {
                activityDiaryTextcount.setTextColor(getResources().getColor(R.color.red));
                activityDiaryPublishTv.setTextColor(getResources().getColor(R.color.color_666666));
            } else {
                activityDiaryTextcount.setTextColor(getResources().getColor(R.color.color_333333));
                activityDiaryPublishTv.setTextColor(getResources().getColor(R.color.color_1ecbd3));
            }
            activityDiaryTextcount.setText("" + textSize);
        } else {
            activityDiaryTextcount.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void showDaily(Object responses) {
        // saved is set before the null check, so any response, even null, stops onDestroy from
        // keeping a draft; only a non-null one clears the stored draft and closes the screen.
        saved = true;
        if (responses != null) {
            SpUtil.getInstance().setString("diary", "");
            setResult(8);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // keep unsent text as a draft
        if (!TextUtils.isEmpty(content) && !saved)
            SpUtil.getInstance().setString("diary", content);
        super.onDestroy();
    }
}
