/*
 * Shows the user's plan certificates as a horizontal snapping gallery with an "n/total" label, and
 * saves or shares the centred certificate as an image. initView builds the list, the snap helper
 * and a scroll listener, and initData asks PlanCertPresenter to load the certificates, which come
 * back through showPlanCertificates. The scroll listener and the click handler both store the
 * centred card in certRrlView, which saveCertImage and shareCertImage render to a file. The scroll
 * listener is removed in onDestroy.
 */
package com.lanbetra.now.activity.plan;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.ShareActivity;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.adapter.PlanCertAdapter;
import com.lanbetra.now.adapter.gallery.GalleryScaleHelper;
import com.lanbetra.now.adapter.gallery.SpeedRecyclerView;
import com.lanbetra.now.bean.PlanCertificate;
import com.lanbetra.now.share.ShareParamsFactory;
import com.lanbetra.now.mvp_contract.PlanCertContract;
import com.lanbetra.now.mvp_presenter.PlanCertPresenter;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.util.ViewUtils;

import java.util.List;

/**
 * The annotation names PlanCertPresenter as this screen's presenter, and the generic argument
 * types getPresenter() to it.
 */
@CreatePresenter(presenter = {PlanCertPresenter.class})
public class PlanCertListActivity extends MvpBaseActivity<PlanCertPresenter> implements PlanCertContract.IPlanCertView {

    // Shown when the loaded list is null or empty, and hidden otherwise.
    @BindView(R.id.empty_view)
    RelativeLayout emptyView;
    @BindView(R.id.title_content_text)
    TextView titleContentText;
    // Holds the 1-based position of the centred card over the card count, for example "3/5".
    @BindView(R.id.item_position_txt)
    TextView itemPositionTxt;
    @BindView(R.id.cert_recycler_view)
    SpeedRecyclerView certRecyclerView;

    private PlanCertAdapter certAdapter;
    // Card view of the centred item, taken when a scroll changes state and when save or share is
    // tapped. Save and share capture this view.
    private RelativeLayout certRrlView;
    // Makes the gallery snap, and is also asked which child sits in the centre.
    private GalleryScaleHelper snapHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan_cert_list;
    }

    @Override
    protected void initView() {

        titleContentText.setText("我的证书");
        // Horizontal and not reversed, so adapter position 0 is the leftmost card.
        certRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        certAdapter = new PlanCertAdapter();
        certRecyclerView.setAdapter(certAdapter);
        snapHelper = new GalleryScaleHelper();
        // The same helper instance is queried by the scroll listener and by onViewClicked, so it
        // must be attached before either runs.
        snapHelper.attach(certRecyclerView);
        certRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                View centerView = snapHelper.findCenterView(layoutManager);
                // Stays 0 when no centre view is found, so the label then reads "1/count"; a
                // centred card at adapter position 2 of 5 gives "3/5".
                int pos=0;
                if (centerView != null) {
                    pos = layoutManager.getPosition(centerView);
                    if(centerView!=null){
                        certRrlView=centerView.findViewById(R.id.cert_rrl);
                    }
                }
                // Null-checked because the binding's unbind sets this field to null.
                if (itemPositionTxt!=null){
                    itemPositionTxt.setText(++pos + "/" + certAdapter.getItemCount());
                }

            }
        });
    }

    @Override
    protected void initData() {
        requestCertificates();
    }


    /**
     * 请求毕业证书
     */
    private void requestCertificates() {
        getPresenter().loadPlanCerts();
    }


    @OnClick({R.id.title_back_img, R.id.save_txt, R.id.share_txt})
    public void onViewClicked(View view) {
        // Looks up the centred card again at tap time, so save and share capture the card shown
        // now, even if no scroll state change has happened since the data arrived.
        View centerView = snapHelper.findCenterView(certRecyclerView.getLayoutManager());
        if (centerView != null) {
            certRrlView = centerView.findViewById(R.id.cert_rrl);
        }
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.save_txt:
                // Posting to a new Handler runs the capture in a later main-thread message, after
                // this click has returned.
                new Handler().post(this::saveCertImage);
                break;
            case R.id.share_txt:
                new Handler().post(this::shareCertImage);
                break;
        }
    }

    private void saveCertImage() {
        // A millisecond timestamp name under shareDir keeps each save in its own file rather than
        // overwriting the last one.
        String picPath = ShareParamsFactory.shareDir + System.currentTimeMillis() + ".jpg";
        if (ViewUtils.saveViewToFile(certRrlView, picPath)){
            ToastUtil.showLongToast("已保存至相册");
        }
    }

    private void shareCertImage() {
        // Sharing always writes to the same achievementPath, so each share replaces the previous
        // image, and the share screen opens only when the write reports success.
        if (ViewUtils.saveViewToFile(certRrlView, ShareParamsFactory.achievementPath)){
            ShareActivity.startWithImagePath(this, ShareParamsFactory.achievementPath);
        }

    }


    @Override
    public void showPlanCertificates(List<PlanCertificate> certificates) {

        // On a null or empty list only the empty view changes, and the adapter keeps whatever it
        // held before.
        if (certificates == null || certificates.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        certAdapter.setCertificates(certificates);
        // Sets the label directly because the first card is centred when new data arrives and no
        // scroll has yet updated it.
        itemPositionTxt.setText("1/" + certificates.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (certRecyclerView != null) {
            // Null-checked because the binding's unbind sets this field to null; removing the
            // listeners drops the anonymous listener that refers to this activity.
            certRecyclerView.clearOnScrollListeners();
        }
    }
}
