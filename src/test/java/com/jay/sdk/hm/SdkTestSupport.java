/*
 * Shared Robolectric base for the SDK tests. resetSdk runs before each test and puts static state
 * back. It drops the HmManager singleton by reflection, clears the listener and UI flags, restores
 * the init config and environment, and deletes the SD record. It then installs a proxy listener
 * that appends each callback to events. The helpers start LoginActivity from the intent HmManager
 * last started, act on views by id, and run the main looper until a condition holds.
 */
package com.jay.sdk.hm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.net.bean.StartShowActivityResult;
import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.ui.LoginFragment;
import com.jay.sdk.hm.utils.SDUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.AccountServer;

/**
 * Shared set-up: one account-server stand-in, a fresh HmManager per test, and a listener that records
 * every callback as "name" or "name:arg".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSupport {
    /**
     * Static, so one server serves every test in the JVM. Accounts added earlier remain, which is
     * why tests use distinct names.
     */
    protected static final AccountServer SERVER = AccountServer.start();
    protected Application app;
    /**
     * Callbacks may be appended while a test streams over the list. Iterating a
     * CopyOnWriteArrayList never throws ConcurrentModificationException.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Holds the last activity built by started(), so tests can pause, stop and destroy it.
     */
    protected ActivityController<LoginActivity> controller;

    @Before
    public void resetSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Config.baseUrl = SERVER.url();
        Config.localEnviron = 1;
        Field instance = HmManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // With the singleton nulled, manager() builds a fresh HmManager for this test.
        instance.set(null, null);
        HmManager.s_callback = null;
        HmManager.showUI_Login = HmManager.user_Infor = HmManager.user_binder = 0;
        StartShowActivityResult.static_quickreg = StartShowActivityResult.static_pLogin = 1;
        StartShowActivityResult.static_user_create = 1;
        SERVER.setInitConfig(1, 1, 1);
        SERVER.failInitConfig(false);
        SDUtil.deleteDataFromSD();
        manager().setListener((IHmCallBack) Proxy.newProxyInstance(IHmCallBack.class.getClassLoader(),
                new Class<?>[]{IHmCallBack.class}, (proxy, method, args) -> {
                    // A call with no arguments records its bare name; others record the name, a
                    // colon and the first argument, e.g. "loginSuccess:abc".
                    events.add(method.getName() + (args == null ? "" : ":" + args[0]));
                    return null;
                }));
    }

    protected HmManager manager() {
        return HmManager.getInstance(app);
    }

    /** Builds the LoginActivity that the last HmManager call started. */
    protected LoginActivity started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup runs create, start and resume, so the views exist before tests touch them.
        controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        return controller.get();
    }

    /** startLogin() with nothing stored: the login screen. */
    protected LoginActivity openLogin() {
        manager().startLogin();
        LoginActivity activity = started();
        screen(activity, LoginFragment.class);
        return activity;
    }

    /** Types the name and password on the login screen and taps login. */
    protected LoginActivity login(String name, String password) {
        LoginActivity activity = openLogin();
        type(activity, R.id.name, name);
        type(activity, R.id.password, password);
        click(activity, R.id.login);
        return activity;
    }

    protected static Fragment top(LoginActivity activity) {
        // Pending fragment transactions run first, so a screen just committed is found.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits for a screen of that class in the container. */
    protected static <T extends Fragment> T screen(LoginActivity activity, Class<T> type) {
        waitFor(() -> type.isInstance(top(activity)));
        return type.cast(top(activity));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void waitForEvent(String prefix) {
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith(prefix)));
    }

    protected String event(String prefix) {
        waitForEvent(prefix);
        // Returns the earliest matching event, after waiting until one exists.
        return events.stream().filter(e -> e.startsWith(prefix)).findFirst().get();
    }

    /** Runs the main looper (where rx delivers) until done, for at most 10 s. */
    protected static void waitFor(BooleanSupplier done) {
        // At most 2000 rounds of idling plus a 5 ms sleep bound the wait. The condition is checked
        // before each round and once more afterwards.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Lets pending requests finish, for "sends nothing" checks. */
    protected static void settle() {
        // Runs a fixed 40 rounds, about 200 ms of sleep, with no condition to stop early.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
