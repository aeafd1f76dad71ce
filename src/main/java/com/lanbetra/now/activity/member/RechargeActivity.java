/*
 * Shows the user's coin balance and a three-column grid of coin packages to buy. Packages come
 * from the coin_json.text asset when it has text; otherwise the presenter loads them behind a
 * loading dialog that showCoins or showRechargeMessage dismisses. The balance comes from the
 * USER_COIN_COUNT extra or, when there are no extras, from the presenter through
 * showRechargeResult, and it is reloaded on event 1048614. The recharge button opens
 * PaymentActivity as a pay_type_coin purchase of the selected package.
 */
package com.lanbetra.now.activity.member;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.adapter.CoinAdapter;
import com.lanbetra.now.adapter.decoration.GridSpacingDecoration;
import com.lanbetra.now.bean.Coin;
import com.lanbetra.now.mvp_contract.RechargeContact;
import com.lanbetra.now.mvp_presenter.RechargePresenter;
import com.lanbetra.now.util.AssetReader;
import com.lanbetra.now.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 充币界面
 */
@CreatePresenter(presenter = RechargePresenter.class)
@NBSInstrumented
public class RechargeActivity extends MvpBaseActivity<RechargePresenter> implements View.OnClickListener, RechargeContact.IRechargeView {

    private ImageView backImg;
    private TextView titleText;
    private TextView balanceTxt;
    private RecyclerView recyclerView;
    private TextView rechargeTxt;
    private CoinAdapter adapter;
    /**
     * Set at the start of bindViews and read only there, for the asset lookup.
     */
    WeakReference<RechargeActivity> activityRef;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView() {
        bindViews();
    }

    protected void bindViews() {
        activityRef = new WeakReference<>(this);
        backImg = (ImageView) findView(R.id.title_back_img);
        backImg.setOnClickListener(this);
        titleText = (TextView) findView(R.id.title_content_text);
        titleText.setText(R.string.string_my_account);

        balanceTxt = (TextView) findViewById(R.id.member_balance_txt);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        rechargeTxt = (TextView) findView(R.id.recharge_txt);
        rechargeTxt.setOnClickListener(this);

        adapter = new CoinAdapter(this);

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // The first argument, 3, matches the span count given to the StaggeredGridLayoutManager.
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, 32, true));
        recyclerView.setAdapter(adapter);

        String coin_json = AssetReader.readAssetText(activityRef.get(), "coin_json.text");
        if (!TextUtils.isEmpty(coin_json)) {
            // The anonymous TypeToken subclass keeps the List<Coin> generic type for Gson. Gson
            // builds an ArrayList for a List target, which is why the cast holds.
            Type coinType = new TypeToken<List<Coin>>() {
            }.getType();
            Gson gson = new Gson();
            ArrayList<Coin> coinList = (ArrayList<Coin>) NBSGsonInstrumentation.fromJson(gson, coin_json, coinType);
            adapter.setCoins(coinList);
        } else {
            //加载数据
            getPresenter().loadCoins();
            // Shown after the request starts; showCoins or showRechargeMessage hides it.
            showDialog(getString(R.string.loading));
        }

        Intent intent = getIntent();
        // PaymentActivity opens this screen with no extras, which takes the presenter path. If
        // other extras exist but USER_COIN_COUNT is missing, getFloat returns 0.0f and the balance
        // shows 0.0.
        if (intent == null || intent.getExtras() == null) {
            getPresenter().loadMember();
        } else {
            float coin = intent.getExtras().getFloat("USER_COIN_COUNT");
            balanceTxt.setText("" + coin);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onEventMainThread(BaseEvent f) {
        super.onEventMainThread(f);
        if (f.getEventId() == 1048614) {
            getPresenter().loadMember();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.title_back_img:
                onBackPressed();
                break;
            case R.id.recharge_txt:
                if (adapter != null) {
                    // If getSelectedCoin returns null, PaymentActivity gets no Coin, so none of
                    // its initView branches matches and it requests no order.
                    PaymentActivity.start(this, "pay_type_coin", 0, adapter.getSelectedCoin());
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void showCoins(List<Coin> list) {
        hideDialog();
        adapter.setCoins(list);
    }

    @Override
    public void showRechargeMessage(String msg) {
        hideDialog();
        ToastUtil.showToast(msg);
    }

    @Override
    public void showRechargeResult(String balance, String msg) {
        balanceTxt.setText(balance);
    }

}
