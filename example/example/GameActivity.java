/*
 * Shows what a host game does before showing the SDK: it points Config.baseUrl at the server URL
 * passed in the launching intent, registers an HmCallback that keeps only the login result, then
 * opens the login flow.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.HmManager;
import com.jay.sdk.hm.constant.Config;

/**
 * 示例：游戏一方要做的事——指定账号服务器、交给 HmManager 一个回调、打开登录
 */
public class GameActivity extends Activity {
    /**
     * Static, so RunExample can poll it from outside the activity; it stays null until
     * loginSuccess runs.
     */
    public static String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //本机上的账号服务器替身
        Config.baseUrl = getIntent().getStringExtra("base_url");
        HmManager.getInstance(this).setListener(new HmCallback() {
            @Override
            public void loginSuccess(String uid) {
                token = uid;
            }
        });
        HmManager.getInstance(this).startLogin();
    }
}
