package com.lanbetra.now;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.JobIntentService;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.JsonObject;
import com.lanbetra.commlibrary.base.DefaultExecutor;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.ProductDetailActivity;
import com.lanbetra.now.activity.WelcomeActivity;
import com.lanbetra.now.activity.comment.SendCommentActivity;
import com.lanbetra.now.activity.play.PlayAudioActivity;
import com.lanbetra.now.activity.radio.RadioPlayAudioActivity;
import com.lanbetra.now.activity.user.LoginActivity;
import com.lanbetra.now.activity.user.VerifyActivity;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.download.DownLoadService;
import com.lanbetra.now.fragment.MedRecommendFragment;
import com.lanbetra.now.fragment.MineFragment;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.service.CountDownService;
import com.lanbetra.now.service.ExoPlayerService;
import com.lanbetra.now.service.InitService;
import com.lanbetra.now.service.LazyInitService;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.SpUtil;

import com.lidroid.xutils.HttpUtils;

import butterknife.internal.DebouncingOnClickListener;

import io.paperdb.Paper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import standin.backend.BackendServer;

/**
 * Runs the app under Robolectric against the backend stand-in on 127.0.0.1: points the app's
 * "base_interface" setting (and the config address) at the stand-in, plays the part of the
 * system where Robolectric does not (bound services, scheduled jobs), and gives each test a
 * fresh app, without the singletons of the previous one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static BackendServer server;
    private static int devices;

    protected App app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final Set<ActivityController<?>> closed = new HashSet<>();

    /** The stand-in, started once for the whole run: RetrofitClient keeps its first base URL. */
    protected static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = new BackendServer(0).start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    @Before
    public void setUpApp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        // The device's id, which the app reads through Settings.System as a device answers; a new
        // device each test, so that what the stand-in keeps per device starts afresh.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, String.format("a1b2c3d4%08x", ++devices));
        SpUtil.getInstance().saveString("base_interface", server().baseUrl());
        SpUtil.getInstance().saveString("base_url", server().baseUrl() + "baseurl");
        // The system hands the player service's binder to PlayerController.bindPlayService(),
        Intent player = new Intent(app, ExoPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(player, player.getComponent(),
                Robolectric.setupService(ExoPlayerService.class).onBind(player));
        // and the download service's binder to DownLoadManager's.
        Intent downloads = new Intent(app, DownLoadService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(downloads, downloads.getComponent(),
                Robolectric.setupService(DownLoadService.class).onBind(downloads));
        // Retrofit answers Call.enqueue on the main thread only where the VM is Dalvik; on a
        // device the app's callbacks run there, so they do here too.
        Handler main = new Handler(Looper.getMainLooper());
        for (Object factory : retrofit().callAdapterFactories()) {
            if (factory.getClass().getName().equals("retrofit2.DefaultCallAdapterFactory")) {
                Field executor = factory.getClass().getDeclaredField("callbackExecutor");
                executor.setAccessible(true);
                executor.set(factory, (Executor) main::post);
            }
        }
        // The jobs that App.onCreate enqueued, run as the system's job scheduler would.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        runJob(InitService.class, new Intent());
        // The crash reporter's handler ends the JVM; a crash here must fail the test instead.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        runJob(LazyInitService.class, new Intent());
    }

    @After
    public void tearDownApp() throws Exception {
        try {
            // The screens close from the top of the stack down, as the system closes a task.
            for (int i = controllers.size() - 1; i >= 0; i--) {
                close(controllers.get(i));
            }
            // Answers still on their way (some sent as screens close) must not land in the next test.
            waitForTheApp();
        } finally {
            // even where a screen's last answer failed the test, the next test starts a fresh app
            ApiConstants.setCachedToken("");
            App.getActivityStack().clear();
            for (Field flag : App.class.getDeclaredFields()) {
                int mod = flag.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && (flag.getType() == boolean.class || flag.getType() == String.class)) {
                    flag.setAccessible(true);
                    flag.set(null, flag.getType() == boolean.class ? (Object) false : null);
                }
            }
            // and what stays in static lists and caches of the last run
            MainActivity.exploreReadPoints.clear();
            // ButterKnife opens its click debounce again from a message posted to the view, which
            // is lost with the looper or a detached view at the end of a test
            Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.set(null, true);
            MedRecommendFragment.dailyMindfulness = null;
            ((Map<?, ?>) staticField(Paper.class, "mBookMap")).clear();
            resetSingletons();
        }
    }

    /** Waits until the app's calls and workers are done and the main looper is idle. */
    protected void waitForTheApp() throws Exception {
        Dispatcher calls = ((OkHttpClient) retrofit().callFactory()).dispatcher();
        Dispatcher xutils = ((OkHttpClient) staticField(HttpUtils.class, "BASE_CLIENT")).dispatcher();
        ThreadPoolExecutor workers = (ThreadPoolExecutor) staticField(DefaultExecutor.class, "EXECUTOR");
        waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() + xutils.runningCallsCount()
                + xutils.queuedCallsCount() + workers.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** FileProvider keeps the roots it made from this test's storage folders, which the next test's app has not. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        ((Map<?, ?>) staticField(FileProvider.class, "sCache")).clear();
    }

    private static Object staticField(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static Retrofit retrofit() throws Exception {
        Field f = RetrofitClient.class.getDeclaredField("retrofit");
        f.setAccessible(true);
        return (Retrofit) f.get(RetrofitClient.getInstance());
    }

    /** Starts the app as the launcher does and follows the splash screen to MainActivity. */
    protected MainActivity launchToMain() {
        SpUtil.getInstance().saveBoolean("wizard_flag", false);
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        return follow(welcome, MainActivity.class);
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Waits until {@code from} starts an activity of class {@code to}, then starts it. */
    protected <T extends Activity> T follow(Activity from, Class<T> to) {
        return start(to, next(from, to));
    }

    /** Waits until {@code from} starts an activity of class {@code to} and returns its intent. */
    protected Intent next(Activity from, Class<? extends Activity> to) {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            while (i != null && (i.getComponent() == null || !to.getName().equals(i.getComponent().getClassName()))) {
                i = shadowOf(from).getNextStartedActivity();
            }
            next[0] = i;
            return i != null;
        });
        return next[0];
    }

    /** Clicks a view of the activity by id, as a user tap. */
    protected void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        v.performClick();
        idle();
    }

    /** Runs the main looper, then destroys the screens that finished, as the system does. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> c : new ArrayList<>(controllers)) {
            if (c.get().isFinishing() && !closed.contains(c)) {
                close(c);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private void close(ActivityController<?> c) {
        if (closed.add(c)) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that never resumed may refuse a step of its closing
            }
        }
    }

    /** Runs the main looper while background work (network, database) completes, up to 15 s. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Runs the work that App enqueued for a JobIntentService, as the system's job scheduler would. */
    protected void runJob(Class<? extends JobIntentService> cls, Intent intent) throws Exception {
        JobIntentService service = Robolectric.setupService(cls);
        Method m = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        m.setAccessible(true);
        m.invoke(service, intent);
        idle();
    }

    /** Drops the app's singletons and EventBus subscribers so that the next test starts a fresh app. */
    private static void resetSingletons() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        ClassLoader loader = AppTestCase.class.getClassLoader();
        URL root = loader.getResource("com/lanbetra/now/App.class");
        File dir = new File(root.toURI()).getParentFile();
        resetIn(dir, "com.lanbetra.now", loader);
    }

    private static void resetIn(File dir, String pkg, ClassLoader loader) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName();
            if (f.isDirectory()) {
                resetIn(f, pkg + "." + name, loader);
            } else if (name.endsWith(".class")) {
                try {
                    Class<?> cls = Class.forName(pkg + "." + name.substring(0, name.length() - 6), false, loader);
                    for (Field field : cls.getDeclaredFields()) {
                        int mod = field.getModifiers();
                        if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && field.getType() == cls) {
                            field.setAccessible(true);
                            field.set(null, null);
                        }
                    }
                } catch (Throwable ignored) {
                    // a class that cannot be loaded here holds no singleton of this run
                }
            }
        }
    }

    // ---- helpers shared by the job tests ----

    private static int phones;

    /** A phone number that has no account on the stand-in yet. */
    protected static String newPhone() {
        return "1365500" + String.format("%04d", ++phones);
    }

    /** Selects the Mine tab and returns its view. */
    protected View mine(MainActivity main) {
        main.selectTab(MainActivity.TAB_USER_CENTER);
        idle();
        return fragmentView(main, MineFragment.class);
    }

    /** The view of the screen's fragment of this class. */
    protected static View fragmentView(FragmentActivity screen, Class<? extends Fragment> cls) {
        return fragment(screen, cls).getView();
    }

    /** The screen's fragment of this class. */
    protected static Fragment fragment(FragmentActivity screen, Class<? extends Fragment> cls) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The text that a view of the Mine tab shows. */
    protected String mineText(MainActivity main, int id) {
        return text(mine(main), id);
    }

    /** Taps a view of the Mine tab. */
    protected void tapMine(MainActivity main, int id) {
        mine(main).findViewById(id).performClick();
        idle();
    }

    /** Taps the course in the practice tab's recommendations and opens its page. */
    protected ProductDetailActivity openCourse(MainActivity main, String title) {
        main.selectTab(MainActivity.TAB_PRACTICE);
        View practice = main.findViewById(R.id.recycler_recommended);
        waitUntil(() -> shownTexts(practice).contains(title));
        tapText(practice, title);
        return follow(main, ProductDetailActivity.class);
    }

    /** Taps the track in the course's list; on mobile data the user allows streaming this time. */
    protected PlayAudioActivity playTrack(ProductDetailActivity detail, String title) {
        waitUntil(() -> shownTexts(root(detail)).contains(title));
        tapText(root(detail), title);
        Dialog wifi = ShadowDialog.getLatestDialog();
        if (wifi instanceof AlertDialog && wifi.isShowing()) {
            ((AlertDialog) wifi).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        return follow(detail, PlayAudioActivity.class);
    }

    /** Taps the talk tab and waits for the station's episodes. */
    protected RecyclerView openRadioTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(MainActivity.TAB_TALK).performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.fragment_chat_ear_recycler_view);
        waitUntil(() -> list.getChildCount() > 1);
        return list;
    }

    /** Taps an episode, allows playing over mobile data, and waits for the player screen to play it. */
    protected RadioPlayAudioActivity play(MainActivity main, RecyclerView list, int index) {
        list.getChildAt(index).findViewById(R.id.chant_item_view).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RadioPlayAudioActivity player = follow(main, RadioPlayAudioActivity.class);
        waitUntil(() -> PlayerController.getInstance().isPlaying() && PlayerController.getInstance().getDuration() > 0);
        return player;
    }

    /** Mine → the name a guest sees → the login screen. */
    protected LoginActivity openLogin(MainActivity main) {
        tapMine(main, R.id.user_name_txt);
        return follow(main, LoginActivity.class);
    }

    /** Logs in from the Mine tab as a user does: login screen, phone number, the code the server sent. */
    protected void logIn(MainActivity main, String phone) {
        logInWithPhone(openLogin(main), phone);
    }

    /** Logs in on a login screen opened directly, as the screens that ask for a login open it. */
    protected void logIn(String phone) {
        logInWithPhone(start(LoginActivity.class, null), phone);
    }

    /** On an open login screen: the phone number, then the code the server sent; waits until the login is done. */
    protected void logInWithPhone(LoginActivity login, String phone) {
        typeCode(requestCode(login, phone), phone);
        waitUntil(() -> UserManager.getInstance().isLoggedIn() && login.isFinishing());
    }

    /** On a screen that asks for a phone number: the number, then the code is asked for; returns the code screen. */
    protected VerifyActivity requestCode(Activity screen, String phone) {
        ((EditText) screen.findViewById(R.id.login_phone_edit)).setText(phone);
        click(screen, R.id.login_phone);
        return follow(screen, VerifyActivity.class);
    }

    /** Runs the SMS countdown service that VerifyActivity started, as the system does, until the code is sent. */
    protected ServiceController<CountDownService> startSms() {
        Intent started = nextStartedService(CountDownService.class);
        ServiceController<CountDownService> sms = Robolectric.buildService(CountDownService.class, started).create().startCommand(0, 1);
        waitUntil(() -> App.verifyCodeSent);
        return sms;
    }

    /** The next service of this class that the app started, those started before it skipped. */
    protected Intent nextStartedService(Class<?> cls) {
        Intent started = shadowOf(app).getNextStartedService();
        while (!cls.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        return started;
    }

    /** The code the server sent to the phone, once the countdown is over. */
    protected String sendCode(String phone) {
        startSms().destroy();
        return server().smsCode(phone);
    }

    /** Lets the code screen send its code, then types the code the server sent. */
    protected void typeCode(VerifyActivity verify, String phone) {
        type(verify, sendCode(phone));
    }

    /** Types a code into the code screen's boxes, a digit each. */
    protected void type(VerifyActivity verify, String code) {
        ViewGroup boxes = verify.findViewById(R.id.verify_code_view);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        idle();
    }

    /** Hands the result that {@code from} finished with to the activity that started it. */
    protected void handBackResult(Activity from, Activity to) {
        waitUntil(from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** The controller of a screen that this test started. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> controllerOf(T screen) {
        for (ActivityController<?> c : controllers) {
            if (c.get() == screen) {
                return (ActivityController<T>) c;
            }
        }
        throw new AssertionError("not started here: " + screen);
    }

    /** As follow(), but hands back the controller: the caller ends the screen as the system does after it finishes. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> followController(Activity from, Class<T> to) {
        follow(from, to);
        return (ActivityController<T>) controllers.remove(controllers.size() - 1);
    }

    /** A form POST to the stand-in with the stored token, as another of the user's phones would make it; returns the body. */
    protected static String post(String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.setRequestProperty("Authorization", "Bearer " + SpUtil.getInstance().getString("token", ""));
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Types and sends a comment, and hands the screen's result back to the one that asked for it. */
    protected void send(Activity from, SendCommentActivity send, String text) {
        ((EditText) send.findViewById(R.id.comment_edit)).setText(text);
        click(send, R.id.send_comment_txt);
        handBackResult(send, from);
    }

    /** The player that a video screen keeps in its field {@code player}. */
    protected static SimpleExoPlayer videoPlayer(Activity video) {
        try {
            Field f = video.getClass().getDeclaredField("player");
            f.setAccessible(true);
            return (SimpleExoPlayer) f.get(video);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The last record of this kind that the stand-in got. */
    protected static JsonObject last(String kind) {
        List<JsonObject> all = server().records(kind);
        return all.get(all.size() - 1);
    }

    /** The user allows storage when the app first asks. */
    protected void allowStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The course offer of the buy dialog that is showing, or null. */
    protected static Dialog shownPayDialog() {
        Dialog offer = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            offer = d.isShowing() && d.findViewById(R.id.course_title_txt) != null ? d : offer;
        }
        return offer;
    }

    /** The text of a TextView under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of a TextView of the screen. */
    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The screen's content view. */
    protected static View root(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    /** Clicks the innermost clickable view that shows this text. */
    protected void tapText(View root, String text) {
        View v = findShown(root, text);
        assertNotNull("no " + text + " in " + shownTexts(root), v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** Texts of the visible views under v, lists laid out first. */
    protected static List<String> shownTexts(View v) {
        List<String> out = new ArrayList<>();
        collectShown(v, out);
        return out;
    }

    private static View findShown(View v, String text) {
        layOutList(v);
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = findShown(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static void collectShown(View v, List<String> out) {
        layOutList(v);
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collectShown(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** A list binds its rows only once laid out: on a phone's 1080 px wide screen here. */
    private static void layOutList(View v) {
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, 1080, v.getMeasuredHeight());
        }
    }
}
