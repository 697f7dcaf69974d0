/*
 * Drives the sample flow under Robolectric and prints what happens. It starts an AccountServer
 * with one registered account and launches GameActivity with that server's URL. It then builds the
 * LoginActivity that GameActivity asked to start, and prints the title, the input hints and the
 * visible buttons. Finally it fills in the account, clicks login and prints the token delivered to
 * loginSuccess.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jay.sdk.hm.R;
import com.jay.sdk.hm.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.AccountServer;

/**
 * Runs the example under Robolectric (see README): opens the login screen from GameActivity, prints it,
 * logs in with an account registered at the stand-in server and prints the token loginSuccess received.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    @Test
    public void run() throws Exception {
        AccountServer server = AccountServer.start();
        // The same name and password are typed into the form further down, so login succeeds only
        // if they match this registration.
        server.addAccount("player01", "abc12345");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(GameActivity.class,
                new Intent(app, GameActivity.class).putExtra("base_url", server.url())).setup();
        // Robolectric records the started intent but does not launch the activity, so the next
        // started intent is taken and used to build the screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The login view may appear only after queued main-looper work runs, so the wait comes
        // before any findViewById result is used.
        waitFor(() -> login.findViewById(R.id.login) != null);

        System.out.println("标题: " + text(login, R.id.title));
        System.out.println("账号输入框: " + ((EditText) login.findViewById(R.id.name)).getHint());
        System.out.println("密码输入框: " + ((EditText) login.findViewById(R.id.password)).getHint());
        int[] buttons = {R.id.login, R.id.register, R.id.forget_password, R.id.login_quick, R.id.login_phone,
                R.id.login_qq, R.id.login_weixin, R.id.google_signIn_bt, R.id.faceBook_login_bt};
        for (int id : buttons) {
            View view = login.findViewById(id);
            // Only views that are actually shown are printed; hidden login options are skipped.
            if (view.isShown()) {
                // A non-TextView button has no text, so only its resource name and content
                // description (or nothing) are printed.
                String name = view instanceof TextView ? ((TextView) view).getText().toString() : "";
                System.out.println("可见按钮: " + app.getResources().getResourceEntryName(id) + " " + name
                        + (view.getContentDescription() == null ? "" : view.getContentDescription()));
            }
        }

        ((EditText) login.findViewById(R.id.name)).setText("player01");
        ((EditText) login.findViewById(R.id.password)).setText("abc12345");
        login.findViewById(R.id.login).performClick();
        // The token arrives asynchronously after the server replies, so the looper keeps being
        // idled until loginSuccess has set it.
        waitFor(() -> GameActivity.token != null);
        System.out.println("loginSuccess token: " + GameActivity.token);
        server.stop();
    }

    private static String text(LoginActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 2000 rounds, each idling the main looper and then sleeping 5 ms. That gives
     * roughly 10 seconds of sleep before it throws AssertionError, and it returns at once if the
     * condition already holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
