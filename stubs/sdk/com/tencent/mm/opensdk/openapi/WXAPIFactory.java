// Stand-in for the WeChat open SDK's WXAPIFactory: WeChat counts as installed when the package manager
// knows com.tencent.mm; a sign-in request starts its activity with the scope and state as extras.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Unlike the WeChat SDK, registerApp ignores its id and only reports whether WeChat is installed,
 * check is unused, and sendReq accepts only SendAuth.Req; other requests fail the cast.
 */
public class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String ACTION_SEND_AUTH = "com.tencent.mm.opensdk.SEND_AUTH";
    public static final String EXTRA_APP_ID = "com.tencent.mm.opensdk.APP_ID";
    public static final String EXTRA_SCOPE = "com.tencent.mm.opensdk.SCOPE";
    public static final String EXTRA_STATE = "com.tencent.mm.opensdk.STATE";

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean check) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) {
                    return false;
                }
                SendAuth.Req auth = (SendAuth.Req) req;
                context.startActivity(new Intent(ACTION_SEND_AUTH).setPackage(WECHAT_PACKAGE)
                        .putExtra(EXTRA_APP_ID, appId).putExtra(EXTRA_SCOPE, auth.scope)
                        .putExtra(EXTRA_STATE, auth.state).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }
        };
    }
}
