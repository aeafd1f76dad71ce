/*
 * Shows a shop page, from the "url" extra, in a YouzanBrowser, putting each page's title into the
 * header and a loading dialog up while pages start. The SDK's auth event either asks the presenter
 * for a token, which comes back through showYouzanToken and is synced into the SDK and the
 * browser, or opens LoginDialog with request code 100. onActivityResult reloads the token after a
 * successful login, tells the page when login fails, and hands every other result to the browser
 * as a file-chooser answer. Back presses go back in the page history before closing the screen.
 */
package com.lanbetra.now.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.App;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.bean.YouzanToken;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.mvp_contract.YouzanContract;
import com.lanbetra.now.mvp_presenter.YouZanPresenter;
import com.lanbetra.now.view.dialog.LoginDialog;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

@CreatePresenter(presenter = YouZanPresenter.class)
public class YouZanActivity extends MvpBaseActivity<YouZanPresenter> implements YouzanContract.IYouzanView {

    private YouzanBrowser browser;
    private String url;
    private TextView titleText;

    /**
     * Callers pass the page to open here; handleIntent reads it back from the "url" extra.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, YouZanActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_youzan;
    }

    @Override protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // url stays null when the extra is absent.
        if (hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override protected void initView() {
        findView(R.id.title_back_img).setOnClickListener(v -> onBackClicked(v));
        titleText = (TextView) findView(R.id.title_content_text);
        browser = (YouzanBrowser) findView(R.id.you_zan);
        setupBrowser();
    }

    @Override protected void initData() {
        browser.loadUrl(url);
    }

    @Override public void onBackPressed() {
        // pageGoBack returns false when the page has no history left, and only then does the
        // screen close.
        if (browser == null) {
            super.onBackPressed();
        } else if (!browser.pageGoBack()) {
            super.onBackPressed();
        }
    }

    private void setupBrowser() {
        if (browser == null) {
            return;
        }
        browser.setWebViewClient(new WebViewClient() {
            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                runDelayed();
            }

            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.i("onPageStarted", "url:" + url);
                // Each page start shows the dialog and a loading title, which onReceivedTitle
                // later replaces.
                showDialog(YouZanActivity.this, "");
                titleText.setText("加载中...");
            }
        });
        browser.setWebChromeClient(new WebChromeClient() {
            @Override public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 增加标题title设置
                titleText.setText(title);
            }
        });
        browser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean isExpired) {
                if (UserManager.getInstance().isLoggedIn()) {
                    getPresenter().loadYouzanToken();
                }else if (isExpired){

                    titleText.setText("跳转中...");
                    // Request code 100 is the one onActivityResult treats as the login result.
                    LoginDialog.show(YouZanActivity.this, 100);
                }
            }
        });
        // 绑定【上传文件事件】
        browser.subscribe(new AbsChooserEvent() {
            @Override
            public void call(Context context, Intent intent, int requestCode)
                    throws ActivityNotFoundException {
                // The SDK's own requestCode is used, so the result reaches the file branch of
                // onActivityResult.
                startActivityForResult(intent, requestCode);
            }
        });
        browser.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel goodsInfo) {
                // Sharing goes to ShareActivity with the link, title, description and image from
                // the SDK's goods model.
                ShareActivity.startWithWeb(YouZanActivity.this, goodsInfo.getLink(), goodsInfo.getTitle(), goodsInfo.getDesc(), goodsInfo.getImgUrl());
            }
        });
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 0、登录回调，登录成功后重新获取Token，否则通知H5
        if (100 == requestCode) {
            if (resultCode == RESULT_OK) {  //表明登录成功
                getPresenter().loadYouzanToken();
            } else {
                // On a failed or cancelled login the page is told there is no token, posted to the
                // browser's queue.
                browser.post(() -> notifyBrowserSync());
            }
            return;
        }

        // 1、处理选择文件的回调
        browser.post(() -> handleFileResult(requestCode, intent));
    }

    private void notifyBrowserSync() {
        browser.syncNot();
    }

    private void handleFileResult(int requestCode, Intent intent) {
        browser.receiveFile(requestCode, intent);
    }

    @Override public void showYouzanToken(YouzanToken youzanToken) {
        // Fully qualified because this class also uses the app's own YouzanToken bean.
        com.youzan.androidsdk.YouzanToken token;
        // A null bean or an empty cookie value counts as no login, and the page is told so.
        if (youzanToken == null || TextUtils.isEmpty(youzanToken.getCookie_value())) {
            browser.post(() -> onTokenInvalid());
        } else {
            token = new com.youzan.androidsdk.YouzanToken();
            token.setAccessToken(youzanToken.getAccess_token());
            token.setCookieKey(youzanToken.getCookie_key());
            token.setCookieValue(youzanToken.getCookie_value());

            // The token goes to the SDK first; the browser sync is then posted to the browser's
            // queue.
            YouzanSDK.sync(App.getContext(), token);
            // 同步Token到浏览器
            browser.post(() -> syncBrowser(token));
        }
    }

    private void onTokenInvalid() {
        browser.syncNot();
    }

    private void syncBrowser(com.youzan.androidsdk.YouzanToken token) {
        browser.sync(token);
    }
}
