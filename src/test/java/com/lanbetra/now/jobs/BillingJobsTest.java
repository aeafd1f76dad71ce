/*
 * Drives the app's membership, course, station, coin, coupon and order flows end to end under
 * Robolectric, against the test server reached through server(). Each test launches the main
 * screen, logs in with a fresh phone number and moves on by clicking views and following the
 * activity each click starts. It then checks shown texts, toasts, dialogs and SpUtil keys. Money
 * payments never complete here: the WeChat path ends on its missing-app toast and the Alipay path
 * on its cancelled toast. Either way the order id, starting with "NOW", is kept under
 * wechat_error_order or ali_error_order. Server-side balances, share opens and paid marks are
 * changed directly, and the app is made to see them through its own screens or jobs.
 */
package com.lanbetra.now.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lanbetra.now.AppTestCase;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.OrderActivity;
import com.lanbetra.now.activity.ProductDetailActivity;
import com.lanbetra.now.activity.PromotionActivity;
import com.lanbetra.now.activity.PromotionAddActivity;
import com.lanbetra.now.activity.WebViewActivity;
import com.lanbetra.now.activity.member.PaymentActivity;
import com.lanbetra.now.activity.member.RechargeActivity;
import com.lanbetra.now.activity.member.SubscribeNewActivity;
import com.lanbetra.now.activity.radio.RadioPlayAudioActivity;
import com.lanbetra.now.activity.radio.RadioPlayVideoActivity;
import com.lanbetra.now.manager.OrderManager;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.service.LazyInitService;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Membership, purchases, coins, coupons and orders. */
public class BillingJobsTest extends AppTestCase {
    /** The membership centre lists the plans; subscribing creates an order that stays unpaid, as the screen says. */
    @Test
    public void subscribesAndTheOrderStaysUnpaid() {
        MainActivity main = launchToMain();
        logIn(main, newPhone());
        main.selectTab(MainActivity.TAB_PRACTICE);
        click(main, R.id.open_vip_tip_img);
        SubscribeNewActivity centre = follow(main, SubscribeNewActivity.class);
        // The plan list loads after the screen opens, so the test waits for one plan's text before
        // checking the other texts all at once.
        waitUntil(() -> shownTexts(root(centre)).contains("永久会员"));
        assertTrue(shownTexts(root(centre)).containsAll(List.of("月度会员", "年198", "全部课程畅听", "会员专享价")));
        tapText(root(centre), "年度会员");
        click(centre, R.id.buy_sub_txt);
        PaymentActivity pay = follow(centre, PaymentActivity.class);
        // The pay button's text carries the plan's price, so this wait also proves the picked plan
        // reached checkout.
        waitUntil(() -> "确认支付 ￥198.0".equals(text(pay, R.id.pay_txt)));
        assertEquals("年度会员", text(pay, R.id.payment_type_name_txt));
        click(pay, R.id.pay_txt);
        // The default channel is WeChat, which is not installed here, so the app shows its
        // missing-app toast instead of paying.
        waitUntil(() -> app.getString(R.string.pay_no_wechat_app_txt).equals(ShadowToast.getTextOfLatestToast()));
        // The app keeps the unpaid order's id under this key; the "NOW" prefix is what server
        // orders carry here.
        assertTrue(SpUtil.getInstance().getString("wechat_error_order", "").startsWith("NOW"));
        // The checkout stays open after the failed payment, and the next line shows membership was
        // not granted.
        assertFalse(pay.isFinishing());
        assertFalse(UserManager.getInstance().isMember());
    }

    /** A course is bought from its buy dialog with Alipay; the order stays unpaid, and the screen says the payment was cancelled. */
    @Test
    public void buysACourseWithMoney() {
        MainActivity main = launchToMain();
        logIn(main, newPhone());
        ProductDetailActivity detail = openCourse(main, "减压七日");
        PaymentActivity pay = checkout(detail, "￥18.0元购买");
        assertEquals("确认支付 ￥18.0", text(pay, R.id.pay_txt));
        click(pay, R.id.payment_ali_radio);
        click(pay, R.id.pay_txt);
        waitUntil(() -> app.getString(R.string.pay_cancle_txt).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SpUtil.getInstance().getString("ali_error_order", "").startsWith("NOW"));
        // The course page's button keeps its unlock text, so the cancelled order unlocked nothing.
        assertEquals(app.getString(R.string.string_unlock_courses), text(detail, R.id.product_bug_txt));
    }

    /** A station is offered when its video preview ends and goes to checkout at its price. */
    @Test
    public void buysAStationFromItsVideoPreview() {
        MainActivity main = launchToMain();
        logIn(main, newPhone());
        PaymentActivity pay = stationCheckout(main);
        assertEquals("现在电台", text(pay, R.id.payment_type_name_txt));
        assertEquals("确认支付 ￥12.0", text(pay, R.id.pay_txt));
        click(pay, R.id.payment_ali_radio);
        click(pay, R.id.pay_txt);
        waitUntil(() -> app.getString(R.string.pay_cancle_txt).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SpUtil.getInstance().getString("ali_error_order", "").startsWith("NOW"));
        // Playback started while reaching the station offer is paused so it does not run into
        // later tests.
        PlayerController.getInstance().pausePlayback();
    }

    /** A station paid with coins is bought at once, past its preview gate. */
    @Test
    public void paysForAStationWithCoins() throws Exception {
        MainActivity main = launchToMain();
        String phone = newPhone();
        logIn(main, phone);
        waitForTheApp();
        // coins topped up on another phone, which the app learns at its next start
        server().creditCoins(phone, 12);
        // Running the start-up job is how the app picks up the coins credited on the server.
        runJob(LazyInitService.class, new Intent());
        // The balance must show before checkout, or the coin payment would be refused for lack of
        // coins.
        waitUntil(() -> "12.0 iCoin".equals(mineText(main, R.id.user_account_coin_txt)));
        PaymentActivity pay = stationCheckout(main);
        click(pay, R.id.payment_now_radio);
        click(pay, R.id.pay_txt);
        // Confirms the coin payment in the app's confirmation dialog; no money channel is
        // involved.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The purchase counts as done only when the order manager reports id 401 as bought.
        waitUntil(() -> OrderManager.getInstance().isCourseBought(401));
        PlayerController.getInstance().pausePlayback();
    }

    /** The share offer counts the friends still needed; once three have opened the link, the course is unlocked. */
    @Test
    public void unlocksACourseBySharing() throws Exception {
        MainActivity main = launchToMain();
        logIn(main, newPhone());
        ProductDetailActivity detail = openCourse(main, "减压七日");
        waitUntil(() -> shownTexts(root(detail)).contains("三分钟呼吸空间"));
        tapText(root(detail), "三分钟呼吸空间");
        Dialog share = ShadowDialog.getLatestDialog();
        // The share dialog loads its count of friends still needed, so the test waits until the
        // text naming three friends appears.
        waitUntil(() -> shownTexts(share.getWindow().getDecorView()).contains("再有3位好友打开分享即可免费收听"));
        share.findViewById(R.id.share_chat_txt).performClick();
        idle();
        // Picking a share channel closes the dialog.
        assertFalse(share.isShowing());
        // Each call records one friend opening the link for this user; three calls match the count
        // the dialog asked for.
        for (int i = 0; i < 3; i++) {
            server().openShareLink(UserManager.getInstance().getUserId(), 103);
        }
        tapText(root(detail), "三分钟呼吸空间");
        // Tapping the lesson again makes the page recheck its lock; the buy button hides once the
        // course counts as unlocked.
        waitUntil(() -> !detail.findViewById(R.id.product_bug_txt).isShown());
        // The latest dialog is still the share dialog closed earlier, so no new share offer was
        // shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Coins are refused while the balance is too low; with coins credited, the course is bought and opens. */
    @Test
    public void paysWithCoins() {
        MainActivity main = launchToMain();
        String phone = newPhone();
        logIn(main, phone);
        ProductDetailActivity detail = openCourse(main, "减压七日");
        // The helper credits 20 coins, which covers the 18.0 price, and leaves the confirmation
        // dialog open.
        PaymentActivity pay = payWithCoinsAfterTopUp(detail, phone, 20);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The message quotes the price in coins and the course title, taken from the course being
        // bought.
        assertEquals("确定花费18.0 iCoin兑换《减压七日》吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "课程兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful exchange opens the success page in a WebViewActivity.
        assertTrue(follow(pay, WebViewActivity.class).getIntent().getStringExtra("url").contains("buySuccess.html"));
        waitUntil(() -> !detail.findViewById(R.id.product_bug_txt).isShown());
        // Unlike a refused payment, a successful one closes the checkout.
        assertTrue(pay.isFinishing());
    }

    /** The server refuses coins it does not hold, even when the app's balance says enough, and sends the user to top up. */
    @Test
    public void serverRefusesCoinsItDoesNotHold() {
        MainActivity main = launchToMain();
        String phone = newPhone();
        logIn(main, phone);
        // The app has seen the 20-coin balance at this point, so its own check would let the
        // payment through.
        PaymentActivity pay = payWithCoinsAfterTopUp(openCourse(main, "减压七日"), phone, 20);
        // Taking the 20 coins back on the server only leaves the app's shown balance out of date,
        // so the refusal below has to come from the server.
        server().creditCoins(phone, -20);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "账户余额不足请充值".equals(ShadowToast.getTextOfLatestToast()));
        // On the server's refusal the checkout opens the wallet and stays open.
        follow(pay, RechargeActivity.class);
        assertFalse(pay.isFinishing());
    }

    /** The wallet shows the balance and the packs; topping up creates an order that stays unpaid. */
    @Test
    public void topsUpCoins() {
        MainActivity main = launchToMain();
        logIn(main, newPhone());
        // A fresh user starts at zero coins, shown in the user centre before the wallet is opened.
        waitUntil(() -> "0.0 iCoin".equals(text(main, R.id.user_account_coin_txt)));
        main.findViewById(R.id.user_account_rrl).performClick();
        RechargeActivity wallet = follow(main, RechargeActivity.class);
        assertEquals("0.0", text(wallet, R.id.member_balance_txt));
        // Picking a pack sets the top-up amount; the 300-coin pack is priced at 28.0, as the pay
        // button shows.
        tapText(root(wallet), "300 iCoin");
        click(wallet, R.id.recharge_txt);
        PaymentActivity pay = follow(wallet, PaymentActivity.class);
        waitUntil(() -> "确认支付 ￥28.0".equals(text(pay, R.id.pay_txt)));
        click(pay, R.id.pay_txt);
        waitUntil(() -> app.getString(R.string.pay_no_wechat_app_txt).equals(ShadowToast.getTextOfLatestToast()));
        // Top-ups use the same WeChat path as plans, so the same missing-app toast and saved order
        // key result.
        assertTrue(SpUtil.getInstance().getString("wechat_error_order", "").startsWith("NOW"));
        assertFalse(pay.isFinishing());
    }

    /** A web page buys through the JS bridge; the user picks Alipay and the order stays unpaid. */
    @Test
    public void buysFromAWebPage() {
        MainActivity main = launchToMain();
        logIn(main, newPhone());
        // Waiting for this text makes sure the user centre has loaded the member state before its
        // row is clicked.
        waitUntil(() -> "未开通会员".equals(text(main, R.id.user_vip_time_txt)));
        main.findViewById(R.id.user_vip_rrl).performClick();
        WebViewActivity web = follow(main, WebViewActivity.class);
        // The member row opens the server's member page rather than a native screen.
        assertEquals(server().baseUrl() + "web/vip", web.getIntent().getStringExtra("url"));
        WebView page = web.findViewById(R.id.web_view);
        ((WebViewActivity.JsBridge) shadowOf(page).getJavascriptInterface("android")).htmlCallBackPay("pay", "2", "1", "198", true);
        // The bridge call made from the page in the line above posts its work to the main looper;
        // idling lets the channel dialog appear.
        idle();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.choice_purchase), shadowOf(choice).getTitle().toString());
        ListView channels = choice.findViewById(R.id.list_view);
        // Selecting the first channel row and confirming leads to the Alipay path, as the
        // cancelled toast and the ali_error_order key below show.
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> app.getString(R.string.pay_cancle_txt).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SpUtil.getInstance().getString("ali_error_order", "").startsWith("NOW"));
        assertFalse(UserManager.getInstance().isMember());
    }

    /** The coupon list starts empty; a redeemed code shows in it and, picked at checkout, takes its amount off. */
    @Test
    public void redeemsACodeAndPaysLessWithIt() {
        MainActivity main = launchToMain();
        logIn(main, newPhone());
        main.findViewById(R.id.user_coupons_rrl).performClick();
        PromotionActivity coupons = follow(main, PromotionActivity.class);
        // A new user has no coupons, so the empty-list text shows until one is redeemed.
        waitUntil(() -> coupons.findViewById(R.id.null_promotion_txt).isShown());
        click(coupons, R.id.add_more_ticket_tv);
        PromotionAddActivity redeem = follow(coupons, PromotionAddActivity.class);
        ((EditText) redeem.findViewById(R.id.code_edit)).setText("NOW10");
        click(redeem, R.id.submit);
        waitUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // Returning from redeeming refreshes the list, which now shows the redeemed coupon and
        // hides the empty text.
        waitUntil(() -> shownTexts(root(coupons)).contains("满20减10"));
        assertFalse(coupons.findViewById(R.id.null_promotion_txt).isShown());

        main.selectTab(MainActivity.TAB_PRACTICE);
        click(main, R.id.open_vip_tip_img);
        SubscribeNewActivity centre = follow(main, SubscribeNewActivity.class);
        waitUntil(() -> shownTexts(root(centre)).contains("月度会员"));
        click(centre, R.id.buy_sub_txt);
        PaymentActivity pay = follow(centre, PaymentActivity.class);
        // Without a coupon the first plan checks out at 25.0.
        waitUntil(() -> "确认支付 ￥25.0".equals(text(pay, R.id.pay_txt)));
        click(pay, R.id.select_code_txt);
        PromotionActivity picker = follow(pay, PromotionActivity.class);
        waitUntil(() -> shownTexts(root(picker)).contains("满20减10"));
        tapText(root(picker), "满20减10");
        // The picker's result is handed back to the checkout by hand, as its finishing does not
        // deliver it in this setup.
        handBackResult(picker, pay);
        // The picked coupon takes 10 off: 25.0 − 10 = 15.0.
        waitUntil(() -> "确认支付 ￥15.0".equals(text(pay, R.id.pay_txt)));
        // The coupon row then shows the discount itself.
        assertEquals("-￥10.0", text(pay, R.id.select_code_txt));
    }

    /** The promo code's checks: an empty, unknown, expired or already redeemed code gets its own message, and a code above the price cannot be picked. */
    @Test
    public void refusesCodesThatDoNotApply() {
        MainActivity main = launchToMain();
        logIn(main, newPhone());
        main.findViewById(R.id.user_code_txt).performClick();
        PromotionAddActivity redeem = follow(main, PromotionAddActivity.class);
        // The order matters: NOW10 is redeemed once, then submitted again to reach the
        // already-redeemed message.
        String[][] cases = {{"", "请输入优惠码"}, {"NOPE", "兑换码不存在"}, {"OLD2019", "兑换码不在有效期内"}, {"NOW10", "兑换成功"}, {"NOW10", "兑换码已兑换过"}};
        for (String[] c : cases) {
            ((EditText) redeem.findViewById(R.id.code_edit)).setText(c[0]);
            click(redeem, R.id.submit);
            waitUntil(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
            // Clearing toasts makes each case's wait see only the toast from its own submit.
            ShadowToast.reset();
        }
        PaymentActivity pay = checkout(openCourse(main, "减压七日"), "￥18.0元购买");
        click(pay, R.id.select_code_txt);
        PromotionActivity picker = follow(pay, PromotionActivity.class);
        waitUntil(() -> shownTexts(root(picker)).contains("满20减10"));
        tapText(root(picker), "满20减10");
        // The course costs 18.0, below what the redeemed coupon needs, so picking it gives a toast
        // and the picker stays open.
        assertEquals(app.getString(R.string.no_promotion_use), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    /** My orders list the teacher course the user paid for under its tab, and none under the other. */
    @Test
    public void listsMyOrders() {
        MainActivity main = launchToMain();
        logIn(main, newPhone());
        main.selectTab(MainActivity.TAB_MEDITATION);
        waitUntil(() -> shownTexts(root(main)).contains("2课时·560人已参加"));
        tapText(root(main), "2课时·560人已参加");
        ProductDetailActivity detail = follow(main, ProductDetailActivity.class);
        waitUntil(() -> detail.findViewById(R.id.product_bug_txt).isShown());
        // This course's button shows the full price along with the member discount.
        assertEquals("￥79.0立即报名（会员立减￥10.0)", text(detail, R.id.product_bug_txt));
        click(detail, R.id.product_bug_txt);
        PaymentActivity pay = follow(detail, PaymentActivity.class);
        waitUntil(() -> "确认支付 ￥79.0".equals(text(pay, R.id.pay_txt)));
        click(pay, R.id.payment_ali_radio);
        click(pay, R.id.pay_txt);
        waitUntil(() -> app.getString(R.string.pay_cancle_txt).equals(ShadowToast.getTextOfLatestToast()));
        // The cancelled Alipay order is marked paid on the server, so it now appears among the
        // user's orders.
        server().markPaid(SpUtil.getInstance().getString("ali_error_order", ""));

        main.selectTab(MainActivity.TAB_USER_CENTER);
        main.findViewById(R.id.user_order_rrl).performClick();
        OrderActivity orders = follow(main, OrderActivity.class);
        // The first tab of the orders screen has no order, so its empty text shows.
        waitUntil(() -> shownTexts(root(orders)).contains(app.getString(R.string.string_has_no_order)));
        // Switching to this tab lists the paid teacher course.
        tapText(root(orders), "精品课");
        waitUntil(() -> shownTexts(root(orders)).contains("2课时·560人已参加"));
    }

    /** Alipay's word that it was paid is checked with the server; the course opens only once the server has the money. */
    @Test
    public void aPaymentCountsOnlyOnceTheServerHasIt() throws Exception {
        MainActivity main = launchToMain();
        logIn(main, newPhone());
        ProductDetailActivity detail = openCourse(main, "减压七日");
        PaymentActivity pay = checkout(detail, "￥18.0元购买");
        click(pay, R.id.payment_ali_radio);
        // Sets the result PayTask reports for the next payment instead of calling Alipay; the
        // finally clears it so later tests see the normal behaviour.
        PayTask.testPaymentResult("9000");
        try {
            click(pay, R.id.pay_txt);
            // The app records 2 under this key once the pay attempt is handled; the default 3
            // keeps the wait from passing before anything is written.
            waitUntil(() -> SpUtil.getInstance().getInt("ali_error_order_number", 3) == 2);
        } finally {
            PayTask.testPaymentResult(null);
        }
        idle();
        // Drains every started activity and checks none is the success WebViewActivity, since the
        // client-side result alone must not count as paid.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            assertNotEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        }
        // The buy button still shows, so the course stayed locked.
        assertTrue(detail.findViewById(R.id.product_bug_txt).isShown());

        server().markPaid(SpUtil.getInstance().getString("ali_error_order", ""));
        runJob(LazyInitService.class, new Intent());
        // After the server has the money, the start-up job clears the saved unpaid order.
        assertEquals("", SpUtil.getInstance().getString("ali_error_order", ""));
        // the job's order sync lands before the user opens the course again
        waitUntil(() -> OrderManager.getInstance().isCourseBought(detail.course.getId()));
        ProductDetailActivity again = openCourse(main, "减压七日");
        waitUntil(() -> shownTexts(root(again)).contains("三分钟呼吸空间"));
        assertFalse(again.findViewById(R.id.product_bug_txt).isShown());
    }

    // ---- helpers ----

    /** Opens the course's buy dialog from its page, checks its price, and goes on to checkout. */
    private PaymentActivity checkout(ProductDetailActivity detail, String price) {
        // The buy button shows only after the course has loaded.
        waitUntil(() -> detail.findViewById(R.id.product_bug_txt).isShown());
        click(detail, R.id.product_bug_txt);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The dialog's price is checked exactly, for example "￥18.0元购买" for the course used by
        // these tests.
        assertEquals(price, ((TextView) offer.findViewById(R.id.course_price_txt)).getText().toString());
        offer.findViewById(R.id.open_buy_course_layout).performClick();
        PaymentActivity pay = follow(detail, PaymentActivity.class);
        // The pay text holds a decimal point only once the price has loaded, for example "确认支付
        // ￥18.0".
        waitUntil(() -> pay.findViewById(R.id.pay_txt).isShown() && text(pay, R.id.pay_txt).contains("."));
        return pay;
    }

    /** Plays the radio tab's paid episode as a video until its preview offers the station, and takes the offer. */
    private PaymentActivity stationCheckout(MainActivity main) {
        RadioPlayAudioActivity audio = play(main, openRadioTab(main), 1);
        click(audio, R.id.radio_video_img);
        RadioPlayVideoActivity video = follow(audio, RadioPlayVideoActivity.class);
        // Moves the main looper's clock on two seconds so the video's preview can end and its
        // offer dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The latest dialog is taken only once it holds the buy layout, so an earlier dialog
        // cannot be mistaken for the offer.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.open_buy_course_layout) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.open_buy_course_layout).performClick();
        return follow(video, PaymentActivity.class);
    }

    /**
     * Chooses coins at checkout, is refused for the empty balance and sent to the wallet, where the
     * coins the server was credited with show; then pays with coins again, up to the confirmation.
     */
    private PaymentActivity payWithCoinsAfterTopUp(ProductDetailActivity detail, String phone, int coins) {
        PaymentActivity pay = checkout(detail, "￥18.0元购买");
        click(pay, R.id.payment_now_radio);
        click(pay, R.id.pay_txt);
        // The balance starts empty, so the first coin payment is refused with this dialog.
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.lack_of_balance_txt), shadowOf(refused).getMessage().toString());
        // The coins are credited before the dialog's button opens the wallet, so the wallet can
        // show them.
        server().creditCoins(phone, coins);
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RechargeActivity wallet = follow(pay, RechargeActivity.class);
        // The wallet shows whole coins with one decimal, so 20 becomes "20.0".
        waitUntil(() -> (coins + ".0").equals(text(wallet, R.id.member_balance_txt)));
        // Pays with coins again on the checkout, leaving the new confirmation dialog for the
        // caller to act on.
        click(pay, R.id.pay_txt);
        return pay;
    }
}
