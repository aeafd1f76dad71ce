/*
 * Shows a one-column list of choices and returns the one the user taps. The "choose_info" extra
 * decides both the title and the list: the age-range or sex string array. A tap puts the item
 * under "data" and sets result code 4 for age range or 2 for sex before closing. The three view
 * fields are filled by UserInfoModifyActivity_ViewBinding.
 */
package com.lanbetra.now.activity.user;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.adapter.base_adapter.BaseRcQuickAdapter;
import com.lanbetra.now.adapter.base_adapter.BaseRcViewHolder;

import java.util.ArrayList;
import java.util.Arrays;

public class UserInfoModifyActivity extends MvpBaseActivity {

    @BindView(R.id.title_back_img)
    ImageView mBackImg;

    @BindView(R.id.title_content_text)
    TextView mTitleTv;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    ArrayList<String> sexList;
    ArrayList<String> ageRangeList;
    /**
     * The caller's prompt text; it selects the list built in initAdapter and the result code set
     * on a tap.
     */
    String chooseInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_user_info;
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected void initView() {
        initViews();
    }

    protected void initViews() {
        initAdapter();
        initListeners();
    }

    BaseRcQuickAdapter adapter;

    private void initAdapter() {
        chooseInfo = getIntent().getStringExtra("choose_info");
        mTitleTv.setText(chooseInfo);

        // Only these two texts build an adapter; for any other text, adapter stays null and the
        // list is empty.
        if ("选择年龄范围".equals(chooseInfo)) {
            ageRangeList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.age_rang)));
            // convert and convertItem both route to bindText, so each row shows its string in
            // item_choose_user_info_tv whichever hook the base adapter calls.
            adapter = new BaseRcQuickAdapter<String>(R.layout.item_choose_user_info, ageRangeList) {
                @Override
                protected void convert(BaseRcViewHolder viewHolder, String item) {
                    bindText(viewHolder, item);
                }

                @Override
                protected void convertItem(BaseRcViewHolder holder, String item) {
                    bindText(holder, item);
                }

                protected void bindText(BaseRcViewHolder viewHolder, String item) {
                    viewHolder.setText(R.id.item_choose_user_info_tv, item);
                }
            };
        } else if ("选择性别".equals(chooseInfo)) {
            sexList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.sex_rang)));
            adapter = new BaseRcQuickAdapter<String>(R.layout.item_choose_user_info, sexList) {
                @Override
                protected void convert(BaseRcViewHolder viewHolder, String item) {
                    bindText(viewHolder, item);
                }

                @Override
                protected void convertItem(BaseRcViewHolder holder, String item) {
                    bindText(holder, item);
                }

                protected void bindText(BaseRcViewHolder viewHolder, String item) {
                    viewHolder.setText(R.id.item_choose_user_info_tv, item);
                }
            };
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tap position indexes the same list that was given to the adapter for this
                // chooseInfo, so the returned text matches the tapped row.
                if (chooseInfo.equals("选择性别")) {
                    // The launching intent is reused, so its extras, including choose_info, return
                    // to the caller along with "data".
                    Intent intent = getIntent();
                    intent.putExtra("data", sexList.get(position));
                    setResult(2, intent);
                } else if (chooseInfo.equals("选择年龄范围")) {
                    Intent intent = getIntent();
                    intent.putExtra("data", ageRangeList.get(position));
                    setResult(4, intent);
                }
                // The screen closes after any tap, even one that set no result.
                finish();
            }
        });

        // The back arrow just closes the screen without setting a result.
        mBackImg.setOnClickListener(view -> onBackClick(view));
    }

    private void onBackClick(View view) {
        finish();
    }
}
