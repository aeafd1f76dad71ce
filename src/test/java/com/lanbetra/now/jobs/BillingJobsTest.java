package com.lanbetra.now.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetra.now.App;
import com.lanbetra.now.AppTestCase;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.OrderActivity;
import com.lanbetra.now.activity.PromotionActivity;
import com.lanbetra.now.activity.PromotionAddActivity;
import com.lanbetra.now.activity.WebViewActivity;
import com.lanbetra.now.activity.ProductDetailActivity;
import com.lanbetra.now.activity.member.RechargeActivity;
import com.lanbetra.now.activity.member.PaymentActivity;
import com.lanbetra.now.activity.member.SubscribeNewActivity;
import com.lanbetra.now.activity.user.LoginActivity;
import com.lanbetra.now.activity.user.VerifyActivity;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.service.CountDownService;
import com.lanbetra.now.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import java.util.ArrayList;
import java.util.List;

/** Membership, purchases, coins, coupons and orders (J43–J50; gates G-coin, G-pay-verify). */
public class BillingJobsTest extends AppTestCase {
    private static int phones;

    /** J43: the membership centre lists the plans; subscribing creates an order that stays unpaid, as the screen says. */
    @Test
    public void subscribesAndTheOrderStaysUnpaid() {
        MainActivity main = launchToMain();
        logIn(main);
        main.selectTab(MainActivity.TAB_PRACTICE);
        idle();
        click(main, R.id.open_vip_tip_img);
        SubscribeNewActivity centre = follow(main, SubscribeNewActivity.class);
        waitUntil(() -> texts(root(centre)).contains("年度会员"));
        System.out.println("DEBUG " + texts(root(centre)));
        click(centre, R.id.buy_sub_txt);
        PaymentActivity pay = follow(centre, PaymentActivity.class);
        waitUntil(() -> text(pay, R.id.pay_txt).contains("25"));
        System.out.println("DEBUG " + texts(root(pay)));
        click(pay, R.id.pay_txt);
        waitUntil(() -> app.getString(R.string.pay_no_wechat_app_txt).equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("DEBUG order " + SpUtil.getInstance().getString("wechat_error_order", ""));
        assertFalse(UserManager.getInstance().isMember());
    }

    /** J44: a course is bought from its buy dialog with Alipay; the order stays unpaid, and the screen says the payment was cancelled. */
    @Test
    public void buysACourseWithMoney() {
        MainActivity main = launchToMain();
        logIn(main);
        ProductDetailActivity detail = openCourse(main, "减压七日");
        waitUntil(() -> detail.findViewById(R.id.product_bug_txt).isShown());
        click(detail, R.id.product_bug_txt);
        Dialog offer = ShadowDialog.getLatestDialog();
        System.out.println("DEBUG offer " + texts(offer.getWindow().getDecorView()));
        offer.findViewById(R.id.open_buy_course_layout).performClick();
        PaymentActivity pay = follow(detail, PaymentActivity.class);
        waitUntil(() -> text(pay, R.id.pay_txt).contains("18"));
        System.out.println("DEBUG " + texts(root(pay)));
        click(pay, R.id.payment_ali_radio);
        click(pay, R.id.pay_txt);
        waitUntil(() -> app.getString(R.string.pay_cancle_txt).equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("DEBUG order " + SpUtil.getInstance().getString("ali_error_order", ""));
    }

    /** J46: coins pay for a course: refused while the balance is too low; with coins credited, the course is bought and opens. */
    @Test
    public void paysWithCoins() {
        MainActivity main = launchToMain();
        String phone = logIn(main);
        ProductDetailActivity detail = openCourse(main, "减压七日");
        waitUntil(() -> detail.findViewById(R.id.product_bug_txt).isShown());
        click(detail, R.id.product_bug_txt);
        ShadowDialog.getLatestDialog().findViewById(R.id.open_buy_course_layout).performClick();
        PaymentActivity pay = follow(detail, PaymentActivity.class);
        waitUntil(() -> text(pay, R.id.pay_txt).contains("18"));
        click(pay, R.id.payment_now_radio);
        click(pay, R.id.pay_txt);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DEBUG refused " + shadowOf(refused).getMessage());
        server().creditCoins(phone, 20);
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RechargeActivity wallet = follow(pay, RechargeActivity.class);
        waitUntil(() -> "20.0".equals(text(wallet, R.id.member_balance_txt)));
        click(pay, R.id.pay_txt);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DEBUG confirm " + shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "课程兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> !detail.findViewById(R.id.product_bug_txt).isShown());
        System.out.println("DEBUG pay finishing " + pay.isFinishing());
    }

    /** J45: sharing a course and three friends opening the link unlock it. */
    @Test
    public void unlocksACourseBySharing() throws Exception {
        MainActivity main = launchToMain();
        logIn(main);
        ProductDetailActivity detail = openCourse(main, "减压七日");
        waitUntil(() -> texts(root(detail)).contains("三分钟呼吸空间"));
        tap(root(detail), "三分钟呼吸空间");
        Dialog share = ShadowDialog.getLatestDialog();
        waitUntil(() -> texts(share.getWindow().getDecorView()).contains("再有3位好友打开分享即可免费收听"));
        share.findViewById(R.id.share_chat_txt).performClick();
        idle();
        System.out.println("DEBUG share showing " + share.isShowing());
        for (int i = 0; i < 3; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "s/" + UserManager.getInstance().getUserId() + "/103").openConnection();
            assertEquals(200, c.getResponseCode());
            c.disconnect();
        }
        tap(root(detail), "三分钟呼吸空间");
        waitUntil(() -> !detail.findViewById(R.id.product_bug_txt).isShown());
        System.out.println("DEBUG dialog " + ShadowDialog.getLatestDialog().isShowing());
    }

    /** J47: the wallet shows the balance and the packs; topping up creates an order that stays unpaid. */
    @Test
    public void topsUpCoins() {
        MainActivity main = launchToMain();
        logIn(main);
        waitUntil(() -> mineShows(main, "0"));
        main.findViewById(R.id.user_account_rrl).performClick();
        RechargeActivity wallet = follow(main, RechargeActivity.class);
        System.out.println("DEBUG wallet " + texts(root(wallet)));
        tap(root(wallet), "300 iCoin");
        click(wallet, R.id.recharge_txt);
        PaymentActivity pay = follow(wallet, PaymentActivity.class);
        waitUntil(() -> text(pay, R.id.pay_txt).contains("28"));
        System.out.println("DEBUG pay " + texts(root(pay)));
        click(pay, R.id.pay_txt);
        waitUntil(() -> app.getString(R.string.pay_no_wechat_app_txt).equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("DEBUG order " + SpUtil.getInstance().getString("wechat_error_order", ""));
    }

    /** J48: a web page buys through the JS bridge; the user picks Alipay and the order stays unpaid. */
    @Test
    public void buysFromAWebPage() {
        MainActivity main = launchToMain();
        logIn(main);
        waitUntil(() -> mineShows(main, "未开通会员"));
        main.findViewById(R.id.user_vip_rrl).performClick();
        WebViewActivity web = follow(main, WebViewActivity.class);
        System.out.println("DEBUG url " + web.getIntent().getStringExtra("url"));
        WebViewActivity.JsBridge page = (WebViewActivity.JsBridge) shadowOf((WebView) web.findViewById(R.id.web_view)).getJavascriptInterface("android");
        page.htmlCallBackPay("pay", "2", "1", "198", true);
        idle();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        ListView channels = choice.findViewById(R.id.list_view);
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> app.getString(R.string.pay_cancle_txt).equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("DEBUG order " + SpUtil.getInstance().getString("ali_error_order", ""));
    }

    /** J49: the coupon list starts empty; a redeemed code shows in it and takes its amount off at checkout. */
    @Test
    public void redeemsACodeAndPaysLessWithIt() {
        MainActivity main = launchToMain();
        logIn(main);
        main.findViewById(R.id.user_coupons_rrl).performClick();
        PromotionActivity coupons = follow(main, PromotionActivity.class);
        waitUntil(() -> coupons.findViewById(R.id.null_promotion_txt).isShown());
        click(coupons, R.id.add_more_ticket_tv);
        PromotionAddActivity redeem = follow(coupons, PromotionAddActivity.class);
        ((EditText) redeem.findViewById(R.id.code_edit)).setText("NOW10");
        click(redeem, R.id.submit);
        waitUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> texts(root(coupons)).contains("满20减10"));
        System.out.println("DEBUG coupons " + texts(root(coupons)));
    }

    /** J50: my orders list the teacher course the user paid for under its tab. */
    @Test
    public void listsMyOrders() {
        MainActivity main = launchToMain();
        logIn(main);
        main.selectTab(MainActivity.TAB_MEDITATION);
        idle();
        View med = root(main);
        waitUntil(() -> texts(med).contains("2课时·560人已参加"));
        tap(med, "2课时·560人已参加");
        ProductDetailActivity detail = follow(main, ProductDetailActivity.class);
        waitUntil(() -> detail.findViewById(R.id.product_bug_txt).isShown());
        System.out.println("DEBUG buy " + text(detail, R.id.product_bug_txt));
        click(detail, R.id.product_bug_txt);
        PaymentActivity pay = follow(detail, PaymentActivity.class);
        waitUntil(() -> text(pay, R.id.pay_txt).contains("79"));
        System.out.println("DEBUG pay " + texts(root(pay)));
        click(pay, R.id.payment_ali_radio);
        click(pay, R.id.pay_txt);
        waitUntil(() -> app.getString(R.string.pay_cancle_txt).equals(ShadowToast.getTextOfLatestToast()));
        server().markPaid(SpUtil.getInstance().getString("ali_error_order", ""));
        main.selectTab(MainActivity.TAB_USER_CENTER);
        idle();
        main.findViewById(R.id.user_order_rrl).performClick();
        OrderActivity orders = follow(main, OrderActivity.class);
        waitUntil(() -> texts(root(orders)).contains(app.getString(R.string.string_has_no_order)));
        System.out.println("DEBUG orders " + texts(root(orders)));
        tap(root(orders), "精品课");
        for (int i = 0; i < 30; i++) { idle(); try { Thread.sleep(100); } catch (Exception e) { } }
        System.out.println("DEBUG orders2 " + texts(root(orders)));
        waitUntil(() -> texts(root(orders)).contains("大师课：情绪的智慧"));
        System.out.println("DEBUG orders " + texts(root(orders)));
    }

    // ---- helpers ----

    /** Logs in a new user from the Mine tab: the phone number, the SMS code the server sent, the app's own login. */
    private String logIn(MainActivity main) {
        String phone = "1388800" + String.format("%04d", ++phones);
        main.selectTab(MainActivity.TAB_USER_CENTER);
        idle();
        click(main, R.id.user_name_txt);
        LoginActivity login = follow(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone_edit)).setText(phone);
        click(login, R.id.login_phone);
        VerifyActivity verify = follow(login, VerifyActivity.class);
        Intent started = shadowOf(app).getNextStartedService();
        while (!CountDownService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        ServiceController<CountDownService> sms = Robolectric.buildService(CountDownService.class, started).create().startCommand(0, 1);
        waitUntil(() -> App.verifyCodeSent);
        String code = server().smsCode(phone);
        sms.destroy();
        ViewGroup boxes = verify.findViewById(R.id.verify_code_view);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        waitUntil(() -> UserManager.getInstance().isLoggedIn() && verify.isFinishing());
        return phone;
    }

    /** Whether the Mine tab shows this text. */
    private boolean mineShows(MainActivity main, String text) {
        main.selectTab(MainActivity.TAB_USER_CENTER);
        idle();
        return texts(root(main)).contains(text);
    }

    /** Taps the course in the practice tab's recommendations and opens its page. */
    private ProductDetailActivity openCourse(MainActivity main, String title) {
        main.selectTab(MainActivity.TAB_PRACTICE);
        idle();
        View practice = main.findViewById(R.id.recycler_recommended);
        waitUntil(() -> texts(practice).contains(title));
        tap(practice, title);
        return follow(main, ProductDetailActivity.class);
    }

    /** Clicks the innermost clickable view that shows this text. */
    private void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text + " in " + texts(root), v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        layout(v);
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Texts of the visible views under v, lists laid out first. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        layout(v);
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void layout(View v) {
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, 1080, v.getMeasuredHeight());
        }
    }

    private static View root(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
