/*
 * Shows the user's promotion codes in a list, putting the codes usable for the current payment
 * first. A tap either returns the picked code to the caller or opens the subscription screen.
 * handleIntent reads the payment amount, a code to highlight and a source marker. initView builds
 * the list, and loadPromotionCodes fetches codes through PromotionManager and gives the reordered
 * list to the adapter. The same reordered list is kept in promotionCodes, so click positions from
 * the adapter index into it. A refresh event posted after a code exchange reloads the list.
 */
package com.lanbetra.now.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.activity.member.SubscribeNewActivity;
import com.lanbetra.now.adapter.OnItemClickListener;
import com.lanbetra.now.adapter.PromotionCodeAdapter;
import com.lanbetra.now.adapter.decoration.BottomSpacingDecoration;
import com.lanbetra.now.bean.PromotionCode;
import com.lanbetra.now.manager.PromotionManager;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PromotionActivity extends MvpBaseActivity {

    private RelativeLayout promotionAddLayout;
    private RecyclerView recyclerView;
    private PromotionCodeAdapter promotionAdapter;
    private TextView addMoreTicketText;

    /**
     * Amount to be paid, from the "pay_money" extra. It stays 0 when the extra is absent, and it
     * decides which codes sort to the front.
     */
    private float payMoney;
    /**
     * Code passed as the "code" extra and handed to the adapter as its keyword.
     */
    private String promoCode;
    /**
     * Non-empty only when the caller passed "from". It switches item clicks from opening the
     * subscription screen to returning a result.
     */
    private String fromSource;

    /**
     * Holds the list last given to the adapter, in the same order, so pos from a click maps to the
     * same code.
     */
    private List<PromotionCode> promotionCodes = new ArrayList<>();

    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onClick(int pos, Object object) {
            // Picking mode: the chosen code goes back as the "promotion_code" extra with
            // RESULT_OK, and the screen closes. The cast requires PromotionCode to be
            // Serializable.
            if (!TextUtils.isEmpty(fromSource)) {
                Intent intent = new Intent();
                intent.putExtra("promotion_code", (Serializable) promotionCodes.get(pos));
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                // Browsing mode: a tap opens the subscription screen and this list stays open
                // underneath.
                startActivity(new Intent(PromotionActivity.this, SubscribeNewActivity.class));
            }
        }
    };

    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                onBackPressed();
                break;

            // Both this layout and the add-more text lead to PromotionAddActivity. After a
            // successful exchange it posts the event that onEventMainThread uses to reload this
            // list.
            case R.id.promotion_add:
                openActivity(PromotionAddActivity.class, true);
                break;

            case R.id.add_more_ticket_tv:
                startActivity(new Intent(this, PromotionAddActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void initView() {
        ((ImageView) findView(R.id.title_back_img)).setOnClickListener(viewClickListener);
        ((TextView) findView(R.id.title_content_text)).setText(R.string.promotion_title_txt);

        // Runs after the title is set. It binds the list views and starts the first load.
        initPromotionList();
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Each field is overwritten only when its extra is present, so missing extras keep the
        // defaults: 0 for the amount and null for the strings.
        if (intent != null) {
            if (hasExtra("pay_money")) {
                payMoney = intent.getFloatExtra("pay_money", 0);
            }

            if (hasExtra("code")) {
                promoCode = intent.getStringExtra("code");
            }

            if (hasExtra("from")) {
                fromSource = intent.getStringExtra("from");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_promotion;
    }

    @Override
    protected void initData() {
    }

    protected void initPromotionList() {
        promotionAddLayout = (RelativeLayout) findViewById(R.id.promotion_add);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        addMoreTicketText = (TextView) findViewById(R.id.add_more_ticket_tv);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new BottomSpacingDecoration(16));

        promotionAdapter = new PromotionCodeAdapter();
        // The listener reads promotionCodes at click time, and loadPromotionCodes replaces that
        // list on each successful load.
        promotionAdapter.setOnItemClickListener(itemClickListener);

        recyclerView.setAdapter(promotionAdapter);
        promotionAddLayout.setOnClickListener(viewClickListener);
        addMoreTicketText.setOnClickListener(viewClickListener);

        loadPromotionCodes();
    }

    View.OnClickListener viewClickListener = (View view) -> onViewClick(view);

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        int eventId = event.getEventCode();
        // 优惠码兑换后刷新列表
        if (eventId == 1048599) {
            loadPromotionCodes();
        }
    }

    private void loadPromotionCodes() {
        PromotionManager.getInstance().loadPromotionCodes(new ApiCallback2<List<PromotionCode>>() {
            @Override
            public void onSuccess(List<PromotionCode> promotionCodes) {
                // A null or empty result shows the empty-state text and leaves the adapter and
                // promotionCodes unchanged.
                if ((promotionCodes != null && promotionCodes.size() == 0) || promotionCodes == null) {
                    findView(R.id.null_promotion_txt).setVisibility(View.VISIBLE);
                } else {
                    findView(R.id.null_promotion_txt).setVisibility(View.GONE);
                    List<PromotionCode> priorList = new ArrayList();
                    List<PromotionCode> remainList = new ArrayList();

                    List<PromotionCode> finalList;

                    if (promotionCodes != null) {
                        for (PromotionCode promotionCode : promotionCodes) {
                            if (promotionCode != null) {
                                // Codes whose amount is at or below payMoney go to priorList and
                                // the rest go to remainList; null entries are dropped. Example:
                                // payMoney 50 with amounts 80, 30 and 20 gives priorList [30, 20]
                                // and remainList [80].
                                if (Float.compare(payMoney, promotionCode.getAmount()) >= 0) {
                                    priorList.add(promotionCode);
                                } else {
                                    remainList.add(promotionCode);
                                }
                            }
                        }

                        // Only the usable codes are sorted, using PromotionCode's natural
                        // ordering. The rest are appended after them in the order they arrived, so
                        // in the example the sorted 30 and 20 come first, followed by 80.
                        Collections.sort(priorList);
                        priorList.addAll(priorList.size(), remainList);
                        finalList = priorList;
                        PromotionActivity.this.promotionCodes = finalList;
                        // The adapter receives payMoney as its balance along with the reordered
                        // list.
                        promotionAdapter.setBalance(payMoney);
                    } else {
                        finalList = promotionCodes;
                        PromotionActivity.this.promotionCodes = promotionCodes;
                    }

                    promotionAdapter.setKeyword(promoCode);
                    promotionAdapter.setData(finalList);
                }
            }

            @Override
            public void onError(String errorMessage) {
                // On failure the message is shown as a toast and the list already on screen stays.
                ToastUtil.showToast(errorMessage);
            }
        });
    }
}
