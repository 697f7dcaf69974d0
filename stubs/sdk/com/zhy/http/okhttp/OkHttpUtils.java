// Stand-in for okhttputils: a GET with query parameters, handed to okhttp3; the answer comes on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Unlike okhttputils, callbacks always get id 0 and no onBefore or onAfter hooks run, and
 * addParams must come after url, since each parameter goes straight into the URL builder.
 */
public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private HttpUrl.Builder url;

        public GetBuilder url(String url) {
            this.url = HttpUrl.get(url).newBuilder();
            return this;
        }

        public GetBuilder addParams(String key, String value) {
            url.addQueryParameter(key, value);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url.build()).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public void execute(final StringCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (ResponseBody body = response.body()) {
                        String s = body.string();
                        if (response.isSuccessful()) {
                            main.post(() -> callback.onResponse(s, 0));
                        } else {
                            onFailure(call, new IOException("HTTP " + response.code() + ": " + s));
                        }
                    } catch (IOException e) {
                        onFailure(call, e);
                    }
                }
            });
        }
    }
}
