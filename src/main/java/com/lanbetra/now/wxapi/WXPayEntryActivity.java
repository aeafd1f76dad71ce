package com.lanbetra.now.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanbetra.now.pay.WechatPayManager;

/**
 * WeChat returns the result of a pay request by starting this activity, found by its name. It
 * hands the result to WechatPayManager and closes at once.
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatPayManager.getInstance().handleIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WechatPayManager.getInstance().handleIntent(intent);
        finish();
    }
}
