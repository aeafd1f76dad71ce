package com.lanbetra.now;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.JobIntentService;
import android.view.View;

import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.WelcomeActivity;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.service.ExoPlayerService;
import com.lanbetra.now.service.InitService;
import com.lanbetra.now.service.LazyInitService;
import com.lanbetra.now.util.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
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

    protected App app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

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
        // The device's id, which the app reads through Settings.System as a device answers.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        SpUtil.getInstance().saveString("base_interface", server().baseUrl());
        SpUtil.getInstance().saveString("base_url", server().baseUrl() + "baseurl");
        // The system hands the player service's binder to PlayerController.bindPlayService().
        ExoPlayerService player = Robolectric.setupService(ExoPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ExoPlayerService.class), player.onBind(new Intent()));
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
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // an activity that finished itself may refuse a second destroy
            }
        }
        // Answers still on their way (some sent as screens close) must not land in the next test.
        Dispatcher calls = ((OkHttpClient) retrofit().callFactory()).dispatcher();
        waitUntil(() -> calls.runningCallsCount() == 0);
        ApiConstants.setCachedToken("");
        App.getActivityStack().clear();
        for (Field flag : App.class.getDeclaredFields()) {
            int mod = flag.getModifiers();
            if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && (flag.getType() == boolean.class || flag.getType() == String.class)) {
                flag.setAccessible(true);
                flag.set(null, flag.getType() == boolean.class ? (Object) false : null);
            }
        }
        resetSingletons();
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
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            while (i != null && (i.getComponent() == null || !to.getName().equals(i.getComponent().getClassName()))) {
                i = shadowOf(from).getNextStartedActivity();
            }
            next[0] = i;
            return i != null;
        });
        return start(to, next[0]);
    }

    /** Clicks a view of the activity by id, as a user tap. */
    protected void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        v.performClick();
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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
}
