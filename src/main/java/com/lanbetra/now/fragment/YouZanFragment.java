package com.lanbetra.now.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanbetra.now.R;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.YouZanActivity;
import com.lanbetra.now.activity.base.MvpBaseFragment;
import com.lanbetra.now.view.YouZanScroll;

/**
 * Shows a shop page in a web view, using the URL from the fragment arguments, or a fixed homepage
 * when none is given. The page loads on each visit. Its WebViewClient keeps only the starting URL
 * in this view and opens any other link in a separate activity, and page start and finish call
 * showDialog and runDelayed. The swipe layout is disabled, and touches go to MainActivity's
 * gestureDetector.
 */
public class YouZanFragment extends MvpBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeLayout;
    private YouZanScroll webView;
    private String url;
    private String TAG = YouZanFragment.class.getSimpleName();
    private MainActivity mainActivity;


    public static YouZanFragment newInstance(String url) {
        YouZanFragment fragment = new YouZanFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        // Kept in the arguments rather than a field, so the URL survives the system recreating the
        // fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_found_you_zan;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        initViews();
        // Read after initViews, because the arguments are only needed once the views exist.
        url = getArguments().getString("url");

        if (webView == null) return;

        //未传入地址时使用主页入口
        if (TextUtils.isEmpty(url))
            url = "https://h5.youzan.com/v2/showcase/homepage?alias=YOUR_SHOP_ALIAS";


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "Loading url:" + url);
                Log.i(TAG, "Loading url:" + YouZanFragment.this.url);
                // Compares against the field, not the same-named parameter. Only the starting URL
                // loads in this view with default handling. Any other URL opens the separate
                // activity and returns true, so this view does not load it.
                if (url.equals(YouZanFragment.this.url))
                    return super.shouldOverrideUrlLoading(view, url);
                else {
                    YouZanActivity.start(getActivity(), url);
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i(TAG, "onPageFinished url:" + url);
                // Each finished page calls runDelayed, pairing with the dialog shown in
                // onPageStarted.
                runDelayed();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.i(TAG, "onPageStarted url:" + url);
                showDialog(getActivity(), "");
            }

        });

        // The touch handler is set only when both mainActivity and webView are non-null.
        if (mainActivity != null && webView != null)
            webView.setOnTouchListener((v, event) -> handleWebTouch(v, event));
    }

    private boolean handleWebTouch(View v, MotionEvent event) {
        return mainActivity.gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Loads on every visit rather than once in initView, so each return to this tab starts the
        // page again.
        webView.loadUrl(url);
    }

    private void initViews() {
        mainActivity = (MainActivity) getActivity();
        swipeLayout = getRootView().findViewById(R.id.swipe_layout);
        webView = getRootView().findViewById(R.id.you_zan);

        webView.requestDisallowInterceptTouchEvent(true);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));

        // Disabled, so a pull never reaches onRefresh even though the listener is set above.
        swipeLayout.setEnabled(false);
    }

    //刷新页面
    @Override
    public void onRefresh() {
        if (webView != null)
            webView.reload();
    }


}
