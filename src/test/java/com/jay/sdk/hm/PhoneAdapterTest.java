/*
 * Robolectric tests of the AdapterMain entry point and of phone login. Init reads channel settings
 * using a key. With "short" no keys, URL or app id are set, though a config and the default
 * channel name and number exist; with KEY a base URL is set. The adapter's startLogin opens the
 * phone login screen, and its listener is a proxy that records "adapter." events.
 * phoneLoginRefusals checks that a bad number sends nothing and a wrong code leaves the user
 * logged out.
 */
package com.jay.sdk.hm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cytarel.jinshan.adatper.AdapterListener;
import com.cytarel.jinshan.adatper.AdapterMain;
import com.cytarel.jinshan.adatper.ChannelDataManager;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.ConfigManager;
import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.ui.LoginPhoneFragment;
import com.jay.sdk.hm.ui.UserInfoFragment;
import com.jay.sdk.hm.utils.UserStore;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

public class PhoneAdapterTest extends SdkTestSupport {
    private static final String PHONE = "13800138000";
    private static final String KEY = "my-own-test-key!";   // 16 bytes of our own, not the channel's key

    private AdapterMain init(String key) {
        // Init needs a live host Activity, so a plain one is built and set up.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdapterMain.Instance().Init(host, key);
        return AdapterMain.Instance();
    }

    @Test
    public void initWithOwnKeysAndChannelData() throws Exception {
        // The config is cleared before each Init so that its recreation can be checked.
        ConfigManager.getInstance().setConfig(null);
        AdapterMain adapter = init("short");
        assertNull(Config.secretAcccessKeyID);
        assertNull(Config.baseUrl);
        assertNull(Config.WECHAT_APP_ID);
        assertNotNull(ConfigManager.getInstance().getConfig());
        assertEquals("HM_public", adapter.GetChannelLoginName());
        assertEquals("1", adapter.GetChannelLoginNumber());

        ConfigManager.getInstance().setConfig(null);
        init(KEY);
        assertNotNull(Config.baseUrl);
        assertNotNull(ConfigManager.getInstance().getConfig());

        // Round trip: the same key gives the text back, while another key of the same length does
        // not.
        String sealed = ChannelDataManager.encrypt(KEY, "测试文本 abc");
        assertEquals("测试文本 abc", ChannelDataManager.decrypt(KEY, sealed));
        assertNotEquals("测试文本 abc", ChannelDataManager.decrypt("another-16b-key!", sealed));
        ChannelDataManager data = ChannelDataManager.getInstance();
        // With KEY, channel "9" yields empty strings for all three settings.
        assertEquals("", data.GetBaseUrl("9", KEY));
        assertEquals("", data.GetSecretAcccessKey("9", KEY));
        assertEquals("", data.GetSecretAcccessKeyID("9", KEY));

        // The hardware info is JSON with platform android and RAM given as a whole number of GB,
        // at least 1.
        assertTrue(adapter.GetHardwareSystemInfo().matches("\\{\"platform\":\"android\",\"ram\":\"[1-9]\\d*GB\"}"));
    }

    @Test
    public void adapterOpensPhoneLoginAndPersonalCentre() {
        AdapterMain adapter = init(KEY);
        // Init set a base URL from channel data, so it is pointed back at the test server.
        Config.baseUrl = SERVER.url();
        adapter.setListener((AdapterListener) Proxy.newProxyInstance(
                AdapterListener.class.getClassLoader(), new Class<?>[]{AdapterListener.class},
                (p, m, args) -> events.add("adapter." + m.getName() + ":" + args[0])));
        adapter.startLogin();
        LoginActivity activity = started();
        assertEquals("phone", activity.getIntent().getStringExtra("module"));
        screen(activity, LoginPhoneFragment.class);
        // Before login, the personal centre opens nothing.
        adapter.OpenPersonalCenter();
        assertNull(shadowOf(app).getNextStartedActivity());

        type(activity, R.id.telephone_number, PHONE);
        click(activity, R.id.message_verify_number);
        // After a code is sent, the button counts down from 60. Seeing 59 later shows the
        // countdown ticks.
        waitFor(() -> text(activity, R.id.message_verify_number).equals("重新发送(60)"));
        assertEquals("验证码发送成功", toast());
        // The number is stored as soon as the code is sent, which is why it is filled in again
        // after logout.
        assertEquals(PHONE, UserStore.getCurrentUserAccountForTelenumber(app));
        waitFor(() -> text(activity, R.id.message_verify_number).equals("重新发送(59)"));

        type(activity, R.id.verification_edit, SERVER.smsCode(PHONE));
        click(activity, R.id.next);
        // Login success reaches the adapter's listener carrying the token.
        String token = event("adapter.loginSuccess").substring("adapter.loginSuccess:".length());
        assertEquals(token, UserStore.getToken(app));
        assertFalse(UserStore.GetLongRefreshToken(app).isEmpty());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Clearing leftover started intents makes the next started() read the intended one.
        shadowOf(app).clearNextStartedActivities();

        // Once logged in, the personal centre opens in module "info".
        adapter.OpenPersonalCenter();
        LoginActivity centre = started();
        assertEquals("info", centre.getIntent().getStringExtra("module"));
        screen(centre, UserInfoFragment.class);
        controller.pause().stop().destroy();
        shadowOf(app).clearNextStartedActivities();

        manager().OutLogin();
        adapter.startLogin();
        LoginActivity again = started();
        screen(again, LoginPhoneFragment.class);
        assertEquals(PHONE, text(again, R.id.telephone_number));
    }

    @Test
    public void phoneLoginRefusals() throws Exception {
        // the number a code was last sent to is static and outlives screens; start without one
        Field order = LoginPhoneFragment.class.getDeclaredField("orderNumber");
        order.setAccessible(true);
        order.set(null, "");
        // phoneLogin opens the phone login screen directly.
        manager().phoneLogin(null);
        LoginActivity activity = started();
        screen(activity, LoginPhoneFragment.class);
        int sent = SERVER.paths().size();
        // With only ten digits, both the send button and next refuse with a toast and send no
        // request.
        type(activity, R.id.telephone_number, "1380013800");
        click(activity, R.id.message_verify_number);
        assertEquals("手机号码输入有误", toast());
        click(activity, R.id.next);
        assertEquals("手机号码输入格式有误", toast());
        settle();
        assertEquals(sent, SERVER.paths().size());

        type(activity, R.id.telephone_number, PHONE);
        // A wrong code goes to the server and fails with the error_21009 text.
        type(activity, R.id.verification_edit, "x");
        click(activity, R.id.next);
        waitFor(() -> app.getString(R.string.error_21009).equals(toast()));
        assertFalse(activity.isFinishing());
        assertEquals("", UserStore.getToken(app));
        assertFalse(events.stream().anyMatch(e -> e.startsWith("loginSuccess")));
    }
}
