/*
 * Hosts a web page named by an intent URL and connects it to native features. The static start
 * builds the intent, handleIntent reads it back into fields, and initView sets up the title bar
 * before initWebView configures settings, clients, the download listener and the JavaScript
 * bridge, then loads either the URL or a no-network page. Page scripts call JsBridge methods to
 * log in, share, play, pay or route elsewhere. App events reaching onEventMainThread are pushed
 * back into the page by posting javascript: URLs to the WebView. Load errors and pull-to-refresh
 * switch between the target URL and fallback pages, and onDestroy detaches and destroys the
 * WebView and clears the stored title and subtitle.
 */
package com.lanbetra.now.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.utils.OpenUrlHelper;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.common.WebUrls;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.activity.play.PlayVideoActivity;
import com.lanbetra.now.activity.user.LoginActivity;
import com.lanbetra.now.bean.PayOrder;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.pay.PayCenter;
import com.lanbetra.now.service.ActivityLauncher;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.DeviceUtils;
import com.lanbetra.now.util.Logger;
import com.lanbetra.now.util.SaveImageTask;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.view.WebView4Scroll;
import com.lanbetra.now.view.dialog.LoginDialog;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;

@NBSInstrumented
public class WebViewActivity extends MvpBaseActivity  {

    /**
     * Set in initWebView. The bridge and click handlers pass its target to the share, route and
     * pay calls, so those calls receive null once the activity has been garbage-collected.
     */
    WeakReference<WebViewActivity> activityRef;
    private SwipeRefreshLayout swipeRefreshLayout;
    private WebView4Scroll webView;
    private ProgressBar progressBar;
    private TextView title_text;
    private ImageView shareButton;
    private String url;
    private String from;
    private String title;
    /**
     * Controls whether the title-bar share button is shown. It stays false unless the launching
     * intent carries the flag.
     */
    private boolean isShowShare;

    /**
     * Returns without doing anything for a null context. Title and from are added only when
     * non-empty, so handleIntent reads null for a missing one.
     */
    public static void start(Context context, boolean isShowShare, String url, @Nullable String title, @Nullable String from) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("is_show_share", isShowShare);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("", title);
        }
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        context.startActivity(intent);
    }

    /**
     * Reads url, from and title from the intent it is given, but reads the share flag from
     * getIntent(). With an empty url the activity is asked to finish, yet the log line below still
     * runs.
     */
    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            url = intent.getStringExtra("url");
            from = intent.getStringExtra("from");
            title = intent.getStringExtra("");
        }
        if (hasExtra("is_show_share")) {
            isShowShare = getIntent().getBooleanExtra("is_show_share", false);
        }
        if (TextUtils.isEmpty(this.url)) {
            finish();
        }
        Logger.logFatal("WebViewActivity", "====url=======" + url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initData() {
    }

    /**
     * The share button starts hidden and is shown only when isShowShare is set. A title set here
     * from the intent stays in place, because onReceivedTitle only fills an empty title text.
     */
    @Override
    protected void initView() {
        title_text = (TextView) findView(R.id.title_content_text);
        ImageView faqImg = (ImageView) findView(R.id.title_back_img);
        faqImg.setOnClickListener(clickListener);

        shareButton = (ImageView) findView(R.id.title_more_img);
        shareButton.setImageResource(R.mipmap.share_black_img);
        shareButton.setOnClickListener(clickListener);
        shareButton.setVisibility(View.GONE);
        if (isShowShare) {
            shareButton.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(title)) {
            title_text.setText(title);
        }
        initWebView();
    }


    /**
     * Must run after initView has found title_text, because the chrome client writes to it when
     * page titles arrive.
     */
    protected void initWebView() {
        activityRef = new WeakReference<>(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        webView = (WebView4Scroll) findView(R.id.web_view);
        progressBar = (ProgressBar) findView(R.id.web_progress); //页面加载中进度条
        progressBar.setMax(100);

        WebSettings settings = webView.getSettings();
        // Appends the app marker and version name to the default user agent, so served pages can
        // tell they are running inside this app.
        settings.setUserAgentString(settings.getUserAgentString() + " NowMeditation/" + DeviceUtils.getVersionName());
        settings.setJavaScriptEnabled(true);  //支持js
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setDomStorageEnabled(true);
        //支持js回调
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.setWebChromeClient(new CustomWebChromeClient());
        settings.setPluginState(WebSettings.PluginState.ON);
        webView.setDownloadListener(new ExternalDownloadListener());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                if (s.startsWith("weixin://wap/pay?")|| s.startsWith("alipays://platformapi/startApp?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(s));
                    startActivity(intent);
                    return true;
                } else if (s.startsWith("weixin://")) {
                    OpenUrlHelper.openWeChat(WebViewActivity.this);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
            }

            @Override
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                super.onPageStarted(view, s, bitmap);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError e1) {
                //证书校验失败时不继续加载
                handler.cancel();
            }

            // Only a 500 status on the main frame swaps in the timeout page. Subresource failures
            // and other status codes leave the current page alone. The system calls this only from
            // API 21 on.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (500 == errorResponse.getStatusCode() && request.isForMainFrame()) {
                    view.loadUrl(WebUrls.getTimeoutUrl());
                }
            }

            // Timeout, connection and DNS lookup failures all lead to the same timeout page.
            // reloadCurrentPage recognises that page and loads the original url instead of
            // reloading it.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (errorCode == ERROR_TIMEOUT ||
                        errorCode == ERROR_CONNECT ||
                        errorCode == ERROR_HOST_LOOKUP) {
                    view.loadUrl(WebUrls.getTimeoutUrl());
                }
            }
        });

        webView.setViewGroup(swipeRefreshLayout);
        // When the device starts offline, the fallback page is shown. The url field is kept so
        // that a later refresh can load it.
        if (!CourseRouter.isNetworkConnected(App.getContext())) {
            webView.loadUrl(WebUrls.getNoNetworkUrl());
        } else {
            //加载要显示的页面
            webView.loadUrl(url);
        }
        //设置下拉刷新
        swipeRefreshLayout.setOnRefreshListener(() -> refreshPage());
    }

    /**
     * Stops the refresh spinner right after the reload is scheduled, without waiting for the load.
     * From then on the progress bar shows loading.
     */
    private void refreshPage() {
        reloadIfNetworkAvailable();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Downloads are not handled inside the app. The URL goes out as an ACTION_VIEW intent, so
     * whatever app handles that URI takes over.
     */
    private class ExternalDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


    private class CustomWebChromeClient extends WebChromeClient {

        /**
         * The page title "notitle" hides the title text. Otherwise a page title only fills an
         * empty title text, and strings containing "http" are skipped. Example: with no intent
         * title, a page titled "Daily calm" sets both the view and the title field used for
         * sharing. Later pages keep it, because the text is no longer empty.
         */
        @Override
        public void onReceivedTitle(WebView view, String s) {
            super.onReceivedTitle(view, s);
            title_text.setMaxLines(1);
            title_text.setMaxEms(10);
            title_text.setEllipsize(TextUtils.TruncateAt.END);
            if ("notitle".equals(s)) {
                title_text.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(title_text.getText().toString()) && !TextUtils.isEmpty(s) && !s.contains("http")) {
                    title = s;
                    title_text.setVisibility(View.VISIBLE);
                    title_text.setText(s);
                }
            }
        }

        /**
         * Progress from 0 to 99 keeps the bar visible, and 100 hides it. Every new load brings the
         * bar back.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE) ;
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Shows the page's alert as a native dialog that cannot be cancelled, so OK is the only
         * way out and it always confirms the result the page script is waiting on. Returning true
         * tells the WebView the alert has been handled.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(WebViewActivity.this);
            b.setTitle(getString(R.string.app_name));
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            b.setCancelable(false);
            b.create();
            b.show();

            return true;
        }
    }

    public class JsBridge {
        //供网页js调用的接口
        @JavascriptInterface
        public void onRefresh() {
            reloadIfNetworkAvailable();
        }

        /**
         * Passes this class's simple name and the current url to the login screen as extras. It
         * then finishes this activity, so this page is no longer on the back stack.
         */
        @JavascriptInterface
        public void doLogin() {
            Intent loginIntent = new Intent(WebViewActivity.this, LoginActivity.class);
            loginIntent.putExtra("go_next_activity", WebViewActivity.class.getSimpleName()).putExtra("go_next_value", url);
            startActivity(loginIntent);
            finish();
        }

        /**
         * Only the subtitle is stored, and the title argument is ignored. The share button reads
         * this value, and onDestroy clears it.
         */
        @JavascriptInterface
        public void getSubtitle(String title, String subtitle) {
            SpUtil.getInstance().setString("sub_title", subtitle);
        }

        @JavascriptInterface
        public void htmlPlayAudio() {
            PlayerController.getInstance().pausePlayback();

        }

        /**
         * Three value keywords are handled here, with next used as an image URL or page URL. An
         * empty value is ignored. Any other value is forwarded with next to CourseRouter.route.
         */
        @JavascriptInterface
        public void htmlCallBack(String value, String next) {
            Logger.logFatal("WebViewActivity", String.format("======value: %1$s===next: %2$s==", value, next));
            if (TextUtils.isEmpty(value)) {
                return;
            }
            if ("recommend_share_image".equals(value)) {
                ShareActivity.startWithImageUrl(activityRef.get(), next);
                return;
            }
            if ("save_image".equals(value)) {
                saveImage(next);
                return;
            }
            if ("recommend_share_url".equals(value)) {
                ShareActivity.startWithWeb(activityRef.get(), next, title, "", "");
                return;
            }
            CourseRouter.route(activityRef.get(), value, next, null, null);
        }

        @JavascriptInterface
        public void htmlCallShareUrl(String title, String subtitle, String url, String imageurl) {
            ShareActivity.startWithWeb(activityRef.get(), url, title, subtitle, imageurl);
        }

        /**
         * courseId and trackId must be decimal integer strings. For example, "42" becomes 42,
         * while a non-numeric string makes Integer.valueOf throw NumberFormatException on the
         * bridge thread.
         */
        @JavascriptInterface
        public void htmlCallPlay(String playType, String courseId, String trackId, String image_url) {
            Intent intent = new Intent(WebViewActivity.this, PlayVideoActivity.class);
            intent.putExtra("play_type", playType);
            intent.putExtra("play_course_id", Integer.valueOf(courseId));
            intent.putExtra("play_track_id", Integer.valueOf(trackId));
            intent.putExtra("play_img_url", image_url);
            startActivity(intent);
        }

        /**
         * Only type "pay" does anything. A logged-in user gets the payment started on the UI
         * thread. Otherwise the login screen opens with no extras, so nothing here resumes the
         * payment.
         */
        @JavascriptInterface
        public void htmlCallBackPay(String type, String course_id, String pay_channel, String price, boolean can_jump) {
            if ("pay".equals(type)) {
                if (UserManager.getInstance().isLoggedIn()) {
                    runOnUiThread(() -> payWithChannel(course_id, pay_channel, price, can_jump));
                } else {
                    startActivity(new Intent(WebViewActivity.this, LoginActivity.class));
                }
            }
        }

        private void payWithChannel(String course_id, String pay_channel, String price, boolean can_jump) {
            PayCenter.getInstance().payWithChoice(activityRef.get(),
                    course_id, pay_channel, price, can_jump, null);
        }

        /**
         * When the user is logged in, the user id is sent back through the page's userIsLogin
         * function on the UI thread. Otherwise a login dialog is shown instead.
         */
        @JavascriptInterface
        public void htmlCallBackUserLogined() {
            if (UserManager.getInstance().isLoggedIn()) {
                webView.post(() -> refreshLoginState());
            } else {
                LoginDialog.show(WebViewActivity.this);
            }
        }

        private void refreshLoginState() {
            webView.loadUrl("javascript:userIsLogin('" + UserManager.getInstance().getUserId() + "')");
        }
    }

    /**
     * Each click is wrapped in instrumentation enter and exit calls. The back icon goes through
     * onBackPressed, so web history is used first. Share reads the subtitle that the page stored
     * through getSubtitle.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.title_back_img:
                    onBackPressed();
                    break;
                case R.id.title_more_img:
                    String subtitle = SpUtil.getInstance().getStringOrEmpty("sub_title");
                    ShareActivity.startWithWeb(activityRef.get(), url, title, subtitle, "");
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    /**
     * Steps back through web history first. Only when there is no history does it check the
     * origin: opened from "WelcomeActivity" leads to the entry screen, and anything else simply
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (!TextUtils.isEmpty(from) && from.equals("WelcomeActivity")) {
            openEntryScreen();
        } else {
            finish();
        }
    }

    /**
     * The skip-login flag or a logged-in user leads to the main screen, and anyone else goes to
     * login. This activity finishes in both branches.
     */
    private void openEntryScreen() {
        if (SpUtil.getInstance().getBoolean("login_skip", false) || UserManager.getInstance().isLoggedIn()) {
            //已登录或已跳过登录
            openActivity(MainActivity.class, true);
            ActivityLauncher.launch(context, new Intent());
        } else {
            //未登录
            openActivity(LoginActivity.class, true);
        }
        finish();
    }

    /**
     * Ignores events once the activity is finishing or destroyed, or after onDestroy has cleared
     * webView. Each of the four event codes posts a page callback: a non-null PayOrder goes to the
     * pay-success call, and the others lead to login sync, pay status and share success.
     */
    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        super.onEventMainThread(baseEvent);
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (webView == null) return;

        if (baseEvent.getEventCode() == 1048593) {
            PayOrder payOrder = (PayOrder) baseEvent.getData();
            if (payOrder != null) {
                webView.post(() -> notifyPaySuccess(payOrder));
            }
        } else if (baseEvent.getEventCode() == 1048582) {
            if (null != webView) {
                webView.post(() -> syncUserLogin());
            }
        } else if (baseEvent.getEventCode() == 1048627) {
            webView.post(() -> notifyPayStatus());
        } else if (baseEvent.getEventCode() == 1048645) {
            if (null != webView) {
                webView.post(() -> notifyShareSuccess());
            }
        }
    }

    /**
     * Example: service id 12 becomes javascript:paySuccessCallBack('12').
     */
    private void notifyPaySuccess(PayOrder payOrder) {
        webView.loadUrl("javascript:paySuccessCallBack('" + payOrder.getService_id() + "')");
    }

    /**
     * Calls three page functions in turn, each with the same user id. Nothing happens when the
     * user is logged out.
     */
    private void syncUserLogin() {
        if (UserManager.getInstance().isLoggedIn()) {
            webView.loadUrl("javascript:userIsLogin('" + UserManager.getInstance().getUserId() + "')");
            webView.loadUrl("javascript:get_data_user('" + UserManager.getInstance().getUserId() + "')");
            webView.loadUrl("javascript:get_user_pay_status('" + UserManager.getInstance().getUserId() + "')");
        }
    }

    /**
     * Always passes '1' to the page's get_pay_status function.
     */
    private void notifyPayStatus() {
        webView.loadUrl("javascript:get_pay_status('1')");
    }

    private void notifyShareSuccess() {
        webView.loadUrl("javascript:share_success()");
    }

    /**
     * Detaches the WebView from its parent before destroying it and sets the field to null, which
     * turns later event handling into no-ops through the null checks. Any exception is only
     * printed, so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        // 防止内存泄漏
        try {
            if (webView != null) {
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.getSettings().setJavaScriptEnabled(false);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
            // Clears the stored title and subtitle, so a later page cannot share a stale subtitle.
            SpUtil.getInstance().setString("title", "");
            SpUtil.getInstance().setString("sub_title", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * When offline, shows a toast and leaves the current page alone. Otherwise the reload is
     * posted to the UI thread, because the bridge's onRefresh calls this from a background thread.
     */
    private void reloadIfNetworkAvailable() {
        if (!CourseRouter.isNetworkConnected(App.getContext())) {
            ToastUtil.showToast(getResources().getString(R.string.network_connection_error));
            return;
        }
        if (null != webView) {
            webView.post(() -> reloadCurrentPage());
        }
    }

    /**
     * A plain reload() on a fallback page would only reload that fallback. So when the current
     * page matches either fallback URL, the original url is loaded instead.
     */
    private void reloadCurrentPage() {
        if (WebUrls.getNoNetworkUrl().equals(webView.getUrl()) || WebUrls.getTimeoutUrl().equals(webView.getUrl())) {
            webView.loadUrl(url);
        } else {
            webView.reload();
        }
    }

    /**
     * The image URL travels through the constructor, so the task is executed with an empty
     * parameter array. Execution goes through the instrumentation wrapper.
     */
    private void saveImage(String imageUrl) {
        SaveImageTask task = new SaveImageTask(imageUrl);
        String[] params = new String[0];
        // 经 NBS 插桩执行异步任务
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }
}
