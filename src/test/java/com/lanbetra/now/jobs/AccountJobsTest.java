package com.lanbetra.now.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.lanbetra.now.AppTestCase;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.NoticeActivity;
import com.lanbetra.now.activity.SettingsActivity;
import com.lanbetra.now.activity.WelcomeActivity;
import com.lanbetra.now.activity.user.LoginActivity;
import com.lanbetra.now.activity.user.PhoneBindActivity;
import com.lanbetra.now.activity.user.UImageActivity;
import com.lanbetra.now.activity.user.UserInfoActivity;
import com.lanbetra.now.activity.user.UserInfoCompleteActivity;
import com.lanbetra.now.activity.user.UserInfoModifyActivity;
import com.lanbetra.now.activity.user.VerifyActivity;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.service.CountDownService;
import com.lanbetra.now.util.SpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

public class AccountJobsTest extends AppTestCase {
    /** Mine → login screen → phone number → the SMS code: logged in, and Mine shows the account. */
    @Test
    public void logsInWithPhoneNumberAndSmsCode() {
        MainActivity main = launchToMain();
        String phone = newPhone();
        logIn(main, phone);
        waitUntil(() -> phone.equals(mineText(main, R.id.user_name_txt)));
        assertEquals(phone, UserManager.getInstance().getCurrentUser().getUsername());
        assertFalse(SpUtil.getInstance().getString("token", "").isEmpty());
    }

    /** The login's checks: empty and non-mobile numbers, and a wrong SMS code, each give the code's own message. */
    @Test
    public void loginRefusesBadNumbersAndWrongCodes() {
        LoginActivity login = openLogin(launchToMain());
        click(login, R.id.login_phone);
        assertEquals(login.getString(R.string.phone_num_non_null), ShadowToast.getTextOfLatestToast());
        EditText number = login.findViewById(R.id.login_phone_edit);
        number.setText("12345678901");
        click(login, R.id.login_phone);
        assertEquals(login.getString(R.string.string_txt_phone_error), ShadowToast.getTextOfLatestToast());
        String phone = newPhone();
        VerifyActivity verify = requestCode(login, phone);
        String code = sendCode(phone);
        type(verify, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals("", ((EditText) ((ViewGroup) verify.findViewById(R.id.verify_code_view)).getChildAt(0)).getText().toString());
    }

    /** WeChat the first time binds the phone of an existing account; the next time it logs straight in. */
    @Test
    public void logsInWithWeChatBindingThePhoneTheFirstTime() {
        MainActivity main = launchToMain();
        String phone = newPhone();
        logIn(main, phone);
        logOut(main);
        LoginActivity login = openLogin(main);
        click(login, R.id.login_wechat_txt);
        typeCode(requestCode(follow(login, PhoneBindActivity.class), phone), phone);
        waitUntil(() -> UserManager.getInstance().isLoggedIn() && login.isFinishing());
        assertEquals(phone, UserManager.getInstance().getUsername());
        assertEquals("wx", SpUtil.getInstance().getString("login_channel", ""));
        logOut(main);
        LoginActivity again = openLogin(main);
        click(again, R.id.login_wechat_txt);
        waitUntil(() -> UserManager.getInstance().isLoggedIn() && again.isFinishing());
        assertEquals(phone, UserManager.getInstance().getUsername());
        waitUntil(() -> "Wechat user".equals(mineText(main, R.id.user_name_txt)));
    }

    /** QQ, Weibo, and in their store builds Huawei ID and OPPO, each bring their identity to the phone binding. */
    @Test
    public void otherSignInsBringTheirIdentityToPhoneBinding() throws Exception {
        MainActivity main = launchToMain();
        LoginActivity login = openLogin(main);
        click(login, R.id.login_qq_txt);
        assertEquals(ShareSDK.getPlatform(QQ.NAME).getDb().getUserId(), boundId(follow(login, PhoneBindActivity.class)));
        click(login, R.id.login_weibo_txt);
        assertEquals(ShareSDK.getPlatform(SinaWeibo.NAME).getDb().getUserId(), boundId(follow(login, PhoneBindActivity.class)));
        for (String store : new String[]{"huawei", "oppo"}) {
            ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
            info.metaData = new Bundle();
            info.metaData.putString("CHANNEL", store);
            LoginActivity storeLogin = openLogin(main);
            int button = store.equals("huawei") ? R.id.login_huawei_txt : R.id.login_OPPO_txt;
            assertEquals(View.VISIBLE, storeLogin.findViewById(button).getVisibility());
            click(storeLogin, button);
            assertFalse(boundId(follow(storeLogin, PhoneBindActivity.class)).isEmpty());
        }
    }

    /** A new user binds a new phone and fills the profile form; its login is refused (blocked: the password the code sends is hidden). */
    @Test
    public void completesProfileAfterRegistering() throws Exception {
        MainActivity main = launchToMain();
        String phone = newPhone();
        LoginActivity login = openLogin(main);
        click(login, R.id.login_qq_txt);
        VerifyActivity verify = requestCode(follow(login, PhoneBindActivity.class), phone);
        typeCode(verify, phone);
        UserInfoCompleteActivity complete = follow(verify, UserInfoCompleteActivity.class);
        click(complete, R.id.next_btn);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) complete.findViewById(R.id.nick_name_edit)).setText("Lotus");
        ((ViewGroup) complete.findViewById(R.id.radio_male).getParent()).getChildAt(1).performClick();
        click(complete, R.id.age_txt);
        pick(2);
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(complete, R.id.next_btn);
        // its login sends the app's own hidden default password, which the stand-in does not know:
        // refused, the wait dialog it opened closes and the form stays open with nothing saved
        Dialog wait = ShadowDialog.getShownDialogs().get(dialogs);
        waitUntil(() -> !wait.isShowing());
        assertFalse(complete.isFinishing());
        assertNotEquals("Lotus", mineText(main, R.id.user_name_txt));
    }

    /** The profile screen shows the user; nickname, gender and age range are saved on leaving. */
    @Test
    public void editsNicknameGenderAndAgeRange() throws Exception {
        MainActivity main = launchToMain();
        logIn(main, newPhone());
        tapMine(main, R.id.user_name_txt);
        ActivityController<UserInfoActivity> screen = followController(main, UserInfoActivity.class);
        UserInfoActivity info = screen.get();
        waitUntil(() -> !text(info, R.id.user_id).isEmpty());
        ((EditText) info.findViewById(R.id.user_nickname)).setText("New name");
        click(info, R.id.user_sex_layout);
        choose(info, 1);
        assertEquals(info.getString(R.string.female), text(info, R.id.user_sex));
        click(info, R.id.user_age_layout);
        choose(info, 3);
        assertEquals("85后", text(info, R.id.user_age));
        click(info, R.id.title_back_img);
        screen.pause().stop().destroy();
        waitUntil(() -> "New name".equals(mineText(main, R.id.user_name_txt)));
        waitUntil(() -> "85后".equals(serverUser().optString("range_age")));
        JSONObject user = serverUser();
        assertEquals("New name", user.getString("nickname"));
        assertEquals("female", user.getString("gender"));
    }

    /** A photo from the gallery is uploaded and becomes the avatar, on the server and in the stored user. */
    @Test
    public void changesAvatar() throws Exception {
        MainActivity main = launchToMain();
        logIn(main, newPhone());
        tapMine(main, R.id.user_name_txt);
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        click(info, R.id.user_avatar);
        UImageActivity image = follow(info, UImageActivity.class);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(image, R.id.pickPhotoBtn);
        ShadowActivity.IntentForResult pick = shadowOf(image).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(image).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        handBackResult(image, info);
        String url = serverUser().getString("avatar");
        assertEquals(url, UserManager.getInstance().getUserDao().queryLoggedInUser().getAvatar());
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), in.readAllBytes()));
        }
    }

    /** A number that has an account is refused; a new one becomes the account's, and the user logs in with it. */
    @Test
    public void changesPhoneNumber() {
        MainActivity main = launchToMain();
        String phone = newPhone();
        logIn(main, phone);
        tapMine(main, R.id.user_name_txt);
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        TextView bindText = info.findViewById(R.id.bind_phone_txt);
        waitUntil(() -> info.getString(R.string.chang_bind_phone).equals(bindText.getText().toString()));
        click(info, R.id.bind_phone_layout);
        PhoneBindActivity bind = follow(info, PhoneBindActivity.class);
        typeCode(requestCode(bind, phone), phone);
        waitUntil(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        String changed = newPhone();
        typeCode(requestCode(bind, changed), changed);
        waitUntil(() -> UserManager.getInstance().isLoggedIn() && changed.equals(UserManager.getInstance().getUsername()));
        waitUntil(() -> changed.equals(mineText(main, R.id.user_name_txt)));
    }

    /** Settings → log out → confirm: the session ends on the server, the tokens go, Mine asks to log in. */
    @Test
    public void logsOutFromSettings() throws Exception {
        MainActivity main = launchToMain();
        logIn(main, newPhone());
        String token = SpUtil.getInstance().getString("token", "");
        logOut(main);
        assertEquals("", SpUtil.getInstance().getString("token", ""));
        assertEquals("", SpUtil.getInstance().getString("refresh_token", ""));
        assertEquals(main.getString(R.string.string_login_text), mineText(main, R.id.user_name_txt));
        assertNull(serverUser(token));
    }

    /** With an expired token the next request refreshes it and is replayed; the user stays logged in. */
    @Test
    public void refreshesAnExpiredTokenAndRetries() {
        MainActivity main = launchToMain();
        String phone = newPhone();
        logIn(main, phone);
        String token = SpUtil.getInstance().getString("token", "");
        server().expireTokens(phone);
        tapMine(main, R.id.notice_rrl);
        RecyclerView notices = follow(main, NoticeActivity.class).findViewById(R.id.recycler_view);
        waitUntil(() -> !token.equals(SpUtil.getInstance().getString("token", "")));
        waitUntil(() -> notices.getChildCount() > 0);
        assertTrue(UserManager.getInstance().isLoggedIn());
    }

    /** When the session has ended on the server, the failed refresh logs out, on Retrofit's and on xUtils' path. */
    @Test
    public void failedRefreshLogsOut() throws Exception {
        MainActivity main = launchToMain();
        logIn(main, newPhone());
        endSession();
        tapMine(main, R.id.notice_rrl);
        follow(main, NoticeActivity.class);
        waitUntil(() -> !UserManager.getInstance().isLoggedIn());
        waitUntil(() -> main.getString(R.string.string_login_text).equals(mineText(main, R.id.user_name_txt)));
        // the refused calls that were on their way when the session ended have all come back
        waitForTheApp();
        logIn(main, newPhone());
        endSession();
        tapMine(main, R.id.user_name_txt);
        follow(main, UserInfoActivity.class);
        waitUntil(() -> !UserManager.getInstance().isLoggedIn());
        assertEquals("", SpUtil.getInstance().getString("token", ""));
    }

    /** Opening a notification while a code is pending opens the start screen; after login JPush holds alias and VIP tag. */
    @Test
    public void pushGetsAliasAndTagAndNotificationsOpenTheApp() throws Exception {
        MainActivity main = launchToMain();
        String phone = newPhone();
        LoginActivity login = openLogin(main);
        VerifyActivity verify = requestCode(login, phone);
        ServiceController<CountDownService> sms = startSms();
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName());
        app.sendBroadcast(opened);
        follow(main, WelcomeActivity.class);
        sms.destroy();
        type(verify, server().smsCode(phone));
        waitUntil(() -> UserManager.getInstance().isLoggedIn() && login.isFinishing());
        waitUntil(() -> phone.equals(jpush("alias")));
        assertEquals(Collections.singleton("VIP_NotToRenew"), jpush("tags"));
        app.sendBroadcast(opened);
        follow(main, MainActivity.class);
    }

    // ---- helpers ----

    /** Mine → Settings → log out → confirm. */
    private void logOut(MainActivity main) {
        tapMine(main, R.id.user_settings_rrl);
        SettingsActivity settings = follow(main, SettingsActivity.class);
        click(settings, R.id.login_out_txt);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !UserManager.getInstance().isLoggedIn() && settings.isFinishing());
    }

    private static String boundId(PhoneBindActivity bind) {
        assertEquals("verify_author_phone_bind", bind.getIntent().getStringExtra("login_flag"));
        return bind.getIntent().getStringExtra("bind_open_id");
    }

    /** Chooses a row on the UserInfoModifyActivity that {@code info} opened, and hands its result back. */
    private void choose(UserInfoActivity info, int row) {
        UserInfoModifyActivity modify = follow(info, UserInfoModifyActivity.class);
        RecyclerView rows = modify.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getChildCount() > row);
        View child = rows.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        handBackResult(modify, info);
    }

    /** Turns the open picker to an option and confirms it. */
    private void pick(int option) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(0)).setValue(option);
        ((Button) ((ViewGroup) root.getChildAt(0)).getChildAt(2)).performClick();
        idle();
    }

    /** The profile the server gives for a token, or null when it refuses the token. */
    private static JSONObject serverUser(String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "user").openConnection();
            c.setRequestProperty("Authorization", "Bearer " + token);
            return c.getResponseCode() != 200 ? null
                    : new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject serverUser() {
        return serverUser(SpUtil.getInstance().getString("token", ""));
    }

    /** Ends the app's session on the server, as a logout elsewhere with the same session does. */
    private void endSession() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "user/session").openConnection();
        c.setRequestMethod("DELETE");
        c.setRequestProperty("Authorization", "Bearer " + SpUtil.getInstance().getString("token", ""));
        assertEquals(200, c.getResponseCode());
    }

    /** What the JPush stand-in holds for this device: "alias" or "tags". */
    private static Object jpush(String name) {
        try {
            Field f = JPushInterface.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
