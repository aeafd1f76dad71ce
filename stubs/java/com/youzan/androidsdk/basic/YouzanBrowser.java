// Stand-in for the YouZan shop SDK (an outside service): a WebView that shows the shop URL, hands the page's login request (its JavaScript bridge) to the subscribed events and puts a synced session into its cookies.
package com.youzan.androidsdk.basic;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.Event;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView {
    private final List<Event> events = new ArrayList<>();

    public YouzanBrowser(Context context) {
        this(context, null);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "YouzanJsBridge");
    }

    /** What the shop page calls: it asks for the user's login, needLogin when its session has run out. */
    public final class Bridge {
        @JavascriptInterface
        public void auth(boolean needLogin) {
            post(() -> {
                for (Event event : events) {
                    if (event instanceof AbsAuthEvent) {
                        ((AbsAuthEvent) event).call(getContext(), needLogin);
                    }
                }
            });
        }
    }

    public void subscribe(Event event) {
        events.add(event);
    }

    /** Goes back a page when it can; false when there is no page to go back to. */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /** Puts the session cookie on the current page's site and reloads it. */
    public void sync(YouzanToken token) {
        String url = getUrl();
        if (url != null && token != null && token.getCookieKey() != null) {
            CookieManager.getInstance().setCookie(url, token.getCookieKey() + "=" + token.getCookieValue());
            reload();
        }
    }

    /** Tells the page no login follows; the page stays as it is. */
    public void syncNot() {
    }

    /** The result of a file pick; this browser has no file picker waiting for it. */
    public void receiveFile(int requestCode, Intent data) {
    }
}
