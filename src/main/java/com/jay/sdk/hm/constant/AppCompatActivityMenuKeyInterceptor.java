/*
 * Wraps an activity's current Window.Callback in a dynamic proxy. The proxy reports menu-key
 * events as handled and forwards every other call to the original callback unchanged.
 */
package com.jay.sdk.hm.constant;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 屏蔽菜单键：窗口回调收到菜单键时直接吞掉，其余照常转发
 */
public class AppCompatActivityMenuKeyInterceptor {

    public static void intercept(Activity activity) {
        final Window window = activity.getWindow();
        // Captured before replacement, so the proxy forwards to the original callback rather than
        // to itself.
        final Window.Callback callback = window.getCallback();
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class[]{Window.Callback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Returning true from dispatchKeyEvent marks the event as consumed, so
                        // both the down and up events of the menu key stop here.
                        if ("dispatchKeyEvent".equals(method.getName())
                                && ((KeyEvent) args[0]).getKeyCode() == KeyEvent.KEYCODE_MENU) {
                            return true;
                        }
                        // Every other method, and key events for other keys, go to the original
                        // callback with the same arguments.
                        return method.invoke(callback, args);
                    }
                }));
    }
}
